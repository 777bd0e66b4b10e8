/*
 * Runs a cash-out screen that turns a chosen coin amount into a withdrawal request over one of two
 * payout channels. initData asks the presenter for the balance, the user profile and two amount
 * lists, and builds the payout-type grid locally. Public methods receive the results and fill
 * shared fields: user, the selected type, cashOutSize and rechargeType. The cash-out button reads
 * those fields. It submits at once when the chosen channel is already bound; otherwise it first
 * opens a bind dialog or the WeChat authorization flow, and the bind callbacks then submit the
 * same amount. A successful submit closes the screen.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.dayu.ppy.wxapi.WXEntryActivity;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.CoinSize2Adapter;
import com.aldatia.ppy.adapter.PayTypeAdapter;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.MoneyBean;
import com.aldatia.ppy.model.PaySizeBean;
import com.aldatia.ppy.model.PayTypeBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.present.CashoutPresent;
import com.aldatia.ppy.utils.SelectDialogUtils;
import com.aldatia.ppy.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CashOutAcitvity extends XActivity<CashoutPresent> {
    @BindView(R.id.top_right)
    TextView top_right;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_coin_size)
    TextView tv_coin_size;
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.btn_cashout)
    TextView btn_cashout;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.recycler_cashout)
    RecyclerView recycler_cashout;
    @BindView(R.id.recycler_coin_size)
    RecyclerView recycler_coin_size;
    @BindView(R.id.recycler_coin_size_common)
    RecyclerView recycler_coin_size_common;
    /**
     * Defaults to the first entry built by initPayTypeDate (WEIXIN), so the cash-out button never
     * sees it null.
     */
    private PayTypeBean selectPayTypeBean;
    private PaySizeBean selectPaySizeBean;
    private PaySizeBean selectCommonPaySizeBean;
    private CoinSize2Adapter coinSize2Adapter;
    private CoinSize2Adapter coinSize2CommenAdapter;
    private int goldCoin;
    private User user;
    /**
     * Coin value of the selected amount, passed as the amount to every transfersSubmit call. It
     * stays 0 until the first grid loads or an amount is tapped.
     */
    private int cashOutSize;
    /**
     * 3 when the amount came from the first grid and 2 when it came from the common grid; sent as
     * the last transfersSubmit argument.
     */
    private int rechargeType;

    /**
     * WeChat authorization code stored by the wxLoginNew callback and later sent by the bind
     * dialog's confirm button.
     */
    public String code;
    /**
     * Held in fields so that wxBindResult and aliBindResult can close the dialog that started the
     * bind.
     */
    private AlertDialog dialog;
    private AlertDialog aliDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("提现");
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("提现说明");
        // Keeps the soft keyboard hidden when the screen opens, since the only text inputs are in
        // the bind dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getP().userAccount();
        getP().loadMine();
        getP().recChangeList();
        getP().recChangeCommonList();
        initPayTypeDate();
        initListener();
    }


    /**
     * Only the payload is used here; the response code is not checked. A reply without amounts
     * leaves the first grid empty.
     */
    public void initPaySizeDate(Resonse<List<PaySizeBean>> obj) {
        if (obj.getObj() != null && !obj.getObj().isEmpty()) setCoinSizeAadpter(obj.getObj());
    }

    /**
     * Builds the three-column main amount grid and preselects its first item. Until the user taps
     * something else, a cash-out therefore uses that item's coin value with type 3.
     */
    private void setCoinSizeAadpter(List<PaySizeBean> beans) {
        coinSize2Adapter = new CoinSize2Adapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycler_coin_size.setLayoutManager(gridLayoutManager);
        recycler_coin_size.setAdapter(coinSize2Adapter);
        coinSize2Adapter.addData(beans);
        coinSize2Adapter.setRecItemClick(new RecyclerItemCallback<PaySizeBean, CoinSize2Adapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PaySizeBean model, int tag, CoinSize2Adapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Picking a new amount here clears the common grid's selection field and calls
                // clear() on its adapter, if that grid has loaded, so at most one grid holds a
                // selection.
                if (selectPaySizeBean == null) {
                    selectPaySizeBean = model;
                    selectCommonPaySizeBean = null;
                    if (coinSize2CommenAdapter != null) coinSize2CommenAdapter.clear();
                } else if (selectPaySizeBean != model) {
                    selectPaySizeBean = model;
                    selectCommonPaySizeBean = null;
                    if (coinSize2CommenAdapter != null) coinSize2CommenAdapter.clear();
                }
                // This runs even when the already selected item is tapped again, which sets type 3
                // again. For example, tapping an item worth 1000 coins gives cashOutSize 1000 and
                // rechargeType 3.
                cashOutSize = selectPaySizeBean.getCoin();
                rechargeType = 3;
            }
        });
        // beans is non-empty here because initPaySizeDate only calls this method with a non-empty
        // list.
        selectPaySizeBean = beans.get(0);
        cashOutSize = selectPaySizeBean.getCoin();
        rechargeType = 3;
    }

    /**
     * Builds the second three-column grid, with an adapter given the extra argument 1. Unlike the
     * first grid, nothing is preselected here, so this grid only counts once a tap chooses from
     * it.
     */
    public void setCoinSizeCommonAadpter(List<PaySizeBean> beans) {
        coinSize2CommenAdapter = new CoinSize2Adapter(context, 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycler_coin_size_common.setLayoutManager(gridLayoutManager);
        recycler_coin_size_common.setAdapter(coinSize2CommenAdapter);
        coinSize2CommenAdapter.addData(beans);
        coinSize2CommenAdapter.setRecItemClick(new RecyclerItemCallback<PaySizeBean, CoinSize2Adapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PaySizeBean model, int tag, CoinSize2Adapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Mirror of the first grid: a new pick here clears the first grid's selection and
                // calls clear() on its adapter, if that grid has loaded.
                if (selectCommonPaySizeBean == null) {
                    selectCommonPaySizeBean = model;
                    selectPaySizeBean = null;
                    if (coinSize2Adapter != null) coinSize2Adapter.clear();
                } else if (selectCommonPaySizeBean != model) {
                    selectCommonPaySizeBean = model;
                    selectPaySizeBean = null;
                    if (coinSize2Adapter != null) coinSize2Adapter.clear();
                }
                // A pick here switches the request to type 2. For example, choosing a 500-coin
                // item gives cashOutSize 500 and rechargeType 2.
                cashOutSize = selectCommonPaySizeBean.getCoin();
                rechargeType = 2;
            }
        });
    }

    /**
     * Replaces user only on code 0 with a payload. On failure the old value stays, which is null
     * on first load, so the cash-out button keeps asking for the profile.
     */
    public void showMine(Resonse<User> userResonse) {
        if (userResonse.getCode() == 0 && userResonse.getObj() != null) {
            user = userResonse.getObj();
        } else {
            Toast.makeText(context, userResonse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, stores the returned profile and submits at once over channel 1 with the current
     * amount and type, then closes the WeChat dialog. On failure, the dialog stays open so the
     * user can retry.
     */
    public void wxBindResult(Resonse<User> userResonse) {
        if (userResonse.getCode() == 0 && userResonse.getObj() != null) {
            user = userResonse.getObj();
            getP().transfersSubmit(context, cashOutSize, 1, rechargeType);
            dialog.dismiss();
        } else {
            Toast.makeText(context, userResonse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as wxBindResult, but uses channel 2 and closes the dialog opened by AliBindDialog.
     */
    public void aliBindResult(Resonse<User> userResonse) {
        if (userResonse.getCode() == 0 && userResonse.getObj() != null) {
            user = userResonse.getObj();
            getP().transfersSubmit(context, cashOutSize, 2, rechargeType);
            aliDialog.dismiss();
        } else {
            Toast.makeText(context, userResonse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the WeChat bind dialog with the avatar and nickname from the response.
     */
    public void wxLoginOne(Resonse<WxInfo> wxInfoResonse) {
        wxDialog(1, wxInfoResonse.getObj().wxopenavatar, wxInfoResonse.getObj().wxopennikename);
    }

    /**
     * Each call creates a new dialog and stores it in dialog. The width is 80% of the display
     * width, so a 1080-pixel-wide display gives 864. Confirm does not close the dialog itself;
     * wxBindResult closes it after a successful bind.
     */
    private void wxDialog(int isFrist, String icon, String name) {
        View view = getLayoutInflater().inflate(R.layout.dialog_wx, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.getWidth() * 0.8);
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        ImageView iv_wx = view.findViewById(R.id.iv_wx);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_discrob = view.findViewById(R.id.tv_discrob);
        Button confirm_btn = view.findViewById(R.id.confirm_btn);
        rl_close.setOnClickListener(v -> dialog.dismiss());
        ILFactory.getLoader().loadCircle(icon, iv_wx, null);
        tv_name.setText(name);
        tv_discrob.setText("该微信将绑定您的账号，是否确认绑定？");
        confirm_btn.setText("立即绑定");
        // Sends the code kept from the last authorization, so this dialog depends on wxLoginNew
        // having stored it.
        confirm_btn.setOnClickListener(v -> getP().wxBind(context, code));
    }

    /**
     * Asks for an account and a real name and sends both to aliBind. The dialog stays open until
     * aliBindResult closes it on success.
     */
    private void AliBindDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_ali, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        builder.setView(view);
        aliDialog = builder.create();
        aliDialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        Window window = aliDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.getWidth() * 0.8);
        params.gravity = Gravity.CENTER;
        aliDialog.getWindow().setAttributes(params);
        RelativeLayout rl_close = view.findViewById(R.id.rl_close);
        EditText edit_account = view.findViewById(R.id.edit_account);
        EditText edit_account_name = view.findViewById(R.id.edit_account_name);
        Button confirm_btn = view.findViewById(R.id.confirm_btn);
        rl_close.setOnClickListener(v -> aliDialog.dismiss());
        confirm_btn.setOnClickListener(v -> {
            String account = edit_account.getText().toString();
            String account_name = edit_account_name.getText().toString();
            // An empty field shows a toast and returns early, leaving the dialog open with no
            // request sent.
            if (TextUtils.isEmpty(account)) {
                getvDelegate().toastShort("请输入支付宝账户");
                return;
            }
            if (TextUtils.isEmpty(account_name)) {
                getvDelegate().toastShort("请输入真实姓名");
                return;
            }
            getP().aliBind(account, account_name);
        });
    }

    /**
     * Shows the bound account name from user, which the cash-out button has already checked is
     * non-null. The positive button re-opens the bind dialog to change the account; the negative
     * one submits over channel 2.
     */
    private void AliCountDialog() {
        DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
        builder.setTitle("是否提现到该账户")
                .setMessage(user.getAliUserName())
                .setPositiveButton("修改", (dlg, which) -> {
                    AliBindDialog();
                    dlg.dismiss();
                })
                .setNegativeButton("确认", (dlg, which) -> {
                    getP().transfersSubmit(context, cashOutSize, 2, rechargeType);
                    dlg.dismiss();
                });
        DefaultDialog commonDialog = builder.create();
        commonDialog.show();

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst takes the first tap and drops any more within the window. For example, two
        // taps on the cash-out button 0.5 s apart send one request.
        RxView.clicks(rl_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                finish());
        RxView.clicks(top_right).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            SelectDialogUtils.getInstance().showCashOutTip(context);
        });
        RxView.clicks(tv_intro).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Opens the record list with type 2; CoinActivity opens the same screen with type 1.
            Router.newIntent(context).to(RecountAcitvity.class).putInt("type", 2).launch();
        });
        RxView.clicks(btn_cashout).throttleFirst(2, TimeUnit.SECONDS).subscribe(unit -> {
            // Any type other than "ALIPAY" takes the WeChat path with channel 1. This path reads
            // user, so until showMine has stored one a tap only asks for the profile again.
            if (user == null) {
                getP().loadMine();
                return;
            }
            // A zero bind flag opens the bind dialog first. Any other value goes straight to the
            // confirmation or submit step.
            if (selectPayTypeBean.getType().equals("ALIPAY")) {
                if (user.getHasAliPay() == 0) {
                    AliBindDialog();
                } else {
                    AliCountDialog();
                }
            } else {
                if (user.getHasWx() == 0) {
                    wxLoginNew();
                } else {
                    getP().transfersSubmit(context, cashOutSize, 1, rechargeType);
                }
            }
        });
    }

    /**
     * Code 0 shows a long toast and finishes the screen. Any other code shows the server message
     * and keeps the screen open for another try.
     */
    public void submitBack(BaseModel baseModel) {
        if (baseModel.getCode() == 0) {
            getvDelegate().toastLong("提现申请成功，请等待审核");
            finish();
        } else {
            getvDelegate().toastShort(baseModel.getMsg());
        }
    }


    /**
     * Exits with a toast when WeChat is not installed. Otherwise it sets the static callback on
     * WXEntryActivity before sending the request, so the callback is in place when the reply
     * arrives.
     */
    public void wxLoginNew() {
        if (!App.mWxApi.isWXAppInstalled()) {
            getvDelegate().toastShort("你还没有安装微信！");
            return;
        }
        WXEntryActivity.wxLogin = resp -> {
            // Only ERR_OK stores the code and asks the presenter for the profile behind it. Every
            // other result is reported as a cancelled login.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                code = ((SendAuth.Resp) resp).code;
                getP().wxLoginOne(code);
            } else {
                getvDelegate().toastShort("登录取消！");
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        App.mWxApi.sendReq(req);
        getvDelegate().toastLong("正在获取微信授权");
    }

    /**
     * On code 0, stores and shows the gold-coin balance; other codes show the server message.
     */
    public void updateCoin(Resonse<MoneyBean> moneyBeanResonse) {
        if (moneyBeanResonse.getCode() == 0) {
            goldCoin = moneyBeanResonse.getObj().getGoldCoin();
            tv_coin_size.setText(goldCoin + " 金币");
        } else {
            getvDelegate().toastShort(moneyBeanResonse.getMsg());
        }
    }

    /**
     * The order matters: the first entry becomes the default selection in setCoinTypeAadpter.
     */
    private void initPayTypeDate() {
        List<PayTypeBean> mList = new ArrayList<>();
        mList.add(getPayTypeBean("微信", R.drawable.icon_wxcashout, "WEIXIN"));
        mList.add(getPayTypeBean("支付宝", R.drawable.icon_alipay_cashout, "ALIPAY"));
        setCoinTypeAadpter(mList);
    }

    public PayTypeBean getPayTypeBean(String name, int icon, String type) {
        PayTypeBean payTypeBean = new PayTypeBean();
        payTypeBean.setName(name);
        payTypeBean.setIcon(icon);
        payTypeBean.setType(type);
        return payTypeBean;
    }

    /**
     * Two-column grid with one cell per payout type. A tap stores the tapped entry in
     * selectPayTypeBean, and the first entry is preselected.
     */
    private void setCoinTypeAadpter(List<PayTypeBean> beans) {
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recycler_cashout.setLayoutManager(gridLayoutManager);
        recycler_cashout.setAdapter(payTypeAdapter);
        payTypeAdapter.addData(beans);
        payTypeAdapter.setRecItemClick(new RecyclerItemCallback<PayTypeBean, PayTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PayTypeBean model, int tag, PayTypeAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                if (selectPayTypeBean == null) {
                    selectPayTypeBean = model;
                } else if (selectPayTypeBean != model) {
                    selectPayTypeBean = model;
                }
            }
        });
        selectPayTypeBean = beans.get(0);
    }

    @Override
    public CashoutPresent newP() {
        return new CashoutPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashout;
    }

}
