/*
 * Photo-album screen. On creation it shows the item's title and requests the album JSON with what
 * 1. When a non-empty piclist arrives, the handler stores it, attaches the pager adapter and a
 * page listener, and fills the caption for page 0. The adapter and the caption both read the
 * shared pics array; any other reply, such as 500, shows the no-data layout.
 */
package com.eldero.android.product.base.photoBrowse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.widget.ProductTitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集(pic.do)：左右滑动看图，下方为第几张和图片说明
 */
public class PhotoFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

    private View view;
    /**
     * Starts empty, so the adapter reports 0 pages until the reply replaces it.
     */
    private JSONArray pics = new JSONArray();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 carries a JSONObject; a 500 failure has no obj and falls to the else
            // branch, as does a missing or empty piclist.
            if (msg.what == 1 && ((JSONObject) msg.obj).optJSONArray("piclist") != null
                    && ((JSONObject) msg.obj).optJSONArray("piclist").length() > 0) {
                pics = ((JSONObject) msg.obj).optJSONArray("piclist");
                ViewPager pager = (ViewPager) view.findViewById(R.id.photo_pager);
                // The adapter is attached only after pics is filled, so the pager's first count is
                // the real number of pictures.
                pager.setAdapter(adapter);
                // onPageSelected is not called for the initial page, hence the explicit
                // showText(0) below.
                pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        showText(position);
                    }
                });
                showText(0);
            } else {
                view.findViewById(R.id.list_nodata_layout).setVisibility(View.VISIBLE);
            }
        }
    };

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pics.length();
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            // Pages are the ImageViews themselves, so the view and its key object are the same.
            return v == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getActivity());
            // Each picture entry supplies its own imageurl; a missing key gives "" to the loader.
            ImageLoadUtil.loadNetImage(pics.optJSONObject(position).optString("imageurl"), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the ImageView added in instantiateItem.
            container.removeView((View) object);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.photo_browse, container, false);
        Bundle bundle = getArguments();
        // The arguments must contain an "infoListEntity"; a missing one makes the title lookup
        // fail.
        InfoListEntity entity = (InfoListEntity) bundle.getSerializable("infoListEntity");
        ProductTitleBar titleBar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, entity.getInfotitle(), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // Asks for what 1, the code the handler above checks for.
        InfoListBlf.requestJson(BaseRequestUrl.getInstance().getUrlKuContent(bundle.getString("titleid"), bundle.getString("resourceid")), handler, 1);
        return view;
    }

    /**
     * For example, position 2 of 10 pictures with text "Lake" shows "3/10  Lake".
     */
    private void showText(int position) {
        ((TextView) view.findViewById(R.id.photo_text)).setText((position + 1) + "/" + pics.length() + "  "
                + pics.optJSONObject(position).optString("text"));
    }

    @Override
    public void backPress(String str) {
        getActivity().finish();
    }
}
