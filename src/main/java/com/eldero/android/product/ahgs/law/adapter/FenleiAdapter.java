/*
 * Adapts a list of law classes for a list view, one TextView row each. Rows whose ispara is "1"
 * are bold group headings on the divider color. The row at the stored "position" preference gets
 * the selected color, and other rows are white. The selection is read from SharedPrefsUtil on
 * every getView, so rows show a new selection once the list is redrawn.
 */
package com.eldero.android.product.ahgs.law.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.ahgs.law.model.LawClassEntity;

import java.util.List;

/**
 * 法规分类列表：分组标题加粗、灰底，选中的分类(SharedPrefsUtil "position")高亮
 */
public class FenleiAdapter extends BaseAdapter {

    private List<LawClassEntity> list;
    private Activity activity;

    public FenleiAdapter(List<LawClassEntity> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but typeface and background are set on every call, so a reused
        // row never keeps a previous row's look.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fenlei_item, parent, false);
        }
        // The fenlei_item layout root is cast straight to TextView, so it must be a TextView.
        TextView name = (TextView) convertView;
        LawClassEntity entity = list.get(position);
        name.setText(entity.getClassname());
        boolean group = "1".equals(entity.getIspara());
        // Defaults to 0, so with nothing stored the first row is highlighted unless it is a group
        // heading.
        int selected = (Integer) SharedPrefsUtil.get(activity, "position", 0);
        name.setTypeface(null, group ? Typeface.BOLD : Typeface.NORMAL);
        // Group headings take precedence: a heading at the selected position still gets the
        // divider color.
        if (group) {
            name.setBackgroundColor(activity.getResources().getColor(R.color.divider_color));
        } else if (position == selected) {
            name.setBackgroundColor(activity.getResources().getColor(R.color.selected_bg_color));
        } else {
            name.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return convertView;
    }
}
