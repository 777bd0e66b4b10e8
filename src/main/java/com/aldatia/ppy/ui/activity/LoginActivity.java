/*
 * Handles sign-in by phone number with an SMS code, or by WeChat authorization, and hands each
 * network request to the LoginPresent presenter; the public result methods take the server
 * replies. A successful login stores the session in the UserInfo singleton, which initData reads
 * on the next launch to skip this screen. The WeChat path runs in order: wxLoginNew, the SDK
 * callback that fills code, wxLoginOne, then wxDialog, which reuses code. mCodeCount and
 * mTimerUtils drive the countdown label on the code button.
 */
package com.aldatia.ppy.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.brimetec.chat.kit.ChatManagerHolder;

import com.dayu.ppy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.present.LoginPresent;
import com.aldatia.ppy.ui.MainActivity;
import com.aldatia.ppy.utils.FriendUtil;
import com.aldatia.ppy.utils.TimerUtils;
import com.aldatia.ppy.utils.UserInfo;

public class LoginActivity extends XActivity<LoginPresent> {
   @BindView(R.id.get_verificationcode_btn)
   Button get_verificationcode_btn;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_forgotpossword)
    TextView tv_forgotpossword;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.user_verificationcode_edit)
    EditText userVerificationcodeEdit;
     /**
      * Seconds shown on the code button. onTimerRun shows the value and then decrements it, and
      * resetCodeBtn puts it back to 60 so the next countdown starts fresh.
      */
     private int mCodeCount = 60;//验证码计时
    private TimerUtils mTimerUtils;
     /**
      * Kept as a field so the close and confirm listeners built in wxDialog can dismiss the same
      * dialog.
      */
     private AlertDialog dialog;
     @Override
    public void initData(Bundle savedInstanceState) {
        // Both a non-empty token and a non-zero region code are needed to skip login. A saved
        // token with region 0 keeps the user here, matching loginResult's rule that region 0 means
        // the profile is unfinished.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getAccessToken()) && UserInfo.getInstance().getRegionCode() != 0) {
           Router.newIntent(context).to(MainActivity.class).launch();
           finish();
       }

    }

    @Override
    public LoginPresent newP() {
        return new LoginPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

     /**
      * A code of 0 means success, and any other code only shows the server message. On success the
      * session fields are copied into UserInfo before navigating, because initData and later
      * screens read them from there.
      */
     public void loginResult(Resonse<User> userResonse) {
         if (userResonse.getCode() == 0 ){
             getvDelegate().toastShort("登录成功");
             // If the token is null, nothing is stored, but the screen still navigates and
             // finishes below.
             if (userResonse.getObj().getAccessToken() != null) {
                 UserInfo.getInstance().setAccessToken(userResonse.getObj().getAccessToken());
                 UserInfo.getInstance().setUserCode(userResonse.getObj().getUserCode());
                 UserInfo.getInstance().setRegionCode(userResonse.getObj().getRegionCode());
                 UserInfo.getInstance().setCity(userResonse.getObj().getCity());
                 UserInfo.getInstance().setUserAvatar(userResonse.getObj().getAvatar());
                 UserInfo.getInstance().setUserName(userResonse.getObj().getNickname());
                 UserInfo.getInstance().setHasFace(userResonse.getObj().getHasFace());
                 UserInfo.getInstance().setHasIdCard(userResonse.getObj().getHasIdCard());
                 // Follow-up calls run once the user code is stored. The follow result arrives in
                 // menberAttentionFollowResult, which does nothing.
                 getP().menberAttentionFollow(userResonse.getObj().getUserCode());
                 FriendUtil.getInstante().getAllMyFriend();
                 // The chat connection is made only when a chat user id is present. The id and
                 // token are saved under the keys "id" and "token" in the private "config"
                 // preferences.
                 if (!TextUtils.isEmpty(userResonse.getObj().getChatUserId())){
                     ChatManagerHolder.gChatManager.connect(userResonse.getObj().getChatUserId(),userResonse.getObj().getChatUserToken());
                     getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                             .putString("id",userResonse.getObj().getChatUserId())
                             .putString("token",userResonse.getObj().getChatUserToken())
                             .apply();
                 }
             }
             // Region 0 sends the user to PerfectInfoActivity to complete the profile, and any
             // other value goes straight to MainActivity.
             if (userResonse.getObj().getRegionCode() == 0) {
                 Router.newIntent(context).to(PerfectInfoActivity.class).launch();
             } else {
                 Router.newIntent(context).to(MainActivity.class).launch();
             }
             // Finishing removes the login screen, so Back from the next screen does not return
             // here.
             finish();
         }else {
             getvDelegate().toastShort(userResonse.getMsg());
         }
     }

     public void menberAttentionFollowResult() {
     }

     /**
      * This only shows a toast. The countdown was already started in onClick, whatever this reply
      * says.
      */
     public void getCodeSuccess(BaseModel baseModel){
        if (baseModel.getCode() == 0){
            getvDelegate().toastShort("获取成功");
        }else{
            getvDelegate().toastShort(baseModel.getMsg());
        }
     }
    /**
     * Authorization code from the last successful WeChat callback. wxDialog's confirm button reads
     * it, so it must be set before that dialog appears.
     */
    public String code;
     /**
      * Stops early with a toast if WeChat is missing. Otherwise it registers the result callback
      * before sending the request, so the reply has a handler when it arrives.
      */
     public void  wxLoginNew(Context context){

         if (!App.mWxApi.isWXAppInstalled()) {
             Toast.makeText(context, "你还没有安装微信！", Toast.LENGTH_SHORT).show();
             return;
         }
         // The callback is a static field, so each call replaces the previous one, and it holds a
         // reference to this activity. Only ERR_OK continues to wxLoginOne, and every other error
         // code is treated as a cancel.
         WXEntryActivity.wxLogin = baseResp -> {
             if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                 code = ((SendAuth.Resp) baseResp).code;
                 getP().wxLoginOne(code);
             } else {
                 Toast.makeText(LoginActivity.this.context, "登录取消", Toast.LENGTH_SHORT).show();
             }
         };

         final SendAuth.Req req = new SendAuth.Req();
         req.scope = "snsapi_userinfo";
         req.state = "diandi_wx_login";
         App.mWxApi.sendReq(req);
         getvDelegate().toastLong("正在获取微信授权");
     }

    /**
     * Reads avatar, nickname and the wxlogin flag from the reply and shows the confirmation
     * dialog. It assumes getObj() is non-null.
     */
    public void wxLoginOne(Resonse<WxInfo> wxInfoResonse) {
        wxDialog(wxInfoResonse.getObj().wxopenavatar, wxInfoResonse.getObj().wxopennikename, wxInfoResonse.getObj().wxlogin);
    }
     /**
      * Builds the dialog, shows it, and then resizes it. The window attributes are changed after
      * show() so they apply to the created window.
      */
     private void wxDialog(String imgUrl, String name, String isBind) {
         View view = getLayoutInflater().inflate(R.layout.dialog_wx, null);
         AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
         builder.setView(view);
         dialog = builder.create();
         dialog.show();
         WindowManager windowManager = this.getWindowManager();
         Display display = windowManager.getDefaultDisplay();
         WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
         // Width is 80% of the screen width, for example 1080 px gives 864 px.
         lp.width = (int) (display.getWidth() * 0.8); //设置宽度
         lp.gravity = Gravity.CENTER;
         dialog.getWindow().setAttributes(lp);

         RelativeLayout rlClose = view.findViewById(R.id.rl_close);
         ImageView imageView = view.findViewById(R.id.iv_wx);
         TextView tvName = view.findViewById(R.id.tv_name);
         TextView tvDiscrob = view.findViewById(R.id.tv_discrob);
         Button btnConfirm = view.findViewById(R.id.confirm_btn);
         rlClose.setOnClickListener(v -> {
             dialog.dismiss();
         });

         ILFactory.getLoader().loadCircle(imgUrl, imageView, null);
         tvName.setText(name);
         tvDiscrob.setText("是否用该微信账号登录泡泡鱼社区？");
         btnConfirm.setText("立即登录");
         btnConfirm.setOnClickListener(v -> {
               // A flag of "0" logs in with the stored code and leaves the dialog open. "1"
               // dismisses it and opens phone binding with the same code. Any other value does
               // nothing.
               if (isBind.equalsIgnoreCase("0")){
                   getP().wxLoginTwo(context, code);

               }else if (isBind.equalsIgnoreCase("1")){
                   dialog.dismiss();
                   Router.newIntent(context).to(BindPhoneNewActivity.class)
                           .putString("code",code)
                           .launch();
                   finish();
               }
         });
     }
    /**
     * Each call creates a new TimerUtils. Both main-thread flags are set because every callback
     * changes the button's views.
     */
    private void runTime() {
        mTimerUtils = new TimerUtils(this);
        mTimerUtils.isRunInMainThread = true;
        mTimerUtils.isCallBackInMainThread = true;
        mTimerUtils.runTimer(60, 1, new TimerCallBack());// 倒计时60秒，每1秒触发一次回调
    }
    private class TimerCallBack implements TimerUtils.ITimerCallBack {
        @Override
        public void onStart() {
                // The button is disabled for the whole countdown, so no second code request can
                // start until resetCodeBtn enables it again.
                get_verificationcode_btn.setText("60S");
                get_verificationcode_btn.setTextColor(Color.WHITE);
                get_verificationcode_btn.getPaint().setFakeBoldText(true);
                get_verificationcode_btn.setEnabled(false);

        }

        public void onTimerRun() {
            // The first tick shows "60 S" and leaves mCodeCount at 59.
            get_verificationcode_btn.setText(String.valueOf(mCodeCount--)+" S");
        }

        public void onStop() {

            resetCodeBtn();
        }

        /**
         * Resets the label, the counter and the enabled state, and cancels the timer so it stops
         * firing ticks.
         */
        public void resetCodeBtn() {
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

    @OnClick({R.id.tv_register, R.id.tv_forgotpossword, R.id.btn_commit,R.id.get_verificationcode_btn,R.id.iv_wx})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                Router.newIntent(context).to(RegisterActivity.class).launch();
                break;
            case R.id.tv_forgotpossword:
                Router.newIntent(context).to(ForgotPassWordActivity.class).launch();
                break;
            // The checks run in this order: empty phone, then length other than 11, then empty
            // code. The first failure toasts and returns. For example, a 10-character phone never
            // reaches the code check.
            case R.id.btn_commit:
                String phone = et_name.getText().toString();
                String verifycode = userVerificationcodeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    getvDelegate().toastShort("请输入手机号");
                    return;
                }
                if (phone.length() != 11) {
                    getvDelegate().toastShort("手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(verifycode)) {
                    getvDelegate().toastShort("请输入验证码");
                    return;
                }
                getP().login(context, phone, verifycode);
                break;
            case R.id.get_verificationcode_btn:
                 // This reuses the phone variable declared in the btn_commit case, because switch
                 // cases share one scope.
                 phone = et_name.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() != 11) {
                    Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The countdown and the focus move on the code field start right after the
                    // request, without waiting for getCodeSuccess.
                    getP().getVerifycode(phone,"UPDATE_PASSWORD");
                    runTime();
                    userVerificationcodeEdit.setFocusable(true);
                    userVerificationcodeEdit.requestFocus();
                }
                break;
            case R.id.iv_wx:
                wxLoginNew(context);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps timer callbacks from updating the button after the activity is
        // destroyed.
        if (mTimerUtils != null) mTimerUtils.cancel();
        super.onDestroy();
    }
}
