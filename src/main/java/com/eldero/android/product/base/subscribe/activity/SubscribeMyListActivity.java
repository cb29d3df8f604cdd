/*
 * Screen listing the logged-in user's subscribed columns. It first draws whatever getMyList
 * returns, then, if a user is found, asks SubscribeBlf to fetch the list for that login. Any
 * handler message redraws from getMyList, so the fetch result is shown by reading the list again.
 * Tapping a row opens that column in WrapFragmentActivity.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.List;

/**
 * 我的订阅：登录用户订阅的栏目，先显示本地保存的再取回；点击打开该栏目
 */
public class SubscribeMyListActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {

    private SubscribeBlf subscribeBlf;
    /**
     * Must stay in the same order as the adapter, because clicks use the row position to pick from
     * it.
     */
    private List<ColumnEntity> columns;
    private GridView listView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; every message, success or failure, triggers a full
            // redraw.
            showList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_multi);
        ProductTitleBar titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, "我的订阅", R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        listView = (GridView) findViewById(R.id.column_grid);
        // The multi-column grid layout is reused with a single column, so it acts as a list.
        listView.setNumColumns(1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras from, classifyEntity and showtopbar tell WrapFragmentActivity what to
                // show; classifyEntity carries the whole ColumnEntity.
                Intent intent = new Intent(SubscribeMyListActivity.this, WrapFragmentActivity.class);
                intent.putExtra("from", "classify");
                intent.putExtra("classifyEntity", columns.get(position));
                intent.putExtra("showtopbar", "show");
                startActivity(intent);
            }
        });
        subscribeBlf = new SubscribeBlf(this, handler);
        // Shows what is already available before any network reply arrives.
        showList();
        // A null handler is passed because only the stored user is read here.
        UserInfoEntity user = new UserBlf(this, null).getUserInfo();
        if (user != null) {
            // With no user, no request is made and the screen keeps showing the first list.
            subscribeBlf.requestMyList(user.getLoginname());
        }
    }

    private void showList() {
        // columns is replaced on each redraw, so the click handler always uses the list that is
        // shown.
        columns = subscribeBlf.getMyList();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (ColumnEntity entity : columns) {
            adapter.add(entity.getResourceName());
        }
        listView.setAdapter(adapter);
        // The no-data layout shows only when the list is empty.
        findViewById(R.id.list_nodata_layout).setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void backPress(String str) {
        finish();
    }
}
