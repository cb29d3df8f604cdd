package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the push SDK (outside code, not part of this project; no push service is rebuilt).
 * Registering gives the device a token kept in its own preferences and answers onSuccess with it;
 * unregistering drops the token, answering onSuccess, or onFail when the device holds none.
 * Answers come on the main thread.
 */
public class XGPushManager {

    private static final String PREFS = "xg_push_standin";
    private static final String TOKEN = "token";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(TOKEN, token).apply();
        }
        final String registered = token;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(registered, 0);
            }
        });
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final boolean had = prefs.contains(TOKEN);
        prefs.edit().remove(TOKEN).apply();
        post(new Runnable() {
            @Override
            public void run() {
                if (had) {
                    callback.onSuccess(null, 0);
                } else {
                    callback.onFail(null, -1, "not registered");
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
