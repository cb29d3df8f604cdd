/*
 * Writes bitmaps as PNG files, either from a bitmap given directly or from one fetched by URL
 * through Universal Image Loader's synchronous load.
 */
package com.eldero.android.platform.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class BitmapUtil {

    /** 保存为 dir/name.png */
    public static void saveBitmapToSDCard(Bitmap bitmap, String dir, String name) {
        // A null bitmap, such as the result of a failed load, writes nothing.
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write errors are only printed, and callers get no signal of them.
            e.printStackTrace();
        }
    }

    /** 取网络图片(经图片缓存)并保存为 dir/name.png */
    public static void savePicByBitmap(String url, String dir, String name) {
        // loadImageSync blocks the calling thread until the image is loaded and decoded.
        saveBitmapToSDCard(ImageLoader.getInstance().loadImageSync(url), dir, name);
    }
}
