/*
 * File helpers: a timestamped location for a photo file, resolving a file or content Uri to a
 * File, and turning a URL into a string that can serve as a file name.
 */
package com.eldero.android.platform.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /** 拍照用的临时文件，在应用的图片目录下按时间命名 */
    public static File createTmpFile(Context context) {
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, and then internal
        // storage is used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // The name has one-second resolution, so two calls in the same second return the same
        // file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, name + ".jpg");
    }

    /** content:或file:的Uri对应的文件，找不到时为null */
    public static File changeTheUri2File(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris map straight to their path; other Uris are queried for the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
            // A null cursor, no rows or a null column value all give null.
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        }
        return null;
    }

    /** url转成可作文件名的字符串：非字母数字换成"_" */
    public static String changeUrltoPath(String url) {
        return url == null ? "" : url.replaceAll("[^A-Za-z0-9]", "_");
    }
}
