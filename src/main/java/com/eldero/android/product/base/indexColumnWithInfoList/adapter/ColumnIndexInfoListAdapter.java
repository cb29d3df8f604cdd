/*
 * Fills an adapter-backed list with rows built from InfoListEntity items, giving each item one of
 * seventeen row types by its listType string and filling in text, read-state colour, type icons
 * and images. getItemViewType maps each item to a type id. getView then inflates or recycles the
 * matching layout, keeping its child views in a holder object stored as the view's tag. Images go
 * through ImageLoadUtil unless the data-saving setting, read at construction, is on. Audio rows
 * share one static MediaPlayer and a Timer that refreshes an elapsed/total label every second.
 * They coordinate through curPlaypos, playstate, num, time and each entity's isVideoShow flag.
 */
package com.eldero.android.product.base.indexColumnWithInfoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.NetStateUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolder;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.ahgs.law.Activity.XxgkMoreListActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.model.ColumnEntity;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ColumnIndexInfoListAdapter extends BaseAdapter{
	
	/**
	 * Row type ids returned by getItemViewType. They run from 0 to 16 with no gaps, which is why
	 * getViewTypeCount returns 17. Any new id must stay below that count, as BaseAdapter requires.
	 */
	private final int mTypeOnlyTitle =0;
	private final int mTypeTime =1;
	private final int mTypeSubText =2;
	private final int mTypeLeftPic =3;
	private final int mTypeRightPic =4;
	private final int mTypeThreepic =5;
	private final int mTypeBigpic =6;
	private final int mTypeLeftOneRightTwo =7;
	private final int mTypeLeftTwoRightOne =8;
	private final int mTypeComment =9;
	private final int mTypeBigVideo =10;
	private final int mTypeLeftVideo =11;
	private final int mTypeTitleTimeIcon =12;
	private final int mTypeLeftVoice =13;
	/**
	 * Section header row, chosen when an item has no listType. Its "more" text opens another
	 * screen.
	 */
	private final int topIndexColumn =14;
	private final int mTypelead =15;
	private final int mTypejg =16;

	private Activity activity;
	/**
	 * Columns serve only to find the entity a header row's "more" tap opens. The rows themselves
	 * come from infolist alone.
	 */
	private ArrayList<ColumnEntity> columnlist = new ArrayList<ColumnEntity>();
	private ArrayList<InfoListEntity> infolist = new ArrayList<InfoListEntity>();
	
	/**
	 * Data-saving switch, read once from the config_info preferences in preparedata. While it is
	 * true, image loads get an empty address instead of the item's, and big-video thumbnails are
	 * not requested. A changed setting is picked up only when preparedata runs again.
	 */
	private Boolean issaveflowopen;
	private SharedPreferences sharedPreferences;

	/**
	 * Screen size in pixels, and density as a multiple of 160 dpi. computeViewSize fills them, and
	 * getView uses them to size the big and mixed-picture rows.
	 */
	int windowWidth;
	double displayDensity ;
	int windowHeight;

	/**
	 * Timer and task that drive the once-a-second progress label. Both are null when no label is
	 * being updated, and runTime builds them only when they are null.
	 */
	private TimerTask task;
	private Timer timer;
	private int time ;
	/**
	 * Static, so one player is shared by every adapter instance. It is created on the first audio
	 * tap and replaced when a different row is tapped.
	 */
	private static MediaPlayer player;
	/**
	 * Position of the row the player was last loaded for, or -1 when there is none or after a
	 * playback error. playAudio compares it with the tapped position to choose between toggling
	 * and reloading.
	 */
	private int curPlaypos = -1;
	/**
	 * Moves to 1 in onPrepared, to 2 on a pause or in stopAudio, and back to 0 in the error
	 * handlers.
	 */
	private int playstate = 0;// 0 stop 1 play 2pause
	/**
	 * Elapsed seconds of the current track. It is refreshed from the player on each timer tick and
	 * reset to 0 when a track starts, ends or fails. time holds the track length in seconds.
	 */
	private int num = 0;
	private String columnStyle; 
	/**
	 * Keeps the caller's lists themselves, so onPrepared and the timer write isVideoShow into the
	 * caller's entities. The activity must have a window, because computeViewSize reads its
	 * display.
	 */
	public ColumnIndexInfoListAdapter(Activity activity, ArrayList<ColumnEntity> columnlist,
									  ArrayList<InfoListEntity> infolist) {
		this.activity = activity;
		this.columnlist = columnlist;
		this.infolist = infolist;
		preparedata();
	}
	/**
	 * Public so the metrics and the data-saving flag can be read again later. getView reads the
	 * results but never calls this itself.
	 */
	public void preparedata() {
		computeViewSize();
		sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info",Activity.MODE_PRIVATE);
		issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}
	
	/**
	 * Swaps in new lists and redraws. An audio callback still pending checks the position against
	 * the new infolist size before marking a row.
	 */
	public void notifyChanged(ArrayList<ColumnEntity> columnlist, ArrayList<InfoListEntity> infolist) {
    	this.columnlist = columnlist;
		this.infolist = infolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row per info item. Header rows are items too, recognised by their empty listType.
		return this.infolist.size();
	}

	@Override
	public Object getItem(int position) {
		return this.infolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot in the list, not a particular item.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts from the title-and-date type. listType "2", any value not listed such as "15",
		// and a "4" or "5" item without an image all end up with it. For example, listType "4"
		// with an empty image url becomes a title-and-date row, not a left-picture row.
		int datatype = mTypeTime;
		InfoListEntity information = infolist.get(position);
		String imageurl = information.getImageurl();
		String listType = information.getListType();
		// An empty listType, as StringUtil.isEmpty decides, marks a section header.
		if (StringUtil.isEmpty(listType)) {
			datatype = topIndexColumn;
		} else if ("1".equals(listType)) {
			datatype = mTypeOnlyTitle;
		} else if ("2".equals(listType)) {
		} else if ("3".equals(listType)) {
			datatype = mTypeSubText;
		} else if ("4".equals(listType)) {
			if (imageurl != null && !"".equals(imageurl)) {// 左一图
				datatype = mTypeLeftPic;
			}

		} else if ("5".equals(listType)) {
			if (imageurl != null && !"".equals(imageurl)) {// 右一图
				datatype = mTypeRightPic;
			}
		} else if ("6".equals(listType)) {// 三图
			datatype = mTypeThreepic;
		} else if ("7".equals(listType)) {// 大图
			datatype = mTypeBigpic;
		} else if ("8".equals(listType)) {// 左2右1
			datatype = mTypeLeftOneRightTwo;
		} else if ("9".equals(listType)) {// 左1右2
			datatype = mTypeLeftTwoRightOne;
		} else if ("10".equals(listType)) {
			datatype = mTypeComment;
		} else if ("11".equals(listType)) {// 大视频
			datatype = mTypeBigVideo;
		} else if ("12".equals(listType)) {// 左视频
			datatype = mTypeLeftVideo;
		} else if ("13".equals(listType)) {// 标题时间icon 样式
			datatype = mTypeTitleTimeIcon;
		} else if ("14".equals(listType)) {// 音频
			datatype = mTypeLeftVoice;
		}else if ("16".equals(listType)) {//领导风采
			datatype = mTypelead;
		}else if ("17".equals(listType)) {//基层
			datatype = mTypejg;
		}
		return datatype;
	}

	@Override
	public int getViewTypeCount() {
		// Counts the ids 0 through 16. Every value getItemViewType returns has to be below this
		// number.
		return 17;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed first because Android recycles a convertView only within one view
		// type. That way the recycled view's tag holds the holder class the case below expects.
		final int type = getItemViewType(position);
		final InfoListEntity information = infolist.get(position);

		final String columnresid = information.getResourceId();
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext();
		String times = "";
		// The time field holds a long value as digits, and formatDate2 turns it into display text.
		// Without it, every time field in the row is set to an empty string.
		if (!StringUtil.isEmpty(information.getTime())) {
			times = TimeConvertUtil.formatDate2(Long.parseLong(information.getTime()));
		}
		Log.i("hhj", "getView: "+ times);
		String infotype = information.getInfoType();
		String poitype = information.getPoitype();

		String bigImageurl = "";
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";

		// A comma-separated url list feeds the multi-picture layouts. For "a_middle.jpg,b.jpg",
		// bigImageurl becomes "a_big.jpg", oneImageurl "a_middle.jpg", twoImageurl "b.jpg", and
		// threeImageurl stays "". Only the first url gets the _middle to _big swap, and entries
		// past the third are ignored.
		String imageUrl = information.getImageurl();
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (imageUrl.contains(",")) {
				String[] imageUrls = imageUrl.split(",");
				bigImageurl = imageUrls[0].replaceAll("_middle", "_big");

				// split drops trailing empty strings, so "a.jpg," gives a single entry and lands
				// here.
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			} else {
				oneImageurl = imageUrl;
				bigImageurl = imageUrl.replaceAll("_middle", "_big");
			}
		}

		boolean isReaded = information.isRead();
		String sources = information.getSource();
		int commentcount = information.getCommentcount();
		// Per-item folder and file name built from the resource and info ids, handed to every
		// four-argument loadImage call.
		final String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/info" + information.getInfoId() + "/";
		final String saveName = information.getInfoId() + ".png";
		final String videourl = information.getUrl();//用作播放
		// Most cases reuse convertView when one is given and keep their child views in a holder
		// set as its tag. The title-time-icon and audio cases inflate a fresh view on every call
		// instead.
		switch (type) {
			case mTypeOnlyTitle:// 纯标题
				ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle;
				if (convertView == null) {
					viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
					viewHolder_mTypeOnlyTitle.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					convertView.setTag(viewHolder_mTypeOnlyTitle);
				} else {
					viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
				}
				// Read items get the list_title_isread colour and unread ones list_title_color.
				// The same choice repeats in most cases below.
				viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(information.getInfotitle());
				if (isReaded) {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}
				break;

			case mTypeTime:// 标题+时间样式
				ViewHolder_mTypeTime viewHolder_mTypeTime;
				if (convertView == null) {
					viewHolder_mTypeTime = new ViewHolder_mTypeTime();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, null);
					viewHolder_mTypeTime.titleTxt = (TextView) convertView.findViewById(R.id.title);
					viewHolder_mTypeTime.date1 = (TextView) convertView.findViewById(R.id.date1);
					viewHolder_mTypeTime.date2 = (TextView) convertView.findViewById(R.id.date2);
					convertView.setTag(viewHolder_mTypeTime);
				} else {
					viewHolder_mTypeTime = (ViewHolder_mTypeTime) convertView.getTag();
				}
				viewHolder_mTypeTime.titleTxt.setText(title);
				// The month is taken from the second hyphen-separated part of the formatted date and
				// the day from the third; an item without a time shows no date.
				if (!"".equals(times)) {
					viewHolder_mTypeTime.date1.setText(times.split("-")[1]);
					viewHolder_mTypeTime.date2.setText(" / " + times.split("-")[2] + "日");
				} else {
					viewHolder_mTypeTime.date1.setText("");
					viewHolder_mTypeTime.date2.setText("");
				}
				break;
			case mTypeSubText:// 标题+摘要+时间，没图片样式
				ViewHolder_mTypeSubText viewHolder_mTypeSubText;
				if (convertView == null) {
					viewHolder_mTypeSubText = new ViewHolder_mTypeSubText();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nopic, null);
					viewHolder_mTypeSubText.nopictitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeSubText.nopicSubText = (TextView) convertView.findViewById(R.id.infolist_item_content);
					viewHolder_mTypeSubText.nopicTimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeSubText.nopictypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeSubText);
				} else {
					viewHolder_mTypeSubText = (ViewHolder_mTypeSubText) convertView.getTag();
				}
				// Runs before the time text is set. It only decides whether the icon or the time
				// is visible, so for the flagged info types the time is still written but stays
				// hidden.
				setInfotypePic(infotype, poitype, viewHolder_mTypeSubText.nopictypePic, viewHolder_mTypeSubText.nopicTimeTxt);
				// Titles over 25 characters are cut: a 30-character title shows its first 25
				// characters followed by the ellipsis.
				if (title.length() > 25) {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title.subSequence(0, 25) + "…");
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setText(title);
				}
				viewHolder_mTypeSubText.nopicSubText.setText(subtext);
				viewHolder_mTypeSubText.nopicTimeTxt.setText(times);

				if (isReaded) {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeSubText.nopictitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				break;
			case mTypeLeftPic:// 左一图
				ViewHolder_mTypeLeftPic viewHolder_mTypeLeftPic;
				if (convertView == null) {
					viewHolder_mTypeLeftPic = new ViewHolder_mTypeLeftPic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
					viewHolder_mTypeLeftPic.lefttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftPic.lefttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftPic.leftsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftPic.leftImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftPic.lefttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);

					convertView.setTag(viewHolder_mTypeLeftPic);
				} else {
					viewHolder_mTypeLeftPic = (ViewHolder_mTypeLeftPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, viewHolder_mTypeLeftPic.lefttypePic, viewHolder_mTypeLeftPic.lefttimeTxt);

				viewHolder_mTypeLeftPic.lefttitleTxt.setText(title);
				viewHolder_mTypeLeftPic.lefttimeTxt.setText(times);
				viewHolder_mTypeLeftPic.leftsourceTxt.setText(sources);

				if (isReaded) {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftPic.lefttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				//资讯
				loadImage(viewHolder_mTypeLeftPic.leftImg, oneImageurl, savepath, saveName);

				break;
			case mTypeRightPic:// 右一图
				ViewHolder_mTypeRightPic viewHolder_mTypeRightPic;
				if (convertView == null) {
					viewHolder_mTypeRightPic = new ViewHolder_mTypeRightPic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_rightpic, null);
					viewHolder_mTypeRightPic.righttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeRightPic.righttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeRightPic.rightsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeRightPic.rigthImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeRightPic.rigthtypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeRightPic);
				} else {
					viewHolder_mTypeRightPic = (ViewHolder_mTypeRightPic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, viewHolder_mTypeRightPic.rigthtypePic, viewHolder_mTypeRightPic.righttimeTxt);

				viewHolder_mTypeRightPic.righttitleTxt.setText(title);
				viewHolder_mTypeRightPic.righttimeTxt.setText(times);
				viewHolder_mTypeRightPic.rightsourceTxt.setText(sources);

				if (isReaded) {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeRightPic.righttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				loadImage(viewHolder_mTypeRightPic.rigthImg, oneImageurl,
						savepath, saveName);
				break;
			case mTypeThreepic:// 三图
				ViewHolder_mTypeThreepic viewHolder_mTypeThreepic;
				if (convertView == null) {
					viewHolder_mTypeThreepic = new ViewHolder_mTypeThreepic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
					viewHolder_mTypeThreepic.threetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeThreepic.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
					viewHolder_mTypeThreepic.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
					viewHolder_mTypeThreepic.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);
					viewHolder_mTypeThreepic.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
					viewHolder_mTypeThreepic.linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
					viewHolder_mTypeThreepic.linear3 = (LinearLayout) convertView.findViewById(R.id.linear3);
					viewHolder_mTypeThreepic.threetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeThreepic.threesourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeThreepic.threetypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeThreepic);
				} else {
					viewHolder_mTypeThreepic = (ViewHolder_mTypeThreepic) convertView.getTag();
				}
				setInfotypePic(infotype, poitype, viewHolder_mTypeThreepic.threetypePic, viewHolder_mTypeThreepic.threetimeTxt);

				viewHolder_mTypeThreepic.threetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeThreepic.threetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				viewHolder_mTypeThreepic.threetimeTxt.setText(times);
				viewHolder_mTypeThreepic.threesourceTxt.setText(sources);

				// Three equal tiles across the screen after 50 dp of gaps, each two thirds as tall
				// as it is wide. On a 1080-pixel screen where 50 dp is 150 pixels, that gives
				// (1080 - 150) / 3 = 310 wide and 2 * 310 / 3 = 206 high with integer division.
				// All three containers share one LayoutParams object.
				int threewidth = (Complat_DensityUtils.getScreenW(activity) - Complat_DensityUtils.dip2px(activity, 50)) / 3;
				int threeheight =  2 * threewidth / 3;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth,
						threeheight);
				viewHolder_mTypeThreepic.linear1.setLayoutParams(layoutParams);
				viewHolder_mTypeThreepic.linear2.setLayoutParams(layoutParams);
				viewHolder_mTypeThreepic.linear3.setLayoutParams(layoutParams);

				// Each tile takes its own url slot. A missing second or third url is passed as an
				// empty string.
				loadImage(viewHolder_mTypeThreepic.imageView1, oneImageurl,
						savepath, saveName);
				loadImage(viewHolder_mTypeThreepic.imageView2, twoImageurl,
						savepath, saveName);
				loadImage(viewHolder_mTypeThreepic.imageView3, threeImageurl,
						savepath, saveName);
				break;
			case mTypeBigpic:// 大图
				ViewHolder_mTypeBigpic viewHolder_mTypeBigpic;
				if (convertView == null) {
					viewHolder_mTypeBigpic = new ViewHolder_mTypeBigpic();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
					viewHolder_mTypeBigpic.bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
					viewHolder_mTypeBigpic.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);

					convertView.setTag(viewHolder_mTypeBigpic);
				} else {
					viewHolder_mTypeBigpic = (ViewHolder_mTypeBigpic) convertView.getTag();
				}
				viewHolder_mTypeBigpic.bigtitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeBigpic.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}
				// The big picture spans the window at 2:1, so 1080 pixels wide gives 540 high. It
				// loads bigImageurl, the _big form of the first url.
				int bigwidth = windowWidth;
				int bigheight = 1 * bigwidth / 2;
				LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
				viewHolder_mTypeBigpic.bigImg.setLayoutParams(bigParams);
				loadImage(viewHolder_mTypeBigpic.bigImg, bigImageurl,
						savepath, saveName);
				break;
			case mTypeLeftOneRightTwo:// 左二右一
				ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo;
				if (convertView == null) {
					viewHolder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftOneRightTwo.rightbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
					viewHolder_mTypeLeftOneRightTwo.leftsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
					convertView.setTag(viewHolder_mTypeLeftOneRightTwo);
				} else {
					viewHolder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}
				viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(times);

				// The large picture takes two thirds of the width left after 9.5 dp. With
				// windowWidth 1080 and displayDensity 3.0, that is (1080 - 28.5) * 2 / 3 = 701
				// wide and 2 * 701 / 3 = 467 high. Each small picture is half of both, 350 by 233.
				int rightbigWidth = (int) ((windowWidth - 9.5 * displayDensity) * 2 / 3);
				int rightbigHeight = 2 * rightbigWidth / 3;
				int leftsmallWidth = rightbigWidth / 2;
				int leftsmallHeight = rightbigHeight / 2;
				LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
				LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
				viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(rightbigParams);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(leftsmallParams);
				viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(leftsmallParams);
				// The first url goes to the large picture, the second and third to the small ones.
				loadImage(viewHolder_mTypeLeftOneRightTwo.rightbigImg, oneImageurl, savepath, saveName);
				loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, twoImageurl, savepath, saveName);
				loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, threeImageurl, savepath, saveName);
				break;
			case mTypeLeftTwoRightOne:// 左一右二
				ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne;
				if (convertView == null) {
					viewHolder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
					viewHolder_mTypeLeftTwoRightOne.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
					viewHolder_mTypeLeftTwoRightOne.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);

					convertView.setTag(viewHolder_mTypeLeftTwoRightOne);
				} else {
					viewHolder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
				if (isReaded) {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}
				viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(times);

				// Same sizes as the previous case. Only the layout puts the large picture on the
				// other side.
				int leftbigWidth = (int) ((windowWidth - 9.5 * displayDensity) * 2 / 3);
				int leftbigHeight = 2 * leftbigWidth / 3;
				int rightsmallWidth = leftbigWidth / 2;
				int rightsmallHeight = leftbigHeight / 2;
				LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(leftbigWidth, leftbigHeight);
				LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(rightsmallWidth, rightsmallHeight);
				viewHolder_mTypeLeftTwoRightOne.leftbigImg.setLayoutParams(leftbigParams);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg1.setLayoutParams(rightsmallParams);
				viewHolder_mTypeLeftTwoRightOne.rightsmallImg2.setLayoutParams(rightsmallParams);
				loadImage(viewHolder_mTypeLeftTwoRightOne.leftbigImg, oneImageurl, savepath, saveName);
				loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg1, twoImageurl, savepath, saveName);
				loadImage(viewHolder_mTypeLeftTwoRightOne.rightsmallImg2, threeImageurl, savepath, saveName);


				break;
			case mTypeComment:// 左1
				ViewHolder_mTypeComment viewHolder_mTypeComment;
				if (convertView == null) {
					viewHolder_mTypeComment = new ViewHolder_mTypeComment();
					// Reuses the left-picture layout, but the source slot shows the comment count,
					// so 12 gives "12评". It stays empty for zero or less.
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
					viewHolder_mTypeComment.commenttitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeComment.commenttimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeComment.commentsourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeComment.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeComment.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeComment);
				} else {
					viewHolder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
				}

				setInfotypePic(infotype, poitype, viewHolder_mTypeComment.commenttypePic, viewHolder_mTypeComment.commenttimeTxt);
				viewHolder_mTypeComment.commenttitleTxt.setText(title);
				viewHolder_mTypeComment.commenttimeTxt.setText(times);
				if (commentcount > 0) {
					viewHolder_mTypeComment.commentsourceTxt.setText(commentcount + "评");
				} else {
					viewHolder_mTypeComment.commentsourceTxt.setText("");
				}
				if (isReaded) {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeComment.commenttitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				loadImage(viewHolder_mTypeComment.commentImg, oneImageurl, savepath, saveName);

				break;
			case mTypeBigVideo:// 大视频
				ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo;
				if (convertView == null) {
					viewHolder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
					viewHolder_mTypeBigVideo.bigvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
					viewHolder_mTypeBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView.findViewById(R.id.infolist_item_video);
					convertView.setTag(viewHolder_mTypeBigVideo);
				} else {
					viewHolder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
				}

				viewHolder_mTypeBigVideo.bigvideotitleTxt.setText(title);
				// Sets the player up in list mode with an empty title, using the item's url field
				// as the video source. The start button then becomes a 90 by 90 pixel square at
				// the bottom left, 20 pixels in from the left and bottom edges.
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
				RelativeLayout.LayoutParams param = new
						RelativeLayout.LayoutParams(90,90);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				param.setMargins(20,0,0,20);
				viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(param);
				// The thumbnail is requested only while data saving is off, using the _big form of
				// the first url.
				if (!issaveflowopen) {

					ImageLoader.getInstance().displayImage(bigImageurl,viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
				}
				break;
			case mTypeLeftVideo:// 视频
				ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo;
				if (convertView == null) {
					viewHolder_mTypeLeftVideo = new ViewHolder_mTypeLeftVideo();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
					viewHolder_mTypeLeftVideo.leftvideotitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
					viewHolder_mTypeLeftVideo.leftvideotimeTxt = (TextView) convertView.findViewById(R.id.infolist_item_time);
					viewHolder_mTypeLeftVideo.leftvideosourceTxt = (TextView) convertView.findViewById(R.id.infolist_item_source);
					viewHolder_mTypeLeftVideo.leftvideoImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					viewHolder_mTypeLeftVideo.leftvideotypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
					convertView.setTag(viewHolder_mTypeLeftVideo);
				} else {
					viewHolder_mTypeLeftVideo = (ViewHolder_mTypeLeftVideo) convertView.getTag();
				}

				setInfotypePic(infotype, poitype, viewHolder_mTypeLeftVideo.leftvideotypePic, viewHolder_mTypeLeftVideo.leftvideotimeTxt);

				viewHolder_mTypeLeftVideo.leftvideotitleTxt.setText(title);
				viewHolder_mTypeLeftVideo.leftvideotimeTxt.setText(times);
				viewHolder_mTypeLeftVideo.leftvideosourceTxt.setText(sources);

				if (isReaded) {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeLeftVideo.leftvideotitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}

				loadImage(viewHolder_mTypeLeftVideo.leftvideoImg, oneImageurl, savepath, saveName);

				break;
			case mTypeTitleTimeIcon:// 标题+时间样式 i
				// A new view is inflated on every call, so nothing is recycled for this type. The
				// picture uses the whole image url string, commas included.
				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, null);

				TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
				TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
				TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
				LinearLayout mTypeTitleTimeIconstate = ViewHolder.get(convertView, R.id.state_l1);
				ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);

				mTypeTitleTimeIcontitleTxt.setText(title);
				mTypeTitleTimeIcontimeTxt.setText(times);

				String tagcolor = information.getTagcolor();
				String tagname = information.getTagname();

				loadImage(mTypeTitleTimeIconleftImg, imageUrl, savepath, saveName);
				// A non-empty tag name shows the tag box in tagcolor, which must be a string
				// Color.parseColor accepts, such as "#FF0000". Otherwise the box is removed from
				// the layout.
				if (tagname != null && !tagname.equals("")) {
					mTypeTitleTimeIconstate.setVisibility(View.VISIBLE);
					mTypeTitleTimeIconitem_state.setText(tagname);
					mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));

				} else {
					mTypeTitleTimeIconstate.setVisibility(View.GONE);
				}
				break;
			case mTypeLeftVoice:// 录音--样式1
				// Audio rows are also rebuilt on every call, so each notifyDataSetChanged hands
				// fresh label and icon views to the playback code below.
				final String audiourl = information.getAudiourl();

				convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
				TextView leftvoicetitleTxt = (TextView) com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.infolist_item_title);
				TextView leftvoicetimeTxt = (TextView) com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.infolist_item_time);
				ImageView leftvoiceImg = (ImageView) com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.infolist_item_image);

				TextView view1 = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.item_state);
				LinearLayout layout = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.state_l1);

				RelativeLayout layout1 = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.item_relative1);

				RelativeLayout rl_iv_audio = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.rl_iv_audio);
				final ImageView iv_audio = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.iv_audio);


				String audioTime = information.getAudiotime();
				TextView longtime = com.eldero.android.platform.utils.ViewHolder
						.get(convertView, R.id.audio_longtime);
				longtime.setText(audioTime);

				// Final copies let the click listener pass this row's position, icon and duration
				// label to playAudio.
				final TextView finalLongtime = longtime;
				final int thisposition = position;
				rl_iv_audio.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Playback starts only with network access and a non-empty audio url.
						// Either failure shows a toast instead.
						if (NetStateUtil.NetworkIsAvailable(activity)) {
							if (StringUtil.isEmpty(audiourl)) {
								MyToast.getInstance().showToast("音频文件不存在", activity);
							} else {
								playAudio(audiourl, thisposition, iv_audio, finalLongtime);
							}
						} else {
							MyToast.getInstance().showToast("当前网络不给力", activity);
						}


					}
				});

				// isVideoShow marks the row whose track was last started. While the player runs,
				// the timer is restarted on this freshly inflated label, because runTime keeps
				// writing to the label it was first given. When the player is not running, the
				// label freezes at elapsed/total and the timer stops.
				if (information.isVideoShow) {
					if (player.isPlaying()) {
						iv_audio.setImageResource(R.drawable.audio_state_stop);

						stopTimer();
						runTime(finalLongtime);
					} else {
						iv_audio.setImageResource(R.drawable.audio_state_initial);

						finalLongtime.setText(getAudioTime(num, time));
						stopTimer();
					}
				} else {
					// Rows not marked as the current track show the audio_state_playing image.
					iv_audio.setImageResource(R.drawable.audio_state_playing);
				}

				leftvoicetitleTxt.setText(title);
				leftvoicetimeTxt.setText(times);
				loadImage(leftvoiceImg, oneImageurl, savepath, saveName);

				break;
			case topIndexColumn:

				// Header rows recycle convertView but keep no holder, so they look their views up
				// on each call.
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.column_infolist_addview, null);
				}

				TextView tv = (TextView) convertView.findViewById(R.id.class_title);
				TextView tv_classmore = (TextView) convertView.findViewById(R.id.class_more);
				View line = convertView.findViewById(R.id.topline);
				// The divider above a header is hidden only for the first row of the list.
				if (position == 0) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}
				tv.setText(information.getSubTilte());


				// A header with the fixed subtitle opens the more-list screen with colid 70. Any
				// other header starts WrapFragmentActivity once for each column whose resourceId
				// equals this item's. So no match opens nothing, and duplicate ids open it more
				// than once.
				tv_classmore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					   if(information.getSubTilte().equals("人事任免")){
							Intent intent = new Intent();
							intent.putExtra("title","人事任免");
							intent.putExtra("colid",70);
							intent.setClass(activity, XxgkMoreListActivity.class);
							activity.startActivity(intent);
						}else{
							Intent intent = new Intent(activity, WrapFragmentActivity.class);
							for (ColumnEntity columnEntity : columnlist) {
								if (columnEntity.getResourceId().equals(columnresid)) {
									intent.putExtra("from", "classify");
									intent.putExtra("classifyEntity", columnEntity);
									intent.putExtra("showtopbar", "show");
									activity.startActivity(intent);
								}
							}
						}

					}
				});

				break;
			case mTypelead:// 领导风采
				ViewHodler_lead lead;
				if (convertView == null) {
					lead = new ViewHodler_lead();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lead, null);

					lead.head = (ImageView) convertView.findViewById(R.id.infolist_item_image);
					lead.name = (TextView) convertView.findViewById(R.id.name);
					lead.zhiwu = (TextView) convertView.findViewById(R.id.zhiwu);

					convertView.setTag(lead);
				} else {
					lead = (ViewHodler_lead) convertView.getTag();
				}
				lead.name.setText(information.getInfotitle());
				lead.zhiwu.setText(information.getSubTilte());
				// Uses the two-argument loadImage, which does not reset the placeholder image
				// first.
				loadImage(lead.head, imageUrl);
				break;
			case mTypejg:// 基层
				// Reuses the title-only holder class with the jg layout. The two types stay apart
				// because convertView only comes from rows of the same type.
				ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle1;
				if (convertView == null) {
					viewHolder_mTypeOnlyTitle1 = new ViewHolder_mTypeOnlyTitle();
					convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_jg, null);
					viewHolder_mTypeOnlyTitle1.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);

					convertView.setTag(viewHolder_mTypeOnlyTitle1);
				} else {
					viewHolder_mTypeOnlyTitle1 = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
				}
				viewHolder_mTypeOnlyTitle1.onlytitleTxt.setText(information.getInfotitle());
				if (isReaded) {
					viewHolder_mTypeOnlyTitle1.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
				} else {
					viewHolder_mTypeOnlyTitle1.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
				}
				break;
		}

		return convertView;
	}
	/**
	 * Hands the url to ImageLoadUtil, or an empty address while data saving is on. The listener
	 * sets the bitmap only when one is delivered.
	 */
	private void loadImage(ImageView imageView, String imageUrl) {
		ImageLoadUtil.loadNetSmallImage(issaveflowopen ? "" : imageUrl,
				imageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}
				});
	}
	/**
	 * 加载图片
	 */
	private void loadImage(ImageView imageView, String imageUrl, String savePath, String saveName) {
		// Sets the default 16:9 background first, so a recycled view does not keep the previous
		// item's picture while the new one loads.
		imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
		ImageLoadUtil.loadNetSmallImage(issaveflowopen ? "" : imageUrl,
				imageView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}
				});

	}

	/**
	 * 根据类型调整显示图标
	 *
	 * @param infotype
	 * @param imageView
	 */
	private void setInfotypePic(String infotype, String poitype, ImageView imageView, TextView timeTxt) {
		// Info types 5, 6, 7, 8 and 9 replace the time with a type icon set as the view
		// background. Type 7 picks between two icons by poitype, with "3" choosing the street
		// icon. Any other value, null included, hides the icon and shows the time again, which a
		// recycled row needs.
		if ("5".equals(infotype)) {
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_link_icon);
		} else if ("6".equals(infotype)) {
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_video_icon);
		} else if ("7".equals(infotype)) {
			if ("3".equals(poitype)) {
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
			} else {
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
			}
		} else if ("8".equals(infotype) || "9".equals(infotype)) {
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_topic_icon);
		} else {
			imageView.setVisibility(View.GONE);
			timeTxt.setVisibility(View.VISIBLE);
		}
	}
	private void computeViewSize() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// densityDpi over 160 gives the dp-to-pixel factor, so 480 dpi gives 3.0.
		displayDensity = (double)densityDpi / (double)160;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}

	/**
	 * Loads and plays the tapped row's audio on the shared player, or toggles pause when the same
	 * row is tapped again. Preparation is asynchronous, so start, duration, playstate and the row
	 * mark are all set in onPrepared.
	 */
	private void playAudio(String url, int position, ImageView iv_audio, TextView longtime) {
		Uri uri = Uri.parse(url);
		// First load on this player: onPrepared starts the label timer directly on the tapped
		// row's label and marks that row without redrawing the list.
		if (player == null) {
			player = new MediaPlayer();
			try {
				player.setDataSource(activity, uri);
			} catch (IOException e) {
				// nothing to prepare; the next tap on this row tries again
				e.printStackTrace();
				return;
			}
			player.prepareAsync();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					player.start();
					// Duration comes in milliseconds, so 185000 becomes 185 seconds.
					time = player.getDuration() / 1000;
					playstate = 1;
					num = 0;
					runTime(longtime);
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					// Guards against the list having shrunk through notifyChanged while the track
					// was preparing.
					if (position < infolist.size())
						infolist.get(position).isVideoShow = true;
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// After reset the player has no source, so the row marks and elapsed count are
					// cleared and the list is redrawn with every row idle.
					player.reset();
					playstate = 0;
					// the reset player has no source: the next tap on this row loads it again
					curPlaypos = -1;
					for (InfoListEntity item : infolist) {
						item.isVideoShow = false;
					}
					num = 0;
					notifyDataSetChanged();
					MyToast.getInstance().showToast("音频播放失败", activity);
					return false;
				}
			});


		} else {
			// A different row was tapped, so the old player is dropped and a new one is prepared
			// for this url.
			if (position != curPlaypos) {


				// The old player is released whatever its state (playing, paused, preparing or done).
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				stopTimer();

				player = new MediaPlayer();
				try {
					player.setDataSource(activity, uri);
				} catch (IOException e) {
					// nothing to prepare; the next tap on this row tries again
					e.printStackTrace();
					return;
				}
				player.prepareAsync();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						player.start();
						time = player.getDuration() / 1000;
						playstate = 1;
						// The old row's mark is cleared before this one is set. The timer is not
						// started here: notifyDataSetChanged rebuilds the marked row, and
						// getView's isVideoShow branch starts the timer on its new label.
						for (InfoListEntity item : infolist) {
							item.isVideoShow = false;
						}
						if (position < infolist.size())
							infolist.get(position).isVideoShow = true;
						num = 0;
						notifyDataSetChanged();
					}
				});
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						player.reset();
						playstate = 0;
						// the reset player has no source: the next tap on this row loads it again
						curPlaypos = -1;
						for (InfoListEntity item : infolist) {
							item.isVideoShow = false;
						}
						num = 0;
						notifyDataSetChanged();
						// Same recovery as the first-load handler, but without the toast.
						return false;
					}
				});


			} else {
				// The same row was tapped again: pause if playing, resume if paused. The timer is
				// stopped or restarted to match. While it is still preparing, onPrepared starts it.
				if (playstate == 1) {// is playing

					player.pause();
					playstate = 2;
					iv_audio.setImageResource(R.drawable.audio_state_initial);
					stopTimer();
				} else if (playstate == 2) {
					player.start();
					playstate = 1;
					iv_audio.setImageResource(R.drawable.audio_state_stop);
					runTime(longtime);
				}
			}
		}
		// Recorded after every branch except the two IOException returns. An error reported later
		// sets it back to -1.
		curPlaypos = position;
	}

	/**
	 * Formats seconds as mm:ss with two-digit padding, so 125 gives "02:05". At 6000 seconds or
	 * more the minutes run to three digits.
	 */
	public String getTimeStr(int time) {

		String m = String.valueOf(time / 60);
		if (m.length() == 1) {
			m = ("0" + m);
		}

		String s = String.valueOf(time % 60);
		if (s.length() == 1) {
			s = ("0" + s);
		}

		return (m + ":" + s);
	}

	/**
	 * Builds the elapsed/total label from two second counts, so num 9 and time 185 give
	 * "00:09/03:05".
	 */
	private String getAudioTime(int num, int time) {
		String mm = String.valueOf(num / 60);
		if (mm.length() == 1) {
			mm = ("0" + mm);
		}
		String ss = String.valueOf(num % 60);
		if (ss.length() == 1) {
			ss = ("0" + ss);
		}

		String m = String.valueOf(time / 60);
		if (m.length() == 1) {
			m = ("0" + m);
		}
		String s = String.valueOf(time % 60);
		if (s.length() == 1) {
			s = ("0" + s);
		}

		return (mm + ":" + ss + "/" + m + ":" + s);
	}

	/**
	 * Starts a once-a-second tick bound to textView. If a task already exists the call changes
	 * nothing and the old label keeps updating, so callers run stopTimer first to switch labels.
	 */
	public void runTime(final TextView textView) {
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new TimerTask() {
				public void run() {
					// The Timer runs on its own thread, so the player read and the view update
					// are posted to the UI thread. Once the track has ended the timer stops.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reads the player's position on the UI thread each tick and turns
							// milliseconds into whole seconds.
							if (player != null) {
								num = player.getCurrentPosition() / 1000;
							}
							// The label updates while the player runs and the elapsed seconds have
							// not passed the duration. Once either check fails, as when the track
							// ends, every row mark is cleared, the timer stops and the list
							// redraws idle.
							if (num <= time && player.isPlaying()) {
								textView.setText(getAudioTime(num, time));
							} else {
								for (InfoListEntity item : infolist) {
									item.isVideoShow = false;
								}
								stopTimer();
								num = 0;
								notifyDataSetChanged();
							}
						}
					});
				}
			};
			// Zero delay and a 1000 ms period, so the first tick runs at once.
			timer.schedule(task, 0, 1000);
		}
	}

	/**
	 * Pauses rather than stops, and only a playing player. playstate 2 lets a later tap on the
	 * same row resume from where it stopped.
	 */
	public void stopAudio() {
		if(player !=null&&player.isPlaying()){
			player.pause();
			playstate = 2;
			stopTimer();
		}
	}

	/**
	 * Cancels and drops both the Timer and the task so the next runTime builds new ones. A
	 * cancelled Timer cannot schedule again.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Holders keep a layout's child views on the row's tag so recycled rows skip the lookups. This
	 * one serves both the title-only and the jg rows.
	 */
	public class ViewHolder_mTypeOnlyTitle {
		public TextView onlytitleTxt = null;
	}

	public class ViewHolder_mTypeTime {
		public TextView titleTxt = null;
		public TextView date1 = null;
		public TextView date2 = null;
	}

	public class ViewHolder_mTypeSubText {
		public TextView nopictitleTxt = null;
		public TextView nopicSubText = null;
		public TextView nopicTimeTxt = null;
		public ImageView nopictypePic = null;
	}

	public class ViewHolder_mTypeLeftPic {
		public TextView lefttitleTxt = null;
		public TextView lefttimeTxt = null;
		public TextView leftsourceTxt = null;
		public ImageView leftImg = null;
		public ImageView lefttypePic = null;
	}

	public class ViewHolder_mTypeRightPic {
		public TextView righttitleTxt = null;
		public TextView righttimeTxt = null;
		public TextView rightsourceTxt = null;
		public ImageView rigthImg = null;
		public ImageView rigthtypePic = null;
	}

	/**
	 * The three LinearLayouts are the picture containers that getView resizes on each bind.
	 */
	public class ViewHolder_mTypeThreepic {
		public TextView threetitleTxt = null;
		public ImageView imageView1 = null;
		public ImageView imageView2 = null;
		public ImageView imageView3 = null;
		public LinearLayout linear1 = null;
		public LinearLayout linear2 = null;
		public LinearLayout linear3 = null;
		public TextView threetimeTxt = null;
		public TextView threesourceTxt = null;
		public ImageView threetypePic = null;
	}

	public class ViewHolder_mTypeBigpic {
		public TextView bigtitleTxt = null;
		public ImageView bigImg = null;
	}

	public class ViewHolder_mTypeLeftOneRightTwo {
		public TextView leftonetitleTxt = null;
		public TextView leftonetimeTxt = null;
		public ImageView rightbigImg = null;
		public ImageView leftsmallImg1 = null;
		public ImageView leftsmallImg2 = null;
	}
	public class ViewHodler_jg {
		public TextView textView = null;

	}
	/**
	 * Holder for leader rows: a portrait, a name, and zhiwu, which gets the item's subtitle.
	 */
	public class ViewHodler_lead {
		public ImageView head = null;
		public TextView name = null;
		public TextView zhiwu = null;

	}

	public class ViewHolder_mTypeLeftTwoRightOne {
		public TextView rightonetitleTxt = null;
		public TextView rightonetimeTxt = null;
		public ImageView rightsmallImg1 = null;
		public ImageView rightsmallImg2 = null;
		public ImageView leftbigImg = null;
	}

	/**
	 * Filled from the left-picture layout. commentsourceTxt holds the comment count instead of a
	 * source.
	 */
	public class ViewHolder_mTypeComment {
		public TextView commenttitleTxt = null;
		public TextView commenttimeTxt = null;
		public TextView commentsourceTxt = null;
		public ImageView commentImg = null;
		public ImageView commenttypePic = null;
	}

	/**
	 * getView moves the player's startButton and loads its thumbImageView on every bind, recycled
	 * or not.
	 */
	public class ViewHolder_mTypeBigVideo {
		public TextView bigvideotitleTxt = null;
		public JCVideoPlayerStandard jcVideoPlayerStandard = null;
	}


	public class ViewHolder_mTypeLeftVideo {
		public TextView leftvideotitleTxt = null;
		public TextView leftvideotimeTxt = null;
		public TextView leftvideosourceTxt = null;
		public ImageView leftvideoImg = null;
		public ImageView leftvideotypePic = null;
	}
}
