package com.aldatia.ppy.ui.activity;

import android.os.Bundle;

/**
 * Sets a new password for a phone account, confirmed by an SMS code: RegisterActivity's screen
 * with its own texts, sendType and request.
 */
public class ForgotPassWordActivity extends RegisterActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        topTitle.setText("修改密码");
        pwdToast = "请输入新密码";
        editPwd.setHint(pwdToast);
        register.setText("确定");
        sendType = "UPDATE_PASSWORD";
    }

    @Override
    protected void submit(String phone, String code, String password) {
        getP().changePassword(phone, code, password);
    }
}
