/*
 * Offers sign-in with an account and password, sign-in through third-party platforms via ShareSDK,
 * and links to web pages for registration and password recovery. The credential path calls
 * UserBlf.requestJisLogin. A platform authorization instead fills the shared userInfoEntity and
 * feeds message 0 straight into handleMessage. In handleMessage, code 200 saves the returned user,
 * marks the session logged in, optionally opens a target screen with the caller's bundle and
 * closes this one, while 500 only hides the progress dialog. The static isPhoneLogin flag records
 * which kind of path was started last.
 */
package com.eldero.android.product.base.user.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_group_login)
public class UserGroupLogin extends BaseActivity{

	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountEdit;
	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordEdit;
	@ViewInject(R.id.user_login_btn)
	private Button loginBtn;

	@ViewInject(R.id.top_arrow_back_img)
	private ImageView arrowbackbtn;
	@ViewInject(R.id.top_text)
	public TextView top_text;
	
	private UserBlf userService;

	public static UserGroupLogin instance = null;

	private boolean isInputAccount = false;
	private boolean isinputPassword = false;
	
	/**
	 * Set to true by the credential, register and forgot-password taps, and to false once a
	 * platform login starts. It is static, so the value outlives this screen.
	 */
	public static boolean isPhoneLogin = false;

	private MaterialDialog md;
	private Platform platform;
	/**
	 * One entity shared by every platform attempt; onComplete overwrites its fields before each
	 * register request.
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	
	/**
	 * Read from the launching intent and forwarded to the screen named by tragetName after a
	 * successful login. It may be null if the caller supplied none.
	 */
	private Bundle tragetBundle;
	private String tragetName;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
	@Override
	public void prepareParams() {
		instance = this;
		try {
			Intent intent = getIntent();
			if(intent!=null){
				tragetName = intent.getStringExtra("tragetName");
				tragetBundle = intent.getBundleExtra("tragetBundle");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		top_text.setVisibility(View.VISIBLE);
		arrowbackbtn.setVisibility(View.VISIBLE);
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		md = new MaterialDialog.Builder(this)
				.theme(Theme.LIGHT)
				.content(R.string.please_wait)
				.progress(true, 0)
				.progressIndeterminateStyle(false).build();
		// The dialog is built before UserBlf, so md is ready whenever handleMessage shows or hides
		// it.
		userService = new UserBlf(this, handler);
		super.initWidget();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 0 shows the dialog and sends the platform user held in userInfoEntity. Code 500
		// hides the dialog. Code 200 carries a UserInfoEntity in obj. Any other code is ignored
		// here.
		if(msg.what == 0){
			md.show();
			userService.requestRegister(userInfoEntity);
		}else if(msg.what == 500){
			md.dismiss();
		}else if(msg.what == 200){
			md.dismiss();
			UserInfoEntity entity = (UserInfoEntity) msg.obj;
			userService.saveUserInfo(entity);
			UserBlf.isLogin = true;
			// A non-empty tragetName opens that class within this package and passes tragetBundle
			// on as the extra of the same name; otherwise the screen only finishes.
			if (tragetName != null && !"".equals(tragetName)) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(getPackageName(), tragetName));
				intent.putExtra("tragetBundle", tragetBundle);
				startActivity(intent);
			}
			finish();
		}
	}

	/**
	 * 返回上一级
	 * @param v
	 */
	@Event(value={R.id.top_arrow_back_img})
	private void backClick(View v){
		new ScreenOperationUtil().closeSoftInput(this);
		onBackPressed();
	}
	
	/**
	 * 登录
	 * @param v
	 */
	@Event(value={R.id.user_login_btn})
	private void userLoginClick(View v) {
		String account = accountEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// The flag is set even when the fields are incomplete and nothing is sent. The request
		// runs only when both watchers have marked their fields non-empty, and the dialog stays
		// open until code 200 or 500 arrives.
		isPhoneLogin = true;
		if(isInputAccount && isinputPassword){
			md.show();
			userService.requestJisLogin(account, password, "1");
		}
	}

	/**
	 * 立即注册
	 * 
	 * @param v
	 */
	@Event(value={R.id.user_common_register})
	private void registerClick(View v) {
		isPhoneLogin = true;
		new ScreenOperationUtil().closeSoftInput(this);
		// Registration is handled in a web page shown by TitleWebview, which receives its address
		// and title as extras; password recovery below uses the same pattern.
		Intent intent = new Intent(this, TitleWebview.class);
		intent.putExtra("webviewurl", "https://jis.example/jis/h5/jis/view/register.html");
		intent.putExtra("cordovawebviewtitle", "用户注册");
		startActivity(intent);
	}

	/**
	 * 忘记密码
	 * 
	 * @param v
	 */
	@Event(value={R.id.user_common_updatepass})
	private void upPassClick(View v) {
		isPhoneLogin = true;
		new ScreenOperationUtil().closeSoftInput(this);
		Intent intent = new Intent(this, TitleWebview.class);
		intent.putExtra("webviewurl", "https://jis.example/jis/h5/jis/view/findpwd.html");
		intent.putExtra("cordovawebviewtitle", "找回密码");
		startActivity(intent);
	}

	/**
	 * 新浪微博登录
	 * 
	 * @param v
	 */
	@Event(value={R.id.sina_login})
	private void sinaClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		platfomLogin(SinaWeibo.NAME, "3");
	}

	/**
	 * QQ登录
	 * 
	 * @param v
	 */
	@Event(value={R.id.qq_login})
	private void qqClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		platfomLogin(QQ.NAME, "2");
	}

	/**
	 * 微信登录
	 * 
	 * @param v
	 */
	@Event(value={R.id.wechat_login})
	private void wechatClick(View v) {
		new ScreenOperationUtil().closeSoftInput(this);
		try {
			// getPackageInfo throws NameNotFoundException when the package com.tencent.mm is not
			// installed; the catch shows the same toast as the null check.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (packageInfo == null) {
				MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
			}else{
				platfomLogin(Wechat.NAME, "5");
			}
		} catch (Exception e) {
			MyToast.getInstance().showToast("您当前手机暂无安装微信客户端！", this);
		}
	}

	/**
	 * Starts authorization for the named ShareSDK platform and tags the result with type. If the
	 * platform already holds valid authorization, cookies are removed on authorize. onError and
	 * onCancel do nothing, and because the dialog is shown only once code 0 is handled, none is
	 * left open in those cases.
	 */
	private void platfomLogin(String weiboName, final String type){
		isPhoneLogin = false;
		platform = ShareSDK.getPlatform(UserGroupLogin.this, weiboName);
		if (platform.isValid()) {
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				// The platform's stored user id, nickname and icon fill name, loginname and
				// headship. These are the fields the register request receives, together with
				// type.
				userInfoEntity.setName(platform.getDb().getUserId());
				userInfoEntity.setLoginname(platform.getDb().get("nickname"));
				userInfoEntity.setHeadship(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);
				// 0 registers the authorized user (requestRegister), whose reply 200 logs it in.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = userInfoEntity;
				handleMessage(msg);

			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		platform.authorize();
	}

	/**
	 * 输入用户名
	 */
	public TextWatcher accountTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Only emptiness is checked; the account format is not validated before login.
			if(num > 0){
				isInputAccount = true;
			}else{
				isInputAccount = false;
			}
			// Both watchers run this same check, so whichever field changed last decides the login
			// button's look and enabled state.
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else{
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 输入密码
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		public void afterTextChanged(Editable s) {
			int num = s.length();
			if(num > 0){
				isinputPassword = true;
			}else{
				isinputPassword = false;
			}
			if(isInputAccount && isinputPassword){
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			}else{
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
}
