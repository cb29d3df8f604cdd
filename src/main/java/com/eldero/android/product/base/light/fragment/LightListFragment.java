/*
 * Shows a column's child groups as a vertical stack, with one grid view per group built by
 * AddView, and redraws when the column service reports new data. onActivityCreated runs setup in a
 * fixed order: read the arguments, find the views and create the AddView, create the handler and
 * the ColumnBlf that posts to it, then request data. requestData first draws what the service
 * returns right away, then asks it for fresh data. The handler redraws on RESOURCE_INFO, requests
 * again on 0 and otherwise toggles the no-data layout.
 */
package com.eldero.android.product.base.light.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.view.AddView;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.lightwithweatherlist)
@SuppressLint("NewApi")
public class LightListFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {
    private ColumnBlf classifyService;
    private Handler handler;
    private String cateId;
    private View view;
    /**
     * Last list drawn by showNowView; the handler's fallback branch reads it to decide whether the
     * no-data layout shows.
     */
    private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
    private LinearLayout add_grad_view, nodataRl;
    private ProductTitleBar titlebar;
    private String title;
    private String showtopbar;
    private AddView myaddView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lightwithweatherlist, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This flag stays false until the groups are shown: AddView sets it to true while building
        // each group, and showNowView once the groups, even none, are in place.
        BaseConfig.CanCliclk = false;
        prepareParams();
        findViewById();
        initView();
        requestData();
    }

    /**
     * 1、获取传进来的参数
     */
    public void prepareParams() {
        // Arguments must be present: cateId is the column whose children are listed, title is the
        // bar text, and showtopbar picks the title bar mode.
        Bundle bundle = getArguments();
        cateId = bundle.getString("cateId");//该栏目的id
        title = bundle.getString("title");
        showtopbar = bundle.getString("showtopbar");
    }


    private void findViewById() {
        nodataRl = (LinearLayout) view.findViewById(R.id.list_nodata_layout);
        titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        add_grad_view = (LinearLayout) view.findViewById(R.id.add_grad_view);
        myaddView = new AddView(getActivity());
        // Any showtopbar value other than "show" or "noshow", including null, leaves the title bar
        // at its layout default visibility.
        titlebar.setOnTopBackImgClickListener(this);
        // 这里注意如果页面是 noshow ，会出现隐藏效果
        if ("show".equals(showtopbar)) {
            titlebar.setVisibility(View.VISIBLE);
            titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
        } else if ("noshow".equals(showtopbar)) {
            titlebar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("HandlerLeak")
    public void initView() {
        // The handler runs on the thread that created it, so showNowView touches the views on that
        // same thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    requestData();
                } else if (msg.what == ColumnBlf.RESOURCE_INFO) {
                    showNowView();
                } else {
                    if (classifyList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The service gets the handler so that its results arrive as the messages above; it must
        // exist before requestData runs.
        classifyService = new ColumnBlf(getActivity(), handler);
    }

    /**
     * 3.打开界面
     */
    public void requestData() {
        // Drawing first shows whatever getColInfo returns now, before the request is answered.
        showNowView();
        classifyService.requestColUrl(cateId);
    }

    /**
     * 4.跑数据库获得该列表父栏目下的list，并更新界面
     */
    private void showNowView() {
        // Both arguments are the column id; the result replaces classifyList.
        classifyList = classifyService.getColInfo(cateId, cateId);
        // Old group views are removed first so that repeated redraws do not stack duplicate
        // groups.
        add_grad_view.removeAllViews();
        for (ColumnEntity entity : classifyList) {
            // The static flag depends only on the list size, so every group sees the same value:
            // false for two or more groups, true for exactly one.
            if (classifyList.size() > 1) {
                AddView.ISONECLASSIFYCOLUMN = false;
            } else {
                AddView.ISONECLASSIFYCOLUMN = true;
            }
            add_grad_view.addView(myaddView.LifeAddGradView(entity));
        }
        BaseConfig.CanCliclk = true;
    }

    /************************************************
     * 回到父类操作 backPress : <br/>
     *
     * @param str
     * @see ProductTitleBar.OnTopBackImgClickListener#backPress(java.lang.String)
     ************************************************/
    @Override
    public void backPress(String str) {
        // Back closes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }
}
