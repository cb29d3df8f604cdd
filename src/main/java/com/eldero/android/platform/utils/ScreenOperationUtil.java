package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕操作工具
 */
public class ScreenOperationUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上次点击不足500毫秒时为true，防止重复打开 */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 收起软键盘 */
    public void closeSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
