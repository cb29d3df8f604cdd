/*
 * Shows a paged list of entries for one column, with pull-to-refresh and automatic load-more.
 * onCreate reads the column id and title from the intent and binds the title bar and list. init
 * then creates a Handler, the adapter and an XxgkBlf and sends the first request. Every request
 * goes through requestData, and each reply comes back to the handler, which stops the list's
 * refresh or load-more indicator and passes the entries to showdata. The shared isrefresh flag
 * decides whether showdata replaces the list or appends to it. pagesize holds the page number
 * being asked for, while pagenum holds the entries per page.
 */
package com.eldero.android.product.ahgs.law.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.ahgs.law.fragement.XxgkMoreAdapter;
import com.eldero.android.product.ahgs.law.model.XxgkBlf;
import com.eldero.android.product.ahgs.law.model.XxgkEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

//智慧政务-信息公开更多list
public class XxgkMoreListActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {
    private ProductTitleBar titleBar;
    private SingleLayoutListView listView;
    private String title;
    private int colid;
    private XxgkMoreAdapter adapter;
    private XxgkBlf blf;
    private boolean isrefresh = true;
    private List<XxgkEntity> list = new ArrayList<>();
    private List<XxgkEntity> morelist = new ArrayList<>();
    private Handler handler;
    private int pagesize = 1;
    private int pagenum = 10;
    private LinearLayout list_nodata_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xxgk_more_list_actitiy);
        prepareParams();
        findviewbyid();
        init();
    }

    public void prepareParams() {
        Intent intent = getIntent();
        // Without a colid extra the requests use column 0.
        colid = intent.getIntExtra("colid", 0);
        title = intent.getStringExtra("title");
    }

    public void findviewbyid() {
        list_nodata_layout = (LinearLayout) findViewById(R.id.list_nodata_layout);
        titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        listView = (SingleLayoutListView) findViewById(R.id.listview);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and marks the reply as a replacement for
                // what is shown.
                isrefresh = true;
                pagesize = 1;
                requestData();
            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more asks for the next page and marks the reply to be appended to what is
                // shown.
                isrefresh = false;
                pagesize++;
                requestData();
            }
        });
    }

    public void init() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isrefresh) {
                    listView.onRefreshComplete();
                } else {
                    listView.onLoadMoreComplete();
                }
                // A 101 reply replaces morelist. A failed one adds nothing and keeps what is shown,
                // and the page count goes back to the pages shown, so the next load-more asks for
                // the page after them.
                switch (msg.what) {
                    case 101:
                        morelist = (List<XxgkEntity>) msg.obj;
                        break;
                    default:
                        morelist = new ArrayList<>();
                        // Rounds the shown count up to whole pages. For example, 25 entries at 10
                        // per page gives (25 + 9) / 10 = 3, so the next load-more requests page 4.
                        // With nothing shown it gives 0, so the next load-more requests page 1.
                        pagesize = (list.size() + pagenum - 1) / pagenum;
                        // Forcing append mode makes showdata add the empty list instead of
                        // clearing the entries already shown.
                        isrefresh = false;
                        break;
                }
                showdata(morelist);
            }
        };
        // The adapter starts with the same list object; showdata hands it the current list again
        // because a refresh swaps in a new one.
        adapter = new XxgkMoreAdapter(this, list,0,title);
        listView.setAdapter(adapter);
        blf = new XxgkBlf(this, handler);
        // isrefresh starts true, so the first reply is handled as a refresh and ends the refresh
        // indicator.
        listView.goRefresh();
        requestData();
    }

    public void requestData() {
        if (isrefresh) {
            pagesize = 1;
        }
        // 101 is the code the handler treats as success; any other what, such as 102, goes down
        // the failure branch.
        blf.getXxgkInfoList(pagenum, pagesize, colid, 101, 102);
    }

    public void showdata(List<XxgkEntity> morelist) {
        if (isrefresh) {
            list.clear();
            // After a refresh, list is the received list object itself, so later load-more pages
            // are appended into that object.
            list = morelist;
        } else {
            list.addAll(morelist);
        }
        adapter.notifyDataSetChanged(list);
        // The no-data layout is shown only when the list ends up empty after a replace or an
        // append.
        if(list.size()==0){
            list_nodata_layout.setVisibility(View.VISIBLE);
        }else{
            list_nodata_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void backPress(String value) {
        finish();
    }
}
