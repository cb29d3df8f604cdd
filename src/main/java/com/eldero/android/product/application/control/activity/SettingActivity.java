/*
 * Settings screen with two switches. The push box starts from the stored "issuccess" flag and is
 * then set by XGPushSwitch status messages; toggling it registers or unregisters push. The
 * data-saving box reads and writes issetting_saveflowopen in the config_info preferences.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.eldero.android.R;
import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.eldero.android.product.application.control.receiver.XGPushSwitch;
import com.eldero.android.product.view.widget.ProductTitleBar;

/**
 * 设置：消息推送开关(信鸽注册与反注册)，省流量开关(issetting_saveflowopen，列表和正文不加载图片)
 */
public class SettingActivity extends Activity implements ProductTitleBar.OnTopBackImgClickListener {

    private CheckBox pushBox;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Any code other than 0, not only 111, unchecks the box.
        @Override
        public void handleMessage(Message msg) {
            // 0为已注册，111为未注册
            pushBox.setChecked(msg.what == 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ProductTitleBar titleBar = (ProductTitleBar) findViewById(R.id.titlebar);
        titleBar.showTopView(R.color.white, 0, "设置", R.color.product_main_color, 0);
        titleBar.setOnTopBackImgClickListener(this);
        // The handler writes pushBox. Messages delivered through the main looper are handled only
        // after onCreate returns, by which time pushBox has been assigned below.
        new XGPushSwitch(handler, this);
        pushBox = (CheckBox) findViewById(R.id.setting_push);
        // The initial state is set before the listener is attached, so it does not trigger a
        // register or unregister call.
        pushBox.setChecked((Boolean) SharedPrefsUtil.get(this, "issuccess", false));
        pushBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // setChecked calls from the handler also land here, so a status message that
                // changes the box triggers another register or unregister call.
                if (checked) {
                    XGPushSwitch.initXGPush();
                } else {
                    XGPushSwitch.uninitXGPush();
                }
            }
        });
        // Mode 0 is MODE_PRIVATE.
        final SharedPreferences config = getSharedPreferences("config_info", 0);
        CheckBox flowBox = (CheckBox) findViewById(R.id.setting_saveflow);
        flowBox.setChecked(config.getBoolean("issetting_saveflowopen", false));
        flowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit writes synchronously on the main thread, and its boolean result is
                // ignored.
                config.edit().putBoolean("issetting_saveflowopen", checked).commit();
            }
        });
    }

    @Override
    public void backPress(String str) {
        finish();
    }
}
