/*
 * Wraps a WebView together with a loading progress bar and an optional bottom bar holding back,
 * forward and refresh buttons, all from one inflated layout. Callers pass a URL and a flag to
 * showMyWebview. The flag, kept in myshowbottom, decides whether the bar shows, whether the
 * progress bar is used, and how link taps are handled. Without the bar, a link whose URL contains
 * "backtoapp" goes to the OnMyWebviewListener instead of loading. A load error hides the WebView,
 * and the buttons or a new load show it again.
 */
package com.eldero.android.platform.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.platform.R;

/**
 * 封装的webview的View
 *
 */
public class MyWebView extends RelativeLayout {
    private LinearLayout webviewbottom;
    private WebView webView;
    private ProgressBar webviewProgress;
    private View view;
    private ImageView gobackBtn;
    private ImageView forwordBtn;
    private ImageView refreshBtn;
    /**
     * Holds the last URL passed to showMyWebview. Refresh and initWebView skip their work while it
     * is null or empty.
     */
    private String myurl = "";
    /**
     * Assigned before initWebView runs, because the clients created there read it on every
     * callback.
     */
    private boolean myshowbottom;
    /**
     * Holds the last progress value, 0 to 100, seen while the bottom bar is shown.
     */
    private int nowProgress = 0;
    private OnMyWebviewListener onMyWebviewListener;
    private Context context;
    /**
     * Must be set before a page shown without the bottom bar follows a backtoapp link, because
     * MyWebViewClient calls the listener with no null check.
     */
    public void setMyWebviewListener(OnMyWebviewListener onMyWebviewListener) {
        this.onMyWebviewListener = onMyWebviewListener;
    }

    public MyWebView(Context context) {
        super(context);
        this.context = context;
        findandinit();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        findandinit();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        findandinit();
    }

    /**
     * Every constructor runs this. Inflating with attachToRoot true makes the layout's views
     * children of this RelativeLayout, so they are looked up through it; then the three bottom-bar
     * buttons are wired.
     */
    public void findandinit() {
        view = LayoutInflater.from(context).inflate(R.layout.my_webview, this, true);// 将布局附加到当前的view容器中
        webView = (WebView) view.findViewById(R.id.my_webview);
        webviewProgress = (ProgressBar) view.findViewById(R.id.my_webview_progress);
        webviewbottom = (LinearLayout) view.findViewById(R.id.mywebview_bottom);
        gobackBtn = (ImageView) view.findViewById(R.id.webview_goback_btn);
        forwordBtn = (ImageView) view.findViewById(R.id.webview_forword_btn);
        refreshBtn = (ImageView) view.findViewById(R.id.webview_refresh_btn);
        gobackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation button first makes the WebView visible again, since
                // onReceivedError sets it to GONE. A tap does nothing when there is no history in
                // that direction.
                if (webView.canGoBack()) {
                    webView.setVisibility(VISIBLE);
                    webView.goBack();
                }
            }
        });
        forwordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.setVisibility(VISIBLE);
                    webView.goForward();
                }
            }
        });
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh does nothing until a non-empty URL has been given, as there is no page
                // to reload.
                if (myurl == null || "".equals(myurl)) {

                } else {
                    webView.setVisibility(VISIBLE);
                    webView.reload();
                }

            }
        });
    }
    /**
     * 显示webview，加载传入的url，并根据showbottom决定是否显示底部导航栏
     */
    public void showMyWebview(String url, boolean showbottom) {
        // Both fields are stored before initWebView, which reads them. For example,
        // showMyWebview("", true) shows the first of two toast messages and still shows the bar,
        // but no load starts.
        myurl = url;
        myshowbottom = showbottom;
        initWebView();
        if (showbottom) {
            showbottomview();
        } else {
            hidebottomview();
        }
    }

    /**
     * Called when a page asks to return to the app. The only call shown passes the fixed string
     * "back", not the page URL.
     */
    public interface OnMyWebviewListener {
        void mywebviewback(String url);//页面请求返回应用时回调
    }

    /**
     * Runs on every showMyWebview call. It reapplies the settings and installs fresh clients, then
     * loads myurl, or shows a toast chosen by myshowbottom when myurl is empty.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        WebSettings ws = webView.getSettings();
        // Wide viewport with overview mode lays a page out at its declared width, then zooms out
        // so it fits the view.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDefaultFontSize(17);
        ws.setLoadsImagesAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinch zoom stays on through the built-in controls, while the on-screen zoom buttons are
        // hidden.
        ws.setDisplayZoomControls(false);
        ws.setDatabaseEnabled(true);
        ws.setSavePassword(false);
        if (Build.VERSION.SDK_INT <= 18) {
            ws.setSavePassword(false);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // Removes any JavaScript bridge objects registered under these names, so pages cannot
            // call them while JavaScript is enabled.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // getDir creates the app-private "database" directory if it is missing; geolocation data
        // is stored there.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath(dir);
        ws.setDomStorageEnabled(true);
        webView.setLongClickable(true);
        // The WebView does not download files itself: the URL goes to whichever app handles
        // ACTION_VIEW for it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        // New client instances replace any set by an earlier call.
        webView.setWebViewClient(new MyWebViewClient() {
        });// 添加ViewClient
        webView.setWebChromeClient(new MyWebChromeClient() {
        });// 添加ChromeClient
        if (myurl == null || "".equals(myurl)) {
            if (myshowbottom) {
                MyToast.getInstance().showToast("\u6b64\u4fe1\u606f\u65e0\u5916\u94fe\u5730\u5740", context);
            } else {
                MyToast.getInstance().showToast("\u94fe\u63a5\u65e0\u6548", context);
            }
        } else {
            // This clears what the previous URL showed before the new load, and shows the WebView
            // again if an earlier load's error hid it.
            webView.clearView();
            webView.setVisibility(VISIBLE);
            webView.loadUrl(myurl);// 加载url
        }
    }

    public void showbottomview() {
        webviewbottom.setVisibility(View.VISIBLE);
        invalidate();
    }

    public void hidebottomview() {
        webviewbottom.setVisibility(View.GONE);
    }

    /**
     * Handles link taps according to myshowbottom, hides the WebView on errors, and updates the
     * back and forward button images after each page.
     */
    @SuppressLint("ResourceAsColor")
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With the bottom bar, every link loads in this WebView so the back and forward
            // buttons can step through it. Returning true marks the tap as handled here.
            if (myshowbottom) {
                view.loadUrl(url);
                return true;
            } else {
                // Without the bar, any URL containing backtoapp anywhere, such as in a query
                // string, is reported instead of loaded. Other URLs get the default handling.
                if (url.contains("backtoapp")) {
                    onMyWebviewListener.mywebviewback("back");
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hidden on any error; later navigation, refresh or a new load makes it visible again.
            // A toast is added only for error code -2.
            webView.setVisibility(GONE);
            if (errorCode == -2) {
                MyToast.getInstance().showToast("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff01", context);
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageFinished(WebView view, String url) {
            // The button images follow the history after each finished page. On the first page
            // neither direction is possible, so both buttons get their no-history images.
            if (webView.canGoBack()) {
                gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
            } else {
                gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
            }
            if (webView.canGoForward()) {
                forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
            } else {
                forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
            }
            super.onPageFinished(view, url);
        }
    }

    /**
     * Leaves JavaScript alerts to the default handling, asks the user about geolocation, and
     * drives the progress bar only when the bottom bar is shown.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning false means this client does not handle the alert, so the WebView's
            // default behaviour applies.
            return false;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            // The prompt shows the requesting origin as its message. OK grants, while cancel or
            // dismissing denies. The false last argument means the choice is not kept, so the
            // prompt can appear again.
            new AlertDialog.Builder(context)
                    .setMessage(origin)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // With the bar, for example, 40 shows the progress bar at 40 and 100 hides it. Without
            // the bar it stays hidden.
            if (myshowbottom) {
                nowProgress = newProgress;
                if (nowProgress == 100) {
                    webviewProgress.setVisibility(View.GONE);
                } else {
                    if (webviewProgress.getVisibility() == View.GONE) {
                        webviewProgress.setVisibility(View.VISIBLE);
                    }
                    webviewProgress.setProgress(nowProgress);// 设置页面加载进度条
                }
            } else {
                webviewProgress.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Passes a pause on to the inner WebView, for example from the host screen's onPause.
     */
    public void pausewebview() {
        webView.onPause();
    }
}
