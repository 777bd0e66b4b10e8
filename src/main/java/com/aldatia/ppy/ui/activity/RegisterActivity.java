/*
 * Registers a user from a phone number, SMS code and password, all checked on the device before
 * any request is sent. onClick handles the back, code and submit buttons. The code button asks the
 * presenter for an SMS code and starts a 60-second countdown that locks the button. getCodeSuccess
 * and submitResult show the answers, and submitResult closes the screen on code 0. A subclass can
 * change sendType, pwdToast and submit; onDestroy cancels any running timer.
 */
package com.aldatia.ppy.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.present.RegisterPresent;
import com.aldatia.ppy.utils.TimerUtils;

/**
 * Registration by phone, SMS code and password; back to sign-in when it succeeds.
 * ForgotPassWordActivity reuses it with its own texts, sendType and request.
 */
public class RegisterActivity extends XActivity<RegisterPresent> {
    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.user_verificationcode_edit)
    EditText userVerificationcodeEdit;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.get_verificationcode_btn)
    Button get_verificationcode_btn;

    /**
     * The seconds value shown on the next tick; each tick decrements it, and onStop resets it to
     * 60.
     */
    private int mCodeCount = 60;
    private TimerUtils mTimerUtils;
    /** ForgotPassWordActivity sets its own in initData. */
    String sendType = "REGISTER", pwdToast = "请设置密码";

    @Override
    public void initData(Bundle savedInstanceState) {
        topTitle.setText("注册");
    }

    @Override
    public RegisterPresent newP() {
        return new RegisterPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.rl_back, R.id.register, R.id.get_verificationcode_btn})
    public void onClick(View view) {
        // Read once for both buttons and not trimmed, so spaces count toward the 11 characters.
        String phone = editPhone.getText().toString();
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.get_verificationcode_btn:
                if (TextUtils.isEmpty(phone)) {
                    getvDelegate().toastShort("请输入手机号");
                    return;
                } else if (phone.length() != 11) {
                    getvDelegate().toastShort("手机号格式错误");
                    return;
                }
                // The countdown starts as soon as the request is sent, without waiting for the
                // answer, so the button stays locked even if the request fails.
                getP().getVerifycode(phone, sendType);
                runTime();
                userVerificationcodeEdit.requestFocus();
                break;
            case R.id.register:
                String code = userVerificationcodeEdit.getText().toString();
                String password = editPwd.getText().toString();
                // The phone checks are repeated because submitting does not depend on a code
                // having been requested first.
                if (TextUtils.isEmpty(phone)) {
                    getvDelegate().toastShort("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    getvDelegate().toastShort("手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    getvDelegate().toastShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    getvDelegate().toastShort(pwdToast);
                    return;
                }
                submit(phone, code, password);
                break;
        }
    }

    /**
     * Protected so a subclass can send a different request with the same three checked fields.
     */
    protected void submit(String phone, String code, String password) {
        getP().register(context, phone, code, password);
    }

    public void getCodeSuccess(BaseModel baseModel) {
        if (baseModel.getCode() == 0) {
            getvDelegate().toastShort("获取成功");
        } else {
            getvDelegate().toastShort(baseModel.getMsg());
        }
    }

    /**
     * The success text comes from the caller, so one handler serves registration and its reuse.
     */
    public void submitResult(BaseModel result, String successMsg) {
        if (result.getCode() == 0) {
            getvDelegate().toastShort(successMsg);
            finish();
        } else {
            getvDelegate().toastShort(result.getMsg());
        }
    }

    /**
     * A new timer is made on each request; onStart disables the button and onStop re-enables it,
     * so the button cannot start a second countdown while one runs.
     */
    private void runTime() {
        mTimerUtils = new TimerUtils(this);
        mTimerUtils.isRunInMainThread = true;
        mTimerUtils.isCallBackInMainThread = true;
        mTimerUtils.runTimer(60, 1, new TimerUtils.ITimerCallBack() {
            @Override
            public void onStart() {
                // The first label is set here; the ticks then count down from mCodeCount.
                get_verificationcode_btn.setText("60S");
                get_verificationcode_btn.setTextColor(Color.WHITE);
                get_verificationcode_btn.setEnabled(false);
            }

            @Override
            public void onTimerRun() {
                // Post-decrement shows the value before lowering it: the first tick shows "60 S",
                // the next "59 S".
                get_verificationcode_btn.setText((mCodeCount--) + " S");
            }

            @Override
            public void onStop() {
                // Reset so the next countdown starts from 60 again.
                mCodeCount = 60;
                get_verificationcode_btn.setText("获取验证码");
                get_verificationcode_btn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever requested.
        if (mTimerUtils != null) {
            mTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
