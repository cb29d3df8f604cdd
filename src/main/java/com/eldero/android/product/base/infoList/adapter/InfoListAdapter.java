/*
 * Binds a list of InfoListEntity items to eighteen row layouts, chosen from each item's string
 * list type, and plays one audio clip at a time for audio rows. getItemViewType maps the list type
 * to a view-type constant. getView then inflates or reuses the matching layout through per-layout
 * holder classes, fills in the texts, sizes and read/unread title colour, and passes images to
 * loadImage, which shows a placeholder and blanks the URL when the saved data-saving flag is on. A
 * tap on an audio row goes to playAudio. A static MediaPlayer, the last tapped position, a play
 * state, elapsed and total seconds and each entity's isVideoShow flag are shared by playAudio, the
 * once-a-second runTime ticker and getView, which redraws the button and time text from them. Both
 * constructors run preparedata, because getView reads the screen sizes and the saving flag it
 * sets.
 */
package com.eldero.android.product.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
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
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.DensityUtil;

/**
 * Lint's API-level check is switched off for the whole adapter, so calls above the minimum SDK are
 * not flagged anywhere in this class.
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {

    /**
     * The activity is used for inflating, resources, shared preferences, window metrics, toasts
     * and runOnUiThread, so it must outlive the adapter's use.
     */
    private Activity activity;
    /**
     * View-type constants run from 0 to 17 with no gaps. ListView uses the type as an index into
     * its recycled-view pools, so every value must stay below getViewTypeCount (18), and a new
     * type needs that count raised too.
     */
    private final int mTypeOnlyTitle = 0;
    private final int mTypeTime = 1;
    private final int mTypeSubText = 2;
    private final int mTypeLeftPic = 3;
    private final int mTypeRightPic = 4;
    private final int mTypeThreepic = 5;
    private final int mTypeBigpic = 6;
    private final int mTypeLeftOneRightTwo = 7;
    private final int mTypeLeftTwoRightOne = 8;
    private final int mTypeComment = 9;
    private final int mTypeBigVideo = 10;
    private final int mTypeLeftVideo = 11;
    private final int mTypeTitleTimeIcon = 12;
    private final int mTypeLeftVoice = 13;
    private final int mTypeGk = 14;
    private final int mTypelead = 15;
    private final int mTypejg = 16;
    private final int mGszhuanti = 17;
    /**
     * The backing list. notifyChanged replaces it, and the audio code sets and clears the
     * isVideoShow flag on its items.
     */
    private List<InfoListEntity> internetlist;
    /**
     * Screen density factor, computed as densityDpi / 160. For example, 480 dpi gives 3.0. The two
     * mixed-picture layouts use it to turn a dp gap into pixels.
     */
    double density;
    private SharedPreferences sharedPreferences;
    /**
     * Data-saving flag, read once in preparedata. A change to the preference after construction is
     * not seen until preparedata runs again.
     */
    private Boolean issaveflowopen;
    private String columnStyle;
    /**
     * Screen width in pixels, taken at construction. It sizes the full-width picture rows and the
     * mixed-picture rows.
     */
    int windowWidth;
    int windowHeight;
    /**
     * Timer and task always change together. runTime creates them lazily, and stopTimer cancels
     * and nulls both. A cancelled java.util.Timer cannot schedule again, so the next runTime must
     * build fresh ones.
     */
    private Timer timer;
    /**
     * Length of the current clip in whole seconds, set from getDuration() / 1000 when the player
     * is prepared.
     */
    private int time;
    /**
     * Static, so every adapter instance shares this one player and only one clip plays at a time
     * across all of them.
     */
    private static MediaPlayer player;
    private TimerTask task;
    /**
     * Position of the audio row tapped last, or -1 when none is loaded. playAudio compares a tap's
     * position with it to choose between toggling the current clip and loading a new one.
     */
    private int curPlaypos = -1;
    /**
     * Play state: 0 before playback or after an error, 1 playing, 2 paused. Only these three
     * values are ever assigned.
     */
    private int playstate = 0;
    /**
     * Elapsed seconds of the current clip. The ticker refreshes it and getView shows it for a
     * paused row.
     */
    private int num = 0;


    /**
     * Builds an adapter with no column style. It prepares sizes and settings immediately, so the
     * activity must already have a window.
     */
    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity) {

        this.activity = activity;
        this.internetlist = internetlist;
        preparedata();
    }

    /**
     * Same as the two-argument constructor, but also keeps the given column style.
     */
    public InfoListAdapter(List<InfoListEntity> internetlist, Activity activity, String columnStyle) {
        this.activity = activity;
        this.internetlist = internetlist;
        this.columnStyle = columnStyle;
        preparedata();
    }

    /**
     * Public so a caller can refresh the screen metrics and the data-saving flag, for example
     * after the preference changes. Both are read at bind time by getView and loadImage.
     */
    public void preparedata() {
        computeViewSize();
        sharedPreferences = activity.getApplicationContext().getSharedPreferences("config_info", Activity.MODE_PRIVATE);
        issaveflowopen = sharedPreferences.getBoolean("issetting_saveflowopen", false);
    }

    /**
     * Swaps in a new list reference and asks the list view to rebind every visible row. The
     * player, curPlaypos and the timer are not touched here.
     */
    public void notifyChanged(List<InfoListEntity> changelist) {
        this.internetlist = changelist;
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        // The row count always follows the list currently held.
        return internetlist.size();
    }

    @Override
    public Object getItem(int position) {

        return internetlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as 1 (title and date), so a null or unrecognised list type, such as "19", renders
        // as a title-and-date row.
        int viewType = 1;
        InfoListEntity information = internetlist.get(position);
        String imageurl = information.getImageurl();
        String listType = information.getListType();
        // The constant goes first in each comparison, so a null list type matches nothing instead
        // of throwing.
        if ("1".equals(listType)) {
            viewType = mTypeOnlyTitle;
        } else if ("2".equals(listType)) {
            viewType = mTypeTime;
        } else if ("3".equals(listType)) {
            viewType = mTypeSubText;
        } else if ("4".equals(listType)) {
            // Left-picture rows with a null or empty image URL fall back to title-and-date, so a
            // picture row is never shown without a picture. The right-picture case below does the
            // same.
            if (imageurl == null || "".equals(imageurl)) {
                viewType = mTypeTime;
            } else {
                viewType = mTypeLeftPic;
            }
        } else if ("5".equals(listType)) {
            if (imageurl == null || "".equals(imageurl)) {
                viewType = mTypeTime;
            } else {
                viewType = mTypeRightPic;
            }
        } else if ("6".equals(listType)) {
            // The remaining list types "6" to "18" each map to their own view type, whatever the
            // image URL holds.
            viewType = mTypeThreepic;
        } else if ("7".equals(listType)) {
            viewType = mTypeBigpic;
        } else if ("8".equals(listType)) {
            viewType = mTypeLeftOneRightTwo;
        } else if ("9".equals(listType)) {
            viewType = mTypeLeftTwoRightOne;
        } else if ("10".equals(listType)) {
            viewType = mTypeComment;
        } else if ("11".equals(listType)) {
            viewType = mTypeBigVideo;
        } else if ("12".equals(listType)) {
            viewType = mTypeLeftVideo;
        } else if ("13".equals(listType)) {
            viewType = mTypeTitleTimeIcon;
        } else if ("14".equals(listType)) {
            viewType = mTypeLeftVoice;
        } else if ("15".equals(listType)) {
            viewType = mTypeGk;
        } else if ("16".equals(listType)) {
            viewType = mTypelead;
        } else if ("17".equals(listType)) {
            viewType = mTypejg;

        } else if ("18".equals(listType)) {
            viewType = mGszhuanti;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct view types. getItemViewType only returns the constants
        // 0 to 17.
        return 18;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type chosen here selects the switch branch below. Because ListView only hands back a
        // convertView of this same type, each branch can cast its tag to its own holder class.
        int type = getItemViewType(position);
        InfoListEntity information = internetlist.get(position);

        String title = information.getInfotitle();
        String subtext = information.getTitleSubtext();
        // Stays empty when the item has no time. Otherwise the time string is parsed as a long
        // number, and a non-numeric string throws NumberFormatException.
        String times = "";
        if (!StringUtil.isEmpty(information.getTime())) {
            times = TimeConvertUtil.formatDate2(Long.parseLong(information.getTime()));
        }
        String infotype = information.getInfoType();
        String poitype = information.getPoitype();
        // Up to three picture URLs plus a large variant are derived from the image field. Slots
        // that are not filled stay empty strings.
        String oneImageurl = "";
        String twoImageurl = "";
        String threeImageurl = "";
        String bigImageurl = "";
        String imageUrl = information.getImageurl();
        // Example: "a_middle.jpg,b.jpg" gives one = a_middle.jpg, two = b.jpg, three empty and big
        // = a_big.jpg. A list of four or more URLs uses only the first three.
        if (imageUrl == null || "".equals(imageUrl)) {
//			图片url为空
        } else if (imageUrl.contains(",")) {
            // String.split drops trailing empty pieces, so "a.jpg," yields one element and takes
            // the single-URL branch. The "_middle" to "_big" swap is applied only to the first
            // URL, for the big slot.
            String[] imageUrls = imageUrl.split(",");
            bigImageurl = imageUrls[0].replaceAll("_middle", "_big");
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
            // A single URL without a comma fills the first slot as is. Its "_big" variant is used
            // by the full-width picture and video rows.
            oneImageurl = imageUrl;
            bigImageurl = imageUrl.replaceAll("_middle", "_big");
        }
        boolean isReaded = information.isRead();
        String sources = information.getSource();
        int commentcount = information.getCommentcount();
        String savepath = Constant.SYSTEM_INFOPICPATH + "res" + information.getResourceId() + "/info" + information.getInfoId() + "/";
        String saveName = information.getInfoId() + ".png";
        // The item URL is only used as the video source for the big-video row.
        String videourl = information.getUrl();
        switch (type) {
            case mTypeOnlyTitle:
                // 只有标题 视图样式ViewHolder
                ViewHolder_mTypeOnlyTitle viewHolder_mTypeOnlyTitle;
                if (convertView == null) {
                    viewHolder_mTypeOnlyTitle = new ViewHolder_mTypeOnlyTitle();
                    // Inflating with a null parent drops the layout root's own layout parameters.
                    // The same pattern is used for every row type below.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_onlytitle, null);
                    viewHolder_mTypeOnlyTitle.onlytitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_title);
                    convertView.setTag(viewHolder_mTypeOnlyTitle);
                } else {
                    viewHolder_mTypeOnlyTitle = (ViewHolder_mTypeOnlyTitle) convertView.getTag();
                }
                viewHolder_mTypeOnlyTitle.onlytitleTxt.setText(internetlist.get(position).getInfotitle());
                // The colour is set in both branches because a recycled view keeps whatever colour
                // its previous item had. Read items use the faded list_title_isread colour.
                if (isReaded) {
                    viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeOnlyTitle.onlytitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                break;
            case mTypeTime:
                // 标题和日期 视图样式ViewHolder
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
                // The title-and-date row shows only the date parts of the formatted time. No
                // source or type icon is shown.
                viewHolder_mTypeTime.titleTxt.setText(title);
                // Takes the second and third '-'-separated fields of the formatted time; an item
                // without a time shows no date.
                if (!"".equals(times)) {
                    viewHolder_mTypeTime.date1.setText(times.split("-")[1]);
                    viewHolder_mTypeTime.date2.setText(" / " + times.split("-")[2] + "日");
                } else {
                    // Cleared explicitly so a recycled row does not keep the previous item's date.
                    viewHolder_mTypeTime.date1.setText("");
                    viewHolder_mTypeTime.date2.setText("");
                }
                if (isReaded) {
                    viewHolder_mTypeTime.titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeTime.titleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }

                break;
            case mTypeSubText:
                // 没图片类型 视图样式ViewHolder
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
                // Shows a type icon and hides the time, or the reverse, depending on the info
                // type. It runs before the texts are set, but only changes visibility.
                setInfotypePic(infotype, poitype, viewHolder_mTypeSubText.nopictypePic, viewHolder_mTypeSubText.nopicTimeTxt);
                // Titles over 25 characters are cut and get an ellipsis. For example, a
                // 30-character title shows its first 25 characters followed by "…".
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
            case mTypeLeftPic:
                // 左边一张小图 视图样式ViewHolder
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
                // The picture row loads only the first URL. For a single-URL item, that is the
                // whole URL.
                loadImage(viewHolder_mTypeLeftPic.leftImg, oneImageurl, savepath, saveName);
                break;
            case mTypeRightPic:
                // 右边一张小图 视图样式ViewHolder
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
                // Same binding as the left-picture row. Only the layout differs.
                loadImage(viewHolder_mTypeRightPic.rigthImg, oneImageurl, savepath, saveName);
                break;
            case mTypeThreepic:
                // 三张小图 视图样式ViewHolder
                ViewHolder_mTypeThreepic viewHolder_mTypeThreepic;
                if (convertView == null) {
                    viewHolder_mTypeThreepic = new ViewHolder_mTypeThreepic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_threepic, null);
                    viewHolder_mTypeThreepic.threetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    viewHolder_mTypeThreepic.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                    viewHolder_mTypeThreepic.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                    viewHolder_mTypeThreepic.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);

                    viewHolder_mTypeThreepic.linear1 = (LinearLayout) convertView.findViewById(R.id.linear1);
                    viewHolder_mTypeThreepic.linear2 = (LinearLayout) convertView.findViewById(R.id.linear2);
                    viewHolder_mTypeThreepic.linear3 = (LinearLayout) convertView.findViewById(R.id.linear3);

                    viewHolder_mTypeThreepic.threetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    viewHolder_mTypeThreepic.threesourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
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

                // The three thumbnails share the screen width minus a 50 dp margin, and each is
                // two thirds as tall as it is wide. For example, on a 1080 px screen with 150 px
                // for the margin, (1080 - 150) / 3 = 310 wide and 310 * 2 / 3 = 206 high.
                int threewidth = (Complat_DensityUtils.getScreenW(activity) - Complat_DensityUtils.dip2px(activity, 50)) / 3;
                int threeheight = threewidth * 2 / 3;
                // One LayoutParams object is shared by all three containers, so they always get
                // identical sizes.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(threewidth, threeheight);
                viewHolder_mTypeThreepic.linear1.setLayoutParams(layoutParams);
                viewHolder_mTypeThreepic.linear2.setLayoutParams(layoutParams);
                viewHolder_mTypeThreepic.linear3.setLayoutParams(layoutParams);
                // The second and third slots may be empty strings when fewer URLs were given.
                // loadImage still sets the placeholder on them.
                loadImage(viewHolder_mTypeThreepic.imageView1, oneImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeThreepic.imageView2, twoImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeThreepic.imageView3, threeImageurl, savepath, saveName);
                break;
            case mTypeBigpic:
                // 一张大图 视图样式ViewHolder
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
                // Full window width at a 2:1 ratio. For example, a 1080 px width gives a 540 px
                // high picture. This row loads the "_big" variant of the first URL.
                int bigwidth = windowWidth;
                int bigheight = bigwidth * 1 / 2;
                LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(bigwidth, bigheight);
                viewHolder_mTypeBigpic.bigImg.setLayoutParams(bigParams);
                loadImage(viewHolder_mTypeBigpic.bigImg, bigImageurl, savepath, saveName);
                break;
            case mTypeLeftOneRightTwo:

                // 右边一张大图 左边两张小图 视图样式ViewHolder
                ViewHolder_mTypeLeftOneRightTwo viewHolder_mTypeLeftOneRightTwo;
                if (convertView == null) {
                    viewHolder_mTypeLeftOneRightTwo = new ViewHolder_mTypeLeftOneRightTwo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftonerighttwo, null);
                    viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    viewHolder_mTypeLeftOneRightTwo.rightbigImg = (ImageView) convertView
                            .findViewById(R.id.bigimage);
                    viewHolder_mTypeLeftOneRightTwo.leftsmallImg1 = (ImageView) convertView
                            .findViewById(R.id.small1);
                    viewHolder_mTypeLeftOneRightTwo.leftsmallImg2 = (ImageView) convertView
                            .findViewById(R.id.small2);
                    convertView.setTag(viewHolder_mTypeLeftOneRightTwo);
                } else {
                    viewHolder_mTypeLeftOneRightTwo = (ViewHolder_mTypeLeftOneRightTwo) convertView.getTag();
                }

                viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt.setText(title);
                if (isReaded) {
                    viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeLeftOneRightTwo.leftonetitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                viewHolder_mTypeLeftOneRightTwo.leftonetimeTxt.setText(times);
                // The big picture takes two thirds of the width after a 9.5 dp gap. For example,
                // with 1080 px at density 3.0: (1080 - 28.5) * 2 / 3 = 701 wide, 701 * 2 / 3 = 467
                // high, and each small picture is half of that, 350 by 233.
                int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2.0 / 3.0);
                int rightbigHeight = rightbigWidth * 2 / 3;
                int leftsmallWidth = rightbigWidth / 2;
                int leftsmallHeight = rightbigHeight / 2;
                LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(rightbigWidth, rightbigHeight);
                LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(leftsmallWidth, leftsmallHeight);
                viewHolder_mTypeLeftOneRightTwo.rightbigImg.setLayoutParams(rightbigParams);
                viewHolder_mTypeLeftOneRightTwo.leftsmallImg1.setLayoutParams(leftsmallParams);
                viewHolder_mTypeLeftOneRightTwo.leftsmallImg2.setLayoutParams(leftsmallParams);
                // The first URL fills the big picture, and the second and third fill the small
                // ones.
                loadImage(viewHolder_mTypeLeftOneRightTwo.rightbigImg, oneImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg1, twoImageurl, savepath, saveName);
                loadImage(viewHolder_mTypeLeftOneRightTwo.leftsmallImg2, threeImageurl, savepath, saveName);
                break;
            case mTypeLeftTwoRightOne:
                // 左边一张大图 右边两张小图 视图样式ViewHolder
                ViewHolder_mTypeLeftTwoRightOne viewHolder_mTypeLeftTwoRightOne;
                if (convertView == null) {
                    viewHolder_mTypeLeftTwoRightOne = new ViewHolder_mTypeLeftTwoRightOne();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_lefttworightone, null);
                    viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    viewHolder_mTypeLeftTwoRightOne.rightsmallImg1 = (ImageView) convertView.findViewById(R.id.small1);
                    viewHolder_mTypeLeftTwoRightOne.rightsmallImg2 = (ImageView) convertView.findViewById(R.id.small2);
                    viewHolder_mTypeLeftTwoRightOne.leftbigImg = (ImageView) convertView.findViewById(R.id.bigimage);
                    convertView.setTag(viewHolder_mTypeLeftTwoRightOne);
                } else {
                    viewHolder_mTypeLeftTwoRightOne = (ViewHolder_mTypeLeftTwoRightOne) convertView.getTag();
                }
                viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt.setText(title);
                if (isReaded) {
                    viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeLeftTwoRightOne.rightonetitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                viewHolder_mTypeLeftTwoRightOne.rightonetimeTxt.setText(times);

                // Same sizing as the row type above, with the big picture on the other side. The
                // first URL goes to the big picture and the next two to the small ones.
                int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2.0 / 3.0);
                int leftbigHeight = leftbigWidth * 2 / 3;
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
            case mTypeComment:
                // 评论类型 视图样式ViewHolder
                ViewHolder_mTypeComment viewHolder_mTypeComment;
                if (convertView == null) {
                    viewHolder_mTypeComment = new ViewHolder_mTypeComment();
                    // Comment rows reuse the left-picture layout with their own holder. They have
                    // their own view type, so recycled views never mix with left-picture rows.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, null);
                    viewHolder_mTypeComment.commenttitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    viewHolder_mTypeComment.commenttimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    viewHolder_mTypeComment.commentsourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    viewHolder_mTypeComment.commentImg = (ImageView) convertView.findViewById(R.id.infolist_item_image);
                    viewHolder_mTypeComment.commenttypePic = (ImageView) convertView.findViewById(R.id.infotype_icon);
                    convertView.setTag(viewHolder_mTypeComment);
                } else {
                    viewHolder_mTypeComment = (ViewHolder_mTypeComment) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, viewHolder_mTypeComment.commenttypePic, viewHolder_mTypeComment.commenttimeTxt);
                viewHolder_mTypeComment.commenttitleTxt.setText(title);
                viewHolder_mTypeComment.commenttimeTxt.setText(times);
                // The source slot shows the comment count. For example, 12 shows "12评", and zero
                // or a negative count shows nothing.
                if (commentcount > 0) {
                    viewHolder_mTypeComment.commentsourceTxt.setText(commentcount + "评");
                } else {
                    viewHolder_mTypeComment.commentsourceTxt.setText("");
                }
                if (isReaded) {
                    viewHolder_mTypeComment.commenttitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeComment.commenttitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                loadImage(viewHolder_mTypeComment.commentImg, oneImageurl, savepath, saveName);

                break;
            case mTypeBigVideo:
                ViewHolder_mTypeBigVideo viewHolder_mTypeBigVideo;
                if (convertView == null) {
                    viewHolder_mTypeBigVideo = new ViewHolder_mTypeBigVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigvideo, null);
                    viewHolder_mTypeBigVideo.bigvideotitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_first_text);
                    viewHolder_mTypeBigVideo.jcVideoPlayerStandard = (JCVideoPlayerStandard) convertView
                            .findViewById(R.id.infolist_item_video);
                    convertView.setTag(viewHolder_mTypeBigVideo);
                } else {
                    viewHolder_mTypeBigVideo = (ViewHolder_mTypeBigVideo) convertView.getTag();
                }
                viewHolder_mTypeBigVideo.bigvideotitleTxt.setText(title);
                // Gives the player the item URL in list-screen mode with an empty title.
                viewHolder_mTypeBigVideo.jcVideoPlayerStandard.setUp(videourl, JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                // The start button becomes a 60 dp square anchored bottom-left. setMargins takes
                // pixels, so the 20 offsets are raw pixels, not dp.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DensityUtil.dip2px(60),
                        DensityUtil.dip2px(60));
                param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                param.setMargins(20, 0, 0, 20);
                viewHolder_mTypeBigVideo.jcVideoPlayerStandard.startButton.setLayoutParams(param);
                viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // With data saving on, no thumbnail is requested for the video.
                if (!issaveflowopen) {
                    ImageLoader.getInstance().displayImage(bigImageurl, viewHolder_mTypeBigVideo.jcVideoPlayerStandard.thumbImageView);
                }

                break;
            case mTypeLeftVideo:
                // 左边视频缩略图 视图样式ViewHolder
                ViewHolder_mTypeLeftVideo viewHolder_mTypeLeftVideo;
                if (convertView == null) {
                    viewHolder_mTypeLeftVideo = new ViewHolder_mTypeLeftVideo();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftvideo, null);
                    viewHolder_mTypeLeftVideo.leftvideotitleTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_title);
                    viewHolder_mTypeLeftVideo.leftvideotimeTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_time);
                    viewHolder_mTypeLeftVideo.leftvideosourceTxt = (TextView) convertView
                            .findViewById(R.id.infolist_item_source);
                    viewHolder_mTypeLeftVideo.leftvideoImg = (ImageView) convertView
                            .findViewById(R.id.infolist_item_image);
                    viewHolder_mTypeLeftVideo.leftvideotypePic = (ImageView) convertView
                            .findViewById(R.id.infotype_icon);
                    convertView.setTag(viewHolder_mTypeLeftVideo);
                } else {
                    viewHolder_mTypeLeftVideo = (ViewHolder_mTypeLeftVideo) convertView.getTag();
                }
                setInfotypePic(infotype, poitype, viewHolder_mTypeLeftVideo.leftvideotypePic,
                        viewHolder_mTypeLeftVideo.leftvideotimeTxt);
                viewHolder_mTypeLeftVideo.leftvideotitleTxt.setText(title);
                viewHolder_mTypeLeftVideo.leftvideotimeTxt.setText(times);
                viewHolder_mTypeLeftVideo.leftvideosourceTxt.setText(sources);
                if (isReaded) {
                    viewHolder_mTypeLeftVideo.leftvideotitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeLeftVideo.leftvideotitleTxt
                            .setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                // Video rows show only the first picture URL as a thumbnail next to the texts.
                loadImage(viewHolder_mTypeLeftVideo.leftvideoImg, oneImageurl, savepath, saveName);
                break;
            case mTypeTitleTimeIcon:
                // 标题在上，底部是时间、图标和缩略图
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime_i, null);
                TextView mTypeTitleTimeIcontitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView mTypeTitleTimeIcontimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                TextView mTypeTitleTimeIconitem_state = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout mTypeTitleTimeIconstate = ViewHolder.get(convertView, R.id.state_l1);
                ImageView mTypeTitleTimeIconleftImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                mTypeTitleTimeIcontitleTxt.setText(title);
                mTypeTitleTimeIcontimeTxt.setText(times);
                final String tagcolor = information.getTagcolor();
                final String tagname = information.getTagname();
                // Passes the whole image field, not just the first URL, so a comma list reaches
                // loadImage unsplit.
                loadImage(mTypeTitleTimeIconleftImg, imageUrl, savepath, saveName);
                // The tag block appears only when a tag name is present. Its colour goes through
                // Color.parseColor, which throws IllegalArgumentException for a string it cannot
                // parse, such as a null or empty colour.
                if (tagname != null && !tagname.equals("")) {
                    mTypeTitleTimeIconstate.setVisibility(View.VISIBLE);
                    mTypeTitleTimeIconitem_state.setText(tagname);
                    mTypeTitleTimeIconitem_state.setTextColor(Color.parseColor(tagcolor));
                } else {
                    mTypeTitleTimeIconstate.setVisibility(View.GONE);
                }
                break;
            case mTypeLeftVoice:
                // 一张图+标题+右侧音频
                final String audiourl = information.getAudiourl();
                // Like the row type above, this layout is inflated fresh on each bind. That gives
                // each bind a new click listener and new icon and time views, which the audio code
                // then holds on to.
                convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic_audio, null);
                TextView leftvoicetitleTxt = ViewHolder.get(convertView, R.id.infolist_item_title);
                TextView leftvoicetimeTxt = ViewHolder.get(convertView, R.id.infolist_item_time);
                ImageView leftvoiceImg = ViewHolder.get(convertView, R.id.infolist_item_image);
                final TextView view1 = ViewHolder.get(convertView, R.id.item_state);
                LinearLayout layout = ViewHolder.get(convertView, R.id.state_l1);
                RelativeLayout layout1 = ViewHolder.get(convertView, R.id.item_relative1);
                RelativeLayout rl_iv_audio = ViewHolder.get(convertView, R.id.rl_iv_audio);
                final ImageView iv_audio = ViewHolder.get(convertView, R.id.iv_audio);
                String audioTime = information.getAudiotime();
                final TextView longtime = ViewHolder.get(convertView, R.id.audio_longtime);
                // The stored clip length is shown first. The playback state below may overwrite
                // it.
                longtime.setText(audioTime);

                // The position is copied into a final local so the click listener can pass it to
                // playAudio.
                final int thisposition = position;
                // On tap the network is checked first, then whether there is an audio URL. Only
                // when both pass does playAudio toggle or load the clip.
                rl_iv_audio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetStateUtil.NetworkIsAvailable(activity)) {
                            if (StringUtil.isEmpty(audiourl)) {
                                MyToast.getInstance().showToast("音频文件不存在", activity);
                            } else {
                                playAudio(audiourl, thisposition, iv_audio, longtime);
                            }
                        } else {
                            MyToast.getInstance().showToast("当前网络不给力", activity);
                        }

                    }
                });

                // isVideoShow marks the row whose clip is loaded. When it is playing, the ticker
                // is stopped and restarted so it writes into this freshly inflated time view;
                // runTime would otherwise keep the old task and its old view. When paused, the row
                // shows elapsed/total, such as "01:05/03:05".
                if (information.isVideoShow) {
                    if (player.isPlaying()) {
                        iv_audio.setImageResource(R.drawable.audio_state_stop);
                        stopTimer();
                        runTime(longtime);
                    } else {
                        iv_audio.setImageResource(R.drawable.audio_state_initial);
                        longtime.setText(getAudioTime(num, time));
                        stopTimer();
                    }

                } else {
                    // Rows that do not hold the current clip get the audio_state_playing drawable.
                    iv_audio.setImageResource(R.drawable.audio_state_playing);
                }


                leftvoicetitleTxt.setText(title);
                leftvoicetimeTxt.setText(times);
                loadImage(leftvoiceImg, oneImageurl, savepath, saveName);

                break;
            case mTypeGk:
                ViewHodler_Gk gk;
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_gk, null);
                    gk = new ViewHodler_Gk();
                    gk.time = (TextView) convertView.findViewById(R.id.time);
                    gk.title = (TextView) convertView.findViewById(R.id.title);
                    gk.riqi = (TextView) convertView.findViewById(R.id.riqi);
                    convertView.setTag(gk);
                } else {
                    gk = (ViewHodler_Gk) convertView.getTag();
                }
                // The title goes in unchanged. The time is split into a month-style part and a day
                // part by the date code below.
                gk.title.setText(title);
                // The text is the first two '-'-separated fields of formatDate4 joined by '-'; an
                // item without a time shows no date.
                if (!StringUtil.isEmpty(information.getTime())) {
                    gk.time.setText(TimeConvertUtil.formatDate4(Long.parseLong(information.getTime())).split("-")[0] + "-"
                            + TimeConvertUtil.formatDate4(Long.parseLong(information.getTime())).split("-")[1]);
                    // The day text is the third '-' field of formatDate4, cut at the first space.
                    gk.riqi.setText(TimeConvertUtil.formatDate4(Long.parseLong(information.getTime())).split("-")[2].split(" ")[0]);
                } else {
                    gk.time.setText("");
                    gk.riqi.setText("");
                }
                break;
            case mTypelead:
                ViewHodler_lead lead;
                if (convertView == null) {
                    lead = new ViewHodler_lead();
                    // Lead rows are not recycled across types. They show the title as the name,
                    // the sub-title below it, and the whole image field as the head picture.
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
                // Empty save path and name are passed here. loadImage does not read either
                // argument.
                loadImage(lead.head, imageUrl, "", "");
                break;
            case mTypejg:
                // Reuses the only-title holder with its own layout. As a separate view type, its
                // recycled views never reach the only-title branch.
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
            case mGszhuanti:
                // Reuses the big-picture layout and holder, but at a 4:1 ratio. For example, a
                // 1080 px width gives a 270 px high picture.
                ViewHolder_mTypeBigpic viewHolder_mTypeBigpic1;
                if (convertView == null) {
                    viewHolder_mTypeBigpic1 = new ViewHolder_mTypeBigpic();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_bigpic, null);
                    viewHolder_mTypeBigpic1.bigtitleTxt = (TextView) convertView.findViewById(R.id.infolist_item_first_text);
                    viewHolder_mTypeBigpic1.bigImg = (ImageView) convertView.findViewById(R.id.infolist_item_first_img);
                    convertView.setTag(viewHolder_mTypeBigpic1);
                } else {
                    viewHolder_mTypeBigpic1 = (ViewHolder_mTypeBigpic) convertView.getTag();
                }
                viewHolder_mTypeBigpic1.bigtitleTxt.setText(title);
                if (isReaded) {
                    viewHolder_mTypeBigpic1.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_isread));
                } else {
                    viewHolder_mTypeBigpic1.bigtitleTxt.setTextColor(activity.getResources().getColor(R.color.list_title_color));
                }
                int bigwidth1 = windowWidth;
                int bigheight1 = bigwidth1 * 1 / 4;
                LinearLayout.LayoutParams bigParams1 = new LinearLayout.LayoutParams(bigwidth1, bigheight1);
                viewHolder_mTypeBigpic1.bigImg.setLayoutParams(bigParams1);
                loadImage(viewHolder_mTypeBigpic1.bigImg, bigImageurl, savepath, saveName);
                break;

        }

        // Every value getItemViewType can return has a case above, so the view returned here has
        // always been set up for this item.
        return convertView;

    }

    /**
     * Sets a default picture first so a recycled ImageView never shows the previous item's image
     * while the new one loads. With data saving on, the URL is replaced by an empty string. The
     * save path and name are not read.
     */
    private void loadImage(ImageView imageView, String imageUrl, String savePath,
                           String saveName) {
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.general_default_imagebg16_9));
        ImageLoadUtil.loadNetSmallImage(issaveflowopen ? "" : imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Only a non-null bitmap replaces the placeholder, and it is set on the view the
                // loader reports.
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * Shows a type icon in place of the time for info types 5 (link), 6 (video), 7 (map, or street
     * view when poitype is "3"), 8 and 9 (topic). Any other type hides the icon and shows the
     * time. Both visibilities are set on every call because rows are recycled.
     */
    private void setInfotypePic(String infotype, String poitype, ImageView imageView, TextView timeTxt) {
        if ("5".equals(infotype)) {// 链接
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            // The icon is set as a background, not as the image source.
            imageView.setBackgroundResource(R.drawable.info_link_icon);
        } else if ("6".equals(infotype)) {// 视频
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_video_icon);
        } else if ("7".equals(infotype)) {// lbs地图
            if ("3".equals(poitype)) {// 静态街景
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
            } else {
                imageView.setVisibility(View.VISIBLE);
                timeTxt.setVisibility(View.GONE);
                imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
            }
        } else if ("8".equals(infotype) || "9".equals(infotype)) {// 专题
            imageView.setVisibility(View.VISIBLE);
            timeTxt.setVisibility(View.GONE);
            imageView.setBackgroundResource(R.drawable.info_topic_icon);
        } else {
            imageView.setVisibility(View.GONE);
            timeTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the default display's metrics at construction. For example, 480 dpi gives density 3.0.
     * Later rotation or resizing is not seen until preparedata runs again.
     */
    private void computeViewSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int dpi = metrics.densityDpi;
        density = dpi / 160.0;
        windowHeight = metrics.heightPixels;
        windowWidth = metrics.widthPixels;
    }

    /**
     * Three paths. With no player yet, a new one loads this URL. A tap on another row releases the
     * old player and loads a new one. A tap on the same row pauses or resumes. Preparation is
     * asynchronous, and playback starts in onPrepared.
     */
    private void playAudio(String url, final int position, final ImageView iv_audio, final TextView longtime) {

        Uri uri = Uri.parse(url);
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(activity, uri);
            } catch (IOException e) {
                // nothing to prepare; the next tap on this row tries again
                e.printStackTrace();
                return;
            }
            // The listeners are attached right after prepareAsync. Callbacks go through the main
            // looper, which is busy with this tap until the method returns, so none is missed.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    // Duration is in milliseconds and is truncated to whole seconds. For example,
                    // 185400 ms becomes 185.
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    num = 0;
                    // On this first-player path, only the tapped row's views are updated and the
                    // ticker starts against its time view. Other rows are not rebound here.
                    runTime(longtime);
                    iv_audio.setImageResource(R.drawable.audio_state_stop);
                    // Checked because the list may have been replaced with a shorter one while the
                    // clip was preparing.
                    if (position < internetlist.size()) {
                        internetlist.get(position).isVideoShow = true;
                    }
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On error the player is reset, every row flag is cleared and the list
                    // rebinds, so all audio buttons return to their idle look. Returning false
                    // marks the error as unhandled, which makes MediaPlayer call its completion
                    // listener; none is set in this class.
                    player.reset();
                    playstate = 0;
                    // the reset player has no source: the next tap on this row loads it again
                    curPlaypos = -1;
                    for (InfoListEntity item : internetlist) {
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    MyToast.getInstance().showToast("音频播放失败", activity);
                    return false;
                }
            });

        } else if (position != curPlaypos) {
            // The old player is released whatever its state (playing, paused, preparing or done).
            if (player.isPlaying()) {
                player.stop();
            }
            // Releasing frees the old player, and stopping the timer keeps the ticker from reading
            // a released player.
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
                    // On success, every row flag is cleared and only the new row is marked. The
                    // rebind then redraws both the old row and the new one from those flags.
                    player.start();
                    time = player.getDuration() / 1000;
                    playstate = 1;
                    for (InfoListEntity item : internetlist) {
                        item.isVideoShow = false;
                    }
                    if (position < internetlist.size()) {
                        internetlist.get(position).isVideoShow = true;
                    }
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
                    for (InfoListEntity item : internetlist) {
                        item.isVideoShow = false;
                    }
                    num = 0;
                    notifyDataSetChanged();
                    // This error handler shows no toast, unlike the handler of the first-player
                    // path.
                    return false;
                }
            });
        } else {
            // Same row: pause while playing, start again while paused, keeping the timer in step.
            // While it is still preparing, onPrepared starts it.
            if (playstate == 1) {
                // Pausing keeps the playback position. The stopped timer leaves num frozen, so a
                // rebind shows the paused elapsed time.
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
        // Reached only when no IOException returned early, so a failed load leaves the previous
        // position in place.
        curPlaypos = position;
    }

    /**
     * Formats seconds as mm:ss with at least two digits per part. For example, 125 gives "02:05",
     * and minutes past 99 keep every digit, so 6000 gives "100:00".
     */
    public String getTimeStr(int time) {
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return m + ":" + s;
    }


    /**
     * Formats elapsed and total seconds as "mm:ss/mm:ss". For example, num 65 and time 185 give
     * "01:05/03:05".
     */
    private String getAudioTime(int num, int time) {
        String mm = String.valueOf(num / 60);
        if (mm.length() == 1) {
            mm = "0" + mm;
        }
        String ss = String.valueOf(num % 60);
        if (ss.length() == 1) {
            ss = "0" + ss;
        }
        String m = String.valueOf(time / 60);
        if (m.length() == 1) {
            m = "0" + m;
        }
        String s = String.valueOf(time % 60);
        if (s.length() == 1) {
            s = "0" + s;
        }
        return mm + ":" + ss + "/" + m + ":" + s;
    }

    /**
     * Creates the timer and task only when missing, so calling it while a task exists does
     * nothing. To point the ticker at a new TextView, stopTimer must run first. The task runs on
     * the timer thread but posts each tick to the UI thread, so the player and the views are only
     * touched there.
     */
    public void runTime(final TextView textView) {
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                // Elapsed whole seconds from the player's millisecond position.
                                num = (player.getCurrentPosition()) / 1000;
                            }
                            String tr = getAudioTime(num, time);
                            // Once the track has ended (the position stays at its length), every
                            // flag is cleared, the timer stops and the list rebinds.
                            if (num <= time && player.isPlaying()) {
                                textView.setText(tr);
                            } else {
                                for (InfoListEntity item : internetlist) {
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

            // Fires immediately, then every 1000 ms, until stopTimer cancels it.
            timer.schedule(task, 0, 1000);
        }

    }

    /**
     * Public pause hook for the screen holding the list. It acts only while playing, and sets
     * state 2 so the next tap on the same row resumes. It does not change any row icon or flag.
     */
    public void stopAudio() {
        if (player != null && player.isPlaying()) {
            player.pause();
            playstate = 2;
            stopTimer();
        }
    }


    /**
     * Cancels and forgets both objects. This is why runTime's null checks build a new timer and
     * task the next time it runs.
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

    public class ViewHodler_jg {
        public TextView textView = null;

    }

    /**
     * Holder for lead rows: a head picture plus a name and sub-title text.
     */
    public class ViewHodler_lead {
        public ImageView head = null;
        public TextView name = null;
        public TextView zhiwu = null;
    }

    /**
     * Holder for the date-split rows: time gets the first two date fields, riqi the day part and
     * title the title.
     */
    public class ViewHodler_Gk {
        public TextView time = null;
        public TextView title = null;
        public TextView riqi = null;

    }

    /**
     * Holder for left-video rows. Its type icon is toggled against the time text by
     * setInfotypePic.
     */
    public class ViewHolder_mTypeLeftVideo {
        public TextView leftvideotitleTxt = null;
        public TextView leftvideotimeTxt = null;
        public TextView leftvideosourceTxt = null;
        public ImageView leftvideoImg = null;
        public ImageView leftvideotypePic = null;
    }

    /**
     * Holder for big-video rows: a title and the list video player, whose start button and
     * thumbnail are restyled on each bind.
     */
    public class ViewHolder_mTypeBigVideo {
        public TextView bigvideotitleTxt = null;
        public JCVideoPlayerStandard jcVideoPlayerStandard = null;
    }

    /**
     * Holder for comment rows, filled from the left-picture layout. Its source text shows the
     * comment count.
     */
    public class ViewHolder_mTypeComment {
        public TextView commenttitleTxt = null;
        public TextView commenttimeTxt = null;
        public TextView commentsourceTxt = null;
        public ImageView commentImg = null;
        public ImageView commenttypePic = null;
    }

    /**
     * Holder for the big-left, two-small-right rows. leftbigImg is the view with id bigimage, and
     * the small ones are small1 and small2.
     */
    public class ViewHolder_mTypeLeftTwoRightOne {
        public TextView rightonetitleTxt = null;
        public TextView rightonetimeTxt = null;
        public ImageView rightsmallImg1 = null;
        public ImageView rightsmallImg2 = null;
        public ImageView leftbigImg = null;
    }

    /**
     * Holder for the other mixed row type. Here rightbigImg is the bigimage view and the leftsmall
     * fields are small1 and small2.
     */
    public class ViewHolder_mTypeLeftOneRightTwo {
        public TextView leftonetitleTxt = null;
        public TextView leftonetimeTxt = null;
        public ImageView rightbigImg = null;
        public ImageView leftsmallImg1 = null;
        public ImageView leftsmallImg2 = null;
    }

    /**
     * Shared by the big-picture rows (2:1) and the mGszhuanti rows (4:1). Only the sizing in
     * getView differs.
     */
    public class ViewHolder_mTypeBigpic {
        public TextView bigtitleTxt = null;
        public ImageView bigImg = null;

    }

    /**
     * Holder for three-picture rows. The linear containers receive the computed thumbnail size,
     * and the image views receive the three URLs.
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

    /**
     * Holder for right-picture rows. Its fields follow the same spelling as the getView code that
     * fills them.
     */
    public class ViewHolder_mTypeRightPic {
        public TextView righttitleTxt = null;
        public TextView righttimeTxt = null;
        public TextView rightsourceTxt = null;
        public ImageView rigthImg = null;
        public ImageView rigthtypePic = null;
    }

    /**
     * Holder for left-picture rows: title, time, source, picture and type icon.
     */
    public class ViewHolder_mTypeLeftPic {
        public TextView lefttitleTxt = null;
        public TextView lefttimeTxt = null;
        public TextView leftsourceTxt = null;
        public ImageView leftImg = null;
        public ImageView lefttypePic = null;
    }

    // 没图片类型View Holder

    public class ViewHolder_mTypeSubText {
        /**
         * Holder for rows with a sub-text and no picture. The title may be truncated to 25
         * characters.
         */
        public TextView nopictitleTxt = null;
        public TextView nopicSubText = null;
        public TextView nopicTimeTxt = null;
        public ImageView nopictypePic = null;
    }

    /**
     * Holder for title-and-date rows. date1 and date2 take the second and third fields of the
     * formatted time.
     */
    public class ViewHolder_mTypeTime {
        public TextView titleTxt = null;
        public TextView date1 = null;
        public TextView date2 = null;
    }

    /**
     * Shared by only-title rows and mTypejg rows, each with its own layout and view type.
     */
    public class ViewHolder_mTypeOnlyTitle {
        public TextView onlytitleTxt = null;
    }

}
