/*
 * Shows a side menu of home-navigation entries and swaps the matching page into the content area
 * on tap. onCreateView builds the menu adapter and then asks HomeSlideActivity to fetch the
 * entries. The reply arrives as message 123 carrying the entry list. A menu position indexes into
 * frames because names are added in the same order as that list.
 */
package com.eldero.android.product.base.indexFrame.slidingMenu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.indexFrame.model.IndexFrameEntity;

import java.util.ArrayList;

/**
 * 侧滑菜单主页：左侧为首页导航条目，点击后右侧显示该条目的页面
 */
public class SlideMainFragment extends Fragment {

    /**
     * Replaced by the reply list rather than merged with it.
     */
    private ArrayList<IndexFrameEntity> frames = new ArrayList<IndexFrameEntity>();
    private ArrayAdapter<String> adapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored, so a failed fetch leaves the menu empty.
            if (msg.what == 123) {
                frames = (ArrayList<IndexFrameEntity>) msg.obj;
                for (IndexFrameEntity entity : frames) {
                    adapter.add(entity.getName());
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_main, container, false);
        ListView menu = (ListView) view.findViewById(R.id.slide_menu);
        // Created before requestFrame runs, so the handler has an adapter to fill when the reply
        // arrives.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A new page is built on every tap and replaces the previous one inside
                // slide_content. The child fragment manager ties that page to this fragment's
                // lifetime.
                getChildFragmentManager().beginTransaction().replace(R.id.slide_content,
                        new FragmentFactory(getActivity()).getfromBaseFrame(frames.get(position), "noshow")).commit();
            }
        });
        HomeSlideActivity.requestFrame(handler);
        return view;
    }
}
