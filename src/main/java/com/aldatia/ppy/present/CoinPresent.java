/*
 * Fetches the wallet account with the session's access token and hands each answer to
 * CoinActivity.updateCoin. The chain runs through XApi's API transformer and scheduler and is
 * bound to the activity's lifecycle, so a screen that has been closed gets no callback.
 */
package com.aldatia.ppy.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.MoneyBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.CoinActivity;
import com.aldatia.ppy.utils.UserInfo;

/**
 * Presenter for the wallet screen: loads the account's coins. updateCoin checks the code itself.
 */
public class CoinPresent extends XPresent<CoinActivity> {

    public void userAccount() {
        Api.getUserService().userAccount(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<MoneyBean>>getApiTransformer())
                .compose(XApi.<Resonse<MoneyBean>>getScheduler())
                .compose(getV().<Resonse<MoneyBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<MoneyBean>>() {
                    // Failures are dropped silently and nothing reaches the view, which keeps what
                    // it already shows.
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<MoneyBean> moneyBeanResonse) {
                        // No code check is done here, so a non-zero answer still reaches the view.
                        getV().updateCoin(moneyBeanResonse);
                    }
                });
    }
}
