/*
 * Shows a banner carousel above a list that groups info items under each sub-column of a channel.
 * ColumnBlf and InfoListBlf both post their replies to one shared handler, which dispatches on the
 * message code. getcolumnresid takes the channel's columns from ColumnBlf.getColInfo, requests
 * banner items for the first column's banner id, and requests info items for all columns' resource
 * ids joined by commas. The replies then fill the carousel or rebuild the grouped rows.
 * requestColUrl fetches the columns afresh, and its RESOURCE_INFO reply runs getcolumnresid again.
 * Pull-to-refresh repeats the whole sequence.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexInfoListAdapter;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 轮播图+多子频道+列表式
 * </p>
 * <p>
 * 包含轮播图、多子频道(多列表)
 * </p>
 */
@ContentView(R.layout.columnwithinfolist)
public class ColumnMultiWithInfoListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener {

    /**
     * Hidden at the start of every load, and shown again only when a reply finds the column list
     * empty.
     */
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;

    /**
     * Holds the pull header plus, when a banner id exists, the carousel head view ahead of the
     * data rows.
     */
    @ViewInject(R.id.columnindex_list)
    private SingleLayoutListView columnindex_list;

    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;

    private ColumnIndexInfoListAdapter adapter;
    /**
     * Given to the adapter and refilled in place with clear and addAll, never reassigned.
     */
    private ArrayList<ColumnEntity> columnarraylist = new ArrayList<ColumnEntity>();
    /**
     * Refilled only when an info reply has items, so an empty reply keeps the previous rows on
     * screen.
     */
    private ArrayList<InfoListEntity> infoarraylist = new ArrayList<InfoListEntity>();

    private ColumnBlf classifyService;
    protected InfoListBlf infoListService;
    /**
     * Latest result of getColInfo; its size decides whether the no-data view shows and whether a
     * refresh must be ended at once.
     */
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
    /**
     * Flat rows actually displayed: one heading entity per column followed by that column's items;
     * click positions index into this list.
     */
    ArrayList<InfoListEntity> infoListEntities = new ArrayList<InfoListEntity>();

    private Handler handler;

    //标题
    private String title;
    /**
     * Read from the "cateId" argument and used for both getColInfo and requestColUrl.
     */
    private String channelId;
    private String showtopbar;
    /**
     * Column resource ids joined with commas, built with a leading comma that showInfoListView
     * strips; ids "a" and "b" give ",a,b", then "a,b".
     */
    private String allcolumnresid = "";
    private String bannerid;

    //banner相关涉及
    protected View headView;
    protected AutoScrollViewPager bannerViewpager;
    protected TextView bannerTitle;
    protected RelativeLayout bannerRl;
    protected RelativeLayout item_relative1;
    protected InfolistBannerAdapter bannerAdapter;
    protected LinearLayout dianLinear;
    protected List<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
    /**
     * Raw carousel page index, which can be far larger than the banner count because the pager
     * starts at count × 500; readers take it modulo bannerList.size().
     */
    protected int viewpagerPoi = 0;


    @Override
    public void onPause() {
        super.onPause();
        // Drops every queued message, so replies still pending at pause are lost; onResume
        // restarts only the carousel and requests nothing again.
        handler.removeCallbacksAndMessages(null);
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (BaseConfig.ISAUTO) {
            bannerViewpager.stopAutoScroll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come first because the title bar setup reads title and showtopbar; views must
        // be ready before initView, whose first load touches nodataRl and the list.
        prepareParams();
        findViewById();
        initView();
    }

    public void prepareParams() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            // A missing bundle leaves title, channelId and showtopbar all null; a bundle without
            // "title" gives an empty title instead.
            title = bundle.getString("title", "");
            channelId = bundle.getString("cateId");
            showtopbar = bundle.getString("showtopbar");
        }
    }

    private void findViewById() {
        // Refresh starts enabled; loading more stays off until showView sees at least two columns.
        columnindex_list.setCanLoadMore(false);
        columnindex_list.setAutoLoadMore(false);
        columnindex_list.setCanRefresh(true);
        columnindex_list.setMoveToFirstItemAfterRefresh(false);
        columnindex_list.setDoRefreshOnUIChanged(false);
        columnindex_list.setOnRefreshListener(onRefreshListener);
        columnindex_list.setOnLoadListener(onLoadMoreListener);
        columnindex_list.setOnItemClickListener(onItemClickListener);

        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }

        // The carousel header is added once here; getcolumnresid later removes it or puts it back
        // depending on the banner id.
        prepareHeadView();
        columnindex_list.addHeaderView(headView);

    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // One handler for both services, created on the main thread, so all replies are handled on
        // the UI thread.
        handler = new Handler() {
            public void handleMessage(final Message msg) {
                if (msg.what == InfoListBlf.BANNER_LIST) {
                    // Banner items come in the message's Bundle under "infolist"; a null or empty
                    // list leaves the current carousel unchanged.
                    ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist");
                    if (bannerList != null && bannerList.size() > 0) {
                        showBannerView(bannerList);
                    }
                } else if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    // Re-running getcolumnresid reloads the column list from getColInfo and starts
                    // the banner and info requests again. With no columns none follows to end the
                    // refresh.
                    getcolumnresid();
                    if (classifyList.size() == 0) {
                        columnindex_list.onRefreshComplete();
                    }
                } else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
                    // Asks again for parent info using the ids joined in the last getcolumnresid
                    // run.
                    infoListService.getFatherInfo(allcolumnresid);
                } else if (msg.what == 123) {
                    // Code 123 carries the info items: it ends any refresh, replaces infoList, and
                    // rebuilds the grouped rows.
                    columnindex_list.onRefreshComplete();
                    ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
                    infoList.clear();
                    infoList = refreshinfolist;
                    showColumnWithInfoView();
                } else {
                    // Any other message ends a refresh, and an empty column list shows the no-data
                    // view and takes the banner header off the list.
                    columnindex_list.onRefreshComplete();
                    // The no-data decision uses the column list, not the info items, so columns
                    // with no items still hide it.
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        columnindex_list.removeHeaderView(headView);
                    }
                }
                super.handleMessage(msg);
            }

            ;
        };

        // The adapter is handed the two field lists that the loading steps refill in place.
        adapter = new ColumnIndexInfoListAdapter(getActivity(), columnarraylist, infoarraylist);
        columnindex_list.setAdapter(adapter);
        // Both services must exist before showFirstView, which calls them right away.
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListService = new InfoListBlf(getActivity(), handler);
        showFirstView();
    }

    //第一接口获取子资源ID集合
    private void showFirstView() {
        nodataRl.setVisibility(View.GONE);
        // Renders first from whatever getColInfo holds now, then asks for fresh columns whose
        // RESOURCE_INFO reply runs getcolumnresid again.
        getcolumnresid();
        classifyService.requestColUrl(channelId);
    }

    protected void getcolumnresid() {
        List<ColumnEntity> refresharraylist = new ArrayList<ColumnEntity>();
        // channelId is passed as both arguments.
        refresharraylist = classifyService.getColInfo(channelId, channelId);
        classifyList = refresharraylist;
        columnarraylist.clear();
        columnarraylist.addAll(classifyList);
        if (columnarraylist.size() > 0) {
            // The banner id comes from the first column only. With no id, the header is removed,
            // but the banner request is still sent; a later reply with an id puts it back (only
            // the pull header is left while it is off).
            bannerid = classifyList.get(0).getBannerid();
            if (StringUtil.isEmpty(bannerid)) {
                columnindex_list.removeHeaderView(headView);
            } else if (columnindex_list.getHeaderViewsCount() == 1) {
                columnindex_list.addHeaderView(headView);
            }
            requestBannerData();
            allcolumnresid = "";
            // Every column contributes its id, in column order.
            for (ColumnEntity entity : columnarraylist) {
                allcolumnresid += "," + entity.getResourceId();
            }
            // Reached only with at least one column, so allcolumnresid always starts with a comma
            // here.
            showInfoListView();
        }
    }

    //第二接口通过子资源ID集合 调用infoList接口，获取数据，刷新加载ListView
    private void showInfoListView() {
        allcolumnresid = allcolumnresid.substring(1);
        // Both requests use the same joined ids; their replies come back as handler messages.
        infoListService.getFatherInfo(allcolumnresid);
        infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
    }

    protected void showColumnWithInfoView() {
        if (infoList.size() > 0) {
            infoarraylist.clear();
            infoarraylist.addAll(infoList);
        }
        showView(columnarraylist, infoarraylist);
    }

    public void showView(ArrayList<ColumnEntity> arraylist, ArrayList<InfoListEntity> infoentitieslist) {
        // Load-more is allowed only for two or more columns, though onLoadMore just ends it at
        // once.
        if (arraylist != null && arraylist.size() >= 2) {
            columnindex_list.setCanLoadMore(true);
            columnindex_list.setAutoLoadMore(true);
        } else {
            columnindex_list.setCanLoadMore(false);
            columnindex_list.setAutoLoadMore(false);
        }

        // A new list each time, so click positions always match the rows last given to the
        // adapter.
        infoListEntities = new ArrayList<InfoListEntity>();
        for (ColumnEntity columnEntity : arraylist) {
            String myid = columnEntity.getResourceId();
            // Heading row carrying the column name as subtitle and its resource id.
            InfoListEntity infoListEntity = new InfoListEntity();
            infoListEntity.setSubTilte(columnEntity.getResourceName());
            infoListEntity.setResourceId(myid);
            infoListEntities.add(infoListEntity);
            // Each item is placed under the column whose resource id equals its own, in reply
            // order; items matching no column are left out. Columns A, B and items a1(A), b1(B),
            // a2(A) give A, a1, a2, B, b1.
            for (InfoListEntity listEntity : infoentitieslist) {
                if (listEntity.getResourceId().equals(myid)) {
                    infoListEntities.add(listEntity);
                }
            }
        }
        adapter.notifyChanged(arraylist, infoListEntities);
    }


    public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // Stores the raw page; the dot and title lookups below reduce it modulo the banner
            // count.
            viewpagerPoi = arg0;
            pagerselectdian();
            // 显示对应的文字标题
            bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size())
                    .getInfotitle());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * A pull reruns the full first load, both from local columns and from a new column request.
     */
    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            showFirstView();
        }
    };


    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Ends the load-more state immediately without fetching anything.
            columnindex_list.onLoadMoreComplete();
        }
    };


    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The pull header, and the banner while it is shown, precede the data. Entries with an
            // empty list type are not opened.
            position -= columnindex_list.getHeaderViewsCount();
            // After the header offset, position indexes infoListEntities.
            if (infoListEntities.size() > 0 && !StringUtil.isEmpty(infoListEntities.get(position).getListType())) {
                Intent intent = ListIntentMethod.intentActivity(getActivity(), infoListEntities.get(position), "", "", infoListEntities.get(position).getIscomment());
                if (intent != null) {
                    // Started through the activity, so the result goes to the host activity's
                    // onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 3);
                }
            }
        }
    };

    /*
    * banner 涉及方法添加
    *
    * */
    private void prepareHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.infolist_item_viewpager, null);
        bannerViewpager = (AutoScrollViewPager) headView
                .findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView
                .findViewById(R.id.infolist_banner_text);
        bannerRl = (RelativeLayout) headView
                .findViewById(R.id.infolist_banner_rl);
        item_relative1 = (RelativeLayout) headView
                .findViewById(R.id.item_relative1);
        // Alpha 100 of 255 leaves the background about 39% opaque.
        item_relative1.getBackground().setAlpha(100);// 0~255透明度值
        dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
        // 修改轮播区域的大小
        int windowWidth = Complat_DensityUtils.getScreenW(getActivity());
        // 16:9 banner height with integer division: a 1080-pixel width gives 1080 × 9 / 16 = 607.
        int bigheight = windowWidth * 9 / 16;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerViewpager.setSlideBorderMode(1);
    }

    public void requestBannerData() {
        // Requests banner items for the first column's banner id; the items come back through the
        // shared handler.
        infoListService.requestInfoList(bannerid, "", "", "", 1, true);
    }

    protected void showBannerView(List<InfoListEntity> morebannerList) {
        // Auto-scroll starts before the new adapter is set, and only when BaseConfig.ISAUTO is on.
        if (BaseConfig.ISAUTO) {
            bannerViewpager.startAutoScroll();
        }
        bannerList = morebannerList;
        // Skipped if the fragment has lost its activity by the time the reply arrives.
        if (getActivity() != null) {
            bannerAdapter = new InfolistBannerAdapter(getActivity(),
                    bannerList);
            bannerViewpager.setAdapter(bannerAdapter);
            if (bannerList.size() > 1) {
                // Starting at count × 500 lands on a multiple of the count, so page modulo count
                // is 0 and matches the first title; 3 items start at page 1500, and 1500 % 3 = 0.
                bannerViewpager.setCurrentItem(bannerList.size() * 500);
            }
            viewpagerPoi = (0);
            // 显示对应的文字标题
            bannerTitle.setText(bannerList.get(viewpagerPoi)
                    .getInfotitle());
            pagerselectdian();
        }
    }

    public void pagerselectdian() {
        // All dots are rebuilt on every page change rather than updated.
        dianLinear.removeAllViews();
        TextView[] textViews = new TextView[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            if (getActivity() != null) {
                // With size = 2dp, each dot is 8dp wide and 2dp tall, with a 4dp gap to its right.
                int size = Complat_DensityUtils.dip2px(getActivity(), 2f);// 圆点的大小
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(size * 4, size);
                layout.setMargins(0, 0, size * 2, 0);
                textView.setLayoutParams(layout);
                textViews[i] = textView;
                // The highlighted dot is page modulo count; with 3 items, page 1501 lights dot 1.
                if (i == viewpagerPoi % bannerList.size()) {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
                }
                dianLinear.addView(textViews[i]);
            }
        }
    }

    @Override
    public void backPress(String str) {
        // Back finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
