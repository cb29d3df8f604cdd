/*
 * Lets a user whose account name arrives in the launching intent request a verification code,
 * enter it with a new password, submit the change, and then be logged in with that new password.
 * onCreate runs prepareParams, findViewById, initHandle and initView in that order: the account
 * must be read before it is shown, and the handler must exist before initView hands it to UserBlf.
 * Button taps call UserBlf, and its replies come back through the handler, keyed by USER_MAILCODE,
 * USER_UPDATE and USER_LOGIN. A 60-second MyCount timer locks the send-code button after a code is
 * sent, and two text watchers enable submit only when both fields are valid.
 */
package com.eldero.android.product.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.user_common_update_pass)
public class UserCommonUpdatePass extends BaseActivity{
	public static UserCommonUpdatePass instance = null;
	/**
	 * Receives UserBlf replies. It is created in initHandle and passed to UserBlf in initView, so
	 * it must exist before that call.
	 */
	public Handler handler;

	@ViewInject(R.id.top_arrow_back_img)
	public ImageView backImg;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.user_loginname)
	private TextView accounttxt;
	@ViewInject(R.id.user_register_password)
	public EditTextWithDelete passwordEdit;
	@ViewInject(R.id.top_back_rl)
	private RelativeLayout backRl;
	@ViewInject(R.id.user_register_code)
	public EditTextWithDelete codeEdit;
	@ViewInject(R.id.sendcode_btn)
	public Button sendcodeBtn;
	@ViewInject(R.id.user_register_submit)
	public Button submitBtn;

	private UserBlf userService;

	public ProgressDialog pDialog;

	private String loginid = "";
	private String codeStr = "";
	/**
	 * Captured at submit time and reused after a successful update to log in, so the automatic
	 * login always uses the same password that was sent in requestUpdate.
	 */
	private String passwordStr = "";
	
	/**
	 * Class name of a screen in this package to open after the automatic login; when it is null or
	 * empty, the screen just closes.
	 */
	private String tragetName;

	/**
	 * Submit is enabled only when both flags are true. Each text watcher updates its own flag and
	 * then checks both.
	 */
	private boolean isInputCode = false;
	private boolean isinputPassword = false;

	/**
	 * Static countdown that initView replaces on every creation and onDestroy cancels. It is
	 * started only after a code request succeeds.
	 */
	public static MyCount myCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		prepareParams();
		findViewById();
		initHandle();
		initView();
	}

	@Override 
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies and stops the resend countdown so none reaches the views or the
		// dialog after this screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (myCount != null) {
			myCount.cancel();
		}
	};

	@Override
	public void prepareParams(){
		try {
			Intent intent = getIntent();
			if(intent!=null){
				loginid = intent.getStringExtra("loginid");
				tragetName = intent.getStringExtra("tragetName");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	};

	/**
	 * 绑定控件
	 */
	private void findViewById() {
		// Builds the shared wait dialog and fills the title and the read-only account text. It
		// relies on the injected views and on loginid already being read by prepareParams.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_common_updatepass);
		top_text.setVisibility(View.VISIBLE);
		accounttxt.setText(loginid);
		backImg.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Update reply, whose bundle holds result and message strings. On success the
				// dialog stays shown, because the login started here keeps it busy until the
				// USER_LOGIN branch dismisses it.
				if (msg.what == UserBlf.USER_UPDATE) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if ("true".equals(result)) {
							MyToast.getInstance().showToast("修改密码成功", context);
							// 修改成功后自动登录
							userService.requestLogin(loginid, passwordStr, "1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message, UserCommonUpdatePass.this);
							}
						}
					} 
				} else if (msg.what == UserBlf.USER_MAILCODE) {
					String result = (String) msg.obj;
					pDialog.dismiss();
					if ("true".equals(result)) {
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();
					} else {
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail),UserCommonUpdatePass.this);
					}
				}else if (msg.what == UserBlf.USER_LOGIN){
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					// On success the session is saved and the keyboard is closed. The optional
					// target screen is opened by class name within this package. Then this screen
					// and any still-open login or register screen, found through its static
					// instance field, are finished, so Back does not return to them.
					if ("true".equals(result)) {
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true; 
						new ScreenOperationUtil().closeSoftInput(UserCommonUpdatePass.this);
						if(tragetName!=null&&!"".equals(tragetName)){
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
							startActivity(intent);
						}
						finish();
						if(UserPhoneRegisterOne.instance!=null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance!=null){
							UserPhoneLogin.instance.finish();
						}
						if(UserCommonLogin.instance!=null){
							UserCommonLogin.instance.finish();
						}
						if(UserGroupLogin.instance!=null){
							UserGroupLogin.instance.finish();
						}
					}else {
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message,UserCommonUpdatePass.this);
						}
					}
				} else {
					// 失败
					pDialog.dismiss();
				}
			}
		};
	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		accounttxt.setOnKeyListener(null);
		userService = new UserBlf(this, handler);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down from about
		// 59 seconds to 0 before onFinish restores it.
		myCount = new MyCount(60000, 1000);
		sendcodeBtn.setEnabled(true);
		sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	/**
	 * 返回上一级
	 * 
	 * @param v
	 */
	@Event(value={R.id.top_back_rl})
	private void top_back_rlClick(View v){
		onBackPressed();
	}

	/** 60秒倒计时 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// 如果计时器正常结束，则执行此代码
			XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e){
				e.printStackTrace();
			}
			// Runs after the try, so the parser is released even when createFromXml throws,
			// because that exception is caught above.
			xrp.close();
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true);
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程
			// Integer division truncates: 59999 ms left shows 59, and 999 ms left shows 0.
			sendcodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发");
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param v
	 */
	@Event(value={R.id.sendcode_btn})
	private void sendcode_btnClick(View v) {
		// isFastDoubleClick filters rapid repeat taps. The button is also disabled before the
		// request, so no second code request can start until the reply re-enables it or the
		// countdown ends.
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			pDialog.show();
			sendcodeBtn.setEnabled(false);
			userService.requestMailCode(loginid);
		} 
	}
	
	/**
	 * 提交
	 * 
	 * @param v
	 */
	@Event(value={R.id.user_register_submit})
	private void user_register_submitClick(View v) {
		if (!ScreenOperationUtil.isFastDoubleClick()) {
			// Field values are read here rather than in the watchers, so the password used later
			// for the automatic login is the one sent in this update. Type "0" and an empty phone
			// are sent as fixed values.
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			pDialog.show();
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setType("0");
			userInfoEntity.setLoginname(loginid);
			userInfoEntity.setPassword(passwordStr);
			userInfoEntity.setCode(codeStr);
			userInfoEntity.setPhone("");
			userService.requestUpdate(userInfoEntity);
		}
	}
	
	/**
	 * 输入验证码
	 */
	public TextWatcher codeTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Exactly six characters counts as a complete code, so 5 or 7 characters leaves submit
			// disabled.
			if(num == 6){
				isInputCode = true;
			}else{
				isInputCode = false;
			}
			if(isInputCode && isinputPassword){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	/**
	 * 密码
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Any non-empty password qualifies; no length or content rule is checked here.
			if(num > 0){
				isinputPassword = true;
			}else{
				isinputPassword = false;
			}
			if(isInputCode && isinputPassword){
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else{
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
}
