/*
 * Three network calls share the phone field. initData asks the server for the signed-in user's
 * record and keeps its phone number, sendCode asks for an SMS to that number, and submit sends the
 * typed code with the new password. sendCode refuses until the user record has come back with a
 * phone, so the calls must run in that order: load, then send, then submit. Each request goes
 * through the same three transformers and is bound to this screen's lifecycle.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * Sets the six-digit pay password, confirmed by an SMS code sent to the account's phone. On
 * success the screen closes with result code 100.
 */
public class ChangePayPassWordActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.edit_pwd_again)
    EditText edit_pwd_again;
    @BindView(R.id.btn_submit)
    TextView btn_submit;

    /**
     * Phone number from the user record. It stays null until initData's request answers with code
     * 0 and a non-empty phone, and sendCode refuses while it is empty.
     */
    private String phone;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("设置支付密码");
        rl_back.setOnClickListener(v -> finish());
        btn_code.setOnClickListener(v -> sendCode());
        btn_submit.setOnClickListener(v -> submit());
        // Uses the stored access token and user code; the answer decides whether a code can be
        // sent at all.
        Api.getUserService().getUserInfo(UserInfo.getInstance().getAccessToken(), UserInfo.getInstance().getUserCode())
                .compose(XApi.<Resonse<User>>getApiTransformer())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(this.<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<User> resonse) {
                        // All three checks are needed: a non-zero code, a missing user or an empty
                        // phone each leave phone unset and show the bind-a-phone prompt instead.
                        if (resonse.getCode() == 0 && resonse.getObj() != null && !TextUtils.isEmpty(resonse.getObj().getPhone())) {
                            phone = resonse.getObj().getPhone();
                            tv_phone.setText("验证码将发送至 " + phone);
                        } else {
                            tv_phone.setText("请先绑定手机号");
                        }
                    }
                });
    }

    private void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            getvDelegate().toastShort("请先绑定手机号");
            return;
        }
        // Disabled before the request so a second tap can't send another SMS. It is enabled again
        // only on failure or a non-zero code, and stays disabled after a successful send.
        btn_code.setEnabled(false);
        Api.getUserService().userMsgSend(phone, "PAY_PASSWORD")
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        btn_code.setEnabled(true);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 0) {
                            btn_code.setText("已发送");
                            edit_code.requestFocus();
                        } else {
                            btn_code.setEnabled(true);
                            getvDelegate().toastShort(baseModel.getMsg());
                        }
                    }
                });
    }

    private void submit() {
        // Neither field is trimmed, so spaces count: a code made only of spaces passes the empty
        // check and is sent.
        String code = edit_code.getText().toString();
        String pwd = edit_pwd.getText().toString();
        if (TextUtils.isEmpty(code)) {
            getvDelegate().toastShort("请输入验证码");
            return;
        }
        // matches needs the whole string to be six digits: 123456 passes, while 12345, 1234567 and
        // 12345a are refused.
        if (!pwd.matches("\\d{6}")) {
            getvDelegate().toastShort("支付密码为6位数字");
            return;
        }
        // Checked only after the format test, so the mismatch message appears only when the first
        // entry is well formed.
        if (!pwd.equals(edit_pwd_again.getText().toString())) {
            getvDelegate().toastShort("两次输入的密码不一致");
            return;
        }
        // The phone is not part of this request; only the token, code and new password are sent.
        Api.getUserService().payPwdChange(UserInfo.getInstance().getAccessToken(), code, pwd)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 0) {
                            getvDelegate().toastShort("支付密码设置成功");
                            // The caller sees result code 100 only on this path; leaving through
                            // rl_back finishes without it.
                            setResult(100);
                            finish();
                        } else {
                            getvDelegate().toastShort(baseModel.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pay_password;
    }

    @Override
    public Object newP() {
        return null;
    }
}
