/*
 * Home screen that fetches the navigation channels, adds one tab per channel and shows the
 * selected channel's fragment. onCreate wires the tab listener and starts the request. The static
 * requestFrame parses channellist into IndexFrameEntity objects, which the handler receives as
 * message 123, stores in frames and turns into tabs. Selecting a tab replaces home_content with
 * the fragment FragmentFactory builds for that channel with the top bar shown. Any other message
 * hides the loading view and shows the no-data layout.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.eldero.android.R;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.base.infoList.model.InfoListBlf;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 首页：取回导航(first.do)，每个导航条目一个标签，页面由FragmentFactory.getfromBaseFrame给出
 */
public class HomeSlideActivity extends FragmentActivity {

    private TabLayout tabs;
    private View loading;
    /**
     * Tab positions index this list, so it must stay in the same order as the tabs added from it.
     */
    private ArrayList<IndexFrameEntity> frames = new ArrayList<IndexFrameEntity>();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 123 is the code passed to JsonCallback in requestFrame; every other code is handled
            // as a failure.
            if (msg.what == 123) {
                frames = (ArrayList<IndexFrameEntity>) msg.obj;
                loading.setVisibility(View.GONE);
                // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected
                // and loads that channel's fragment.
                for (IndexFrameEntity entity : frames) {
                    tabs.addTab(tabs.newTab().setText(entity.getName()));
                }
            } else {
                findViewById(R.id.list_nodata_layout).setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_slide);
        tabs = (TabLayout) findViewById(R.id.home_tabs);
        loading = findViewById(R.id.loading);
        // The listener is set before any tab exists, so the automatic selection of the first tab
        // reaches it.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new fragment is built on every selection, so switching tabs discards the
                // previous channel's fragment and its state.
                getSupportFragmentManager().beginTransaction().replace(R.id.home_content,
                        new FragmentFactory(HomeSlideActivity.this).getfromBaseFrame(frames.get(tab.getPosition()), "show")).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        requestFrame(handler);
    }

    /** 取回导航条目，以消息123(ArrayList<IndexFrameEntity>)或500发给handler */
    public static void requestFrame(final Handler handler) {
        // JsonCallback gets the handler and code 123; this subclass only supplies parse, whose
        // list the handler expects as msg.obj.
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getChannleUrl()), new InfoListBlf.JsonCallback(handler, 123) {
            @Override
            protected Object parse(JSONObject obj) throws JSONException {
                // getJSONArray throws if channellist is missing, and the JSONException propagates
                // out of parse.
                JSONArray array = obj.getJSONArray("channellist");
                ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new IndexFrameEntity(array.getJSONObject(i)));
                }
                return list;
            }
        });
    }
}
