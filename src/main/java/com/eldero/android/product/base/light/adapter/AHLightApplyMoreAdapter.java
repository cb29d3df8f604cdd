/*
 * Grid adapter for column entries: each cell shows the entry's name and its network image, sized
 * as a square a quarter of the screen wide. AddView builds one adapter per group and passes it the
 * group's child columns.
 */
package com.eldero.android.product.base.light.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.base.column.model.ColumnEntity;

import java.util.ArrayList;

/**
 * 应用列表adapter，每行4个应用
 */
public class AHLightApplyMoreAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ColumnEntity> list = new ArrayList<ColumnEntity>();
	private int windowWidth;

	public AHLightApplyMoreAdapter(ArrayList<ColumnEntity> list, Activity activity) {
		this.list = list;
		this.activity = activity;
		windowWidth = Complat_DensityUtils.getScreenW(activity);
	}
	

	
	/**
	 * The adapter now reads the caller's list object directly, then asks its views to redraw.
	 */
	public void notifyData(ArrayList<ColumnEntity> list){
		this.list = list;
		notifyDataSetChanged();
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
		ColumnEntity entity = list.get(position);
		// Inflated cells are reused, so every field below is set on each call; a recycled cell
		// keeps nothing from its previous entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.ahlightcolumn_grid_adapter, null);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.lightapply_img);
		TextView name = (TextView) convertView.findViewById(R.id.lightapply_txt);
		RelativeLayout apply = (RelativeLayout) convertView.findViewById(R.id.lightapply);

		name.setText(entity.getResourceName());
		
		// An entry with no name hides its whole cell but keeps its space, so the other cells do
		// not shift.
		if(TextUtils.isEmpty(entity.getResourceName())){
			apply.setVisibility(View.INVISIBLE);
		}else{
			apply.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(entity.getCateimgUrl())) {
			ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), imageView);
		} else {
			// Clearing the image stops a recycled cell from showing the previous entry's picture.
			imageView.setImageDrawable(null);
		}
		// Each cell is a square of (screen width - 3) / 4 in integer pixels; on a 1080-pixel
		// screen that is 1077 / 4 = 269.
		int width = (Complat_DensityUtils.getScreenW(activity) - 3)/4;
		int height = width;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,height);
		convertView.setLayoutParams(lp);
		return convertView;
	}

}
