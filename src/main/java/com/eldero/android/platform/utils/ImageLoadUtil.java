/*
 * Shows network images in ImageViews through the Universal Image Loader singleton with memory and
 * disk caching. The loader has to be initialised before these calls.
 */
package com.eldero.android.platform.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载(Universal Image Loader，内存和磁盘缓存)
 */
public class ImageLoadUtil {

    /**
     * Caching in memory and on disk, with the library's default scale type.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /** 小图按控件大小缩小解码 */
    private static final DisplayImageOptions SMALL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public static void loadNetImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, OPTIONS);
    }

    /**
     * The listener receives the loading events for this one request.
     */
    public static void loadNetImage(String url, ImageView view, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, OPTIONS, listener);
    }

    /**
     * Same as loadNetImage, but with SMALL_OPTIONS, and the listener receives this request's
     * events.
     */
    public static void loadNetSmallImage(String url, ImageView view, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, view, SMALL_OPTIONS, listener);
    }
}
