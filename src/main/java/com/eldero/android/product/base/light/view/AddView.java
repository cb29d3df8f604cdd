/*
 * Builds the view for one column group: a title with the group's name above a grid of the group's
 * child columns, whose taps open a web page or a light-app screen. Each call asks ColumnBlf for
 * the columns under the group id, keeps those whose parid equals that id, and hands them to an
 * AHLightApplyMoreAdapter. LightListFragment creates one instance and calls LifeAddGradView once
 * per group, setting the static ISONECLASSIFYCOLUMN before each call.
 */
package com.eldero.android.product.base.light.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.MyListView;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebview;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.adapter.AHLightApplyMoreAdapter;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加栏目View
 */
public class AddView {

	private Activity activity;
	/**
	 * Overwritten on every LifeAddGradView call, so it holds only the latest group's fetched
	 * columns.
	 */
	private List<ColumnEntity> columnEntityList = new ArrayList<ColumnEntity>();
	public static boolean ISONECLASSIFYCOLUMN = false;

	public AddView(Activity activity) {
		this.activity = activity;
	}

	public View LifeAddGradView(ColumnEntity columnEntity) {
		View convertView = LayoutInflater.from(activity).inflate(R.layout.light_grade_view, null);
		TextView tv = (TextView) convertView.findViewById(R.id.class_title);
		final String myid = columnEntity.getResourceId();
		tv.setText(columnEntity.getResourceName());
		// Final so that the click listener can read it; it is also the adapter's list, so grid
		// position i is index i here.
		final ArrayList<ColumnEntity> moreEntities = new ArrayList<ColumnEntity>();
		ColumnBlf classifyService = new ColumnBlf(activity);

		columnEntityList = classifyService.getFatherColInfo(myid);
		// Only direct children are kept: an entry whose parid differs from the group id is dropped
		// even if getFatherColInfo returned it.
		for (int i = 0; i < columnEntityList.size(); i++) {
			if (columnEntityList.get(i).getParid().equals(myid)) {
				moreEntities.add(columnEntityList.get(i));
			}
		}
		BaseConfig.CanCliclk = true;
		MyListView gn_gridview = (MyListView) convertView.findViewById(R.id.apply_grid_view);
		AHLightApplyMoreAdapter gridAdapter = new AHLightApplyMoreAdapter(moreEntities, activity);
		gn_gridview.setAdapter(gridAdapter);

		gn_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				Intent intent = new Intent();
				// Taps in quick succession are ignored, so a double tap opens one screen.
				if (ScreenOperationUtil.isFastDoubleClick()) {
					return;
				} else {
					// hudongType selects the target. An empty value does nothing. "1" opens a web
					// view that is untitled when isshowtopview is "1" and titled otherwise. "2"
					// opens WrapFragmentActivity as type 88 with the entry's name. Any other value
					// opens a titled web view. Each web view gets the entry's URL and name.
					if (!TextUtils.isEmpty(moreEntities.get(position).getHudongType())) {
						if (moreEntities.get(position).getHudongType().equals("1")) {
							if (moreEntities.get(position).getIsshowtopview().equals("1")) {
								intent.setClass(activity, NoTitleWebview.class);
							} else {
								intent.setClass(activity, TitleWebview.class);
							}

							intent.putExtra("webviewurl", moreEntities.get(position).getHudongUrl());
							intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
							activity.startActivity(intent);
						} else if (moreEntities.get(position).getHudongType().equals("2")) {
							intent.setClass(activity, WrapFragmentActivity.class);
							intent.putExtra("type", 88);
							intent.putExtra("lightname", moreEntities.get(position).getResourceName());
							activity.startActivity(intent);
						} else {
							intent.setClass(activity, TitleWebview.class);
							intent.putExtra("webviewurl", moreEntities.get(position).getHudongUrl());
							intent.putExtra("cordovawebviewtitle", moreEntities.get(position).getResourceName());
							activity.startActivity(intent);
						}
					}
				}
			}
		});

		return convertView;
	}

}
