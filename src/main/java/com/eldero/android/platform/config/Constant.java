package com.eldero.android.platform.config;

import com.eldero.android.product.application.MyApplication;

/**
 * 平台常量
 */
public class Constant {

    /** 信息图片的本地保存目录(以"/"结尾) */
    public static String SYSTEM_INFOPICPATH = MyApplication.context == null ? null
            : MyApplication.context.getFilesDir().getAbsolutePath() + "/infopic/";
}
