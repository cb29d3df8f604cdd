/*
 * Exercises the "mine" page that the launcher shows when its only channel has type 2. The tests
 * cover the page's entries, how the name changes with the login state, an avatar change, logout,
 * registration through both login types, and the settings switches. DATA supplies that channel,
 * column 201, and the user zhangsan subscribed to it. mine() builds a fresh launcher and keeps it
 * in home and homeController. tap() and the later pause and resume use those fields, so mine()
 * must run before either one.
 */
package com.eldero.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.ContentServerRule;
import com.eldero.android.R;
import com.eldero.android.platform.utils.ScreenOperationUtil;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.ahgs.law.Activity.ShareActivity;
import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.application.control.activity.SettingActivity;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteListActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.product.base.user.model.UserBlf;
import com.eldero.android.product.base.user.model.UserInfoEntity;
import com.eldero.android.user.UserLoginTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public ContentServerRule server = new ContentServerRule();

    private static final String DATA = "{'channels':[{'type':'2','id':'500','name':'我的'}],"
            + "'columns':[{'resourceid':'201','resourcename':'政策解读','resourcetype':'2','parid':'200'}],"
            + "'users':[{'loginname':'zhangsan','password':'123456','subscribe':['201']}]}";

    /** The launcher with only the "mine" entry: its page. */
    private HomeSlideActivity home;
    /**
     * The controller is kept so that a test can pause and resume the launcher after returning from
     * another screen.
     */
    private ActivityController<HomeSlideActivity> homeController;

    /**
     * The page is added only after the navigation has loaded, so mine() waits for both the
     * fragment and its view.
     */
    private Fragment mine() throws Exception {
        homeController = Robolectric.buildActivity(HomeSlideActivity.class).setup();
        home = homeController.get();
        ContentServerRule.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null
                && home.getSupportFragmentManager().findFragmentById(R.id.home_content).getView() != null);
        return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    /** The last tap's time outlives a test, whose clock starts again. */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = ScreenOperationUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Each tap() then moves the clock a second ahead of the last one.
        last.setLong(null, 0);
    }

    /** Taps an entry after a pause (quick repeat taps are dropped) and returns what it started. */
    private Intent tap(Fragment page, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.getView().findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        server.serve(DATA);
        Fragment page = mine();
        // With no saved user the name line shows the login prompt.
        assertEquals("立即登录", ((TextView) page.getView().findViewById(R.id.home_right_user_name)).getText().toString());

        Intent xxgk = tap(page, R.id.home_right_xxgk);
        assertEquals(WrapFragmentActivity.class.getName(), xxgk.getComponent().getClassName());
        assertEquals("信息公开", xxgk.getStringExtra("from"));
        // The message entry starts the wrapper with type 7.
        assertEquals(7, tap(page, R.id.home_right_message).getIntExtra("type", 0));
        assertEquals(ShareActivity.class.getName(), tap(page, R.id.home_right_share).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(page, R.id.home_right_seeting).getComponent().getClassName());
        assertEquals(FavoriteListActivity.class.getName(), tap(page, R.id.home_right_myfavor).getComponent().getClassName());
        // subscriptions need a login first, which then goes on to them
        Intent subscribe = tap(page, R.id.home_right_subscribe);
        assertEquals(UserGroupLogin.class.getName(), subscribe.getComponent().getClassName());
        // The login screen gets the name of the screen it should open next in the tragetName
        // extra.
        assertEquals(SubscribeMyListActivity.class.getName(), subscribe.getStringExtra("tragetName"));
    }

    @Test
    public void loggedInUserSeesSubscriptionsAndLogsOut() throws Exception {
        server.serve(DATA);
        Context app = RuntimeEnvironment.getApplication();
        // A login is made up of login type 2 in the config_info preferences plus a saved user of
        // type 0.
        app.getSharedPreferences("config_info", 0).edit().putString("login_type", "2").commit();
        UserInfoEntity user = new UserInfoEntity();
        user.setType("0");
        user.setLoginname("zhangsan");
        new UserBlf(app, null).saveUserInfo(user);

        Fragment page = mine();
        assertEquals("zhangsan", ((TextView) page.getView().findViewById(R.id.home_right_user_name)).getText().toString());
        Intent subscribe = tap(page, R.id.home_right_subscribe);
        // The subscription list is built from the intent that the tap started, and it shows column
        // 201, to which zhangsan is subscribed.
        SubscribeMyListActivity list = Robolectric.buildActivity(SubscribeMyListActivity.class, subscribe).setup().get();
        GridView grid = list.findViewById(R.id.column_grid);
        ContentServerRule.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals("政策解读", grid.getAdapter().getItem(0));

        // a new avatar from the album
        tap(page, R.id.home_right_user_avatar);
        Dialog choose = ShadowDialog.getLatestDialog();
        // Choosing the album starts a pick intent. The test then answers it with the Uri of an 8
        // by 8 PNG written to the app's files directory.
        choose.findViewById(R.id.album).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = new File(app.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked file's path is saved as productheadurl.
        assertEquals(picture.getPath(), SharedPrefsUtil.get(app, "productheadurl", ""));

        tap(page, R.id.home_right_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ContentServerRule.await(() -> true);
        // After logout confirms, the name line returns to the prompt, and both the subscriptions
        // and the saved user are cleared.
        assertEquals("立即登录", ((TextView) page.getView().findViewById(R.id.home_right_user_name)).getText().toString());
        assertTrue(new SubscribeBlf(app, null).getMyList().isEmpty());
        assertTrue(new UserBlf(app, null).getUserInfo() == null);
    }

    @Test
    public void registeringFromEitherLoginShowsTheNewAccount() throws Exception {
        server.serve(DATA);
        Context app = RuntimeEnvironment.getApplication();
        // Each pair is a login_type value and the phone number registered under it.
        String[][] logins = { { "2", "13900000002" }, { "1", "13900000003" } };
        for (String[] login : logins) {
            app.getSharedPreferences("config_info", 0).edit().putString("login_type", login[0]).commit();
            Fragment page = mine();
            Intent open = tap(page, R.id.user_avatar_linear);
            // The screen opened from the avatar depends on the login type, so its class is read
            // from the started intent.
            Activity loginScreen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
            UserLoginTest.tap(loginScreen, R.id.user_common_register);
            Intent registerIntent = shadowOf(loginScreen).getNextStartedActivity();
            UserPhoneRegisterOne register = Robolectric.buildActivity(UserPhoneRegisterOne.class, registerIntent).setup().get();
            ((EditText) register.findViewById(R.id.user_register_phone)).setText(login[1]);
            UserLoginTest.tap(register, R.id.sendcode_btn);
            // The server records the code it sent to each number, and the test types in that code
            // once it exists.
            ContentServerRule.await(() -> server.sentCode(login[1]) != null);
            ((EditText) register.findViewById(R.id.user_register_code)).setText(server.sentCode(login[1]));
            ((EditText) register.findViewById(R.id.user_register_password)).setText("pass01");
            UserLoginTest.tap(register, R.id.user_register_submit);
            // The register screen finishing marks the registration as done.
            ContentServerRule.await(register::isFinishing);
            // The new name is checked only after a pause and resume of the launcher.
            homeController.pause().resume();
            assertEquals(login[1], ((TextView) page.getView().findViewById(R.id.home_right_user_name)).getText().toString());
        }
        new UserBlf(app, null).loginout("0");
        new UserBlf(app, null).loginout("1");
    }

    @Test
    public void settingsSwitchPushAndSavingTraffic() throws Exception {
        server.serve(DATA);
        Intent setting = tap(mine(), R.id.home_right_seeting);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
        CheckBox push = activity.findViewById(R.id.setting_push);
        push.performClick();
        // Each push toggle saves its outcome as issuccess: true after switching on, and false
        // after switching off.
        ContentServerRule.await(() -> (Boolean) SharedPrefsUtil.get(activity, "issuccess", false));
        push.performClick();
        ContentServerRule.await(() -> !(Boolean) SharedPrefsUtil.get(activity, "issuccess", true));
        assertFalse(push.isChecked());

        // The save-traffic switch stores its state as issetting_saveflowopen in config_info.
        activity.findViewById(R.id.setting_saveflow).performClick();
        assertTrue(activity.getSharedPreferences("config_info", 0).getBoolean("issetting_saveflowopen", false));

        // a switch made with no handler only saves the result
        Field handler = XGPushSwitch.class.getDeclaredField("handler");
        handler.setAccessible(true);
        handler.set(null, null);
        new XGPushSwitch(activity);
        XGPushSwitch.initXGPush();
        ContentServerRule.await(() -> (Boolean) SharedPrefsUtil.get(activity, "issuccess", false));
    }
}
