/*
 * Shows the comments on one piece of content and lets the user post a new one. titleid, resourceid
 * and ctype come from the launching Intent and are sent unchanged with both the list request and
 * the post. Both replies arrive on one handler, told apart by LIST and ADD. A successful post
 * clears the input and refetches the list, so the screen always shows the server's list rather
 * than a row added locally.
 */
package com.eldero.android.product.base.comment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.widget.ProductTitleBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论(commentlist.do)：信息的评论列表，发表评论(commentadd.do)后重新取回
 */
public class CommentListActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {

    /**
     * Message codes handed to InfoListBlf so that its replies can be routed in handleMessage.
     */
    private static final int LIST = 1, ADD = 2;
    private String titleid, resourceid, ctype;
    /**
     * Backing list of the SimpleAdapter. handleMessage clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;
    private EditText edit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A 500 message carries no JSON, so an empty object stands in. Because its code is
            // neither LIST nor ADD, it ends in the failure toast.
            JSONObject obj = msg.what == 500 ? new JSONObject() : (JSONObject) msg.obj;
            if (msg.what == LIST) {
                comments.clear();
                JSONArray array = obj.optJSONArray("commentlist");
                // A missing commentlist leaves the list empty, which shows the no-data layout.
                for (int i = 0; array != null && i < array.length(); i++) {
                    Map<String, String> row = new HashMap<String, String>();
                    row.put("name", array.optJSONObject(i).optString("username"));
                    row.put("content", array.optJSONObject(i).optString("content"));
                    comments.add(row);
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.list_nodata_layout).setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (msg.what == ADD && "true".equals(obj.optString("result"))) {
                edit.setText("");
                requestList();
            } else {
                MyToast.getInstance().showToast("评论失败", CommentListActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list);
        titleid = getIntent().getStringExtra("titleid");
        resourceid = getIntent().getStringExtra("resourceid");
        ctype = getIntent().getStringExtra("ctype");
        ProductTitleBar titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, "评论", R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // The row keys "name" and "content" map to the two text views of the built-in two-line
        // item.
        adapter = new SimpleAdapter(this, comments, android.R.layout.simple_list_item_2,
                new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2});
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        edit = (EditText) findViewById(R.id.comment_edit);
        findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces is also rejected before
                // any request is sent.
                if (content.length() == 0) {
                    MyToast.getInstance().showToast("请输入评论内容", CommentListActivity.this);
                    return;
                }
                RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getCommentUrl());
                params.addBodyParameter("titleid", titleid);
                params.addBodyParameter("resourceid", resourceid);
                params.addBodyParameter("ctype", ctype);
                params.addBodyParameter("content", content);
                x.http().post(params, new InfoListBlf.JsonCallback(handler, ADD));
            }
        });
        // The first load runs after the views and the adapter exist, because the reply touches
        // both.
        requestList();
    }

    private void requestList() {
        // Always asks for page 1 with an empty third argument, so only the first page of comments
        // is shown.
        InfoListBlf.requestJson(BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, "", ctype, 1), handler, LIST);
    }

    @Override
    public void backPress(String str) {
        finish();
    }
}
