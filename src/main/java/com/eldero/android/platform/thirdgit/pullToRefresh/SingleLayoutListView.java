/*
 * Extends ListView with a pull-down refresh header row and a load-more footer row, both plain text
 * views whose text and height follow a small state machine. Dragging down from the top moves the
 * header through done, pull and release, and letting go past the threshold starts a refresh and
 * calls the refresh listener. The footer starts a load on click, or when scrolling stops at the
 * bottom. Callers end each cycle with onRefreshComplete or onLoadMoreComplete, because the
 * refreshing state and the loadingMore flag block further pulls and loads until they are reset.
 */
package com.eldero.android.platform.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第0行是下拉刷新头，所以列表项的position比数据下标大1；列表底部是加载更多的footer。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * DONE collapses the header, PULL and RELEASE show the pull hints, and REFRESHING shows the
     * busy text and disables pull tracking.
     */
    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** 下拉超过此距离(dp)松开即刷新 */
    private static final int REFRESH_DISTANCE_DP = 60;

    private final TextView header;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean autoLoadMore = true;
    private boolean moveToFirstItemAfterRefresh;
    private boolean doRefreshOnUIChanged;
    private boolean loadFailed;

    private int headerState = STATE_DONE;
    private boolean loadingMore;
    /**
     * Y position where the current pull began; -1 means no pull is being tracked.
     */
    private float downY = -1;
    private final int refreshDistance;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // For example, 60dp becomes 180px at density 3.
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_DISTANCE_DP,
                getResources().getDisplayMetrics());
        header = bar(context);
        footer = bar(context);
        // Passing false for isSelectable keeps header and footer from being chosen as list items.
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registering through super makes this view its own scroll listener; a later
        // setOnScrollListener call from outside would replace it and stop automatic loading.
        super.setOnScrollListener(this);
        // At start the header is collapsed in DONE, and the footer shows the load-more text while
        // canLoadMore is true.
        showHeader();
        showFooter();
    }

    /**
     * Shared style for header and footer: centered text with 12dp of vertical padding.
     */
    private static TextView bar(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(R.color.list_subtext_color));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        showHeader();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        showFooter();
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean move) {
        this.moveToFirstItemAfterRefresh = move;
    }

    /** 为true时，列表第一次显示即自动刷新 */
    public void setDoRefreshOnUIChanged(boolean doRefresh) {
        this.doRefreshOnUIChanged = doRefresh;
    }

    /** 加载更多失败时footer提示点击重试，不再自动加载 */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        showFooter();
    }

    /** 显示刷新状态(不回调监听)，由调用者自己请求数据 */
    public void goRefresh() {
        if (canRefresh) {
            headerState = STATE_REFRESHING;
            showHeader();
            // Selecting row 0 scrolls the header into view so the refreshing text can be seen.
            setSelection(0);
        }
    }

    public void onRefreshComplete() {
        headerState = STATE_DONE;
        showHeader();
        if (moveToFirstItemAfterRefresh) {
            setSelection(0);
        }
    }

    public void onLoadMoreComplete() {
        // Clearing the flag lets the next scroll stop or footer click load again.
        loadingMore = false;
        showFooter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refreshes whenever the height goes from 0 to a positive value, which is normally the
        // first layout.
        if (doRefreshOnUIChanged && oldh == 0 && h > 0) {
            startRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull tracking is skipped while refreshing or when refresh is off, but the event always
        // goes on to ListView so normal scrolling keeps working.
        if (canRefresh && headerState != STATE_REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can begin only when the first visible row is the header at position
                    // 0.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If the gesture began further down, tracking starts once the list has been
                    // scrolled back to the top during the move.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        float distance = ev.getY() - downY;
                        // With a 180px threshold, dragging 200px down gives RELEASE, 50px gives
                        // PULL, and moving back above the start point gives DONE.
                        headerState = distance >= refreshDistance ? STATE_RELEASE : distance > 0 ? STATE_PULL : STATE_DONE;
                        showHeader();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Letting go in RELEASE starts a refresh, a shorter pull collapses the header,
                    // and the pull start is reset either way.
                    if (headerState == STATE_RELEASE) {
                        startRefresh();
                    } else if (headerState == STATE_PULL) {
                        headerState = STATE_DONE;
                        showHeader();
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑动停在底部(加载更多的footer可见)且有数据时自动加载
        boolean footerVisible = getCount() > 2 && getLastVisiblePosition() == getCount() - 1;
        // getCount includes the header and footer, so a count above 2 means there is data, and a
        // last visible position of count-1 is the footer. A load starts only when scrolling stops
        // there, auto-loading is on and the last load did not fail.
        if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed && footerVisible) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        if (!canRefresh) {
            return;
        }
        headerState = STATE_REFRESHING;
        showHeader();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Prevents overlapping loads and loading during a refresh, and does nothing when loading
        // is disabled or has no listener.
        if (!canLoadMore || loadingMore || headerState == STATE_REFRESHING || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        // Starting a load clears the failed flag so the footer shows the loading text and not the
        // retry hint.
        loadFailed = false;
        showFooter();
        loadMoreListener.onLoadMore();
    }

    /** 列表行不支持GONE，隐藏的头尾高度设为1像素(ListView把0当作不限高) */
    private static void show(TextView bar, boolean visible) {
        int height = visible ? LayoutParams.WRAP_CONTENT : 1;
        // 只改高度：换掉LayoutParams会丢掉ListView记下的头尾类型，头尾就会被当作数据行复用
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params == null) {
            bar.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            bar.requestLayout();
        }
        // INVISIBLE also hides the text inside the 1px row.
        bar.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private void showHeader() {
        // The header shows only while a pull or a refresh is in progress.
        show(header, canRefresh && headerState != STATE_DONE);
        header.setText(headerState == STATE_REFRESHING ? R.string.refreshing
                : headerState == STATE_RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
    }

    private void showFooter() {
        show(footer, canLoadMore);
        // The loading text takes precedence over the failure text, which takes precedence over the
        // default prompt.
        footer.setText(loadingMore ? R.string.loading : loadFailed ? R.string.load_failed : R.string.load_more);
    }
}
