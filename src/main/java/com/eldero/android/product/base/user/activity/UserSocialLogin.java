/*
 * Lets the user sign in through one of four third-party platforms via ShareSDK and then registers
 * that identity with the server. A button click picks the platform and a numeric type code,
 * platfomLogin starts authorization, and its onComplete posts message 0 to the activity's handler.
 * handleMessage then sends a register request through UserBlf, whose USER_REGISTER reply decides
 * the outcome. On success the entity is saved, the static login flag is set, and the optional
 * target activity named in the launching intent is started before this one finishes. The fields
 * platform and userInfoEntity carry state from the click to the reply, so the most recent click's
 * platform is the one registered.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.http.RequestParams;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 社会化登录首页
 */
@ContentView(R.layout.user_social_login)
public class UserSocialLogin extends BaseActivity {
    @ViewInject(R.id.top_arrow_back_img)
    private ImageView arrowbackbtn;
    @ViewInject(R.id.top_title_txt)
    public TextView top_text;

    /**
     * Wait dialog shown only while the register request is in flight; any non-zero message,
     * including a request failure code, dismisses it.
     */
    private MaterialDialog md;
    private UserBlf userService;
    /**
     * Replaced on every platform click and read later in handleMessage for the user id and to drop
     * the account on failure; null until the first click.
     */
    private Platform platform;
    /**
     * Extras forwarded unchanged to the target activity when login succeeds.
     */
    private Bundle tragetBundle;
    /**
     * Class name of an activity inside this app's package to open after login; null or empty means
     * just finish.
     */
    private String tragetName;
    /**
     * Only its type is filled in here, set from the clicked button's code before it is saved.
     */
    private UserInfoEntity userInfoEntity = new UserInfoEntity();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late authorization or network reply does not act on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void prepareParams() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Read before super.prepareParams so the values exist before initWidget and any
                // login reply.
                tragetName = intent.getStringExtra("tragetName");
                tragetBundle = intent.getBundleExtra("tragetBundle");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.prepareParams();
    }

    @Override
    public void initWidget() {
        top_text.setText(R.string.user_login_title);
        top_text.setVisibility(View.VISIBLE);
        arrowbackbtn.setVisibility(View.VISIBLE);
        md = new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .content(R.string.please_wait)
                .progress(true, 0)
                .progressIndeterminateStyle(false).build();
        // The UserBlf shares this activity's handler, so every request result arrives in
        // handleMessage.
        userService = new UserBlf(this, handler);
        super.initWidget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A what of 0 is the "authorization done" signal posted from onComplete in platfomLogin: it
        // shows the wait dialog and registers the user. Every other code first dismisses it.
        if (msg.what == 0) {
            md.show();
            // registers the authorized user; the USER_REGISTER reply below completes the login
            RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUserRegisterUrl());
            // The server login id is the user id ShareSDK stored for the authorized platform
            // account.
            params.addBodyParameter("loginid", platform.getDb().getUserId());
            params.addBodyParameter("type", userInfoEntity.getType());
            userService.xRequestOnThread(params, UserBlf.USER_REGISTER);
        } else {
            md.dismiss();
            if (msg.what == UserBlf.USER_REGISTER) {
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    // The server message is toasted whenever it is non-empty, on success and
                    // failure alike.
                    if (message != null && !"".equals(message)) {
                        MyToast.getInstance().showToast(message, UserSocialLogin.this);
                    }
                    // Only the exact string "true" succeeds; a missing result leaves result null
                    // and takes the failure branch.
                    if ("true".equals(result)) {
                        UserBlf.isLogin = true;
                        userService.saveUserInfo(userInfoEntity);
                        if (tragetName != null && !"".equals(tragetName)) {
                            Intent intent = new Intent();
                            // tragetName must be a fully qualified class name, because the
                            // component is built from this app's package name plus that string.
                            intent.setComponent(new ComponentName(getPackageName(),
                                    tragetName));
                            intent.putExtra("tragetBundle", tragetBundle);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        // Clearing the stored authorization makes the next click authorize from
                        // scratch instead of reusing a rejected account.
                        if (platform.isValid()) {
                            platform.removeAccount();
                        }
                    }
                }
            }
        }
    }

    @Event(R.id.top_arrow_back_img)
    private void backClick(View view) {
        onBackPressed();
    }

    @Event(R.id.userLogin_sina)
    private void sinaClick(View view) {
        // Type codes must match UserBlf.loginout: 3 Sina Weibo, 4 Tencent Weibo, 2 QQ, 5 WeChat.
        platfomLogin(SinaWeibo.NAME, "3");
    }

    @Event(R.id.userLogin_tencent)
    private void tencentClick(View view) {
        platfomLogin(TencentWeibo.NAME, "4");
    }

    @Event(R.id.userLogin_qq)
    private void qqClick(View view) {
        platfomLogin(QQ.NAME, "2");
    }

    @Event(R.id.userLogin_wechat)
    private void wechatClick(View view) {
        try {
            // getPackageInfo throws when the package is absent, so the catch below shows the same
            // not-installed toast as the null check.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    "com.tencent.mm", 0);
            if (packageInfo == null) {
                MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", UserSocialLogin.this);
            } else {
                platfomLogin(Wechat.NAME, "5");
            }
        } catch (Exception e) {
            MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", UserSocialLogin.this);
        }
    }

    /**
     * 登录授权
     */
    private void platfomLogin(String weiboName, final String type) {

        platform = ShareSDK.getPlatform(UserSocialLogin.this, weiboName);
        // If an authorization already exists, ShareSDK is told to clear cookies on authorize so
        // the user gets a fresh login.
        if (platform.isValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform pf, int i, HashMap<String, Object> hashMap) {
                // The type is stored before posting 0, because handleMessage reads it when
                // building the register request.
                userInfoEntity.setType(type);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Platform pf, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform pf, int i) {
            }
        });
        platform.authorize();
    }

}
