/*
 * Shows a wallet screen: it asks the presenter for the account and fills five text views with the
 * balance, its money value and the rate. A local three-entry grid opens the top-up screen, the
 * cash-out screen or the account record list. The first two start with request code 100, and
 * onActivityResult reloads the account when either one returns.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.ServiceAdapter;
import com.aldatia.ppy.kit.AppKit;
import com.aldatia.ppy.model.MoneyBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.ServiceBean;
import com.aldatia.ppy.present.CoinPresent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CoinActivity extends XActivity<CoinPresent> {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_coin_rate_all)
    TextView tv_coin_rate_all;
    @BindView(R.id.tv_coin_size)
    TextView tv_coin_size;
    @BindView(R.id.tv_coin_nomey_size)
    TextView tv_coin_nomey_size;
    @BindView(R.id.tv_coin_size_all)
    TextView tv_coin_size_all;
    @BindView(R.id.tv_coin_size_today)
    TextView tv_coin_size_today;
    @BindView(R.id.recycler_service)
    RecyclerView recycler_service;
    private int goldCoin;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("我的钱包");
        setCoinSizeAadpter();
        getP().userAccount();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(rl_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                finish());

    }

    /**
     * A four-column grid holding three entries, so one cell of the row stays empty.
     */
    private void setCoinSizeAadpter() {
        List<ServiceBean> serviceBeanList = new ArrayList<>();
        serviceBeanList.add(new ServiceBean("充值", R.drawable.icon_pay, "pay"));
        serviceBeanList.add(new ServiceBean("提现", R.drawable.icon_get_money, "getmoney"));
        serviceBeanList.add(new ServiceBean("账户明细", R.drawable.icon_count, "count"));
        ServiceAdapter coinSizeAdapter = new ServiceAdapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recycler_service.setLayoutManager(gridLayoutManager);
        recycler_service.setAdapter(coinSizeAdapter);
        coinSizeAdapter.addData(serviceBeanList);
        coinSizeAdapter.setRecItemClick(new RecyclerItemCallback<ServiceBean, ServiceAdapter.ViewHolder>() {
            @SuppressLint("CheckResult")
            @Override
            public void onItemClick(int position, ServiceBean model, int tag, ServiceAdapter.ViewHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Any type other than "pay" or "getmoney" opens the record list with type 1. That
                // screen starts without a request code, so returning from it does not reload the
                // account.
                if (model.getType().equals("pay")) {
                    Router.newIntent(context).to(PayActivity.class).requestCode(100).launch();
                } else if (model.getType().equals("getmoney")) {
                    Router.newIntent(context).to(CashOutAcitvity.class).requestCode(100).launch();
                } else {
                    Router.newIntent(context).to(RecountAcitvity.class).putInt("type", 1).launch();
                }
            }
        });
    }

    /**
     * On code 0, divides the coins by the rate to get the approximate money value. The rate is
     * cast to int for display, so its type is not int and the division is in floating point. For
     * example, 2500 coins at a rate of 1000 give 2.5, which is formatted by AppKit.formatPrice.
     * Other codes show the server message.
     */
    public void updateCoin(Resonse<MoneyBean> moneyBeanResonse) {
        if (moneyBeanResonse.getCode() == 0) {
            goldCoin = moneyBeanResonse.getObj().getGoldCoin();
            double money = goldCoin / moneyBeanResonse.getObj().getRate();
            tv_coin_size.setText(goldCoin + "");
            tv_coin_nomey_size.setText("约" + AppKit.formatPrice(money));
            tv_coin_size_all.setText(moneyBeanResonse.getObj().getAllCoin() + "");
            tv_coin_size_today.setText(moneyBeanResonse.getObj().getTodayCoin() + "");
            tv_coin_rate_all.setText((int) moneyBeanResonse.getObj().getRate() + "金币 =  1元");
        } else {
            getvDelegate().toastShort(moneyBeanResonse.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so the balance reloads even when the started screen
        // returns without a result.
        if (requestCode == 100) {
            getP().userAccount();
        }
    }

    @Override
    public CoinPresent newP() {
        return new CoinPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin;
    }

}
