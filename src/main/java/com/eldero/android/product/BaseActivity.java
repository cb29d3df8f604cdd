/*
 * Base for activities whose views are injected by xUtils. onCreate stores the activity as context,
 * injects the annotated views, then calls the prepareParams hook and then the initWidget hook, so
 * subclasses read extras before building widgets. Messages sent to the main-looper handler are
 * forwarded to the overridable handleMessage hook.
 */
package com.eldero.android.product;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.xutils.x;

/**
 * 页面基类：按xUtils注解(@ContentView/@ViewInject/@Event)注入界面，再依次调用prepareParams、initWidget；
 * handler收到的消息交给handleMessage
 */
public class BaseActivity extends Activity {

    protected Context context;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Injection runs before the hooks so injected fields are already set when prepareParams
        // and initWidget use them.
        x.view().inject(this);
        prepareParams();
        initWidget();
    }

    /** 读取传入的参数 */
    public void prepareParams() {
    }

    /** 初始化控件 */
    public void initWidget() {
    }

    /** 处理handler收到的消息 */
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
