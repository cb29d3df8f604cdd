/*
 * Web activity whose layout adds a title bar with the title from the Intent. The bar's back button
 * closes the page directly, while the system back key still steps through web history.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.os.Bundle;

import com.eldero.android.R;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * 带标题栏的网页：标题为extra "cordovawebviewtitle"，标题栏返回关闭本页
 */
public class TitleWebview extends NoTitleWebview implements ProductTitleBar.OnTopBackImgClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass sets the content view from layout(), so the title bar exists by the next
        // line.
        super.onCreate(savedInstanceState);
        ProductTitleBar titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, getIntent().getStringExtra("cordovawebviewtitle"), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
    }

    @Override
    protected int layout() {
        return R.layout.title_webview;
    }

    @Override
    public void backPress(String str) {
        // Closes at once, without walking back through the web history.
        finish();
    }
}
