/*
 * A GridView that measures to the full height of all its rows, so it can sit inside a scrolling
 * parent. onMeasure replaces the height spec with AT_MOST and a very large size, so the grid
 * reports its whole content height; the shift by 2 keeps that size within the bits MeasureSpec
 * allows.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：高度展开到全部行，可放在可滚动的列表里
 */
public class MyListView extends GridView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
