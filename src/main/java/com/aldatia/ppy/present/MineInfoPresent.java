/*
 * Backs the member detail screen: it loads the member's profile, binds or unbinds a wx account,
 * runs the first wx login step and changes avatar, nickname and signature. Every request except
 * wxLoginOne takes the access token from the UserInfo singleton; wxLoginOne sends only the code.
 * Each call is moved to XApi's scheduler and bound to the MyDetailInfoActivity lifecycle, and most
 * report to a view callback. Every onFail is empty, so a failed request leaves the screen
 * unchanged and shows no message.
 */
package com.aldatia.ppy.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.MyDetailInfoActivity;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;

public class MineInfoPresent extends XPresent<MyDetailInfoActivity> {
    /**
     * Loads the profile for the stored token and user code. It is the only call in this class that
     * applies XApi.getApiTransformer before the scheduler. Anything that transformer turns into an
     * error ends in the empty onFail rather than in showMine.
     */
    public void loadMine() {
        String token = UserInfo.getInstance().getAccessToken();
        String userCode = UserInfo.getInstance().getUserCode();
        Api.getUserService().getUserInfo(token,userCode)
                .compose(XApi.<Resonse<User>>getApiTransformer())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().showMine(userResonse);
                    }
                });
    }

    /**
     * Binds a wx account to the logged-in member. Besides the token and code it sends the app
     * version, device UUID, IP, "Android" and channel. Unlike the login calls it needs no chat
     * client id, so it has no early return.
     */
    public void wxBind(Context mContext, String code) {
        String version= Kits.Package.getVersionName(mContext);
        String device= DeviceInfoUtils.getDeviceUUID(mContext);
        String ip= DeviceInfoUtils.getIPAddress(mContext);
        String channel = ChannelIdUtil.getInstence().getChannel();
        Api.getUserService().wxBind(UserInfo.getInstance().getAccessToken(),code,version, device,ip, "Android",channel)
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().wxBindResult(userResonse);
                    }
                });
    }

    /**
     * Unbinding sends only the token and reports through the same wxBindResult as wxBind. That
     * callback can tell the two apart only by the reply's contents.
     */
    public void wxUnBind() {
        Api.getUserService().wxUnBind(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().wxBindResult(userResonse);
                    }
                });
    }

    /**
     * Same request as LoginPresent.wxLoginOne, delivered to this screen's wxLoginOne; here a
     * failure is silent.
     */
    public void wxLoginOne(String code) {
        Api.getUserService().wxLoginOne(code)
                .compose(XApi.<Resonse<WxInfo>>getScheduler())
                .compose(getV().<Resonse<WxInfo>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<WxInfo>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<WxInfo> wxInfoResonse) {
                        getV().wxLoginOne(wxInfoResonse);
                    }
                });
    }

    /**
     * Sends the new avatar url with the token. The reply is not used, so the view is not told
     * whether the change succeeded.
     */
    public void menberAvatarchange(String url) {
        Api.getUserService().menberAvatarchange(url,UserInfo.getInstance().getAccessToken())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel model) {

                    }
                });
    }

    /**
     * Nickname and signature changes both report to upDateViewResult, which receives the raw
     * BaseModel for either.
     */
    public void menberNicknamechange(String nickNmae) {
        Api.getUserService().menberNicknamechange(UserInfo.getInstance().getAccessToken(),nickNmae)
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        getV().upDateViewResult(model);
                    }
                });
    }

    /**
     * Same shape as menberNicknamechange, with the signature in place of the nickname.
     */
    public void menbeSignaturechange(String signature) {
        Api.getUserService().menbeSignaturechange(UserInfo.getInstance().getAccessToken(),signature)
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        getV().upDateViewResult(model);
                    }
                });
    }

}
