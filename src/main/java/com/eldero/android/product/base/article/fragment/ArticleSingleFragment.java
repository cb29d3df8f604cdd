/*
 * Shows one article. onCreateView inflates the layout, sets the title bar from the "title"
 * argument and requests the content JSON through InfoListBlf with code 1. The handler always hides
 * the progress bar, then either fills the title, the time with source and the WebView body, or
 * shows the no-data view. When the article came from a list, its entity is marked read and
 * returned with result code 33 on back.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.widget.ProductTitleBar;

import org.json.JSONObject;

/**
 * 文章正文(infocontent.do)：标题、时间、来源和正文；返回时把已读的信息交回列表(结果33)
 */
public class ArticleSingleFragment extends Fragment implements WrapFragmentActivity.OnBackLinstener, ProductTitleBar.OnTopBackImgClickListener {

    /**
     * Protected so ArticleSingleVideoFragment can add its player to the same view and read the
     * entity's title.
     */
    protected View view;
    protected InfoListEntity listEntity;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.findViewById(R.id.content_progressbarloading).setVisibility(View.GONE);
            // The result check reads msg.obj, so a message with what 1 must carry a JSONObject.
            // Any other what, or a result other than "true", shows the no-data view.
            if (msg.what == 1 && "true".equals(((JSONObject) msg.obj).optString("result"))) {
                showContent((JSONObject) msg.obj);
            } else {
                view.findViewById(R.id.content_nodata).setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.article_single, container, false);
        Bundle bundle = getArguments();
        // Arguments are required here. listEntity is null when they carry none, and the request
        // then uses the resourceid argument with an empty titleid.
        listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
        ProductTitleBar titleBar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, bundle.getString("title", ""), R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // 单篇文章栏目只有栏目id，取该栏目的文章
        String titleid = listEntity == null ? "" : listEntity.getInfoId();
        String resourceid = listEntity == null ? bundle.getString("resourceid") : listEntity.getResourceId();
        InfoListBlf.requestJson(BaseRequestUrl.getInstance().getUrlContent(titleid, resourceid), handler, 1);
        return view;
    }

    private void showContent(JSONObject obj) {
        ((TextView) view.findViewById(R.id.article_title)).setText(obj.optString("title"));
        // A missing or zero time shows no date, e.g. time 0 yields just the two spaces and the
        // source.
        long time = obj.optLong("time", 0);
        ((TextView) view.findViewById(R.id.article_info)).setText(
                (time == 0 ? "" : TimeConvertUtil.formatDate2(time)) + "  " + obj.optString("source"));
        ((WebView) view.findViewById(R.id.content_webview)).loadDataWithBaseURL(null, obj.optString("content"), "text/html", "utf-8", null);
        // The entity is marked read only after content loads, so an entity returned after a failed
        // load stays unread.
        if (listEntity != null) {
            listEntity.setRead(true);
        }
    }

    @Override
    public void onBackPress() {
        if (listEntity != null) {
            // The activity's own launch Intent is reused as the result data, so its original
            // extras travel back alongside result and listEntity.
            Intent intent = getActivity().getIntent();
            intent.putExtra("result", "readok");
            intent.putExtra("listEntity", listEntity);
            // Result 33 is set only when there is a list entity; otherwise the activity finishes
            // with the default result.
            getActivity().setResult(33, intent);
        }
        getActivity().finish();
    }

    @Override
    public void backPress(String str) {
        onBackPress();
    }
}
