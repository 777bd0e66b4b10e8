/*
 * Sends the three account requests of the registration and password screens and reports the
 * results to RegisterActivity. getVerifycode asks for an SMS code and passes the answer to
 * getCodeSuccess. register and changePassword both go through submit, which schedules the request,
 * binds it to the view's lifecycle and reports through submitResult with an action word. Network
 * failures become toasts.
 */
package com.aldatia.ppy.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import io.reactivex.Flowable;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.RegisterActivity;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;

/**
 * Presenter for RegisterActivity and ForgotPassWordActivity: the SMS code, the registration
 * and the password change.
 */
public class RegisterPresent extends XPresent<RegisterActivity> {

    /**
     * A failure toasts a fixed message, and every answer that arrives, whatever its code, goes to
     * getCodeSuccess.
     */
    public void getVerifycode(String phone, String sendType) {
        Api.getUserService().userMsgSend(phone, sendType)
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
        // Besides the form fields, registration sends the version name, device UUID, IP address,
        // the platform "Android" and the install channel, all gathered here.
        submit(Api.getUserService().userRegeister(phone, verifycode, password, Kits.Package.getVersionName(context),
                DeviceInfoUtils.getDeviceUUID(context), DeviceInfoUtils.getIPAddress(context), "Android",
                ChannelIdUtil.getInstence().getChannel()), "注册");
    }

    public void changePassword(String phone, String verifycode, String password) {
        // Needs no context, because the password change sends only the phone, the code and the new
        // password.
        submit(Api.getUserService().userChangePassword(phone, verifycode, password), "修改");
    }

    /** Hands the answer to the view with "<action>成功", or toasts "<action>失败，请检查网络". */
    private <T extends BaseModel> void submit(Flowable<T> request, final String action) {
        // No XApi.getApiTransformer step is used here, so every answer that arrives reaches onNext
        // with the "成功" text, whatever its code; submitResult must check the code before trusting
        // that text.
        request.compose(XApi.<T>getScheduler())
                .compose(getV().<T>bindToLifecycle())
                .subscribe(new ApiSubscriber<T>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort(action + "失败，请检查网络");
                    }

                    @Override
                    public void onNext(T result) {
                        // For register the view gets "注册成功", for changePassword "修改成功".
                        getV().submitResult(result, action + "成功");
                    }
                });
    }
}
