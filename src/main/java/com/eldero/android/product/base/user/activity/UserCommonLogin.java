/*
 * Account-and-password login screen. A login click checks the inputs, shows a progress dialog and
 * asks UserBlf to log in. The reply reaches handleMessage, which on success calls loggedIn to save
 * the user and open the "tragetName" activity if one was given. accountType() and title() are the
 * hooks subclasses override; the static loggedIn is also used by the registration screen.
 */
package com.eldero.android.product.base.user.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.thirdgit.materialdialogs.MaterialDialog;
import com.eldero.android.platform.thirdgit.materialdialogs.Theme;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.BaseActivity;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 账号登录(login_type "2")：账号和密码经UserBlf.requestLogin登录，成功后保存用户并打开"tragetName"；
 * 注册进入UserPhoneRegisterOne，忘记密码进入UserCommonUpdatePass
 */
@ContentView(R.layout.user_common_login)
public class UserCommonLogin extends BaseActivity {

    /**
     * Assigned in prepareParams. Because UserPhoneLogin calls super.prepareParams, a phone login
     * screen is stored here as well as in its own field.
     */
    public static UserCommonLogin instance = null;

    @ViewInject(R.id.top_title_txt)
    private TextView titleText;
    @ViewInject(R.id.user_login_account)
    protected EditTextWithDelete accountEdit;
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;

    private UserBlf userService;
    private MaterialDialog md;
    /**
     * Class name of an activity to open after login. It is passed on to the register and password
     * screens so they can open it too.
     */
    private String tragetName;
    /**
     * Saved at click time so the success handler stores the same account that was sent.
     */
    private String account;

    /** 保存的账号类型：0 普通账号 */
    protected String accountType() {
        // Sent with the login request and stored on the saved user; UserPhoneLogin returns "1"
        // instead.
        return "0";
    }

    protected int title() {
        return R.string.user_login_title;
    }

    @Override
    public void prepareParams() {
        instance = this;
        tragetName = getIntent().getStringExtra("tragetName");
    }

    @Override
    public void initWidget() {
        titleText.setText(title());
        md = new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.please_wait).progress(true, 0).build();
        userService = new UserBlf(this, handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // Closes the progress dialog for every message, including ones that are not login replies.
        md.dismiss();
        // Only a login reply carrying a Bundle is handled. A failure with an empty message shows
        // nothing.
        if (msg.what == UserBlf.USER_LOGIN && msg.obj != null) {
            Bundle bundle = (Bundle) msg.obj;
            if ("true".equals(bundle.getString("result"))) {
                loggedIn(this, userService, bundle, account, accountType(), tragetName);
                finish();
            } else if (!StringUtil.isEmpty(bundle.getString("message"))) {
                MyToast.getInstance().showToast(bundle.getString("message"), this);
            }
        }
    }

    /** 登录成功：保存用户(账号与类型)，记为已登录，有"tragetName"时打开它 */
    static void loggedIn(Activity activity, UserBlf userService, Bundle bundle, String loginname, String type, String tragetName) {
        // The reply must contain a serializable "userInfoEntity". The login name and type come
        // from the caller, so the saved row matches what was typed and which screen was used.
        UserInfoEntity user = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
        user.setLoginname(loginname);
        user.setType(type);
        userService.saveUserInfo(user);
        // Set only after the user has been saved.
        UserBlf.isLogin = true;
        if (!StringUtil.isEmpty(tragetName)) {
            // tragetName must be a full class name inside this app's package, because it is
            // resolved through a ComponentName built with getPackageName().
            activity.startActivity(new Intent().setComponent(new ComponentName(activity.getPackageName(), tragetName)));
        }
    }

    @Event(R.id.top_back_rl)
    private void backClick(View v) {
        onBackPressed();
    }

    @Event(R.id.user_login_btn)
    private void loginClick(View v) {
        // The account is trimmed, but the password is sent exactly as typed, so leading or
        // trailing spaces count.
        account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty input does nothing: no message appears and no dialog opens.
        if (!StringUtil.isEmpty(account) && !StringUtil.isEmpty(password)) {
            new ScreenOperationUtil().closeSoftInput(this);
            md.show();
            userService.requestLogin(account, password, accountType());
        }
    }

    @Event(R.id.user_common_register)
    private void registerClick(View v) {
        // Passes the account type along so registration logs in the same way this screen would.
        startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("tragetName", tragetName).putExtra("type", accountType()));
    }

    @Event(R.id.user_common_updatepass)
    private void updatePassClick(View v) {
        // Whatever is in the account field, even if empty, is passed on as the login id.
        startActivity(new Intent(this, UserCommonUpdatePass.class)
                .putExtra("loginid", accountEdit.getText().toString().trim()).putExtra("tragetName", tragetName));
    }
}
