/*
 * Same web fragment, but with a layout that adds a title bar. The title text comes from an
 * argument, and the bar's back button finishes the hosting activity.
 */
package com.eldero.android.product.base.jssdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.R;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * 网页轻应用，标题栏显示参数"cordovawebviewtitle"，返回关闭页面
 */
public class CordovaTitleFragment extends CordovaNoTitleFragment implements ProductTitleBar.OnTopBackImgClickListener {

    @Override
    protected int layout() {
        return R.layout.title_webview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates layout() into view and starts loading the page; the title bar is
        // looked up in that same view.
        super.onCreateView(inflater, container, savedInstanceState);
        ProductTitleBar titleBar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        // The title text comes from the argument "cordovawebviewtitle".
        titleBar.showTopView(R.color.white, 0, getArguments().getString("cordovawebviewtitle"), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        return view;
    }

    @Override
    public void backPress(String str) {
        // Closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
