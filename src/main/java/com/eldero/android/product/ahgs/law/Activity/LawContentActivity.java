/*
 * Shows one law or public-information text. The title bar gets the "title" extra, and the body
 * TextView gets the "content" extra rendered as HTML. The title bar's back button finishes the
 * activity.
 */
package com.eldero.android.product.ahgs.law.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * 法规、公开信息正文：标题栏显示extra "title"，正文显示extra "content"(可含HTML)
 */
public class LawContentActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.law_content);
        ProductTitleBar titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, getIntent().getStringExtra("title"), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // A missing content extra shows an empty body instead of passing null to Html.fromHtml.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.law_content)).setText(content == null ? "" : Html.fromHtml(content));
    }

    @Override
    public void backPress(String str) {
        finish();
    }
}
