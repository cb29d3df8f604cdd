/*
 * Holds the Activity it is constructed with; it has no other state and no methods.
 */
package com.eldero.android.product.base.article;

import android.app.Activity;

/**
 * 正文网页的JS接口对象(名称"methods")，持有所在的Activity
 */
public class WebViewInterfaceMethods {

    private Activity activity;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }
}
