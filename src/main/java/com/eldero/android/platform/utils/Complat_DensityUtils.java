/*
 * Screen helpers based on the context's display metrics.
 */
package com.eldero.android.platform.utils;

import android.content.Context;

/**
 * 屏幕尺寸与dp换算
 */
public class Complat_DensityUtils {

    /** 屏幕宽度(像素) */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp转像素，四舍五入 */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result; for example, 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
