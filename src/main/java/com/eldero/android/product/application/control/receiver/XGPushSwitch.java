/*
 * Registers or unregisters the device with the XG push service, stores the outcome under the
 * shared-preferences key "issuccess", and posts a Message to the static handler when one is set. A
 * constructor must run first, because both static methods read the static context it stores. Each
 * message reports the registration state that results, not whether the call itself worked: what 0
 * with "success" means registered, and what 111 with "fail" means not registered.
 */
package com.eldero.android.product.application.control.receiver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 信鸽开关
 */
public class XGPushSwitch {
    /**
     * These fields are static, so the XGPushSwitch constructed last decides which context and
     * handler both static methods use. With no handler set, the result is only saved.
     */
    private static boolean registerSuccessed;
    private static Handler handler;
    public  static Context context;
    /**
     * Sets only the context, so a handler left by an earlier two-argument construction stays in
     * place.
     */
    public XGPushSwitch(Context mContext){
        context=mContext;
    }
    public XGPushSwitch(Handler handler, Context mContext) {
        context=mContext;
        this.handler = handler;
    }


    /**
     * 初始化信鸽
     */
    public static void initXGPush() {

        registerSuccessed= (boolean) SharedPrefsUtil.get(context, "issuccess", false);
        // The flag is written before the handler is told, so the stored value already matches the
        // message when it arrives.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                SharedPrefsUtil.put(context, "issuccess", true);
                Message message=new Message();
                message.what=0;
                message.obj="success";
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                SharedPrefsUtil.put(context, "issuccess", false);
                Message message=new Message();
                message.what=111;
                message.obj="fail";
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        });
    }


    /**
     * 反注册信鸽
     */
    public static void uninitXGPush() {
        registerSuccessed= (boolean) SharedPrefsUtil.get(context, "issuccess", false);
        // Unregistering is attempted only when the saved flag is true; otherwise no call is made
        // and no message is posted.
        if(registerSuccessed){
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    // After a successful unregister the device is not registered, so false is
                    // stored and the same what 111 message as a failed registration is posted.
                    SharedPrefsUtil.put(context, "issuccess", false);
                    Message message1=new Message();
                    message1.what=111;
                    message1.obj="fail";
                    if (handler != null) {
                        handler.sendMessage(message1);
                    }
                }
                @Override
                public void onFail(Object data, int errCode, String msg) {
                    // If unregistering fails the registration still stands, so true is kept and
                    // the what 0 message is posted.
                    SharedPrefsUtil.put(context, "issuccess", true);
                    Message message=new Message();
                    message.what=0;
                    message.obj="success";
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }


}
