/*
 * Turns server JSON replies into the values UserBlf posts to its handler. Each method parses the
 * string itself and swallows parse errors. On such an error parserUserRegister and parserSendCode
 * return what they had so far, an empty Bundle or an empty string, while parserUserLogin returns
 * null. Keys that are absent or JSON null are skipped, so readers must handle missing entries.
 */
package com.eldero.android.product.base.user.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 解析器
 */
public class UserParserJson {
    private Context context;

    public UserParserJson(Context context) {
        this.context = context;
    }

    public Bundle parserUserRegister(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                // getString converts non-string values, so "result": true becomes "true", which is
                // the form UserSocialLogin compares against.
                bundle.putString("result", jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                bundle.putString("message", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public Bundle parserUserLogin(String json) {
        Bundle bundle = null;
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        try {
            bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                bundle.putString("result", jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                bundle.putString("message", jsonObject.getString("message"));
            }
            if (!jsonObject.isNull("type")) {
                userInfoEntity.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("phone")) {
                userInfoEntity.setPhone(jsonObject.getString("phone"));
            }
            if (!jsonObject.isNull("email")) {
                userInfoEntity.setEmail(jsonObject.getString("email"));
            }
            // Every successful parse carries a UserInfoEntity holding only type, phone and email;
            // "{}" yields a Bundle with just an empty entity.
            bundle.putSerializable("userInfoEntity", userInfoEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other parsers, a failure here returns null instead of a partial Bundle.
            bundle = null;
        }
        return bundle;
    }

    public String parserSendCode(String json) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                // Only the result is returned, or "" when it is absent or the body is not valid
                // JSON.
                result = jsonObject.getString("result");
            }
            if (!jsonObject.isNull("code")) {
                String resultCode = jsonObject.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
