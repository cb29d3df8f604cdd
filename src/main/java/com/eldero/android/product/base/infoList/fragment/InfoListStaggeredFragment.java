/*
 * Two-column list whose images keep their own proportions: returning 0 leaves the image size
 * unfixed.
 */
package com.eldero.android.product.base.infoList.fragment;

/**
 * 瀑布流信息列表：两列，图片按自身比例显示
 */
public class InfoListStaggeredFragment extends InfoListTwoColumnFragment {

    @Override
    protected int imageHeight(int width) {
        return 0;
    }
}
