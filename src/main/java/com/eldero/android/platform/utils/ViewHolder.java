/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so findViewById runs once per
 * id per row.
 */
package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的子控件缓存：按id查找一次后保存在行的tag里
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be unset or this array; any other tag object makes this cast fail.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
