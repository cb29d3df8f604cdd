/*
 * Shows short toasts one at a time through a lazily created shared instance. Calls from other
 * threads are reposted to the main looper. Each new toast cancels the one still showing and is
 * built from the application context.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局提示：同一时间只显示一条，新提示替换旧提示；可在任意线程调用
 */
public class MyToast {

    private static MyToast instance;
    private Toast toast;

    public static synchronized MyToast getInstance() {
        if (instance == null) {
            instance = new MyToast();
        }
        return instance;
    }

    public void showToast(final String text, final Context context) {
        // Off the main thread, the same call is reposted to the main looper and this call returns,
        // so the toast field is only read or written on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, context);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
