/*
 * Application entry point. It stores the application context statically, creates the storage
 * directories and records their paths. It then initializes xUtils, Universal Image Loader with its
 * default configuration, and ShareSDK. The paths are set before the libraries start, so code that
 * runs afterwards sees them.
 */
package com.eldero.android.product.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import cn.sharesdk.framework.ShareSDK;
import org.xutils.x;

/**
 * 应用入口：全局context、本地存储目录及第三方库初始化
 */
public class MyApplication extends Application {

    public static Context context;

    /** 存储目录，均以"/"结尾 */
    public static String SYSTEM_Reader_SDCARDPATH;
    public static String SYSTEM_OFFICE_SDCARDPATH;
    public static String OFFLINE_FILEDOWNLOAD;
    public static String SYSTEM_ZIP;
    public static String SYSTEM_SHAREIMG;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        initPaths();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ShareSDK.initSDK(this);
    }

    /**
     * 应用专属的外部存储目录(无外部存储时用内部存储)下的各目录
     */
    private void initPaths() {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used instead, so the paths always get values.
        File root = getExternalFilesDir(null);
        if (root == null) {
            root = getFilesDir();
        }
        SYSTEM_Reader_SDCARDPATH = dir(root, "reader");
        SYSTEM_OFFICE_SDCARDPATH = dir(root, "office");
        OFFLINE_FILEDOWNLOAD = dir(root, "offline");
        SYSTEM_ZIP = dir(root, "zip");
        SYSTEM_SHAREIMG = dir(root, "shareimg");
    }

    private static String dir(File root, String name) {
        File dir = new File(root, name);
        // The result of mkdirs is ignored, so an existing or failed directory still yields its
        // path. The trailing "/" lets callers append a file name directly, e.g. the zip path plus
        // "a.zip".
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
