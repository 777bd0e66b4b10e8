/*
 * Two selections feed one order. setPayTypeAdapter builds a fixed two-entry channel list and picks
 * its first entry. The recharge-list request fills the amount grid and picks its first amount, and
 * row taps replace either choice. pay reads both choices, the token, a device id and the IP
 * address, then chooses one of two order calls by the channel's type and runs the answer through
 * the common transformers. Only a code-0 answer carrying a WXPayBean becomes a WeChat PayReq; any
 * other answer shows the server's message.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.CoinSize2Adapter;
import com.aldatia.ppy.adapter.PayTypeAdapter;
import com.aldatia.ppy.model.PaySizeBean;
import com.aldatia.ppy.model.PayTypeBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.WXPayBean;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

/**
 * Recharge screen: the user picks an amount (recharge list, type 1) and a pay channel, and an
 * order is placed with the server. A WeChat order is handed to WeChat as a PayReq; an Alipay order
 * stays as the server answered (no Alipay SDK here) and the user reads the server's message.
 * CoinActivity reloads the balance on return.
 */
public class PayActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.recycler_coin_size)
    RecyclerView recycler_coin_size;
    @BindView(R.id.recycler_pay_type)
    RecyclerView recycler_pay_type;
    @BindView(R.id.btn_pay)
    TextView btn_pay;

    /**
     * Stays null until the amount list arrives non-empty, so pay refuses until then.
     */
    private PaySizeBean selectPaySizeBean;
    /**
     * Set synchronously in initData before any click can happen, so pay reads it without a null
     * check.
     */
    private PayTypeBean selectPayTypeBean;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("充值");
        rl_back.setOnClickListener(v -> finish());
        btn_pay.setOnClickListener(v -> pay());
        // Runs before the request so that a channel is chosen even if the amount list never loads.
        setPayTypeAdapter();
        // The platform name and 1 select the list. An answer is used only with code 0 and a
        // non-null object; otherwise its message is shown and no amount can be chosen.
        Api.getUserService().recChangeList("Android", 1)
                .compose(XApi.<Resonse<List<PaySizeBean>>>getApiTransformer())
                .compose(XApi.<Resonse<List<PaySizeBean>>>getScheduler())
                .compose(this.<Resonse<List<PaySizeBean>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<PaySizeBean>>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<List<PaySizeBean>> resonse) {
                        if (resonse.getCode() == 0 && resonse.getObj() != null) {
                            setCoinSizeAdapter(resonse.getObj());
                        } else {
                            getvDelegate().toastShort(resonse.getMsg());
                        }
                    }
                });
    }

    /**
     * Three-column amount grid; its first amount is chosen at the start.
     */
    private void setCoinSizeAdapter(List<PaySizeBean> beans) {
        CoinSize2Adapter adapter = new CoinSize2Adapter(context);
        recycler_coin_size.setLayoutManager(new GridLayoutManager(context, 3));
        recycler_coin_size.setAdapter(adapter);
        adapter.addData(beans);
        adapter.setRecItemClick(new RecyclerItemCallback<PaySizeBean, CoinSize2Adapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PaySizeBean model, int tag, CoinSize2Adapter.ViewHolder holder) {
                selectPaySizeBean = model;
            }
        });
        // An empty list leaves no choice, so pay shows the choose-amount message instead of
        // ordering.
        selectPaySizeBean = beans.isEmpty() ? null : beans.get(0);
    }

    /**
     * Two-column channel grid, WeChat first and chosen at the start.
     */
    private void setPayTypeAdapter() {
        List<PayTypeBean> beans = new ArrayList<>();
        // The third value is both the channel key that pay sends and the switch between the two
        // order calls.
        beans.add(payType("微信", R.drawable.icon_wxcashout, "WEIXIN"));
        beans.add(payType("支付宝", R.drawable.icon_alipay_cashout, "ALIPAY"));
        PayTypeAdapter adapter = new PayTypeAdapter(context);
        recycler_pay_type.setLayoutManager(new GridLayoutManager(context, 2));
        recycler_pay_type.setAdapter(adapter);
        adapter.addData(beans);
        adapter.setRecItemClick(new RecyclerItemCallback<PayTypeBean, PayTypeAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, PayTypeBean model, int tag, PayTypeAdapter.ViewHolder holder) {
                selectPayTypeBean = model;
            }
        });
        // WeChat, the first entry, stays the default until a tap changes it.
        selectPayTypeBean = beans.get(0);
    }

    private PayTypeBean payType(String name, int icon, String type) {
        PayTypeBean bean = new PayTypeBean();
        bean.setName(name);
        bean.setIcon(icon);
        bean.setType(type);
        return bean;
    }

    /**
     * Places the order on the chosen channel (paythird WEIXIN or ALIPAY, paytype APP); WeChat must
     * be installed for its channel.
     */
    private void pay() {
        if (selectPaySizeBean == null) {
            getvDelegate().toastShort("请选择充值金额");
            return;
        }
        String token = UserInfo.getInstance().getAccessToken();
        String deviceno = DeviceInfoUtils.getDeviceUUID(context);
        String ip = DeviceInfoUtils.getIPAddress(context);
        String money = selectPaySizeBean.getMoney();
        // Selected by type: ALIPAY goes to orderPaymentAli, and every other value, here WEIXIN,
        // goes to orderPaymentWx.
        String type = selectPayTypeBean.getType();
        boolean alipay = "ALIPAY".equals(type);
        // The install check guards only the WeChat path, since only that path hands a request to
        // the WeChat app.
        if (!alipay && !App.mWxApi.isWXAppInstalled()) {
            getvDelegate().toastShort("你还没有安装微信！");
            return;
        }
        // The two calls return different response types; the wildcard type lets one subscriber
        // handle both.
        Flowable<? extends Resonse<?>> order = alipay
                ? Api.getUserService().orderPaymentAli(token, money, deviceno, type, "APP", ip)
                : Api.getUserService().orderPaymentWx(token, money, deviceno, type, "APP", ip);
        order.compose(XApi.<Resonse<?>>getApiTransformer())
                .compose(XApi.<Resonse<?>>getScheduler())
                .compose(this.<Resonse<?>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<?>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("下单失败，请稍后重试");
                    }

                    @Override
                    public void onNext(Resonse<?> resonse) {
                        // The instanceof check picks the WeChat path by the answer's object, not
                        // by the chosen channel. A code-0 answer whose object isn't a WXPayBean,
                        // or any non-zero code, falls through to the message toast.
                        if (resonse.getCode() == 0 && resonse.getObj() instanceof WXPayBean) {
                            WXPayBean bean = (WXPayBean) resonse.getObj();
                            // Each PayReq field is copied as is from the server's prepay answer.
                            // sendReq hands the request to WeChat, and nothing in this activity
                            // receives the payment result.
                            PayReq req = new PayReq();
                            req.appId = bean.getAppid();
                            req.partnerId = bean.getPartnerid();
                            req.prepayId = bean.getPrepayid();
                            req.packageValue = bean.getPackageValue();
                            req.nonceStr = bean.getNoncestr();
                            req.timeStamp = bean.getTimestamp();
                            req.sign = bean.getSign();
                            App.mWxApi.sendReq(req);
                        } else {
                            getvDelegate().toastLong(resonse.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public Object newP() {
        return null;
    }
}
