/*
 * Loads the columns of one channel and shows each as a scrollable tab over a ViewPager.
 * onActivityCreated reads the arguments, binds the views and shows the title bar only when asked.
 * initView then builds a Handler, a ColumnScrollAdapter over classifyList and a ColumnBlf, and
 * showFirstView shows the loading layout and sends the first requests. Replies arrive on the
 * handler: RESOURCE_INFO triggers another column query, and message 123 carries the columns, which
 * showView copies into classifyList before the tabs are rebuilt. Any other message only adjusts
 * the loading indicators.
 */
package com.eldero.android.product.ahgs.law.fragement;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.fragment.BackHandledFragment;
import com.eldero.android.product.base.column.fragment.DyFragment;
import com.eldero.android.product.base.column.model.ColumnBlf;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.view.widget.ProductTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GKColumnScrollFragmentWithSelect extends BackHandledFragment implements ProductTitleBar.OnTopBackImgClickListener {
	private View view;
	private RelativeLayout rl_choose_column;
	private ViewPager pager;
	private ColumnScrollAdapter adapter;
	private ProgressBar bar;
	private String channelId, title, showtopbar;
	private ColumnBlf classifyService;
	private Handler handler;
	private List<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	private FragmentManager fragmentManager;
	private List<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
	private TextView tv_change;
	private FrameLayout dy_frame;
	private DyFragment dy;
	private boolean requestSuccess = false;
	private LinearLayout loading;
	private TabLayout tablayout;
	private ProductTitleBar titlebar;
	private int mSelectedTabIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.column_gk_scroll_fragment, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prepareParams();
		findViewById();
		initView();
		setListener();
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// channelId falls back to an empty string when the key is missing, while title and
			// showtopbar stay null. With no arguments at all, all three stay null.
			channelId = bundle.getString("channelId", "");
			title = bundle.getString("title");
			showtopbar = bundle.getString("showtopbar");
		}
	}

	private void findViewById() {
		fragmentManager = getChildFragmentManager();
		rl_choose_column = (RelativeLayout) view.findViewById(R.id.rl_choose_column);
		pager = (ViewPager) view.findViewById(R.id.pager);
		bar = (ProgressBar) view.findViewById(R.id.content_progressbarloading);
		tablayout = (TabLayout) view.findViewById(R.id.ac_tab_layout);
		loading = (LinearLayout) view.findViewById(R.id.loading);
		dy_frame = (FrameLayout) view.findViewById(R.id.dy_frame);
		titlebar = (ProductTitleBar) view.findViewById(R.id.titlebar);
		// Comparing from the literal lets a null showtopbar simply hide the title bar.
		if ("show".equals(showtopbar)) {
			titlebar.setVisibility(View.VISIBLE);
			titlebar.showTopView(R.color.white, 0, title, R.color.product_main_color, 0);
		} else {
			titlebar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A RESOURCE_INFO message hides the loading layout, records success and asks for
				// the column list again.
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					loading.setVisibility(View.GONE);
					requestSuccess = true;
					classifyService.getAllcolInfo(channelId);
				} else if (msg.what == 123) {
					// Message 123 carries the column list; the cast is unchecked, and the list
					// must not be null because its size is read next.
					refreshList = (List<ColumnEntity>) msg.obj;
					if (refreshList.size() > 0) {
						loading.setVisibility(View.GONE);
					} else if (requestSuccess) {
						bar.setVisibility(View.INVISIBLE);
					}
					showView();
				} else {
					// Any other message is handled as a failed load: the loading layout is hidden
					// only if columns are already shown, otherwise just the spinner goes.
					if (classifyList.size() > 0) {
						loading.setVisibility(View.GONE);
					} else {
						bar.setVisibility(View.INVISIBLE);
					}
				}
			}
		};
		// The adapter holds classifyList itself, so showView changes that list in place rather
		// than assigning a new one.
		adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList, getActivity());
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Tabs are built from the adapter's pages; notifyTileAndFragmentChange repeats this after
		// each data change.
		tablayout.setupWithViewPager(pager);
		classifyService = new ColumnBlf(getActivity(), handler);
		showFirstView();
	}

	private void setListener() {
		titlebar.setOnTopBackImgClickListener(this);
		tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Keeps the pager on the tapped tab.
				mSelectedTabIndex = tab.getPosition();
				pager.setCurrentItem(mSelectedTabIndex);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void showFirstView() {
		loading.setVisibility(View.VISIBLE);
		// getAllcolInfo is called here and again on every RESOURCE_INFO message, so the tabs can
		// be rebuilt more than once.
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}

	private void showView() {
		classifyList.clear();
		classifyList.addAll(refreshList);
		adapter.notifyDataSetChanged();
		notifyTileAndFragmentChange();
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back press to the host activity.
		return false;
	}

	@Override
	public void backPress(String value) {
		// The title bar's back button closes the whole host activity, not just this fragment.
		getActivity().finish();
	}

	private void notifyTileAndFragmentChange() {
		// Calling setupWithViewPager again rebuilds the tab strip from the adapter's current
		// pages.
		tablayout.setupWithViewPager(pager);
		tablayout.requestLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
