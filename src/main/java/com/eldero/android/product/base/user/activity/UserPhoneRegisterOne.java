/*
 * Phone registration driven by three replies in handleMessage. A code reply starts a 60-second
 * countdown on the send button. A successful registration immediately logs in with the same phone
 * and password. A successful login saves the user through UserCommonLogin.loggedIn, then closes
 * the phone login screen and this one. phone and password are kept from submit so the follow-up
 * login can reuse them.
 */
package com.eldero.android.product.base.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.eldero.android.R;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 手机号注册：取短信验证码(60秒后可重取)，以手机号、验证码和密码注册，成功后按打开它的登录页的类型("type")登录并打开"tragetName"
 */
@ContentView(R.layout.user_phone_register_one)
public class UserPhoneRegisterOne extends BaseActivity {

    public static UserPhoneRegisterOne instance = null;

    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;

    private UserBlf userService;
    private String tragetName;
    /**
     * Type from the login screen that opened this one. It is used for the follow-up login and the
     * saved user, while the registration request always sends "1".
     */
    private String loginType;
    private String phone;
    private String password;
    private CountDownTimer countDown;

    @Override
    public void prepareParams() {
        instance = this;
        tragetName = getIntent().getStringExtra("tragetName");
        loginType = getIntent().getStringExtra("type");
    }

    @Override
    public void initWidget() {
        userService = new UserBlf(this, handler);
        // Runs 60000 ms in total with a tick every 1000 ms. The button stays disabled until
        // onFinish re-enables it.
        countDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so 59400 ms left shows 59.
                sendcodeBtn.setText((millisUntilFinished / 1000) + " 秒后重发");
            }

            @Override
            public void onFinish() {
                sendcodeBtn.setText(R.string.user_phone_register_regain_code);
                sendcodeBtn.setEnabled(true);
            }
        };
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UserBlf.USER_PHONECODE) {
            // The payload must equal the string "true"; any other value, including null, counts as
            // failure.
            if ("true".equals(msg.obj)) {
                countDown.start();
            } else {
                // Re-enabled here because sendCodeClick disabled the button before sending the
                // request.
                sendcodeBtn.setEnabled(true);
                MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail), this);
            }
        } else if (msg.what == UserBlf.USER_REGISTER) {
            Bundle bundle = (Bundle) msg.obj;
            if ("true".equals(bundle.getString("result"))) {
                // Logs in with the fields saved at submit. The reply returns as USER_LOGIN and is
                // handled in the last branch.
                userService.requestLogin(phone, password, loginType);
            } else {
                // Shows the server's message when the key holds a value, otherwise a local
                // fallback text.
                MyToast.getInstance().showToast(bundle.getString("message", getString(R.string.user_register_fail)), this);
            }
        } else if (msg.what == UserBlf.USER_LOGIN && msg.obj != null) {
            Bundle bundle = (Bundle) msg.obj;
            if ("true".equals(bundle.getString("result"))) {
                // A failed login reply shows nothing and leaves this screen open.
                UserCommonLogin.loggedIn(this, userService, bundle, phone, loginType, tragetName);
                // Closes the phone login screen if one was ever created; UserCommonLogin.instance
                // is not touched.
                if (UserPhoneLogin.instance != null) {
                    UserPhoneLogin.instance.finish();
                }
                finish();
            }
        }
    }

    @Event(R.id.top_back_rl)
    private void backClick(View v) {
        onBackPressed();
    }

    @Event(R.id.sendcode_btn)
    private void sendCodeClick(View v) {
        String number = phoneEdit.getText().toString().trim();
        if (!StringUtil.isEmpty(number)) {
            // Disabled before the request so the code is not sent twice. The reply either starts
            // the countdown or re-enables the button.
            sendcodeBtn.setEnabled(false);
            userService.requestPhoneCode(number);
        }
    }

    @Event(R.id.user_register_submit)
    private void submitClick(View v) {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString().trim();
        // All three fields must be non-empty; otherwise the click does nothing.
        if (!StringUtil.isEmpty(phone) && !StringUtil.isEmpty(password) && !StringUtil.isEmpty(code)) {
            RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUserRegisterUrl());
            params.addBodyParameter("loginid", phone);
            params.addBodyParameter("password", password);
            params.addBodyParameter("code", code);
            params.addBodyParameter("type", "1");
            // Sent through UserBlf with USER_REGISTER as the reply code, which selects the
            // register branch in handleMessage.
            userService.xRequestOnThread(params, UserBlf.USER_REGISTER);
        }
    }
}
