/*
 * Shows one linked news article in a WebView, loading the page whose address comes from the
 * article entity, and adds favorite, share, comment, font-size and back controls around it.
 * onActivityCreated reads the arguments and saved preferences, builds the message handler, then
 * wires the views and services, so the handler exists before FavoriteBlf and PariseBlf receive it.
 * The comment count arrives asynchronously through that handler. Leaving the screen stores the
 * scroll position under the article id, and the next page load of the same article restores it.
 * Horizontal swipes on the WebView open comments or go back.
 */
package com.eldero.android.product.base.article.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.R;
import com.eldero.android.platform.config.Constant;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Complat_DensityUtils;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseSimpleFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.base.comment.activity.CommentListActivity;
import com.eldero.android.product.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.product.base.praise.PariseBlf;
import com.eldero.android.product.base.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 单图文类型络新闻资讯详情界面
 */
@ContentView(R.layout.article_single_webview)
public class ArticleLinkSingleFragment extends BaseSimpleFragment implements WrapFragmentActivity.OnBackLinstener, View.OnTouchListener, GestureDetector.OnGestureListener{

	/**
	 * Index of the font choice: 0 maps to the L size, 1 (the stored default) to M, 2 to S.
	 */
	private int poi = 0; // 保存正文字号的位置变量
	private String font_size = ""; // 保存正文字号的变量
	@ViewInject(R.id.content_back)
	private Button backBtn;
	@ViewInject(R.id.font_set)
	private Button setFontBtn;
	@ViewInject(R.id.content_share)
	private Button shareBtn;
	@ViewInject(R.id.content_oritext)
	private Button oritextBtn;
	@ViewInject(R.id.content_collect)
	private Button collectBtn;
	@ViewInject(R.id.content_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.content_progressbarloading)
	private ProgressBar content_progressbar;
	@ViewInject(R.id.content_webview)
	private WebView webView;
	private String content = "";
	private boolean isCollection = false;// 判断文章是否被收藏
	/**
	 * Replaced by the "listEntity" argument when a bundle is present; its InfoId keys favorites,
	 * saved scroll state and share image paths.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();// 不用并且传递参数就默认是不来源订阅
	private FavoriteBlf collectionService; // 检测收藏的BLF对象
	private Handler handler;
	private GestureDetector mGestureDetector;
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	/**
	 * Only when this argument is empty does onResume request the comment count.
	 */
	private String resourceid;// 评论有关的资源ID
	/**
	 * Fully qualified class name started explicitly on back; when empty, the fragment returns a
	 * result to its activity instead.
	 */
	protected String tragetName;// 上一个界面跳转的类名称
	@ViewInject(R.id.content_comment)
	private Button commentBtn;
	@ViewInject(R.id.comment_num_txt)
	private TextView commentNumTxt;
	private PariseBlf pariseService;
	//分享需要用
	private String imagePath;
	private String defaultImgPath;
	private String[] picUrlStrim;
	private SharedPreferences sharedPreferences;
	private Boolean issaveflowopen;
	/**
	 * Scroll offsets and article id saved by onBackPressed; onPageFinished restores the offsets
	 * only if the saved id matches the current article.
	 */
	private int webviewx =0;
	private int webviewy =0;
	private String sharepreinfoid ="";
	/**
	 * Defaults to 1; any other value from the arguments turns off the left-swipe shortcut to
	 * comments.
	 */
	private int iscomment = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Order matters: prepareParams fills listEntity, initHandle creates the handler that
		// initView passes to both services, and judgeView finally loads the page.
		prepareParams();
		initHandle();
		judgeView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the count shown refreshes after returning from the comment
		// list; the answer arrives in the handler as a PariseBlf.NUMS message.
		if(StringUtil.isEmpty(resourceid) && BaseConfig.OPEN_COMMENT &&listEntity.getIscomment()==1){
			pariseService.requestNums(listEntity.getInfoId(),listEntity.getResourceId(), 1);
		}
	}
	
	
	/**
	 * 准备参数
	 */
	private void prepareParams() {
		Bundle bundle = getArguments();
		if(bundle != null){
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			tragetName = bundle.getString("tragetName");
			resourceid = bundle.getString("resourceid");
			iscomment = bundle.getInt("iscomment", 1);
		}
		// Saved preference values are read here once; later changes to font_pos are re-read by
		// font_setClick.
		poi =(Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
		webviewx =(Integer) SharedPrefsUtil.get(getActivity(), "webviewx", 0);
		webviewy =(Integer) SharedPrefsUtil.get(getActivity(), "webviewy", 0);
		sharepreinfoid =(String) SharedPrefsUtil.get(getActivity(), "webviewinfoid", "");
		// An out-of-range poi leaves font_size as the empty string.
		switch (poi) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;
		default:
			break;
		}
		sharedPreferences = getActivity().getSharedPreferences("config_info", 0);
		issaveflowopen=sharedPreferences.getBoolean("issetting_saveflowopen", false);
	}

	/* 计算手势距离 */
	private void computeXYSize() {
		// Minimum horizontal travel and maximum vertical drift for onFling, converted from dip so
		// the thresholds feel the same on any screen density.
		FLING_MIN_XDISTANCE = Complat_DensityUtils.dip2px(
				getActivity(), 40);
		FLING_MIN_YDISTANCE = Complat_DensityUtils.dip2px(
				getActivity(), 75);
	}

	/** 初始化资讯详情界面元素 */
	private void findViewById() {
		commentBtn.setVisibility(View.VISIBLE);
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		computeXYSize();
		// 添加WebView
		initWebView();
	}

	// 初始化WebView相关信息
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// Removes these named JavaScript bridges from the WebView, so only the "methods" bridge
		// added next is exposed to page scripts.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
		webView.setBackgroundColor(0);
		webView.setVerticalScrollBarEnabled(true);
		webView.setLongClickable(true); // 支持长按事件
		webView.addJavascriptInterface(new WebViewInterfaceMethods(getActivity()),"methods");
		webView.setOnTouchListener(this);
		WebSettings webset = webView.getSettings();
		// 设置WebView属性,运行执行js脚本
		webset.setSavePassword(false);		
		webset.setBlockNetworkImage(false);
		webset.setDomStorageEnabled(true);
		webset.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webset.setLoadWithOverviewMode(true);
		webset.setLoadsImagesAutomatically(true);
		// With LOAD_NO_CACHE the page is fetched from the network on each load.
		webset.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webset.setJavaScriptEnabled(true);
		webset.setJavaScriptCanOpenWindowsAutomatically(true);

        //mixedContentMode
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webset.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
		webView.setWebChromeClient(new WebChromeClient() {

            // These openFileChooser overloads are not framework overrides; each stores the
            // single-Uri callback in mUploadMessage and opens an image picker under
            // FILECHOOSER_RESULTCODE, which onActivityResult answers below Lollipop.
            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
	    		mUploadMessage = uploadMsg;
	    		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	    		intent.addCategory(Intent.CATEGORY_OPENABLE);
	    		intent.setType("image/*");
	    		startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
	    	}
            //Android为 5.0+
	    	@Override
	    	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	    	public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
	    		// A callback still pending from an earlier request is answered with null before
	    		// being replaced, so no request is left open.
	    		if (uploadMessage != null) {
	    			uploadMessage.onReceiveValue(null);
	    			uploadMessage = null;
	    		}
	    		uploadMessage = filePathCallback;
	    		// If no activity can handle the intent, the callback is dropped and false tells
	    		// the WebView the chooser did not open.
	    		Intent intent = fileChooserParams.createIntent();
	    		try {
	    			startActivityForResult(intent, REQUEST_SELECT_FILE);
	    		} catch (Exception e) {
	    			uploadMessage = null;
	    			MyToast.getInstance().showToast("打开文件失败",getActivity());
	    			return false;
	    		}
	    		return true;
	    	}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

			}

		});
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url) {
				// Links ending in a document or archive extension ask for confirmation before
				// opening; any other link except jpg/png is handed to an external viewer.
				// Returning true in every case means the WebView itself never navigates away from
				// the article.
				if(!url.endsWith(".xls")&&!url.endsWith(".doc")&&!url.endsWith(".ppt")&&!url.endsWith(".pdf")&&!url.endsWith(".xlsx")&&!url.endsWith(".docx")&&!url.endsWith(".pptx")
						&&!url.endsWith(".rar")&&!url.endsWith(".zip")){
					// 图片链接不做处理
					if(!url.endsWith("jpg")&&!url.endsWith("png")){
						Uri uri = Uri.parse(url);  
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
						startActivity(intent); 
					}
					
				}else if(!ScreenOperationUtil.isFastDoubleClick()){
						new MaterialDialog.Builder(
						getActivity())
						.theme(Theme.LIGHT)
						.canceledOnTouchOutside(false)
						.title(R.string.article_is_download)
						.positiveText(
								R.string.sure)
						.negativeText(
								R.string.cancle)
						.negativeColor(
								Color.parseColor("#444344"))
						.callback(
								new MaterialDialog.ButtonCallback() {
									@Override
									public void onPositive(
											MaterialDialog dialog) {
										dialog.dismiss();
										Uri uri = Uri.parse(url);  
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
										startActivity(intent); 
									}
									@Override
									public void onNegative(
											MaterialDialog dialog) {
										dialog.dismiss();
									}
								})
						.show();
					}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
				// runs on the UI thread, as WebView calls must
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// The 300 ms delay gives the page time to lay out before scrolling; a
						// different article always starts at the top.
						if(sharepreinfoid.equals(listEntity.getInfoId())){
							webView.scrollTo(webviewx, webviewy);
						}else{
							webView.scrollTo(0, 0);
						}
					}
				};
				webView.postDelayed(task, 300);
			}
			
		
		});

		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}
	
	/**
	 * Two pending file callbacks: the single-Uri one for older WebViews and the Uri-array one for
	 * onShowFileChooser.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> uploadMessage;
	public static final int REQUEST_SELECT_FILE = 100;
	private final static int FILECHOOSER_RESULTCODE = 200;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// On Lollipop and newer only REQUEST_SELECT_FILE is answered, and parseResult turns a
		// cancelled or failed pick into null; below Lollipop an unknown request code shows the
		// upload-failed toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if(requestCode == REQUEST_SELECT_FILE){
				if (uploadMessage == null)
					return;
				uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
				// Cleared after delivery so the same callback is never answered twice.
				uploadMessage = null;
			}
		}else if(requestCode==FILECHOOSER_RESULTCODE){
            if (null == mUploadMessage) {
                return;
            }

            // A cancelled pick or missing intent delivers null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }else {
			MyToast.getInstance().showToast("Failed to Upload Image",getActivity());
		}
	}

	/**
	 * 处理WEB界面收到的消息
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Any message hides the loading spinner; only PariseBlf.NUMS also updates the
				// comment badge.
				content_progressbar.setVisibility(View.GONE);
				if(msg.what == PariseBlf.NUMS){
					PariseNumEntity pariseNumEntity = (PariseNumEntity) msg.obj;
					String commentnum = pariseNumEntity.getCommentnum();
					// The badge stays hidden for a null, empty or "0" count; for example "12" is
					// shown as 12.
					if(commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)){
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}
			}
		};
	}

	/**
	 * 判断页面显示
	 */
	private void judgeView() {
		findViewById();
		initView();
	}

	// 初始化界面元素
	private void initView() {
		collectBtn.setEnabled(true);
		shareBtn.setEnabled(true);
		collectBtn.setEnabled(true);
		commentBtn.setEnabled(true);
		// The font-size button is hidden on this screen, so the size read in prepareParams is only
		// applied if font_setClick runs.
		setFontBtn.setVisibility(View.GONE);
		nodataLinear.setVisibility(View.GONE);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);
		// 判断资讯数据时候有被收藏
		isCollection = collectionService.isCollection(listEntity
				.getInfoId());
		listEntity.setCollection(isCollection);
		if (isCollection) {
			collectBtn
					.setBackgroundResource(R.drawable.article_collectbtn_press);
		} else {
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}
		// The article page address is carried in the entity's TitleSubtext field, which sharing
		// also uses as the link.
		webView.loadUrl(listEntity.getTitleSubtext());
	}

	/** 评论按钮，点击显示评论界面 */

	@Event(R.id.content_comment)
	private void content_commentClick(View view) {
		Intent intent = new Intent(getActivity(),
				CommentListActivity.class);
		// The comment list is opened with the article id, its resource id and the fixed type "1".
		intent.putExtra("titleid", listEntity.getInfoId());
		intent.putExtra("resourceid", listEntity.getResourceId());
		intent.putExtra("ctype", "1");
		startActivity(intent);
	}

	// 分享功能
	@Event(R.id.content_share)
	private void content_shareClick(View view) {
		// 调用分享界面
		saveImage();
		saveDefaultImage();
		String shareUrl = "";
		String siteUrl = listEntity.getTitleSubtext();
		String content = listEntity.getSubTilte();
		String title = listEntity.getInfotitle();
		// 判断分享信息时候为空
		if (siteUrl == null || "".equals(siteUrl)) {
			shareUrl = "";
		} else {
			shareUrl = siteUrl;
		}
		if (content == null || "".equals(content)) {
			if (title == null || "".equals(title)) {
				content = "";
			} else {
				content = "";
			}
		}
		// 将分享内容拼接为符合规范的字段
		String sharecontent = getShareContent(content, shareUrl);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(listEntity.getInfotitle());
		oks.setTitleUrl(shareUrl);
		oks.setText(sharecontent);
		// The share image path is built the same way saveImage names the file: its folder, then
		// the first picture URL converted by FileUtil.changeUrltoPath, plus ".png"; without a
		// picture the bundled default image is used.
		if(!"".equals(imagePath)&&imagePath!=null){
			oks.setImagePath(imagePath +File.separator
					+ FileUtil.changeUrltoPath(picUrlStrim[0])+".png");		
		}else {
			oks.setImagePath(defaultImgPath+"default.png");
		}
		oks.setUrl(shareUrl);
		oks.setSilent(false);
		oks.show(getActivity());
	}

	/**
	 * 手动收藏功能
	 */
	@Event(R.id.content_collect)
	private void content_collectClick(View view) {
		// Toggles the favorite while keeping the field, the entity flag, the stored collection and
		// the button drawable in step.
		if (isCollection) {
			isCollection = false;
			listEntity.setCollection(false);
			collectionService.deleteCollection(listEntity.getInfoId());
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle),getActivity());
		} else {
			collectionService.insertCollection(listEntity);
			isCollection = true;
			listEntity.setCollection(true);
			collectBtn
					.setBackgroundResource(R.drawable.article_collectbtn_press);
			MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success),getActivity());
		}
	}

	// 获取文章分享信息
	private String getShareContent(String sharecontent, String url) {
		// at least the 3 characters that "..." replaces, however long the link
		int str_len = Math.max(140 - url.length(), 3);
		if (sharecontent.length() > str_len) {
			sharecontent = sharecontent.substring(0, str_len);
			if (!sharecontent.endsWith("。") && !sharecontent.endsWith(".")
					&& !sharecontent.endsWith("!")) {
				sharecontent = sharecontent.substring(0,
						sharecontent.length() - 3);
				sharecontent = sharecontent + "...";
			}
		}
		// The link is always appended, even when the text was not shortened.
		sharecontent += url;
		return sharecontent;
	}

	private void saveImage() {
		if (listEntity.getImageurl() != null&& !"".equals(listEntity.getImageurl())) {
			// Imageurl may list several comma-separated URLs; only the first is saved and shared.
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list = new ArrayList<Bitmap>();
			list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0],ImageLoader.getInstance().getMemoryCache());
			// Per-article folder: the info picture path, then "res" with the resource id, then
			// "info" with the info id.
			imagePath = Constant.SYSTEM_INFOPICPATH+"res"+listEntity.getResourceId()+"/"+"info"+listEntity.getInfoId()+"/";
				if (list.size() > 0) {
					BitmapUtil.saveBitmapToSDCard(list.get(0), imagePath,FileUtil.changeUrltoPath(picUrlStrim[0]));
				} else {
					new Thread() {
						@Override
						public void run() {
							BitmapUtil.savePicByBitmap(picUrlStrim[0],imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
						}
					}.start();
				}
		}

	}

	private void saveDefaultImage() {
		try {
			defaultImgPath =Constant.SYSTEM_INFOPICPATH+"default/";
			File file = new File(defaultImgPath);
			// The icon is written only when the default folder does not yet exist; any failure is
			// swallowed so sharing still goes ahead.
			if(!file.exists()){
				Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				BitmapUtil.saveBitmapToSDCard(defaultBitmap, defaultImgPath, "default");
			}
		} catch (Exception e){}

	}

	
	@Event(R.id.content_back)
	private void content_backClick(View view) {
		onBackPressed();
	}
	
    @Event(R.id.font_set)
    private void font_setClick(View view) {
    	// Re-reads the saved index so the dialog preselects the current choice.
    	poi =(Integer) SharedPrefsUtil.get(getActivity(), "font_pos", 1);
		new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT)
				.canceledOnTouchOutside(false).title("正文字号")
				.widgetColorRes(R.color.top_bg_color)
				.items(R.array.article_fontsize)
				.itemsCallbackSingleChoice(poi, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(
							MaterialDialog dialog,
							View itemView, int which,
							CharSequence text) {
						switch (which) {
						case 0:
							poi = which;
							font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
							break;
						case 1:
							poi = which;
							font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
							break;
						case 2:
							poi = which;
							font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
							break;
						default:
							break;
						}
						// 将选择的大小保存的本地
						SharedPrefsUtil.put(getActivity(), 
								"font_pos", poi);
						// The size is applied by calling the page's own doZoom function, so it
						// only takes effect on pages that define it.
						webView.loadUrl("javascript:doZoom('"+ font_size + "')");
						return true;
					}
				}).positiveText(R.string.sure)
				.negativeText(R.string.cancle).negativeColor(Color.parseColor("#444344"))
				.show();
    }

	public void onBackPressed() {
		// 保存当前浏览的记录
		SharedPrefsUtil.put(getActivity(),"webviewinfoid", listEntity.getInfoId());
		SharedPrefsUtil.put(getActivity(),"webviewx",webView.getScrollX());
		SharedPrefsUtil.put(getActivity(), "webviewy", webView.getScrollY());
		if(tragetName != null && !"".equals(tragetName)){
			Intent intent = new Intent();
			// Starts the named class in this app's package and closes the current activity.
			ComponentName compt = new ComponentName(getActivity().getPackageName(), tragetName);
			intent.setComponent(compt);
			startActivity(intent);
			getActivity().finish();
		}else{
			// Reuses the activity's own intent as the result, returning code 33 with "readok" and
			// the updated entity, so the caller can see a changed favorite state.
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}

	@Event(R.id.content_oritext)
	private void content_oritextClick(View view) {
	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 手势监听动作
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Leftward swipe: more than the minimum x distance, with some horizontal speed and little
		// vertical drift, opens comments if enabled. Rightward swipe: same distance and drift
		// limits, goes back.
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
			if (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
				if(iscomment==1){
					commentBtn.performClick();
				}
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
			if (Math.abs(e1.getY() - e2.getY()) < FLING_MIN_YDISTANCE) {
				onBackPressed();
			}
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each gesture callback here returns false, so touches are not reported as consumed and
		// the WebView keeps its own scrolling and link handling.
		return mGestureDetector.onTouchEvent(event);
	}
	
}
