/*
 * Shows the user's saved items in a list: FavoriteBlf loads them and sends a message with code 123
 * to this activity's handler. The handler swaps in the new list and refreshes the adapter and the
 * empty-state layout. Tapping a row opens the screen that ListIntentMethod builds for that item.
 * If that screen reports the item is no longer collected, the row is removed locally without
 * reloading. The handler and adapter must exist before the service is created and the first
 * request is sent.
 */
package com.eldero.android.product.base.favorite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏页面
 */
public class FavoriteListActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {
	/**
	 * Created in initData with this activity's handler, so its results arrive as handler messages
	 * rather than return values.
	 */
	protected FavoriteBlf infoListService;
	public SingleLayoutListView list;
	/**
	 * Current rows; replaced as a whole by each reply in the handler, and shrunk by one in
	 * onActivityResult at index poi.
	 */
	protected List<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	public Handler handler;
	/**
	 * Index into arrayList of the last tapped row; onActivityResult reads it to know which row to
	 * remove.
	 */
	protected int poi;
	private LinearLayout nodata_layout;

	private ProductTitleBar titlebar;
	// 控制是否正常显示头布局
	protected boolean isShowTop = true;
	protected InfoListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infolist);
		list = (SingleLayoutListView) findViewById(R.id.list);
		nodata_layout = (LinearLayout) findViewById(R.id.collection_nodata_layout);
		titlebar = (ProductTitleBar) findViewById(R.id.titlebar);
		initWidget();
		initData();
	}

	public void initWidget() {
	    // Loading more and pull-to-refresh are all off: the whole favorites list comes back in one
	    // reply and is only reloaded when the activity is recreated.
	    list.setCanLoadMore(false);
	    list.setAutoLoadMore(false);
	    list.setCanRefresh(false);
	    list.setMoveToFirstItemAfterRefresh(false);
	    list.setDoRefreshOnUIChanged(false);
        titlebar.setOnTopBackImgClickListener(this);
        if (isShowTop) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.app_theme_color, 0, "我的收藏", R.color.white, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
	}

	public void initData() {
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread; only
		// code 123 is acted on and other codes are ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					// The reply's list object replaces the field, so later poi lookups and
					// removals act on this list.
					arrayList = (List<InfoListEntity>) msg.obj;
					showView();
				}
				super.handleMessage(msg);
			}
		};
		// The adapter starts on the empty initial list; the first reply fills it through showView.
		adapter =new InfoListAdapter(arrayList, FavoriteListActivity.this);
		list.setAdapter(adapter);
		// The handler must already exist here because the service is given it to post its results.
		infoListService = new FavoriteBlf(this, handler);
		showfirstView();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One row comes before the data, so tapped position 1 maps to arrayList index 0.
				poi = position - 1;
				Intent intent = ListIntentMethod.intentActivity(FavoriteListActivity.this, arrayList.get(poi), "", "",0);
				if (intent != null) {
					// Request code 3 is not checked on return; onActivityResult filters on result
					// codes 33 and 44 only.
					startActivityForResult(intent, 3);
				}

			}
		});
	}

	public void showfirstView() {
		infoListService.getInfoList();
	}

	protected void showView() {
	    // An empty reply shows the no-data layout; any row hides it.
	    if (arrayList.size() > 0) {
	        nodata_layout.setVisibility(View.GONE);
        } else {
            nodata_layout.setVisibility(View.VISIBLE);
        }
	    adapter.notifyChanged(arrayList);
	}

    @Override
    public void backPress(String str) {
        finish();
    }
    @Override
    public  void onActivityResult(int requestCode,int resultCode,Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only result code 33 or 44, with a non-null intent whose "result" extra is "readok",
    	// updates the list; every other return leaves it untouched.
    	if(resultCode==33||resultCode==44){
    		if(data!=null){
	    		String str=data.getStringExtra("result");
	    		if("readok".equals(str)){
	    			InfoListEntity entity=(InfoListEntity) data.getSerializableExtra("listEntity");
	    			// The returned entity tells whether the item is still collected; if it is not,
	    			// the row at the tapped index poi is dropped so the list matches the saved
	    			// state.
	    			if(!entity.isCollection()){
	    				arrayList.remove(poi);
	    			}
	    			if (arrayList.size() > 0) {
	    		        nodata_layout.setVisibility(View.GONE);
	    	        } else {
	    	            nodata_layout.setVisibility(View.VISIBLE);
	    	        }
	    			// Redraws after a possible removal, after the empty-state layout has been
	    			// updated from the new size.
	    			adapter.notifyDataSetChanged();
	    		}
    		
    		}
    	}
    }
}
