/*
 * Variant of ColumnMultiFragment that lists a channel's columns. It reads channelId instead of
 * cateId, shows one column name per row as plain text, and requests through requestAllcolUrl.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.eldero.android.R;
import com.eldero.android.product.base.column.model.ColumnEntity;

/**
 * 频道的栏目(参数"channelId"，chancates.do)：每行一个栏目名，点击打开该栏目
 */
public class ColumnLevelFragment extends ColumnMultiFragment {

    @Override
    protected String prepareId(Bundle bundle) {
        ((GridView) view.findViewById(R.id.column_grid)).setNumColumns(1);
        return bundle.getString("channelId");
    }

    @Override
    protected void request() {
        classifyService.requestAllcolUrl(id);
    }

    @Override
    protected ListAdapter createAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        for (ColumnEntity entity : columns) {
            adapter.add(entity.getResourceName());
        }
        return adapter;
    }
}
