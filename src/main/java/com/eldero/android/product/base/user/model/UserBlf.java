/*
 * Holds user login state and wraps the user-related server requests and local storage. Constructed
 * with a Context and a Handler, it opens the xUtils database and stores UserInfoEntity rows tagged
 * by a type code. It reports each network result back by posting a Message to that handler. Most
 * POST requests go through xRequestOnThread, which parses the body with UserParserJson and uses
 * the request code as the message's what, while the JIS calls build GET URLs and reply with 200 or
 * 500. getUserInfo picks which stored row counts as the current user from the login_type
 * preference, and the static isLogin flag and request codes are shared by all instances.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.R;
import com.eldero.android.platform.widget.MyToast;
import com.eldero.android.product.base.user.activity.UserGroupLogin;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserBlf {
    /**
     * Static and reassigned on each getUserInfo call; it is the config_info preferences file.
     */
    public static SharedPreferences sharedPreference;
    private String sharepre_logintype;
    private Context context;
    private Handler handler;
    private DbManager db;
    private DbManager.DaoConfig dbconfig;
    /**
     * Shared process-wide; UserSocialLogin sets it to true after a successful social registration.
     */
    public static boolean isLogin = false;
    /**
     * These codes double as Message.what values, so they must stay distinct from each other and
     * from 0, 200 and 500, which other replies in this package use.
     */
    public static int USER_REGISTER = 111;
    public static int USER_LOGIN = 222;
    public static int USER_PHONECODE = 333;
    public static int USER_MAILCODE = 444;
    public static int USER_UPDATE = 555;

    public UserBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Version 4 with no upgrade listener; if x.getDb throws, the exception is only printed and
        // db stays null.
        dbconfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(4)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        try {
            db = x.getDb(dbconfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoEntity getUserInfo() {
        // The login_type preference chooses the query: "1" selects a type-1 row, "2" a type-0 row,
        // "3" any social type 2 to 5, and "4", the default, selects social or type-1 rows
        // depending on UserGroupLogin.isPhoneLogin. Any other value returns null.
        sharedPreference = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharepre_logintype = sharedPreference.getString("login_type", "4");
        UserInfoEntity userInfoEntity = null;
        try {
            if ("1".equals(sharepre_logintype)) {
                // findFirst returns null when no row matches, so callers must handle a null user;
                // for example, with no login_type stored and isPhoneLogin false, the first row of
                // type 2 to 5 is returned.
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", sharepre_logintype).findFirst();
            } else if ("2".equals(sharepre_logintype)) {
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", "0").findFirst();
            } else if ("3".equals(sharepre_logintype)) {
                userInfoEntity = db.selector(UserInfoEntity.class).where("type", "in", new String[]{"2", "3", "4", "5"}).findFirst();
            } else if ("4".equals(sharepre_logintype)) {
                if (!UserGroupLogin.isPhoneLogin) {
                    userInfoEntity = db.selector(UserInfoEntity.class).where("type", "in", new String[]{"2", "3", "4", "5"}).findFirst();
                } else {
                    userInfoEntity = db.selector(UserInfoEntity.class).where("type", "=", "1").findFirst();
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfoEntity;
    }

    /**
     * 保存用户信息
     *
     * @param userInfoEntity
     */
    public void saveUserInfo(UserInfoEntity userInfoEntity) {
        try {
            // Failures are printed and swallowed; the caller gets no signal that the row was not
            // stored.
            db.save(userInfoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     *
     * @param type
     */
    public void loginout(String type) {
        try {
            // Removes every stored row of that type, then maps the same codes UserSocialLogin uses
            // back to their platforms; any other type only deletes rows.
            db.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
            Platform platform = null;
            if ("3".equals(type)) {
                platform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            } else if ("4".equals(type)) {
                platform = ShareSDK.getPlatform(context, TencentWeibo.NAME);
            } else if ("2".equals(type)) {
                platform = ShareSDK.getPlatform(context, QQ.NAME);
            } else if ("5".equals(type)) {
                platform = ShareSDK.getPlatform(context, Wechat.NAME);
            }
            if (platform != null && platform.isValid()) {
                // This sets ShareSDK's clear-cookies flag for the next authorization; it does not
                // remove the platform account.
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册方法
     */
    public void register(String iid, String uuid, String loginname, String password, String headship, int usertype, String code, String qq) {
        Message message = new Message();
        // Sends a GET to the JIS register URL; none of the callbacks post anything to the handler.
        String url = BaseRequestUrl.getInstance().jis_regist(iid, uuid, loginname, password, headship, code, qq);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String twotoken) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    public void requestJisLogin(final String loginname, String password, final String type) {
        final Message message = new Message();
        // Login name and password travel inside the GET URL built by jis_login.
        String url = BaseRequestUrl.getInstance().jis_login(loginname, password);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // A non-null result field means failure: what becomes 500 and the server
                    // message is toasted. Otherwise what is 200 and the filled entity rides in
                    // obj.
                    if (!json.isNull("result")) {
                        message.what = 500; // fail
                        MyToast.getInstance().showToast(json.optString("message"), context);
                    } else {
                        message.what = 200;
                        UserInfoEntity userInfo = new UserInfoEntity();
                        if (!json.isNull("loginname")) {
                            userInfo.setLoginname(json.optString("loginname", ""));
                        }
                        if (!json.isNull("phone")) {
                            userInfo.setPhone(json.optString("phone", ""));
                        }
                        if (!json.isNull("email")) {
                            userInfo.setEmail(json.optString("email", ""));
                        }
                        if (!json.isNull("name")) {
                            userInfo.setName(json.optString("name", ""));
                        }
                        if (!json.isNull("headship")) {
                            userInfo.setHeadship(json.optString("headship", ""));
                        }
                        if (!json.isNull("usertype")) {
                            // optInt also converts numeric strings, so "usertype":"2" gives 2,
                            // while a non-numeric value falls back to 1.
                            userInfo.setUsertype(json.optInt("usertype", 1));
                        }
                        if (!json.isNull("code")) {
                            userInfo.setCode(json.optString("code", ""));
                        }
                        if (!json.isNull("qq")) {
                            userInfo.setQq(json.optString("qq", ""));
                        }
                        if (!json.isNull("mobile")) {
                            userInfo.setMobile(json.optString("mobile", ""));
                        }

                        // The type comes from the caller, not from the response.
                        userInfo.setType(type);
                        message.obj = userInfo;
                    }
                    // On a JSONException nothing is sent, so the caller gets no reply for a
                    // malformed body.
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                message.what = 500;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(final Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 登录：回复USER_LOGIN，obj为parserUserLogin的Bundle
     */
    public void requestLogin(String loginid, String password, final String type) {
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUserLoginUrl());
        params.addBodyParameter("loginid", loginid);
        params.addBodyParameter("password", password);
        params.addBodyParameter("type", type);
        xRequestOnThread(params, USER_LOGIN);
    }

    public void requestRegister(final UserInfoEntity entity) {
        final Message message = new Message();
        // jis_regist URL-encodes the platform's user id and nickname (often Chinese).
        String url = BaseRequestUrl.getInstance().jis_regist("", "", entity.getName(), "111111", entity.getLoginname(), "", "");
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any other or missing result is a failure (500); what 0 would ask the caller to
                    // register again.
                    message.what = 500;
                    if (!jsonObject.isNull("result")) {
                        // A result ending in "206", or exactly "0", both count as success.
                        if (jsonObject.optString("result").endsWith("206")) {
                            // For example, result "10206" or "0" gives 200 with the entity, while
                            // "1" or a missing result stays 500.
                            message.what = 200;
                            message.obj = entity;
                        } else if (jsonObject.optString("result").equals("0")) {
                            message.what = 200;
                            message.obj = entity;
                        }
                    }
                    // handleMessage is called directly rather than queued, so the caller's handler
                    // code runs synchronously inside this callback.
                    handler.handleMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.what = 500;
                    handler.handleMessage(message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                message.what = 500;
                handler.handleMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 以验证码修改密码：回复USER_UPDATE，obj为parserUserRegister的Bundle
     */
    public void requestUpdate(UserInfoEntity userInfoEntity) {
        // The USER_UPDATE reply is parsed like a registration reply, so the caller reads result
        // and message from the Bundle.
        RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUserUpdateUrl());
        params.addBodyParameter("loginid", userInfoEntity.getLoginname());
        params.addBodyParameter("password", userInfoEntity.getPassword());
        params.addBodyParameter("code", userInfoEntity.getCode());
        params.addBodyParameter("type", userInfoEntity.getType());
        xRequestOnThread(params, USER_UPDATE);
    }

    public void requestPhoneCode(String phonenum) {
        // phonenum must be non-null; trim strips all spaces, so "12 34" is sent as "1234".
        String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(trim(phonenum));
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_PHONECODE);
    }

    public void requestMailCode(String mailnum) {
        String requestUrl = BaseRequestUrl.getInstance().getMailCode(trim(mailnum));
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_MAILCODE);
    }

    /**
     * 利用xutils回调
     *
     * @param params
     */
    public void xRequestOnThread(RequestParams params, final int requestCode) {
        // Always a POST, even when the parameters were built from a full URL as in the code
        // requests; one callback serves every request code.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // A request code outside the five known ones posts nothing on success.
                UserParserJson userParserJson = new UserParserJson(context);
                if (requestCode == USER_REGISTER) {//注册
                    Bundle bundle = userParserJson.parserUserRegister(successJson);
                    Message msg = new Message();
                    msg.what = USER_REGISTER;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                } else if (requestCode == USER_LOGIN) {//登录
                    Bundle bundle = userParserJson.parserUserLogin(successJson);
                    Message msg = new Message();
                    msg.what = USER_LOGIN;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                } else if (requestCode == USER_PHONECODE) {//手机验证码
                    String result = userParserJson.parserSendCode(successJson);
                    Message msg = new Message();
                    msg.what = USER_PHONECODE;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (requestCode == USER_MAILCODE) {//邮箱验证码
                    String result = userParserJson.parserSendCode(successJson);
                    Message msg = new Message();
                    msg.what = USER_MAILCODE;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } else if (requestCode == USER_UPDATE) {//更新用户信息
                    Bundle bundle = userParserJson.parserUserRegister(successJson);
                    Message msg = new Message();
                    msg.what = USER_UPDATE;
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (requestCode == USER_REGISTER) {//注册
                    MyToast.getInstance().showToast(
                            context.getString(R.string.user_register_fail), context);
                } else if (requestCode == USER_LOGIN) {//登录
                    MyToast.getInstance().showToast(
                            context.getString(R.string.user_login_fail), context);
                }

                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 去掉所有空格
     *
     * @param str
     * @return
     */
    public String trim(String str) {
        // String.trim removes edge whitespace and replaceAll then removes inner ASCII spaces only,
        // so " a b\t" becomes "ab" while "a\tb" keeps its tab.
        String resultStr = str.trim().replaceAll(" ", "");
        return resultStr;
    }

}
