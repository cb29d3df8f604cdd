/*
 * Shows a column page as one flat list: each child column becomes a heading row followed by the
 * info items whose resource id matches it, and the column named 人事任免 is also followed by entries
 * from XxgkBlf. The arguments give the title and the parent id. ColumnBlf, InfoListBlf and XxgkBlf
 * all post their replies to one Handler, which chains the requests: first column data, then info
 * for the comma-joined column ids, then the XxgkBlf entries. columnarraylist and infoarraylist are
 * handed to the adapter at creation and are refilled in place. Item clicks index into the
 * infoListEntities list that showView builds.
 */
package com.eldero.android.product.ahgs.law.fragement;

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
import android.widget.RelativeLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.ahgs.law.Activity.LawContentActivity;
import com.eldero.android.product.ahgs.law.model.XxgkBlf;
import com.eldero.android.product.ahgs.law.model.XxgkEntity;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexInfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.columnwithinfolist)
public class XXGKColumnMultiWithInfoListFragment extends BaseSimpleFragment implements ProductTitleBar.OnTopBackImgClickListener{

    @ViewInject(R.id.columnindex_list)
    private SingleLayoutListView columnindex_list;
    @ViewInject(R.id.titlebar)
    private ProductTitleBar titlebar;
    private String title;
    private String channelId; //栏目的id，即resourceid
    @ViewInject(R.id.list_nodata_layout)
    private LinearLayout nodataRl;

    protected RelativeLayout item_relative1;

    private ColumnIndexInfoListAdapter adapter;
    /**
     * Only ever refilled with clear and addAll, never reassigned, so the object given to the
     * adapter stays the one in use.
     */
    private ArrayList<ColumnEntity> columnarraylist =new ArrayList<>();
    private ArrayList<InfoListEntity> infoarraylist =new ArrayList<>();
    private ColumnBlf classifyService;//请求分类数据
    private Handler handler;
    /**
     * Holds the list getColInfo returned; its size decides whether a refresh ends early and
     * whether the no-data layout shows.
     */
    private List<ColumnEntity> classifyList = new ArrayList<>();
    protected InfoListBlf infoListService;    //请求分类内容列表服务类
    protected List<InfoListEntity> infoList = new ArrayList<>();
    /**
     * Empty until the first 101 reply, then replaced by each one; showView reads it to fill the
     * 人事任免 column.
     */
    private List<XxgkEntity> xxgkList=new ArrayList<>();
    /**
     * Comma-joined resource ids of the current columns, e.g. ids 11 and 12 become "11,12" once
     * showInfoListView drops the leading comma; the COLUMNWITHLIST reply reuses it as it stands.
     */
    private String allcolumnresid="";
    private String bannerid;
    public XxgkBlf blf;


    @Override
    public void onPause() {
        super.onPause();
        // Drops every message and callback still queued on the handler, so service replies queued
        // at pause time are not handled.
        handler.removeCallbacksAndMessages(null);
    }

    public XXGKColumnMultiWithInfoListFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: title must be read before findViewById puts it in the title bar, and
        // channelId before initView sends the first request.
        prepareParams();
        findViewById();
        initView();
    }

    public void prepareParams(){
        Bundle bundle = getArguments();
        // Without arguments, title and channelId stay null and are used as null further on.
        if(bundle != null){
            title = bundle.getString("title","");
            channelId = bundle.getString("cateId");
        }
    }

    private void findViewById(){
        // Load more starts off; showView turns it on only when there are at least two columns.
        columnindex_list.setCanLoadMore(false);
        columnindex_list.setAutoLoadMore(false);
        columnindex_list.setCanRefresh(true);
        columnindex_list.setMoveToFirstItemAfterRefresh(false);
        columnindex_list.setDoRefreshOnUIChanged(false);

        columnindex_list.setOnRefreshListener(onRefreshListener);
        columnindex_list.setOnLoadListener(onLoadMoreListener);
        columnindex_list.setOnItemClickListener(onItemClickListener);

        titlebar.setOnTopBackImgClickListener(this);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.showTopView(R.color.white,0,title,R.color.product_main_color,0);
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // Dispatch by reply code. RESOURCE_INFO rebuilds the columns from ColumnBlf.
        // COLUMNWITHLIST re-reads the info using the already joined id string. 123 carries the
        // refreshed info list. 101 carries the XxgkBlf entries. Any other code ends a refresh and
        // switches the no-data layout, based on classifyList.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    getcolumnresid();
                    // with no columns no info request follows to end the refresh
                    if (classifyList.size() == 0) {
                        columnindex_list.onRefreshComplete();
                    }
                } else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
                    // Only the getFatherInfo request is sent again here, not
                    // requestColumnWithInfoList.
                    infoListService.getFatherInfo(allcolumnresid);
                } else if (msg.what == 123) {
                    columnindex_list.onRefreshComplete();
                    // The cast assumes the reply object is an ArrayList of InfoListEntity; clear()
                    // empties the old list before the reference is replaced by the reply.
                    ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
                    infoList.clear();
                    infoList = refreshinfolist;
                    showColumnWithInfoView();
                    // Asks XxgkBlf for 4 entries, page 1, of column 70, with 101 and 102 as reply
                    // codes; a 102 reply lands in the last branch. The list is drawn once with the
                    // current xxgkList and again when 101 arrives.
                    blf.getXxgkInfoList(4, 1, 70, 101, 102);
                }else if(msg.what==101){//人事任免
                    xxgkList = (List<XxgkEntity>) msg.obj;
                    showColumnWithInfoView();
                } else {
                    columnindex_list.onRefreshComplete();
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };

        // The adapter and all three services are built before showFirstView sends the first
        // request, because the handler's branches use them.
        adapter = new ColumnIndexInfoListAdapter(getActivity(),columnarraylist,infoarraylist);
        columnindex_list.setAdapter(adapter);

        // All three services post to the same handler, which tells their replies apart only by
        // msg.what.
        classifyService = new ColumnBlf(getActivity(), handler);
        infoListService = new InfoListBlf(getActivity(), handler);
        blf = new XxgkBlf(getContext(), handler);


        showFirstView();


    }
    private void showFirstView(){
        // Only a reply that reaches the handler's last branch can show the no-data layout again.
        nodataRl.setVisibility(View.GONE);
        //首先获取一级栏目的ID
        getcolumnresid();
        // Builds the list from what getColInfo returns now, then requests the column URL; the
        // RESOURCE_INFO reply runs getcolumnresid again.
        classifyService.requestColUrl(channelId);
    }
    protected void getcolumnresid() {
        List<ColumnEntity> refresharraylist =new ArrayList<>();
        refresharraylist = classifyService.getColInfo(channelId,channelId);
        classifyList =refresharraylist;
        columnarraylist.clear();
        columnarraylist.addAll(classifyList);
        // With no columns, no ids are joined, no info request is sent and allcolumnresid keeps its
        // old value.
        if (columnarraylist.size()>0){
            String id = "";
            // Only the first column's banner id is kept.
            bannerid = classifyList.get(0).getBannerid();
            allcolumnresid="";//先初始化为空，避免重复拼接
            for (int i=0;i<columnarraylist.size();i++){
                id = columnarraylist.get(i).getResourceId();
                // Each id gets a leading comma, e.g. "" then ",11" then ",11,12"; showInfoListView
                // removes the first comma.
                allcolumnresid = allcolumnresid+","+id;
            }
            showInfoListView();
        }
    }
    /**
     * 请求数据
     */
    private void showInfoListView() {
        // Called only after at least one id was joined, so the string starts with the comma that
        // substring(1) drops.
        allcolumnresid = allcolumnresid.substring(1);
        infoListService.getFatherInfo(allcolumnresid);
        infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
    }

    /**
     * 显示列表
     */
    protected void showColumnWithInfoView() {
        // An empty info reply leaves infoarraylist as it was, so the earlier items stay on screen.
        if(infoList.size()>0) {
            infoarraylist.clear();
            infoarraylist.addAll(infoList);
        }
        showView(columnarraylist, infoarraylist,xxgkList);
    }

    /**
     * 刷新控件显示
     *
     * @param arraylist
     * @param infoentitieslist
     */
    public void showView(ArrayList<ColumnEntity> arraylist, ArrayList<InfoListEntity> infoentitieslist,List<XxgkEntity> xxgkList) {
        // Load more is enabled only with two or more columns; onLoadMore just closes the footer
        // and loads nothing.
        if (arraylist != null && arraylist.size() >= 2) {
            columnindex_list.setCanLoadMore(true);
            columnindex_list.setAutoLoadMore(true);
        } else {
            columnindex_list.setCanLoadMore(false);
            columnindex_list.setAutoLoadMore(false);
        }

        ArrayList<ColumnEntity> new_columnarraylist = arraylist;
        // Rebuilt from scratch on each call; onItemClick indexes into this list, so it has to
        // match what the adapter shows.
        infoListEntities = new ArrayList<>();
        // Rows come in column order: a heading entity with the column name as subtitle and its
        // resource id, then its matching items, e.g. columns A(11), B(12) with items x(12), y(11)
        // give A, y, B, x.
        for(int i=0;i<new_columnarraylist.size();i++){
            ColumnEntity columnEntity=new_columnarraylist.get(i);
            String myid = columnEntity.getResourceId();
            InfoListEntity infoListEntity=new InfoListEntity();
            infoListEntity.setSubTilte(columnEntity.getResourceName());
            infoListEntity.setResourceId(myid);
            infoListEntities.add(infoListEntity);
            for(InfoListEntity listEntity:infoentitieslist){
                // Each info item needs a non-null resource id here; an item that matches no column
                // is not shown.
                if(listEntity.getResourceId().equals(myid)){
                    infoListEntities.add(listEntity);
                }
            }
            // Matched by the exact column name. The rows added here get list type "2" and subtitle
            // 人事任免, which onItemClick uses to open LawContentActivity.
            if(columnEntity.getResourceName().equals("人事任免")){
                for (XxgkEntity xxgkEntity:xxgkList){
                    InfoListEntity xxgkInfoEntity=new InfoListEntity();
                    xxgkInfoEntity.setInfotitle(xxgkEntity.getTitletext());
                    xxgkInfoEntity.setTime(xxgkEntity.getCreatetime());
                    xxgkInfoEntity.setSubTilte("人事任免");
                    xxgkInfoEntity.setContentUrl(xxgkEntity.getContent());
                    xxgkInfoEntity.setListType("2");
                    xxgkInfoEntity.setSource("安徽省国家税务局");
                    infoListEntities.add(xxgkInfoEntity);
                }
            }
        }
        adapter.notifyChanged(new_columnarraylist,infoListEntities);
    }
    /**
     * Set by showView and read by onItemClick; null until showView first runs.
     */
    ArrayList<InfoListEntity> infoListEntities;

    public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A pull-down restarts the whole request chain, starting from the column data.
            showFirstView();
        }
    };
    public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            columnindex_list.onLoadMoreComplete();
        }
    };

    public AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        // The click position is taken as one past the row's index in infoListEntities; a row opens
        // a page only when its list type is non-empty.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //点击列表内容进行跳转
            if (infoListEntities.size() > 0&&!StringUtil.isEmpty(infoListEntities.get(position-1).getListType())) {
                // Any row whose subtitle is 人事任免, the XxgkBlf rows included, opens
                // LawContentActivity with its content; the fast double-click guard applies only on
                // this path.
                if(infoListEntities.get(position-1).getSubTilte().equals("人事任免")){
                    if(!ScreenOperationUtil.isFastDoubleClick()){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LawContentActivity.class);
                        intent.putExtra("title", "人事任免");
                        intent.putExtra("content", infoListEntities.get(position-1).getContentUrl());
                        getActivity().startActivity(intent);
                    }
                }
                else {
                    // All other rows go through ListIntentMethod; when it returns null nothing
                    // opens, otherwise the page starts for a result with request code 3.
                    Intent intent = ListIntentMethod.intentActivity(getActivity(), infoListEntities.get(position - 1), "", "", infoListEntities.get(position - 1).getIscomment());
                    if (intent != null)
                        getActivity().startActivityForResult(intent, 3); // 告诉前台页面，我从 当前这个listActivity打开的详情
                }
            }
        }
    };

    @Override
    public void backPress(String text) {
        // The title bar's back button closes the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
