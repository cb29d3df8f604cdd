/*
 * Shows the message center as a paged list with pull-to-refresh and load-more, backed by
 * MessageBlf, whose results come back as handler messages. Setup runs in order: onViewCreated
 * decides whether the title bar shows, findViewById configures the list and the bar, initView
 * wires the handler, adapter, service and list listeners, and showfirstView starts the first load.
 * The refresh and more flags record which kind of request is pending. requestData turns them into
 * a type and a time cursor, the handler ends the matching indicator, and showView merges the page
 * into arrayList. Tapping a row opens it for a result, and a read result replaces that row.
 */
package com.eldero.android.product.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息中心 列表页
 */
@SuppressLint("NewApi")
@ContentView(R.layout.infolist)
public class MessageFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {
    protected MessageBlf infoListService;
    public Handler handler;
    @ViewInject(R.id.list)
    private SingleLayoutListView list;
    @ViewInject(R.id.message_nodata_layout)
    private LinearLayout nodata_layout;
    protected InfoListAdapter listsAdapter;
    /**
     * Backing list of the adapter; it is mutated in place and never reassigned, and the adapter
     * built on it is notified after each change.
     */
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    /**
     * Latest page taken from a handler message; showView appends it to arrayList.
     */
    protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
    /**
     * Stays false until an INFO_LIST reply arrives; until then showView leaves the no-data layout
     * alone.
     */
    private boolean requestSuccess = false;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    /**
     * Every entry point sets refresh and more as a pair with opposite values, so exactly one of
     * them is true.
     */
    protected boolean refresh = true, more = false;
    protected String time = "";
    protected int type = 1;
    /**
     * poi is the arrayList index of the last tapped row; nowpage counts pages, rising on load-more
     * and falling back when a load-more fails.
     */
    protected int poi, nowpage = 1;
    protected boolean isShowTop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment nested in a parent hides its own title bar; onViewCreated runs before
        // onActivityCreated, so this flag is set before findViewById reads it.
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareParams();
        findViewById();
        initView();
        showfirstView();
    }

    /**
     * 1、获取传进来的参数
     */
    public void prepareParams() {

    }

    private void findViewById() {
        list.setCanLoadMore(true);
        list.setAutoLoadMore(true);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, "消息中心", R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("HandlerLeak")
    public void initView() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // INFO_LIST is a successful reply: it ends the indicator of the pending request,
                // clears any earlier load failure and hands the page to showView.
                if (msg.what == MessageBlf.INFO_LIST) {
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(false);
                        list.onLoadMoreComplete();
                    }

                    requestSuccess = true;
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    moreList = (ArrayList<InfoListEntity>) msg.obj;
                    showView();
                } else {
                    // Any other code is a failure. A failed load-more marks the footer as failed
                    // and steps nowpage back, so page 2 failing leaves nowpage at 1.
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                        nowpage--;
                    }
                    if (arrayList.size() > 0) {
                        nodata_layout.setVisibility(View.GONE);
                    } else {
                        nodata_layout.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };

        listsAdapter = new InfoListAdapter(arrayList, getActivity());
        list.setAdapter(listsAdapter);
        infoListService = new MessageBlf(getActivity(), handler);
        list.setOnItemClickListener(infolistitemcClickListener);
        // Set a listener to be invoked when the list should be refreshed.
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to the first page, so requestData sends type 1 with an empty time.
                refresh = true;
                more = false;
                nowpage = 1;
                requestData();
            }
        });
        // Set a listener to be invoked when more items should be loaded.
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more moves to the next page, and requestData uses the last item's send time
                // as the cursor.
                more = true;
                refresh = false;
                nowpage++;
                requestData();
            }
        });
    }

    /**
     * 3.打开界面
     */
    public void showfirstView() {
        refresh = true;
        more = false;
        nowpage = 1;
        infoListService.getInfoList();
        requestData();
    }

    public void requestData() {
        // time is cleared on every call, so a refresh always sends an empty cursor, and so does a
        // load-more on an empty list.
        time = "";
        // 如果是刷新
        if (refresh) {
            type = 1;
        }
        // 如果是更多
        else if (more) {
            if (arrayList.size() > 0) {
                // With loaded items ending at send time T, the request becomes (T, 2).
                time = arrayList.get(arrayList.size() - 1).getSendtime();
            }
            type = 2;
        }
        infoListService.requestInfoList(time, type);
    }

    protected void showView() {
        // A refresh replaces the content; a load-more appends to it.
        if (refresh) {
            arrayList.clear();
        }
        arrayList.addAll(moreList);
        if (requestSuccess) {
            if (arrayList.size() > 0) {
                nodata_layout.setVisibility(View.GONE);
            } else {
                nodata_layout.setVisibility(View.VISIBLE);
            }
        }
        // A page holding at least BaseConfig.LIST_COUNT items keeps load-more on; a shorter page
        // turns it off until a later full page turns it back on.
        if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
            list.setCanLoadMore(true);
            list.setAutoLoadMore(true);
        } else {
            list.setCanLoadMore(false);
            list.setAutoLoadMore(false);
        }
        listsAdapter.notifyDataSetChanged();
    }

    protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of arrayList indexes, so position 1 maps to index 0;
            // poi is kept for onActivityResult.
            poi = position - 1;
            Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "", 0);
            if (intent != null) {
                // When nested, the parent fragment starts the activity, so the result for request
                // code 3 goes through the parent.
                if (getParentFragment() != null) {
                    getParentFragment().startActivityForResult(intent, 3);
                } else {
                    startActivityForResult(intent, 3);
                }
            }
        }
    };

    /************************************************
     * 回到父类操作 backPress : <br/>
     *
     * @param str
     * @see ProductTitleBar.OnTopBackImgClickListener#backPress(java.lang.String)
     ************************************************/
    @Override
    public void backPress(String str) {
        // Back finishes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 33 and 44 with data are handled, and only when the "result" extra is
        // "readok" and the returned entity is marked read.
        if ((resultCode == 33 || resultCode == 44) && data != null) {
            String result = data.getStringExtra("result");
            if ("readok".equals(result)) {
                InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
                if (entity.isRead()) {
                    String infoId = entity.getInfoId();
                    // The service records the read state, and the returned entity replaces the
                    // tapped row at poi so the list shows it as read.
                    infoListService.isRead(infoId);
                    arrayList.remove(poi);
                    arrayList.add(poi, entity);
                    listsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
