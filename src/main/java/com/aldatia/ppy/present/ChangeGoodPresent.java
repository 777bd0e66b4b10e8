/*
 * Runs the two network calls of the goods-exchange screen and passes their responses back to
 * ChangeGoodsAcitvity. groupFirst loads the exchange details for a group code, and the view keeps
 * them. groupSubmit sends those details with the amount and payment password, and adds the device
 * id and IP address. Both calls send the stored access token, apply XApi's scheduler and are bound
 * to the activity's lifecycle. Failures are ignored.
 */
package com.aldatia.ppy.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.ChangeGoodBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.ChangeGoodsAcitvity;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;

public class ChangeGoodPresent extends XPresent<ChangeGoodsAcitvity> {


    public void groupFirst(String groupCode) {
        // bindToLifecycle ties the request to the activity, so getV() is used only while that
        // activity is bound.
        Api.getUserService().groupFirst(UserInfo.getInstance().getAccessToken(),groupCode).compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<ChangeGoodBean>>() {
                    @Override
                    public void onNext(Resonse<ChangeGoodBean> changeGoodResonse) {
                        getV().showPayInfo(changeGoodResonse);
                    }
                    // Errors are ignored, so on failure the screen gets no callback and stays as
                    // it is.
                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    public void groupSubmit(Context context, String leaderCode, String groupCashToken, String qrCode, String coin, String payPwd) {
        // Device id and IP are read again on every submit, so they match the device at the moment
        // of payment.
        String deviceId = DeviceInfoUtils.getDeviceUUID(context);
        String ipAddress =DeviceInfoUtils.getIPAddress(context);
        Api.getUserService().groupSubmit(UserInfo.getInstance().getAccessToken(),leaderCode,groupCashToken,qrCode,coin,payPwd,ipAddress,"1",deviceId)
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<ChangeGoodBean>>() {
                    @Override
                    public void onNext(Resonse<ChangeGoodBean> changeGoodResonse) {
                        // The whole response goes to the view, which reads its code and message.
                        getV().showPayResult(changeGoodResonse);
                    }
                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }
}
