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
import com.aldatia.ppy.model.UserResults;
import com.aldatia.ppy.present.ForgotPassWordPresent;
import com.aldatia.ppy.utils.TimerUtils;

/**
 * Sets a new password for a phone account, confirmed by an SMS code.
 */
public class ForgotPassWordActivity extends XActivity<ForgotPassWordPresent> {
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

    private int mCodeCount = 60;
    private TimerUtils mTimerUtils;

    @Override
    public void initData(Bundle savedInstanceState) {
        topTitle.setText("修改密码");
        editPwd.setHint("请输入新密码");
        register.setText("确定");
    }

    @Override
    public ForgotPassWordPresent newP() {
        return new ForgotPassWordPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.rl_back, R.id.register, R.id.get_verificationcode_btn})
    public void onClick(View view) {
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
                getP().getVerifycode(phone);
                runTime();
                userVerificationcodeEdit.requestFocus();
                break;
            case R.id.register:
                String code = userVerificationcodeEdit.getText().toString();
                String password = editPwd.getText().toString();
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
                    getvDelegate().toastShort("请输入新密码");
                    return;
                }
                getP().changePassword(phone, code, password);
                break;
        }
    }

    public void getCodeSuccess(BaseModel baseModel) {
        if (baseModel.getCode() == 0) {
            getvDelegate().toastShort("获取成功");
        } else {
            getvDelegate().toastShort(baseModel.getMsg());
        }
    }

    public void changeResult(UserResults results) {
        if (results.getCode() == 0) {
            getvDelegate().toastShort("修改成功");
            finish();
        } else {
            getvDelegate().toastShort(results.getMsg());
        }
    }

    private void runTime() {
        mTimerUtils = new TimerUtils(this);
        mTimerUtils.isRunInMainThread = true;
        mTimerUtils.isCallBackInMainThread = true;
        mTimerUtils.runTimer(60, 1, new TimerUtils.ITimerCallBack() {
            @Override
            public void onStart() {
                get_verificationcode_btn.setText("60S");
                get_verificationcode_btn.setTextColor(Color.WHITE);
                get_verificationcode_btn.setEnabled(false);
            }

            @Override
            public void onTimerRun() {
                get_verificationcode_btn.setText((mCodeCount--) + " S");
            }

            @Override
            public void onStop() {
                mCodeCount = 60;
                get_verificationcode_btn.setText("获取验证码");
                get_verificationcode_btn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mTimerUtils != null) {
            mTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
