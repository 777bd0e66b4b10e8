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
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.RegisterActivity;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;

/**
 * Presenter for RegisterActivity: the SMS code and the registration request.
 */
public class RegisterPresent extends XPresent<RegisterActivity> {

    public void getVerifycode(String phone) {
        Api.getUserService().userMsgSend(phone, "REGISTER")
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("获取验证码失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().getCodeSuccess(baseModel);
                    }
                });
    }

    public void register(Context context, String phone, String verifycode, String password) {
        Api.getUserService().userRegeister(phone, verifycode, password, Kits.Package.getVersionName(context),
                DeviceInfoUtils.getDeviceUUID(context), DeviceInfoUtils.getIPAddress(context), "Android",
                ChannelIdUtil.getInstence().getChannel())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("注册失败，请检查网络");
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().registerResult(userResonse);
                    }
                });
    }
}
