/*
 * Drives a phone-binding screen. The user enters an 11-digit phone number, requests a verification
 * code, and submits the phone, the code and a password field that is limited to letters and
 * digits. Clicks reach onClick through the view binding, which checks the input and passes
 * requests to the presenter. While a code request is pending, a 60-step TimerUtils countdown keeps
 * the code button disabled. The `code` extra read in initData chooses how the form is submitted,
 * and the result methods either finish the screen or show the server message.
 */
package com.aldatia.ppy.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.brimetec.chat.kit.ChatManagerHolder;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.present.BindPhoneNewPresent;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.utils.FriendUtil;
import com.aldatia.ppy.utils.TimerUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 绑定手机界面
 */
public class BindPhoneNewActivity extends XActivity<BindPhoneNewPresent> {

    @BindView(R.id.rl_back)
    LinearLayout rlBack;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.get_verificationcode_btn)
    Button get_verificationcode_btn;
    @BindView(R.id.user_verificationcode_edit)
    EditText userVerificationcodeEdit;

    /**
     * Number shown on the code button during the countdown; each timer tick decrements it, and
     * resetCodeBtn sets it back to 60.
     */
    private int mCodeCount = 60;


    private TimerUtils mTimerUtils;
    /**
     * Intent extra that selects the submit path: when it is empty or absent, reGister calls the
     * presenter's register, otherwise it calls wxLoginTwo.
     */
    private String code;

    @Override
    public void initData(Bundle savedInstanceState) {
        topTitle.setText("绑定手机");
        register.setText("立即绑定");
        code = getIntent().getStringExtra("code");
//输入框的内容改变监听：
        editPwd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Reads the whole field rather than s, filters it, and writes it back only when
            // something was removed. setText fires this watcher again, but the second pass finds
            // nothing to strip, so the equality check ends the recursion. For example, typing
            // 'ab#1' leaves 'ab1' with the cursor at the end.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String editable = editPwd.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    editPwd.setText(str);
                    //设置新的光标所在位置
                    editPwd.setSelection(str.length());
                }
            }
        });
    }

    @Override
    public BindPhoneNewPresent newP() {
        return new BindPhoneNewPresent();
    }

    @OnClick({R.id.rl_back, R.id.register, R.id.get_verificationcode_btn})
    public void onClick(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.get_verificationcode_btn://获取验证码；
                phone = editPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() != 11) {
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is sent before the countdown starts; the countdown's onStart then
                // disables the button, so no second request can be made until it stops.
                getP().getVerifycode(phone, "UPDATE_PASSWORD");
                runTime();
                userVerificationcodeEdit.setFocusable(true);//设置输入框可聚集；
                userVerificationcodeEdit.requestFocus();//请求焦点；
                break;
            case R.id.register:
                reGister();
                break;
        }
    }

    /**
     * Countdown callbacks for the code button: onStart disables it, each tick shows mCodeCount and
     * then decrements it, and onStop restores the label, cancels the timer and re-enables the
     * button.
     */
    private class TimerCallBack implements TimerUtils.ITimerCallBack {

        @Override
        public void onStart() {
            get_verificationcode_btn.setText((60) + "S");
            get_verificationcode_btn.setTextColor(Color.WHITE);
            get_verificationcode_btn.getPaint().setFakeBoldText(true);
            get_verificationcode_btn.setEnabled(false);
        }

        @Override
        public void onTimerRun() {
            // Post-decrement, so the label shows the value before it drops: the first tick shows
            // 60, the same as onStart, and the next shows 59.
            get_verificationcode_btn.setText((mCodeCount--) + " S");
        }

        @Override
        public void onStop() {
            resetCodeBtn();
        }

        public void resetCodeBtn() {
            // Restoring 60 here makes the next countdown start from the full count.
            mCodeCount = 60;
            get_verificationcode_btn.setText("获取验证码");
            get_verificationcode_btn.setTextColor(Color.WHITE);
            get_verificationcode_btn.getPaint().setFakeBoldText(false);
            if (mTimerUtils != null) {
                mTimerUtils.cancel();
            }
            get_verificationcode_btn.setEnabled(true);
        }
    }

    /**
     * 登录**/
    public void loginResult(Resonse<User> resonse) {
        // A code of 0 means success; any other value only shows the server message and keeps the
        // screen open.
        if (resonse.getCode() == 0) {
            getvDelegate().toastShort("成功");
            // Session fields are cached only when a token came back. The chat connection and the
            // "config" preferences are written only if a chat user id is also present.
            if (resonse.getObj().getAccessToken() != null) {
                UserInfo.getInstance().setAccessToken(resonse.getObj().getAccessToken());
                UserInfo.getInstance().setUserCode(resonse.getObj().getUserCode());
                UserInfo.getInstance().setRegionCode(resonse.getObj().getRegionCode());
                UserInfo.getInstance().setCity(resonse.getObj().getCity());
                UserInfo.getInstance().setUserAvatar(resonse.getObj().getAvatar());
                UserInfo.getInstance().setUserName(resonse.getObj().getNickname());
                UserInfo.getInstance().setHasFace(resonse.getObj().getHasFace());
                UserInfo.getInstance().setHasIdCard(resonse.getObj().getHasIdCard());
                FriendUtil.getInstante().getAllMyFriend();
                if (!TextUtils.isEmpty(resonse.getObj().getChatUserId())) {
                    ChatManagerHolder.gChatManager.connect(resonse.getObj().getChatUserId(), resonse.getObj().getChatUserToken());
                    getSharedPreferences("config", Activity.MODE_PRIVATE)
                            .edit()
                            .putString("id", resonse.getObj().getChatUserId())
                            .putString("token", resonse.getObj().getChatUserToken())
                            .apply();

                }
            }

            // A region code of 0 routes to PerfectInfoActivity and any other value routes to
            // MainActivity; in both cases this screen then finishes.
            if (resonse.getObj().getRegionCode() == 0) {
                Router.newIntent(context).to(PerfectInfoActivity.class).launch();
            } else {
                Router.newIntent(context).to(MainActivity.class).launch();
            }

            finish();
        } else {
            getvDelegate().toastShort(resonse.getMsg());
        }
    }

    private void reGister() {
        String phone = editPhone.getText().toString();
        // This local shadows the field, so the check below uses this.code to mean the intent
        // extra.
        String code = userVerificationcodeEdit.getText().toString();
        // Checks run in this order: empty phone, empty code, then length. Only the first failing
        // check is shown. The length check counts characters and does not look at which characters
        // they are.
        if (TextUtils.isEmpty(phone)) {
            getvDelegate().toastShort("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getvDelegate().toastShort("请输入验证码");
            return;
        }
        if (phone.length() != 11) {
            getvDelegate().toastShort("手机号格式错误");
            return;
        }
        // Opened without a WeChat code (from MyDetailInfoActivity): bind the phone to the signed-in account.
        if (TextUtils.isEmpty(this.code)) {
            getP().register(phone, code, editPwd.getText().toString());
            return;
        }
        // With an extra present, the extra, the typed verification code and the phone go to
        // wxLoginTwo; the password field is not sent on this path.
        getP().wxLoginTwo(context, this.code, code, phone);
    }

    /**
     * Success sets RESULT_OK before finishing, so an activity that started this screen for a
     * result can tell the bind succeeded.
     */
    public void registerSuccess(BaseModel result) {
        if (result.getCode() == 0) {
            getvDelegate().toastShort("绑定成功");
            setResult(RESULT_OK);
            finish();
        } else {
            getvDelegate().toastShort(result.getMsg());
        }
    }

    /**
     * Only reports the outcome; the countdown started in onClick keeps running even when the
     * server rejects the request.
     */
    public void getCodeSuccess(BaseModel result) {
        if (result.getCode() == 0) {
            getvDelegate().toastShort("获取成功");
        } else {
            getvDelegate().toastShort(result.getMsg());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * 去掉字母和数字以外的字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和数字
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9]";
        // The pattern matches any single character that is not an ASCII letter or digit, and
        // replaceAll deletes each match, so 'a-B 9' becomes 'aB9'. Spaces are removed as well, so
        // the trim never changes the result.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Each call builds a new TimerUtils and keeps it in mTimerUtils, so resetCodeBtn and onDestroy
     * can cancel it. Both flags request the main thread, which the callbacks need because they
     * update views.
     */
    private void runTime() {
        //调用 本地计时器的功能，完成倒计时
        mTimerUtils = new TimerUtils(this);
        mTimerUtils.isRunInMainThread = true;
        mTimerUtils.isCallBackInMainThread = true;
        mTimerUtils.runTimer(60, 1, new TimerCallBack());

    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown before the activity is torn down.
        if (mTimerUtils != null) mTimerUtils.cancel();
        super.onDestroy();
    }
}
