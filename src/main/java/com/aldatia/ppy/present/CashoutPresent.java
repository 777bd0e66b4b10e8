/*
 * Backs the cash-out screen: it loads the balance and two lists of amounts, submits a cash-out,
 * refreshes the profile, and binds WeChat or an account by name. Requests on the account read the
 * access token from UserInfo, and every request runs through XApi's scheduler and is bound to the
 * view's lifecycle. The balance, amount-list and submit calls use XApi's API transformer and
 * forward only code 0 to the view, otherwise toasting the server's message. The profile call also
 * uses the transformer but forwards every reply; the bind and WeChat calls skip it and forward
 * every reply. Every onFail here is empty, so failures end with no message and no view callback.
 */
package com.aldatia.ppy.present;

import android.content.Context;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.App;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.MoneyBean;
import com.aldatia.ppy.model.PaySizeBean;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.CashOutAcitvity;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.util.List;

public class CashoutPresent extends XPresent<CashOutAcitvity> {

    /**
     * On success, updateCoin receives the whole Resonse, not just the MoneyBean inside it.
     */
    public void userAccount(){
        Api.getUserService().userAccount(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<MoneyBean>>getApiTransformer())
                .compose(XApi.<Resonse<MoneyBean>>getScheduler())
                .compose(getV().<Resonse<MoneyBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<MoneyBean>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(Resonse<MoneyBean> moneyBeanResonse) {
                        if (moneyBeanResonse.getCode() == 0){
                            getV().updateCoin(moneyBeanResonse);
                        }else {
                            // The toast uses App.getContext(), so it does not depend on the view's
                            // context.
                            Toast.makeText(App.getContext(),moneyBeanResonse.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The device UUID is sent as deviceno. deviceType is always 1 here.
     */
    public void transfersSubmit(Context context,int coin,int payType,int rechargeType){
        // The UUID and IP are read on the calling thread before the request is built.
        String deviceno = DeviceInfoUtils.getDeviceUUID(context);
        String ip = DeviceInfoUtils.getIPAddress(context);
        Api.getUserService().transfersSubmit(UserInfo.getInstance().getAccessToken(),coin,deviceno,1,payType,ip,rechargeType)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Only code 0 reaches submitBack. Any other code shows the server's msg,
                        // and the view is not told.
                        if (baseModel.getCode() == 0){
                            getV().submitBack(baseModel);
                        }else {
                            Toast.makeText(App.getContext(),baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void recChangeList(){
        // Sends type 3 as its decimal text and hands the whole Resonse to initPaySizeDate.
        Api.getUserService().recChangeList("Android",3)
                .compose(XApi.<Resonse<List<PaySizeBean>>>getApiTransformer())
                .compose(XApi.<Resonse<List<PaySizeBean>>>getScheduler())
                .compose(getV().<Resonse<List<PaySizeBean>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<PaySizeBean>>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(Resonse<List<PaySizeBean>> listResonse) {
                        if (listResonse.getCode() == 0){
                            getV().initPaySizeDate(listResonse);
                        }else {
                            Toast.makeText(App.getContext(),listResonse.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void recChangeCommonList(){
        // Same request as recChangeList except with type 2. Here only getObj() is passed on, to
        // setCoinSizeCommonAadpter, so the view never sees the code or message.
        Api.getUserService().recChangeList("Android",2)
                .compose(XApi.<Resonse<List<PaySizeBean>>>getApiTransformer())
                .compose(XApi.<Resonse<List<PaySizeBean>>>getScheduler())
                .compose(getV().<Resonse<List<PaySizeBean>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<PaySizeBean>>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(Resonse<List<PaySizeBean>> listResonse) {
                        if (listResonse.getCode() == 0){
                            getV().setCoinSizeCommonAadpter(listResonse.getObj());
                        }else {
                            Toast.makeText(App.getContext(),listResonse.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void loadMine(){
        // If UserInfo returns null for either value, Retrofit leaves that field out of the form.
        String accessToken = UserInfo.getInstance().getAccessToken();
        String userCode = UserInfo.getInstance().getUserCode();
        Api.getUserService().getUserInfo(accessToken,userCode)
                .compose(XApi.<Resonse<User>>getApiTransformer())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<User> response) {
                        // There is no code check here: showMine receives every reply the
                        // transformer lets through.
                        getV().showMine(response);
                    }
                });
    }

    public void wxBind(Context context, String wxcode){
        String version = Kits.Package.getVersionName(context);
        String deviceno = DeviceInfoUtils.getDeviceUUID(context);
        String deviceIp = DeviceInfoUtils.getIPAddress(context);
        String channel = ChannelIdUtil.getInstence().getChannel();
        // Sends platform "Android" and the same device fields as the login calls, with the current
        // access token naming the account to bind.
        Api.getUserService().wxBind(UserInfo.getInstance().getAccessToken(),wxcode, version, deviceno, deviceIp, "Android", channel)
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }
                    @Override
                    public void onNext(Resonse<User> response) {
                        // With no API transformer, wxBindResult gets the reply whatever its code
                        // and must decide success itself.
                        getV().wxBindResult(response);
                    }
                });
    }

    public void aliBind(String openUserName,String openRealName){
        // Both names are passed exactly as given; nothing here trims them or checks for empty
        // values.
        Api.getUserService().aliBind(UserInfo.getInstance().getAccessToken(),openUserName, openRealName)
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }
                    @Override
                    public void onNext(Resonse<User> response) {
                        getV().aliBindResult(response);
                    }
                });
    }

    public void wxLoginOne(String wxcode){
        // Needs no token, only the wxcode. The view's wxLoginOne decides what to do with the
        // WxInfo.
        Api.getUserService().wxLoginOne(wxcode)
                .compose(XApi.<Resonse<WxInfo>>getScheduler())
                .compose(getV().<Resonse<WxInfo>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<WxInfo>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<WxInfo> response) {
                        getV().wxLoginOne(response);
                    }
                });

    }

}
