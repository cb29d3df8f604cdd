/*
 * Shows share buttons and a back button. Taps on the QQ, Qzone, WeChat friends and WeChat Moments
 * buttons each build a fresh ShareParams with a fixed title, text and link, then share through
 * ShareSDK. During onCreate, the app icon is written once as a PNG into the app's share-image
 * directory, and the QQ and WeChat shares attach that file by its path. Each share reports through
 * a PlatformActionListener that shows a toast.
 */
package com.eldero.android.product.ahgs.law.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 分享类
 *
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private LinearLayout sinashare;
    private LinearLayout qqshare;
    private LinearLayout qzoneshare;
    private LinearLayout wchatshare;
    private LinearLayout wchatpengyoushare;
    private RelativeLayout relativeLayout1;
    /**
     * Set by saveDefaultShareImage during onCreate, so it is assigned before any tap reads it.
     */
    private String defaultImgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        findViewById();
    }

    /**
     * Shares its name with Activity.findViewById, but the calls inside pass an id and so resolve
     * to the framework method, not to this one.
     */
    private void findViewById() {
        relativeLayout1 = (RelativeLayout) findViewById(R.id.top_back_rl);//返回
        sinashare = (LinearLayout) findViewById(R.id.sinashare);// 分享到新浪
        qqshare = (LinearLayout) findViewById(R.id.qqshare);// 分享到qq
        qzoneshare = (LinearLayout) findViewById(R.id.qzoneshare);// 分享到qq空间
        wchatshare = (LinearLayout) findViewById(R.id.wchatshare);// 分享到微信好友
        wchatpengyoushare = (LinearLayout) findViewById(R.id.wchatpengyoushare);// 分享到朋友圈
        sinashare.setOnClickListener(this);
        qqshare.setOnClickListener(this);
        qzoneshare.setOnClickListener(this);
        wchatshare.setOnClickListener(this);
        wchatpengyoushare.setOnClickListener(this);
        relativeLayout1.setOnClickListener(this);
        // Runs within onCreate after the listeners are set, so defaultImgPath is ready before any
        // tap.
        saveDefaultShareImage();
    }

    @Override
    public void onClick(View view) {
        // Initialises the SDK on every tap, the back button included, before any platform is
        // fetched.
        ShareSDK.initSDK(this);
        // A new ShareParams per tap, so values set for one platform never carry over to another.
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform;
        switch (view.getId()) {
            case R.id.top_back_rl:// 返回
                finish();
                break;
            case R.id.qqshare:// qq分享
                // The QQ share sends a title link, text and the local image. Its success callback
                // does nothing, so only failure and cancel show a toast.
                sp.setTitle("示例机构移动客户端");
                sp.setTitleUrl("http://share.example/index.html");
                sp.setText("我在“示例机构移动客户端”发现了喜欢的内容，快下载一起看吧！");
                sp.setImagePath(this.defaultImgPath);
                platform = ShareSDK.getPlatform(QQ.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        MyToast.getInstance().showToast("分享失败", ShareActivity.this);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        MyToast.getInstance().showToast("分享取消", ShareActivity.this);
                    }
                });
                platform.share(sp); // 执行图文分享
                break;
            case R.id.qzoneshare:// qq空间分享
                // The Qzone share adds a site name and site URL and sets no image path, unlike the
                // other targets.
                sp.setTitle("示例机构移动客户端");
                sp.setTitleUrl("http://share.example/index.html");
                sp.setSite("示例机构");
                sp.setText("我在“示例机构客户端”发现了喜欢的内容，快下载一起看吧！");
                sp.setSiteUrl("http://share.example/index.html ");
                platform = ShareSDK.getPlatform(QZone.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        MyToast.getInstance().showToast("分享成功", ShareActivity.this);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        MyToast.getInstance().showToast("分享失败", ShareActivity.this);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        MyToast.getInstance().showToast("分享取消", ShareActivity.this);
                    }
                });
                platform.share(sp); // 执行图文分享
                break;
            case R.id.wchatshare:// 微信好友分享
                // SHARE_WEBPAGE shares a link, given by setUrl, along with the title, the text and
                // the image at defaultImgPath.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText("我在“示例机构客户端”发现了喜欢的内容，快下载一起看吧！");
                sp.setTitle("示例机构移动客户端");
                sp.setImagePath(this.defaultImgPath);
                sp.setUrl("http://share.example/index.html");
                platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        MyToast.getInstance().showToast("分享成功", ShareActivity.this);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        MyToast.getInstance().showToast("分享失败", ShareActivity.this);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        MyToast.getInstance().showToast("分享取消", ShareActivity.this);
                    }
                });
                platform.share(sp); // 执行图文分享
                break;
            case R.id.wchatpengyoushare:// 微信朋友圈分享
                // Same webpage share as the friends case, but it also sets a title URL.
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setText("我在“示例机构客户端”发现了喜欢的内容，快下载一起看吧！");
                sp.setTitleUrl("http://share.example/index.html");
                sp.setUrl("http://share.example/index.html");
                sp.setTitle("示例机构移动客户端");
                sp.setImagePath(this.defaultImgPath);
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        MyToast.getInstance().showToast("分享成功", ShareActivity.this);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        MyToast.getInstance().showToast("分享失败", ShareActivity.this);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        MyToast.getInstance().showToast("分享取消", ShareActivity.this);
                    }
                });
                platform.share(sp); // 执行图文分享
                break;
        }
    }

    /**
     * 保存分享用的默认图片
     */
    private void saveDefaultShareImage() {
        try {
            try {
                // The only check is whether the file exists, so a file already at this path is
                // used as it is and the icon is encoded at most once.
                defaultImgPath = MyApplication.SYSTEM_SHAREIMG + "/default.png";
                File file = new File(defaultImgPath);
                if (!file.exists()) {
                    // The SYSTEM_SHAREIMG directory must already exist. If it does not,
                    // createNewFile throws, the trace is printed below, and defaultImgPath still
                    // names a file that is not there.
                    file.createNewFile();
                    Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    FileOutputStream fos = new FileOutputStream(file);
                    // The quality value is ignored for PNG, which is lossless.
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                }

            } catch (Throwable t) {
                // Catching Throwable keeps any failure while saving, even an error during bitmap
                // decoding, from ending onCreate; only a stack trace is printed.
                t.printStackTrace();
            }
        } catch (Exception e) {
        }
    }
}
