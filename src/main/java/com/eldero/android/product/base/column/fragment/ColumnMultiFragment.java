/*
 * Shows a column's sub-columns in a grid and opens a clicked one in WrapFragmentActivity.
 * onActivityCreated sets up the title bar and click listener, creates ColumnBlf with a handler,
 * and resolves the id. It then shows what getColInfo already holds and requests fresh data, and
 * every handler message redraws from getColInfo. Subclasses change the id source, the request and
 * the adapter through prepareId, request and createAdapter.
 */
package com.eldero.android.product.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.eldero.android.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.light.adapter.AHLightApplyMoreAdapter;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;

/**
 * 栏目的子栏目(参数"cateId")：每行四个，先显示本地保存的，再取回(cates.do)；点击打开该栏目
 */
public class ColumnMultiFragment extends Fragment implements ProductTitleBar.OnTopBackImgClickListener {

    protected View view;
    protected String id;
    protected ColumnBlf classifyService;
    /**
     * Replaced with a fresh copy on each redraw; click positions index it, so it must match the
     * adapter's rows.
     */
    protected ArrayList<ColumnEntity> columns = new ArrayList<ColumnEntity>();
    private GridView grid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.column_multi, container, false);
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        ProductTitleBar titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
        titlebar.setOnTopBackImgClickListener(this);
        // Only the exact value "show" displays the bar; null or "noshow" hides it.
        if ("show".equals(bundle.getString("showtopbar"))) {
            titlebar.showTopView(R.color.white, 0, bundle.getString("title"), R.color.product_main_color, 0);
        } else {
            titlebar.setVisibility(View.GONE);
        }
        grid = (GridView) view.findViewById(R.id.column_grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
                Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
                intent.putExtra("from", "classify");
                // The entity goes as a Serializable extra and is read back by
                // WrapFragmentActivity's classify branch.
                intent.putExtra("classifyEntity", columns.get(position));
                intent.putExtra("showtopbar", "show");
                startActivity(intent);
            }
        });
        // Any message, success or failure, just redraws from what ColumnBlf holds.
        classifyService = new ColumnBlf(getActivity(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showColumns();
            }
        });
        // Order matters: the service must exist before showColumns, and the id must be set before
        // both showColumns and request.
        id = prepareId(bundle);
        showColumns();
        request();
    }

    protected String prepareId(Bundle bundle) {
        return bundle.getString("cateId");
    }

    protected void request() {
        classifyService.requestColUrl(id);
    }

    protected ListAdapter createAdapter() {
        return new AHLightApplyMoreAdapter(columns, getActivity());
    }

    private void showColumns() {
        // Copied, so the adapter's list is a separate list from the one ColumnBlf returns; the
        // same id is passed as both arguments.
        columns = new ArrayList<ColumnEntity>(classifyService.getColInfo(id, id));
        grid.setAdapter(createAdapter());
        // An empty result shows the no-data layout, including before the first response when
        // nothing is stored.
        view.findViewById(R.id.list_nodata_layout).setVisibility(columns.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void backPress(String str) {
        getActivity().finish();
    }
}
