/*
 * Lets the user exchange coins with the group whose code comes in the launching intent, after
 * checking the amount and asking for a payment password. initData loads the exchange details
 * through the presenter, and showPayInfo keeps them in changeGoodBean or closes the screen. A pay
 * tap checks the amount and then opens either the password dialog or the password-setup screen.
 * Finishing the password entry submits the details, amount and password, and showPayResult toasts
 * the reply.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.ChangeGoodBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.present.ChangeGoodPresent;
import com.aldatia.ppy.widget.PayPwdEditText;

import java.util.concurrent.TimeUnit;

public class ChangeGoodsAcitvity extends XActivity<ChangeGoodPresent> {
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.tv_pay)
    Button tv_pay;
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.iv_media)
    ImageView iv_media;
    Dialog walletDialog;

    private String code;
    /**
     * Holds the last amount that parsed on a pay tap; the password dialog's submit reads it.
     */
    private int coin=0;
    /**
     * A value of 1 means a payment password exists. It comes from the intent, defaulting to 0, and
     * becomes 1 when the setup screen returns result 100.
     */
    private int hasPayWord;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("商品兑换");
        code = getIntent().getStringExtra("code");
        hasPayWord = getIntent().getIntExtra("hasPayWord",0);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initListener();

        // With no code the details are never loaded, so changeGoodBean stays null and the password
        // dialog is never offered.
        if(!TextUtils.isEmpty(code)){
            getP().groupFirst(code);
        }
    }

    private ChangeGoodBean changeGoodBean;
    public void showPayInfo(Resonse<ChangeGoodBean> resonse) {

        // Success requires code 0 and an object, and the object is kept for the later submit. Any
        // other reply toasts the server message and closes the screen.
        if(resonse.getCode()==0 && resonse.getObj()!=null){
            changeGoodBean = resonse.getObj();
            tv_name.setText(resonse.getObj().getNickname());
            if(!TextUtils.isEmpty(resonse.getObj().getAvatar()))
            ILFactory.getLoader().loadCornerNet(resonse.getObj().getAvatar(),iv_media,20,null);
        }else{
            getvDelegate().toastShort(resonse.getMsg());
            finish();
        }

    }

    public void showPayResult(BaseModel baseModel) {
        getvDelegate().toastShort(baseModel.getMsg());
        // Codes 0 and 501 close the screen after the toast; other codes keep it open so the user
        // can try again.
        if(baseModel.getCode()==0 || baseModel.getCode()==501){
            finish();
        }
    }
    @SuppressLint("CheckResult")
    private void initListener() {

        RxView.clicks(rl_back)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    finish();
                });

        RxView.clicks(tv_pay)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    String num = et_num.getText().toString();
                    // Empty or non-numeric input ends the tap without a message.
                    try {
                        coin =Integer.parseInt(num);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // 9900 is rejected as too small, 10050 passes this check but fails the
                    // multiple-of-100 check, and 10100 passes both.
                    if(coin<10000){
                        getvDelegate().toastShort("金币最小为10000");
                        return;
                    }
                    if(coin%100!=0){
                        getvDelegate().toastShort("输入的金币为100的倍数");
                        return;
                    }
                    if(hasPayWord==1) {
                        // The submit needs the exchange details, so no password is asked before they load.
                        if (changeGoodBean == null) return;
                        showEditPayPwdDialog();
                    }else{
                        // Request code 100 here must match the check in onActivityResult.
                        Router.newIntent(context)
                                .to(ChangePayPassWordActivity.class)
                                .requestCode(100)
                                .launch();
                    }
                });
    }

    private void showEditPayPwdDialog() {
        View view       = getLayoutInflater().inflate(R.layout.dialog_et_paypwd, null);
        walletDialog    = new Dialog(this, R.style.walletFrameWindowStyle);
        walletDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams lp = walletDialog.getWindow().getAttributes();
        lp.gravity  = Gravity.BOTTOM;
        lp.width    = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height   = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Puts the dialog at the bottom of the screen at full width.
        walletDialog.onWindowAttributesChanged(lp);
        // A touch outside the dialog does not close it, so the password entry is not dropped by
        // accident.
        walletDialog.setCanceledOnTouchOutside(false);
        walletDialog.show();
        PayPwdEditText ppet     = view.findViewById(R.id.dialog_ppet);
        ppet.initStyle(R.drawable.edit_num_bg, 6, 0.33f,R.color.x_yellow,R.color.x_yellow, 30);
        ppet.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ppet.getWindowToken(), 0); //强制隐藏键盘

                walletDialog.dismiss();
                // The dialog is dismissed before the submit. The submit uses the coin checked on
                // the last pay tap, the entered password and the loaded changeGoodBean.
                getP().groupSubmit(context,changeGoodBean.getLeadercode(),changeGoodBean.getGroupCashToken(),changeGoodBean.getQrCode(),coin+"",str);
            }
        });
        // Focus is requested 100 ms after show() instead of right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ppet.setFocus();
            }
        }, 100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 100 with result 100 counts as a new password. The user then has to tap pay
        // again to get the dialog.
        if(requestCode==100 && resultCode==100){
            hasPayWord=1;
        }
    }

    @Override
    public ChangeGoodPresent newP() {
        return new ChangeGoodPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changegood;
    }
}
