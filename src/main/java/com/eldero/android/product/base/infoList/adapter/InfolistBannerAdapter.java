/*
 * Pager adapter for the banner carousel, creating one ImageView per page. With more than one item
 * the page count is Integer.MAX_VALUE and each page shows item position % size, so the pager can
 * be swiped a long way in either direction. With zero or one item the count is the real size.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infoList.model.InfoListEntity;

import java.util.List;

/**
 * 轮播图：多于一张时页数不限，第position页显示position % size张，点击打开该信息
 */
public class InfolistBannerAdapter extends PagerAdapter {
    private Activity activity;
    private List<InfoListEntity> list;

    public InfolistBannerAdapter(Activity activity, List<InfoListEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Example: with 3 items the count is Integer.MAX_VALUE and page 1501 shows item 1501 % 3 =
        // 1. With 1 item the count is 1.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final InfoListEntity entity = list.get(position % list.size());
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A placeholder shown until the network image loads, and kept when there is no URL.
        image.setImageResource(R.drawable.general_default_imagebg16_9);
        String imageurl = entity.getImageurl();
        if (imageurl != null && !"".equals(imageurl)) {
            // imageurl can hold several comma-separated URLs, and only the first is loaded.
            ImageLoadUtil.loadNetImage(imageurl.split(",")[0], image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ListIntentMethod.intentActivity(activity, entity, "", "", entity.getIscomment());
                if (intent != null) {
                    // Uses request code 3, the same code InfoListFragment.open uses. The result
                    // goes to the activity's onActivityResult.
                    activity.startActivityForResult(intent, 3);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page's view is created fresh and dropped here, so no view is reused.
        container.removeView((View) object);
    }
}
