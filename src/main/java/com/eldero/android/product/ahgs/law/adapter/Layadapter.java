/*
 * Adapts a list of LawEntity records to rows of list_item_gk. Each row shows two slices of the
 * record's date string, its title and its document number. getView reuses a recycled row through
 * the ViewHodler_Gk kept in its tag, and notifydatachange swaps in a new list and redraws.
 */
package com.eldero.android.product.ahgs.law.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.ahgs.law.model.LawEntity;

import java.util.List;

public class Layadapter extends BaseAdapter {

    private List<LawEntity> list;
    private Activity activity;
    public Layadapter(List<LawEntity> list, Activity acticity) {
        this.list = list;
        this.activity = acticity;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler_Gk holder = null;

        // Views are looked up only when a row is inflated; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_gk, null);
            holder = new ViewHodler_Gk();
            holder.time = (TextView) convertView
                    .findViewById(R.id.time);
            holder.title = (TextView) convertView
                    .findViewById(R.id.title);
            holder.riqi = (TextView) convertView
                    .findViewById(R.id.riqi);
            holder.fwzh = (TextView) convertView.findViewById(R.id.fwzh);
            // The number view is made visible here, once per inflated row, and recycled rows keep
            // that state.
            holder.fwzh.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }else{
            holder = (ViewHodler_Gk) convertView.getTag();
        }

        // getLawfwrq must have at least 10 characters. Characters 0 to 6 fill time and characters
        // 8 to 9 fill riqi, so a shorter string throws StringIndexOutOfBoundsException.
        holder.time.setText(list.get(position).getLawfwrq().substring(0, 7) );
        holder.title.setText(list.get(position).getLawbt());
        holder.riqi.setText(list.get(position).getLawfwrq().substring(8, 10));
        holder.fwzh.setText("发布文号:"+list.get(position).getLawzh());
        return convertView;
    }

    //list_item_gk.xml布局的内部类（用于初始化list_item_gk.xml控件）
    public class ViewHodler_Gk{
        public TextView time = null;
        public TextView title = null;
        public TextView riqi = null;
        public TextView fwzh = null;
    }



    //刷新list后调用
    public void notifydatachange(List list){
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear on the next redraw.
        this.list=list;
        this.notifyDataSetChanged();
    }

}
