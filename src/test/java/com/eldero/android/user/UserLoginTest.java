/*
 * Tests the login screens against a served user table and a platform that signs in only the
 * account it has been given. Before each test it resets the static login flag, clears the QQ
 * account and logs out every login type 0 to 5, because stored users outlive a test. `tap` spaces
 * clicks past the click filter, and `stored` reads back the user kept for a login type. The tests
 * cover group login, social login, phone registration followed by logout and login, and a password
 * reset with the code the server sent.
 */
package com.eldero.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.user.activity.UserCommonLogin;
import com.eldero.android.product.base.user.activity.UserCommonUpdatePass;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.product.base.user.activity.UserSocialLogin;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    @Before
    public void serve() throws Exception {
        // The password holds & and +, which form encoding treats specially, so a successful login
        // shows they reach the server intact.
        server.serve("{'users':[{'loginname':'zhangsan','password':'12&34+56','name':'张三','phone':'13800000001',"
                + "'email':'zs@example.org','type':'0','headship':'科员','usertype':2}]}");
        // `isLogin` is static and would otherwise carry over from an earlier test.
        UserBlf.isLogin = false;
        // Gives QQ no account, so a QQ tap signs nobody in until a test gives it one.
        Platform.giveAccount(QQ.NAME, null, null, null);
        // xUtils keeps its database open across tests: start with no stored user
        for (String type : new String[] { "0", "1", "2", "3", "4", "5" }) {
            new UserBlf(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).loginout(type);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** a tap after a pause: xUtils drops clicks that follow another within 300 ms */
    public static void tap(Activity activity, int id) throws InterruptedException {
        // Waits in real time and also moves Robolectric's clock, so the gap passes 300 ms on
        // either clock.
        Thread.sleep(350);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    /** the stored user, as the "mine" page reads it for a login type */
    private static UserInfoEntity stored(String loginType) {
        // `commit` writes the login type synchronously before `getUserInfo` reads it; the result
        // is null once that type has been logged out.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_info", 0).edit().putString("login_type", loginType).commit();
        return new UserBlf(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper())).getUserInfo();
    }

    @Test
    public void groupLoginWithAccountPasswordOrQq() throws Exception {
        // the account requests go over https alone: the plain proxy is turned off
        System.setProperty("http.proxyPort", "1");
        UserGroupLogin login = Robolectric.buildActivity(UserGroupLogin.class).setup().get();
        // A tap with empty fields leaves the button disabled.
        tap(login, R.id.user_login_btn);
        assertFalse(login.findViewById(R.id.user_login_btn).isEnabled());

        type(login, R.id.user_login_account, "zhangsan");
        type(login, R.id.user_login_password, "wrong");
        tap(login, R.id.user_login_btn);
        ContentServerRule.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.user_login_password, "12&34+56");
        tap(login, R.id.user_login_btn);
        // The correct password finishes the screen, sets the static flag and stores the user under
        // type "4".
        ContentServerRule.await(login::isFinishing);
        assertTrue(UserBlf.isLogin);
        UserInfoEntity user = stored("4");
        assertEquals("zhangsan", user.getLoginname());
        assertEquals("13800000001", user.getPhone());
        assertEquals("zs@example.org", user.getEmail());

        UserGroupLogin again = Robolectric.buildActivity(UserGroupLogin.class).setup().get();
        tap(again, R.id.user_common_register);
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(TitleWebview.class.getName(), web.getComponent().getClassName());
        // The register link opens a web view with this URL in the "webviewurl" extra.
        assertEquals("https://jis.example/jis/h5/jis/view/register.html", web.getStringExtra("webviewurl"));

        // QQ signs in nobody until the stand-in is given an account
        tap(again, R.id.qq_login);
        // Runs posted work so that a QQ login, had one happened, would have finished the screen
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        Platform.giveAccount(QQ.NAME, "qq-openid-1", "小张", "http://qq.example/icon.png");
        tap(again, R.id.qq_login);
        ContentServerRule.await(again::isFinishing);
        // Resets a static flag that the QQ login leaves set.
        UserGroupLogin.isPhoneLogin = false;
        // The QQ openid is stored as the name and the nickname as the login name.
        assertEquals("qq-openid-1", stored("4").getName());
        assertEquals("小张", stored("4").getLoginname());
    }

    @Test
    public void socialLoginRegistersAndOpensTheTarget() throws Exception {
        Platform.giveAccount(SinaWeibo.NAME, "sina-9", "weibo user", null);
        // The extra key is spelled "tragetName", as the screen reads it.
        Intent intent = new Intent().putExtra("tragetName", UserCommonLogin.class.getName());
        UserSocialLogin login = Robolectric.buildActivity(UserSocialLogin.class, intent).setup().get();
        tap(login, R.id.userLogin_sina);
        ContentServerRule.await(login::isFinishing);
        assertEquals(UserCommonLogin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A Sina login is stored with type "3".
        assertEquals("3", stored("3").getType());
    }

    @Test
    public void phoneRegistrationThenLoginAndLogout() throws Exception {
        UserPhoneLogin phoneLogin = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
        tap(phoneLogin, R.id.user_common_register);
        Intent registerIntent = shadowOf(phoneLogin).getNextStartedActivity();
        assertEquals(UserPhoneRegisterOne.class.getName(), registerIntent.getComponent().getClassName());

        UserPhoneRegisterOne register = Robolectric.buildActivity(UserPhoneRegisterOne.class, registerIntent).setup().get();
        type(register, R.id.user_register_phone, "13900000002");
        tap(register, R.id.sendcode_btn);
        TextView send = register.findViewById(R.id.sendcode_btn);
        // The send button counts down once the code request has gone out.
        ContentServerRule.await(() -> send.getText().toString().endsWith("秒后重发"));
        // `sentCode` returns the code the server recorded for that phone number.
        type(register, R.id.user_register_code, server.sentCode("13900000002"));
        type(register, R.id.user_register_password, "pass01");
        tap(register, R.id.user_register_submit);
        ContentServerRule.await(register::isFinishing);
        // Finishing registration also finishes the phone login screen that opened it.
        assertTrue(phoneLogin.isFinishing());
        assertEquals("13900000002", stored("1").getLoginname());

        new UserBlf(register, new Handler(Looper.getMainLooper())).loginout("1");
        // After logout, no user is stored for type "1".
        assertNull(stored("1"));

        UserCommonLogin common = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        type(common, R.id.user_login_account, "13900000002");
        type(common, R.id.user_login_password, "pass01");
        tap(common, R.id.user_login_btn);
        ContentServerRule.await(common::isFinishing);
        // A login through the common screen stores the user under type "2".
        assertEquals("13900000002", stored("2").getLoginname());
    }

    @Test
    public void passwordResetWithTheMailedCodeLogsIn() throws Exception {
        // Opened first so the test can check that the password reset finishes it too.
        UserCommonLogin login = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
        Intent intent = new Intent().putExtra("loginid", "zhangsan");
        UserCommonUpdatePass update = Robolectric.buildActivity(UserCommonUpdatePass.class, intent).setup().get();
        assertEquals("zhangsan", ((TextView) update.findViewById(R.id.user_loginname)).getText().toString());
        tap(update, R.id.sendcode_btn);
        TextView send = update.findViewById(R.id.sendcode_btn);
        // The first tick of the countdown reads "59 秒后重发", and the button stays disabled while it
        // runs.
        ContentServerRule.await(() -> send.getText().toString().equals("59 秒后重发"));
        assertFalse(send.isEnabled());

        // Picks whichever of two codes differs from the one sent, so this submit is always
        // rejected.
        type(update, R.id.user_register_code, "000000".equals(server.sentCode("zhangsan")) ? "111111" : "000000");
        type(update, R.id.user_register_password, "newpass");
        tap(update, R.id.user_register_submit);
        ContentServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(update, R.id.user_register_code, server.sentCode("zhangsan"));
        tap(update, R.id.user_register_submit);
        ContentServerRule.await(update::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(UserBlf.isLogin);

        // Sixty-one seconds passes the end of the countdown, after which the button reads "重新获取".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取", send.getText().toString());
    }
}
