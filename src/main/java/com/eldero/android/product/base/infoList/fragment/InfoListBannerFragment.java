/*
 * Adds an image carousel above the inherited list. addHeader builds the header and requests the
 * banner items of the column named by the "bannerid" argument. The parent's handler later passes
 * those items to showBanner, which drops the header when there are none. The carousel starts in
 * the middle of its virtual page range so it can be swiped both ways.
 */
package com.eldero.android.product.base.infoList.fragment;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

/**
 * 带轮播的信息列表：轮播为bannerid栏目的信息，下方为本栏目的信息列表
 */
public class InfoListBannerFragment extends InfoListFragment {

    private AutoScrollViewPager bannerViewpager;
    private TextView bannerTitle;
    private View headView;

    @Override
    protected void addHeader() {
        // The parent runs first, so the search box, when enabled, sits above the banner.
        super.addHeader();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
        bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = (TextView) headView.findViewById(R.id.infolist_banner_text);
        int width = Complat_DensityUtils.getScreenW(getActivity());
        // The height is 9/16 of the screen width; with integer division a 1080 px width gives
        // 1080*9/16 = 607.
        headView.findViewById(R.id.infolist_banner_rl).setLayoutParams(new RelativeLayout.LayoutParams(width, width * 9 / 16));
        bannerViewpager.setInterval(BaseConfig.BANNER_INTERVAL);
        list.addHeaderView(headView);
        // Uses the bannerid argument instead of resourceid and passes true as the final argument,
        // unlike the parent's list request.
        infoListService.requestInfoList(getArguments().getString("bannerid"), "", "", "", 1, true);
    }

    @Override
    protected void showBanner(final ArrayList<InfoListEntity> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            // Removing the header leaves only the list when the banner column returns nothing.
            list.removeHeaderView(headView);
            return;
        }
        bannerViewpager.setAdapter(new InfolistBannerAdapter(getActivity(), bannerList));
        bannerTitle.setText(bannerList.get(0).getInfotitle());
        bannerViewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bannerTitle.setText(bannerList.get(position % bannerList.size()).getInfotitle());
            }
        });
        if (bannerList.size() > 1) {
            // size*500 is a multiple of size, so the starting page maps to item 0 and matches the
            // title set above. For example, 4 items start at page 2000.
            bannerViewpager.setCurrentItem(bannerList.size() * 500);
            // Auto-scroll only starts when there is more than one item and BaseConfig.ISAUTO is
            // on.
            if (BaseConfig.ISAUTO) {
                bannerViewpager.startAutoScroll();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with startAutoScroll in showBanner; it is stopped before the parent tears the
        // view down.
        bannerViewpager.stopAutoScroll();
        super.onDestroyView();
    }
}
