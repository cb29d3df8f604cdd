/*
 * Maps an InfoListEntity's infoType string to where a tapped item opens. intentActivity builds an
 * Intent, mostly for WrapFragmentActivity with an integer "type" extra and the arguments nested
 * under a "bundle" extra. getFragmentByInfotype builds a Fragment directly for embedding. The two
 * use the same infoType codes and largely the same argument keys, but nothing ties them together,
 * so a branch changed in one must be matched in the other by hand. Both can return null, and both
 * show a toast when a video item has no URL.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.base.article.fragment.ArticleSingleVideoFragment;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragmentWithSelect;
import com.eldero.android.product.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.jssdk.CordovaTitleFragment;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetFragment;
import com.eldero.android.product.config.BaseConfig;

/**
 * 资讯列表的fragment跳转
 */

public class ListIntentMethod {
    /**
     * 资讯列表的跳转
     *
     * @param infoListEntity 列表跳转实体
     * @param from           来源
     */


    public static Intent intentActivity(Context context, InfoListEntity infoListEntity, String from, String tragetName, int iscomment) {
        // Returns null when BaseConfig.CanCliclk is false, a video item has no URL or a place item
        // no location, so callers must check before starting an activity.
        Intent intent = null;
        // BaseConfig.CanCliclk gates every item click; when it is false no Intent is built and
        // null is returned.
        if (BaseConfig.CanCliclk) {

            intent = new Intent();
            // Codes map as follows: 4 to type 13, 5 to the TitleWebview activity, 6 to 14, 7 to 10
            // or 11, 8 to 4, 9 to 1, and 15 to 15. Any other value, including null, falls through
            // to type 5.
            String infotype = infoListEntity.getInfoType();
            if ("4".equals(infotype)) {
                Bundle bundle = new Bundle();
                bundle.putString("resourceid", infoListEntity.getResourceId());
                bundle.putString("titleid", infoListEntity.getInfoId());
                bundle.putSerializable("infoListEntity", infoListEntity);
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                bundle.putInt("iscomment", iscomment);
                intent.putExtra("bundle", bundle);
                // The target is chosen by the integer "type" extra, while the arguments travel
                // nested under the "bundle" extra.
                intent.putExtra("type", 13);
                intent.setClass(context, WrapFragmentActivity.class);
            } else if ("5".equals(infotype)) {
                // The web view case puts its values directly on the Intent rather than in a nested
                // bundle, and isgoback is fixed at 9.
                intent.putExtra("webviewurl", infoListEntity.getUrl());
                intent.putExtra("cordovawebviewtitle", infoListEntity.getInfotitle());
                intent.putExtra("isgoback", 9);
                intent.setClass(context, TitleWebview.class);
            } else if ("6".equals(infotype)) {
                String videourl = infoListEntity.getUrl();
                String videoimgurl = infoListEntity.getImageurl();
                // A null or empty video URL shows a toast and sets intent to null, and the final
                // check lets that null through.
                if (videourl == null || "".equals(videourl)) {
                    MyToast.getInstance().showToast("没有视频地址", context);
                    intent = null;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("from", from);
                    bundle.putString("tragetName", tragetName);
                    bundle.putString("videourl", videourl);
                    bundle.putString("videoimgurl", videoimgurl);
                    bundle.putInt("iscomment", iscomment);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", 14);
                    intent.setClass(context, WrapFragmentActivity.class);
                }
            } else if ("7".equals(infotype)) {
                String poilocation = infoListEntity.getPoiLocation();
                String poitype = infoListEntity.getPoitype();
                if ("3".equals(poitype)) {
                    // With no location, no Intent is returned.
                    if (poilocation != null && !"".equals(poilocation)) {
                        String[] result = poilocation.split(",");
                        // Street view takes the coordinates scaled by one million and cast to int,
                        // which truncates toward zero: "0.5,1.25" becomes 500000 and 1250000. A
                        // location with no comma makes result[1] throw
                        // ArrayIndexOutOfBoundsException, and non-numeric text throws
                        // NumberFormatException.
                        int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                        int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                        Bundle bundle = new Bundle();

                        bundle.putInt("latitude", latitude);
                        bundle.putInt("longitude", longitude);
                        bundle.putSerializable("listEntity", infoListEntity);
                        bundle.putString("tragetName", tragetName);
                        bundle.putInt("iscomment", iscomment);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", 11);
                        intent.setClass(context, WrapFragmentActivity.class);
                    }
                } else {
                    // Any poitype other than "3", including null, takes this branch. An empty
                    // location again leaves the Intent with no target class.
                    if (poilocation != null && !"".equals(poilocation)) {
                        String[] result = poilocation.split(",");
                        // The map case keeps the two halves as unscaled strings: "0.5,1.25" gives
                        // "0.5" and "1.25". The same comma and parsing rules apply for splitting.
                        String latitude = result[0];
                        String longitude = result[1];
                        Bundle bundle = new Bundle();
                        bundle.putString("latitude", latitude);
                        bundle.putString("longitude", longitude);
                        bundle.putString("address", infoListEntity.getAddress());
                        bundle.putSerializable("listEntity", infoListEntity);
                        bundle.putString("tragetName", tragetName);
                        bundle.putInt("iscomment", iscomment);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("type", 10);
                        intent.setClass(context, WrapFragmentActivity.class);
                    }
                }

            } else if ("8".equals(infotype)) {
                Bundle bundle = new Bundle();
                bundle.putString("resourceid", infoListEntity.getZtid());
                bundle.putString("title", infoListEntity.getZname());
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                // Lists and channels opened from an item always get showtopbar set to "show".
                bundle.putString("showtopbar", "show");
                bundle.putInt("iscomment", iscomment);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 4);
                intent.setClass(context, WrapFragmentActivity.class);
            } else if ("9".equals(infotype)) {
                Bundle bundle = new Bundle();
                // Type 9 sends the item's ztid and zname as channelId and title, the same fields
                // type 8 sends as resourceid and title.
                bundle.putString("channelId", infoListEntity.getZtid());
                bundle.putString("title", infoListEntity.getZname());
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                bundle.putString("showtopbar", "show");
                bundle.putInt("iscomment", iscomment);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 1);
                intent.setClass(context, WrapFragmentActivity.class);
            } else if ("15".equals(infotype)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("listEntity", infoListEntity);
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                bundle.putInt("iscomment", iscomment);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 15);
                intent.setClass(context, WrapFragmentActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("listEntity", infoListEntity);
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                bundle.putInt("iscomment", iscomment);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", 5);
                intent.setClass(context, WrapFragmentActivity.class);
            }

            // An Intent built without a target class, as for a type 7 item with no location,
            // becomes null, so it is reported the same way as a video with no URL.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Returns null for type 6 with no URL, for type 7 with no location, and for any infoType other
     * than 1 to 9, including "15" and null. intentActivity instead opens unknown types as type 5.
     * None of these fragments receive iscomment or showtopbar.
     */
    public static Fragment getFragmentByInfotype(Context context, InfoListEntity infoListEntity, String from, String tragetName) {
        String infotype = infoListEntity.getInfoType();
        Fragment fragment = null;
        // Type 4 opens PhotoFragment; unlike the Intent path, it passes no from or iscomment.
        if ("4".equals(infotype)) {
            fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", infoListEntity.getResourceId());
            bundle.putString("titleid", infoListEntity.getInfoId());
            bundle.putSerializable("infoListEntity", infoListEntity);
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("5".equals(infotype)) {
            // The web view gets its URL and title as fragment arguments, under the same keys
            // intentActivity uses as Intent extras.
            fragment = new CordovaTitleFragment();
            Bundle bundle = new Bundle();
            bundle.putString("webviewurl", infoListEntity.getUrl());
            bundle.putString("cordovawebviewtitle", infoListEntity.getInfotitle());
            fragment.setArguments(bundle);
        } else if ("6".equals(infotype)) {
            String url = infoListEntity.getUrl();
            // Only a toast is shown and fragment stays null. No video image URL is passed in the
            // other branch, unlike intentActivity.
            if (url == null || "".equals(url)) {
                MyToast.getInstance().showToast("没有视频地址", context);
            } else {
                fragment = new ArticleSingleVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("listEntity", infoListEntity);
                bundle.putString("from", from);
                bundle.putString("tragetName", tragetName);
                bundle.putString("videourl", url);
                fragment.setArguments(bundle);
            }
        } else if ("7".equals(infotype)) {
            String poilocation = infoListEntity.getPoiLocation();
            String poitype = infoListEntity.getPoitype();
            if ("3".equals(poitype)) {
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    // Scaling and parse failures match intentActivity; LBSStreetFragment is
                    // created only after both numbers have parsed.
                    int latitude = (int) (Double.parseDouble(result[0]) * 1E6);
                    int longitude = (int) (Double.parseDouble(result[1]) * 1E6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("latitude", latitude);
                    bundle.putInt("longitude", longitude);
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName", tragetName);
                    fragment = new LBSStreetFragment();
                    fragment.setArguments(bundle);

                }
            } else {
                if (poilocation != null && !"".equals(poilocation)) {
                    String[] result = poilocation.split(",");
                    String latitude = result[0];
                    String longitude = result[1];
                    Bundle bundle = new Bundle();
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    bundle.putString("address", infoListEntity.getAddress());
                    bundle.putSerializable("listEntity", infoListEntity);
                    bundle.putString("tragetName", tragetName);
                    fragment = new LBSMapFragment();
                    fragment.setArguments(bundle);
                }

            }

        } else if ("8".equals(infotype)) {
            // This list fragment gets no showtopbar or from argument, unlike the Intent path for
            // type 8.
            fragment = new InfoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("resourceid", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("9".equals(infotype)) {
            fragment = new ColumnScrollFragmentWithSelect();
            Bundle bundle = new Bundle();

            bundle.putString("channelId", infoListEntity.getZtid());
            bundle.putString("title", infoListEntity.getZname());
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        } else if ("1".equals(infotype) || "2".equals(infotype) || "3".equals(infotype)) {
            fragment = new ArticleSingleFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("listEntity", infoListEntity);
            bundle.putString("from", from);
            bundle.putString("tragetName", tragetName);
            fragment.setArguments(bundle);
        }

        return fragment;
    }


}
