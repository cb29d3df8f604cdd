/*
 * Shows a column's paged list of items with pull-to-refresh, load-more and an optional search box.
 * Every fetch goes through requestData, and its reply comes back on a handler created in
 * onActivityCreated. Message 123 holds a page, BANNER_LIST holds banner items for subclasses, and
 * any other code means failure. The refresh flag, set by whichever action started the fetch,
 * decides whether a page replaces the list or is appended. Subclasses change the header through
 * addHeader, the row views through createAdapter and the banner through showBanner.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

/**
 * 栏目的信息列表(infolist.do)：下拉刷新、上拉加载更多，点击按信息类型打开
 */
public class InfoListFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

    /**
     * The root view from onCreateView; onActivityCreated finds every child view inside it.
     */
    protected View view;
    protected SingleLayoutListView list;
    protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
    protected InfoListBlf infoListService;
    protected Handler handler;
    /**
     * Read from the fragment arguments. tragetName and iscomment are passed on to ListIntentMethod
     * when an item is opened.
     */
    protected String resourceid, title, showtopbar, tragetName;
    protected int iscomment;
    private BaseAdapter adapter;
    private View nodata;
    /**
     * The page last requested. It is reset to 1 on refresh or search, raised by load-more and
     * lowered again when that load fails.
     */
    private int nowpage = 1;
    /**
     * True while the pending fetch is a refresh or a search, false while it is a load-more.
     */
    private boolean refresh = true;
    /**
     * The index in arrayList of the item last opened, used to put the updated item back in
     * onActivityResult.
     */
    private int poi;
    /** 搜索词，为空时显示栏目列表 */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.infolist, container, false);
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        resourceid = bundle.getString("resourceid");
        title = bundle.getString("title");
        showtopbar = bundle.getString("showtopbar");
        tragetName = bundle.getString("tragetName");
        iscomment = bundle.getInt("iscomment", 0);
        ProductTitleBar titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        if ("show".equals(showtopbar)) {
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        nodata = view.findViewById(R.id.list_nodata_layout);
        list = (SingleLayoutListView) view.findViewById(R.id.list);
        list.setCanRefresh(true);
        list.setMoveToFirstItemAfterRefresh(false);
        list.setDoRefreshOnUIChanged(false);
        // Created here, before InfoListBlf is constructed with it and before addHeader can send
        // the banner request.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    showPage((ArrayList<InfoListEntity>) msg.obj);
                } else if (msg.what == InfoListBlf.BANNER_LIST) {
                    showBanner((ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist"));
                } else {
                    // 失败：加载更多的页数退回
                    if (refresh) {
                        list.onRefreshComplete();
                    } else {
                        list.setLoadFailed(true);
                        list.onLoadMoreComplete();
                        // Example: after page 2 has loaded, load-more asks for page 3. If that
                        // fails, nowpage drops back to 2, so the next load-more asks for page 3
                        // again.
                        nowpage--;
                    }
                    // A failed first load leaves arrayList empty, so the no-data layout is shown.
                    nodata.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        infoListService = new InfoListBlf(getActivity(), handler);
        // Header views are added before setAdapter, which older ListView versions require.
        addHeader();
        adapter = createAdapter();
        list.setAdapter(adapter);
        list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                nowpage = 1;
                requestData(nowpage);
            }
        });
        list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refresh = false;
                nowpage++;
                requestData(nowpage);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header rows shift the positions. With one search header, position 1 opens
                // arrayList index 0, and a tap on the header gives -1, which open ignores.
                open(position - list.getHeaderViewsCount());
            }
        });
        // goRefresh shows the refreshing state, then requestData starts the first fetch while
        // refresh is still true.
        list.goRefresh();
        requestData(nowpage);
    }

    /** 列表上方的内容：issearch为1时的搜索框 */
    protected void addHeader() {
        // Without issearch set to 1 there is no search box and keyword stays empty, so only the
        // column list is ever requested.
        if (getArguments().getInt("issearch", 0) != 1) {
            return;
        }
        final View search = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_search, null);
        search.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box clears the keyword, which sends the next fetch back to the
                // plain column list.
                keyword = ((EditText) search.findViewById(R.id.search_edit)).getText().toString().trim();
                refresh = true;
                nowpage = 1;
                list.goRefresh();
                requestData(nowpage);
            }
        });
        list.addHeaderView(search);
    }

    protected void showBanner(ArrayList<InfoListEntity> bannerList) {
    }

    protected BaseAdapter createAdapter() {
        return new InfoListAdapter(arrayList, getActivity());
    }

    protected void requestData(int page) {
        // Search and the plain list both use nowpage, so load-more pages through search results
        // the same way.
        if (keyword.length() > 0) {
            infoListService.requestSearchList(resourceid, keyword, page);
        } else {
            infoListService.requestInfoList(resourceid, "", "", "", page, false);
        }
    }

    private void showPage(ArrayList<InfoListEntity> page) {
        if (refresh) {
            list.onRefreshComplete();
            // The list is cleared only when the reply arrives, so the old rows stay visible during
            // a refresh.
            arrayList.clear();
        } else {
            list.setLoadFailed(false);
            list.onLoadMoreComplete();
        }
        arrayList.addAll(page);
        // 不足一页即为最后一页
        boolean more = page.size() >= BaseConfig.LIST_COUNT;
        // A page exactly LIST_COUNT long keeps load-more on. A last page that is exactly full
        // therefore needs one more request, returning fewer rows, before load-more turns off.
        list.setCanLoadMore(more);
        list.setAutoLoadMore(more);
        nodata.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /** 打开第position条信息 */
    protected void open(int position) {
        // Ignores header taps and any position outside the current list.
        if (position < 0 || position >= arrayList.size()) {
            return;
        }
        poi = position;
        Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(position), "", tragetName, iscomment);
        if (intent != null) {
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 正文返回的已读信息替换原条目
        if ((resultCode == 33 || resultCode == 44) && data != null && "readok".equals(data.getStringExtra("result"))) {
            // Only the row at poi is replaced, and only when the returned Intent has result code
            // 33 or 44 and marks the item "readok".
            arrayList.set(poi, (InfoListEntity) data.getSerializableExtra("listEntity"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void backPress(String str) {
        // Back on the title bar finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }
}
