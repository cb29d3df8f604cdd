/*
 * Builds a reusable title bar by inflating a shared layout into this RelativeLayout and finding
 * its back area, arrow image, title text and right button container. Each constructor calls
 * findandinit, so these child fields are set before showTopView or hideview is used. Taps on the
 * back area go to an optional listener. showTopView shows the bar and sets up each part from its
 * arguments, and hideview hides the whole bar.
 */
package com.eldero.android.product.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.StringUtil;

/**
 * 信息推荐产品-公共标题
 */
public class ProductTitleBar extends RelativeLayout {

	private View view;
	private Context context;

	public RelativeLayout top_rl;
	private RelativeLayout top_btn_rl;


	private OnTopBackImgClickListener onTopBackImgClickListener;

	public void setOnTopBackImgClickListener(
			OnTopBackImgClickListener onTopBackImgClickListener) {
		this.onTopBackImgClickListener = onTopBackImgClickListener;
	}

	private RelativeLayout backRl;
	private ImageView btnarrow;
	private TextView titleTxt;

    public ProductTitleBar(Context context) {
		super(context);
		this.context = context;
		findandinit();
	}

	public ProductTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findandinit();
	}

	public ProductTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		findandinit();
	}

	public void findandinit() {
		// Because attachToRoot is true, inflate returns this bar itself, so the findViewById
		// lookups below search the newly inflated children.
		view = LayoutInflater.from(context).inflate(
				R.layout.general_top_layout, this, true);

		top_rl = (RelativeLayout) view.findViewById(R.id.top_rl);
		backRl = (RelativeLayout) view.findViewById(R.id.top_back_rl);
		btnarrow = (ImageView) view.findViewById(R.id.top_arrow_back_img);
		titleTxt = (TextView) view.findViewById(R.id.top_title_txt);
		top_btn_rl = (RelativeLayout) view.findViewById(R.id.top_btn_rl);

		// A tap on the back area passes the fixed string "finish" to the listener set through
		// setOnTopBackImgClickListener, if one is set.
		backRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onTopBackImgClickListener != null) {
					onTopBackImgClickListener.backPress("finish");
				}
			}
		});

	}

	public void showTopView(int bgcolorid, int leftbackimageid, String text,
			int txtcolorid, int rightimagebtnid) {
		top_rl.setVisibility(View.VISIBLE);
        top_rl.setBackgroundResource(R.drawable.product_top_bg);

        // The arrow is shown in both branches. A zero id keeps its current background, and any
        // other id replaces the background with that resource.
        if(leftbackimageid==0){
			btnarrow.setVisibility(View.VISIBLE);
		}else{
			btnarrow.setVisibility(View.VISIBLE);
			btnarrow.setBackgroundResource(leftbackimageid);
		}

		// When StringUtil.isEmpty reports the text empty, the title view is set to GONE so it
		// takes no space. Otherwise the title shows the text in white.
		if (StringUtil.isEmpty(text)) {
			titleTxt.setVisibility(View.GONE);
		} else {
			titleTxt.setVisibility(View.VISIBLE);
			titleTxt.setText(text);
			titleTxt.setTextColor(getResources().getColor(R.color.white));
		}

		// A zero resource id removes the right button container from the layout. For example,
		// showTopView(0, 0, "Home", 0, 0) shows the arrow and the white title Home with no right
		// button.
		if (rightimagebtnid == 0) {
			top_btn_rl.setVisibility(View.GONE);
		} else {
			top_btn_rl.setVisibility(View.VISIBLE);
			top_btn_rl.setBackgroundResource(rightimagebtnid);
		}
		invalidate();
	}

	public void hideview() {
		top_rl.setVisibility(View.GONE);
	}

	/**
	 * Callback for taps on the back area. findandinit passes it the string "finish".
	 */
	public interface OnTopBackImgClickListener {
		void backPress(String str);
	}
}
