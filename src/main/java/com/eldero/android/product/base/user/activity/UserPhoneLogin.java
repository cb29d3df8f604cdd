/*
 * Phone-number login. It runs the parent's flow but sends and saves type "1" and shows its own
 * title. prepareParams fills both static instance fields, and registration uses this one to close
 * it.
 */
package com.eldero.android.product.base.user.activity;

import com.eldero.android.R;

/**
 * 手机号登录(login_type "1")：同账号登录，账号为手机号，保存为类型"1"
 */
public class UserPhoneLogin extends UserCommonLogin {

    public static UserPhoneLogin instance = null;

    @Override
    protected String accountType() {
        return "1";
    }

    @Override
    protected int title() {
        return R.string.user_phone_login_title;
    }

    @Override
    public void prepareParams() {
        instance = this;
        super.prepareParams();
    }
}
