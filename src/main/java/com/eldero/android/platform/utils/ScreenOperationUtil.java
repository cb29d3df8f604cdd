/*
 * Screen helpers: a click throttle shared by all callers, sampled decode options for large images,
 * and hiding the soft keyboard.
 */
package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕操作工具
 */
public class ScreenOperationUtil {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    /**
     * Static and shared, so a click anywhere within 500ms of the last accepted click counts as a
     * double click.
     */
    private static long lastClickTime;

    /** 距上次点击不足500毫秒时为true，防止重复打开 */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        // 0 means there has been no click yet. A rejected click does not update the time, so the
        // window is measured from the last accepted click.
        if (lastClickTime != 0 && time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 读取图片尺寸，得到长边缩到1024像素以内的解码参数 */
    public static BitmapFactory.Options getBitmapBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the long side fits; for example, a 3000px long side gives
        // 1500, then 750, so the sample size ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
            options.inSampleSize *= 2;
        }
        // Turning bounds-only mode off lets the same options decode the real bitmap.
        options.inJustDecodeBounds = false;
        return options;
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
