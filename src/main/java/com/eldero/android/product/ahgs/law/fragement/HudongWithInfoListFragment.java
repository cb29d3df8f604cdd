/*
 * Shows one channel's columns as a single list, where each column's name row is followed by that
 * column's entries, plus five buttons that open web pages. Startup runs prepareParams,
 * findViewById and initView in that order, because initView needs the list view and the channel
 * id. Column data comes from ColumnBlf and entry requests go through InfoListBlf. Both post their
 * replies to the one Handler built in initView, which reloads columns, re-requests entries or
 * rebuilds the rows. The column and entry lists are shared in place with the adapter, and
 * infoListEntities holds the flattened rows that item clicks index into.
 */
package com.eldero.android.product.ahgs.law.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.indexColumnWithInfoList.adapter.ColumnIndexInfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HudongWithInfoListFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener, View.OnClickListener
{
	private View view;

	private String title;

	private String channelId;

	private String showtopbar;

	private SingleLayoutListView columnindex_list;

	private ColumnIndexInfoListAdapter adapter;

	private Handler handler;

	private ColumnBlf classifyService;

	protected InfoListBlf infoListService;

	private LinearLayout nodataRl;
	private ProductTitleBar titlebar;
	private LinearLayout ssjb;
	private LinearLayout jzxx;
	private LinearLayout wjjb;
	private LinearLayout zxzx;
	private LinearLayout nsfwts;

	//所有栏目数据
	private ArrayList<ColumnEntity> columnarraylist = new ArrayList<>();

	//所有列表数据
	private ArrayList<InfoListEntity> infoarraylist = new ArrayList<>();

	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();

	protected List<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
	//排序后的列表
	ArrayList<InfoListEntity> infoListEntities = new ArrayList<>();


	//所有栏目的id
	private String allcolumnresid = "";

	protected LinearLayout bannerRl;
	protected List<InfoListEntity> bannerList = new ArrayList<>();

	// 文章图片滚动
	protected RelativeLayout item_relative1;
	protected TextView bannerTitle;

	@Override
	public void onPause()
	{
		super.onPause();
		// Drops every pending message and callback, so queued replies are not handled while the
		// fragment is paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.hudongcolumnwithinfolist, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		prepareParams();

		findViewById();

		initView();
		
	}

	public void prepareParams()
	{
		// Without arguments the three fields stay null, and a null channelId is passed as is to
		// the column lookups.
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			title = bundle.getString("title", "");
			channelId = bundle.getString("cateId");
			showtopbar = bundle.getString("showtopbar");
		}
	}


	private void findViewById()
	{
		bannerRl = (LinearLayout) view.findViewById(R.id.infolist_banner_rl);

		ssjb = (LinearLayout) view.findViewById(R.id.ssjb);
		jzxx = (LinearLayout) view.findViewById(R.id.jzxx);
		wjjb = (LinearLayout) view.findViewById(R.id.wjjb);
		zxzx = (LinearLayout) view.findViewById(R.id.zxzx);
		nsfwts = (LinearLayout) view.findViewById(R.id.nsfwts);

		zxzx.setOnClickListener(this);
		nsfwts.setOnClickListener(this);
		ssjb.setOnClickListener(this);
		jzxx.setOnClickListener(this);
		wjjb.setOnClickListener(this);
		nodataRl = (LinearLayout) view.findViewById(R.id.list_nodata_layout);
		columnindex_list = (SingleLayoutListView) view.findViewById(R.id.columnindex_list);

		// Refresh and load-more start disabled; showView turns load-more on once two or more
		// columns are present.
		columnindex_list.setCanLoadMore(false);
		columnindex_list.setAutoLoadMore(false);
		columnindex_list.setCanRefresh(false);
		columnindex_list.setMoveToFirstItemAfterRefresh(false);
		columnindex_list.setDoRefreshOnUIChanged(false);
		columnindex_list.setOnRefreshListener(onRefreshListener);
		columnindex_list.setOnLoadListener(onLoadMoreListener);
		columnindex_list.setOnItemClickListener(onItemClickListener);
	}

	public void initView() {
		// Handles every reply from both services, branching on msg.what; codes not matched here
		// only switch the no-data view by whether any column is loaded.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == InfoListBlf.BANNER_LIST) {
					@SuppressWarnings("unchecked")
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.getData().getSerializable("infolist");
					// 显示banner
					if (bannerList == null || bannerList.size() <= 0) //没有值
					{

					} else// 有数据时
					{

					}
				}
				else if (msg.what == ColumnBlf.RESOURCE_INFO) {
					// A fresh column list has arrived, so the ids are rebuilt and entries are
					// requested again.
					getcolumnresid();

				}else if (msg.what == InfoListBlf.COLUMNWITHLIST) {
					// Uses the id string that showInfoListView has already stripped of its leading
					// comma.
					infoListService.getFatherInfo(allcolumnresid);
				}else if (msg.what == 123) {
					// Code 123 carries the entry list as msg.obj; clear empties the previous list
					// object before the field is pointed at the new one.
					columnindex_list.onRefreshComplete();
					ArrayList<InfoListEntity> refreshinfolist = (ArrayList<InfoListEntity>) msg.obj;
					infoList.clear();
					infoList = refreshinfolist;
					showColumnWithInfoView();

				} else if (classifyList.size() > 0) {
					nodataRl.setVisibility(View.GONE);
				} else {
					nodataRl.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
			}
		};

		adapter = new ColumnIndexInfoListAdapter(getActivity(), columnarraylist, infoarraylist);
		columnindex_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Both services get the same handler, so all their replies run through the branches above.
		classifyService = new ColumnBlf(getActivity(), handler);
		infoListService = new InfoListBlf(getActivity(), handler);
		showFirstView();
	}

	/**
	 * Loads the columns ColumnBlf already holds and requests their entries at once, then asks for
	 * the column list again; its RESOURCE_INFO reply reruns getcolumnresid. Pull-to-refresh also
	 * runs this.
	 */
	private void showFirstView() {
		nodataRl.setVisibility(View.GONE);
		//获取栏目里所有的resId
		getcolumnresid();
		classifyService.requestColUrl(channelId);
	}

	protected void getcolumnresid() {

		List<ColumnEntity> refresharraylist = new ArrayList<>();
		// channelId is passed for both arguments.
		refresharraylist = classifyService.getColInfo(channelId, channelId);
		classifyList = refresharraylist;
		columnarraylist.clear();
		columnarraylist.addAll(classifyList);
		// With no columns, the id string keeps its old value and no entry request is sent.
		if (columnarraylist.size() > 0) {
			//拿到所有栏目的id
			allcolumnresid = "";
			for (ColumnEntity entity : columnarraylist) {
				allcolumnresid = allcolumnresid + "," + entity.getResourceId();
			}
			//去请求所有列表的数据
			showInfoListView();
		}
	}

	private void showInfoListView() {
		//去掉第一个逗号
		allcolumnresid = allcolumnresid.substring(1);
		infoListService.getFatherInfo(allcolumnresid);
		//去请求所有列表的数据
		infoListService.requestColumnWithInfoList(allcolumnresid, "", "", "", 1, false);
	}


	protected void showColumnWithInfoView() {
		// An empty reply keeps the entries shown before.
		if (infoList.size() > 0) {
			infoarraylist.clear();
			infoarraylist.addAll(infoList);
		}
		//去给栏目去排序
		showView(columnarraylist, infoarraylist);
	}

	public void showView(ArrayList<ColumnEntity> arraylist, ArrayList<InfoListEntity> infoentitieslist)
	{
		// Load-more is enabled only from two columns up, though onLoadMore only closes the loading
		// state.
		if (arraylist == null || arraylist.size()<2)
		{
			columnindex_list.setCanLoadMore(false);
			columnindex_list.setAutoLoadMore(false);

		} else
		{
			columnindex_list.setCanLoadMore(true);
			columnindex_list.setAutoLoadMore(true);
		}

		// A new list on each pass, so earlier rows are dropped. Columns A and B with entries
		// a1(A), b1(B), a2(A) give the rows A, a1, a2, B, b1.
		infoListEntities = new ArrayList<>();
		//遍历栏目分类的数据
		for (ColumnEntity columnEntity : arraylist){
			String myid = columnEntity.getResourceId();

			// Header row for the column, with only its name (as subtitle) and its resource id set.
			InfoListEntity infoListEntity = new InfoListEntity();
			infoListEntity.setSubTilte(columnEntity.getResourceName());
			infoListEntity.setResourceId(myid);
			infoListEntities.add(infoListEntity);
				//遍历所有的列表数据
			for (InfoListEntity listEntity : infoentitieslist){
				// Entries are matched by resource id, so an entry whose id matches no column is
				// left out.
				if (listEntity.getResourceId().equals(myid)){
					infoListEntities.add(listEntity);
				}
			}
		}
		adapter.notifyChanged(arraylist, infoListEntities);
	}

	@Override
	public void onClick(View v) {
		// Each of the five buttons opens the same web view screen, passing a page address and a
		// title as extras; any other view id starts nothing.
		Intent intent = new Intent();
		intent.setClass(getActivity(), TitleWebview.class);
		switch (v.getId()){
			case R.id.ssjb://涉税举报
				intent.putExtra("webviewurl","http://ah.ah-n-tax.gov.cn/jmportal/resources/ahgs/ahgs/ssjb/view/search.html");
				intent.putExtra("cordovawebviewtitle","涉税举报");
				startActivity(intent);
				break;
			case R.id.jzxx://局长信箱
				intent.putExtra("webviewurl","http://ah.ah-n-tax.gov.cn/jmportal/resources/ahgs/ahgs/jzxx/view/search.html");
				intent.putExtra("cordovawebviewtitle","局长信箱");
				startActivity(intent);
				break;
			case R.id.wjjb://违法违纪检举
				intent.putExtra("webviewurl","http://ah.ah-n-tax.gov.cn/jmportal/resources/ahgs/ahgs/wfjj/view/search.html");
				intent.putExtra("cordovawebviewtitle","违法违纪检举");
				startActivity(intent);
				break;
			case R.id.nsfwts://纳税服务投诉
				intent.putExtra("webviewurl","http://ah.ah-n-tax.gov.cn/jmportal/resources/ahgs/ahgs/nsfwts/view/search.html");
				intent.putExtra("cordovawebviewtitle","纳税服务投诉");
				startActivity(intent);
				break;
			case R.id.zxzx://在线咨询
				intent.putExtra("webviewurl","http://ah.ah-n-tax.gov.cn/jmportal/resources/ahgs/ahgs/zxzx/view/search.html");
				intent.putExtra("cordovawebviewtitle","在线咨询");
				startActivity(intent);
				break;
		}
	}

	// 下拉刷新
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh()
		{
			// Refresh reruns the whole startup load.
			showFirstView();
		}
	};

	//加载更多
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore()
		{
			// Nothing is fetched; the loading state is only closed.
			columnindex_list.onLoadMoreComplete();
		}
	};


	// 列表监听
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			Intent intent = null;
			// Position i is read as row i - 1 of infoListEntities, so position 1 opens the first
			// row.
			if (infoListEntities.size()>0){
				//如果不为空
				if (!StringUtil.isEmpty(infoListEntities.get(i - 1).getListType())) {
					// ListIntentMethod builds the intent from the row; a null result means nothing
					// starts.
					intent = ListIntentMethod.intentActivity(getActivity(), infoListEntities.get(i - 1), "", "", infoListEntities.get(i - 1).getIscomment());
					if (null != intent) {
						// Started from the activity with request code 3, so the result goes to the
						// activity's onActivityResult, not to this fragment.
						getActivity().startActivityForResult(intent, 3);
					}
				}
			}
		}
	};

	@Override
	public void backPress(String btntag) {
		// Back on the title bar closes the whole host activity.
		getActivity().finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
