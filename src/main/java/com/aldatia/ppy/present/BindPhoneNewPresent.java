/*
 * Drives the phone-binding screen: it requests a verification code, binds the phone to the
 * signed-in account, and can log in through WeChat with the entered phone and code. Each reply is
 * passed to BindPhoneNewActivity. Every request goes through XApi's scheduler, and the bind and
 * login calls are also tied to the view's lifecycle.
 */
package com.aldatia.ppy.present;

import android.content.Context;
import android.widget.Toast;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.brimetec.chat.kit.ChatManagerHolder;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.BindPhoneNewActivity;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;

public class BindPhoneNewPresent extends XPresent<BindPhoneNewActivity> {


    /**
     * Despite its name, this binds a phone to the signed-in account through userPhoneBind. No API
     * transformer is applied, so non-zero server codes reach the view as ordinary results. Network
     * failures show a toast.
     */
    public void register(String phone, String verifycode, String password) {
        Api.getUserService().userPhoneBind(phone, verifycode, UserInfo.getInstance().getAccessToken(),password)
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("绑定失败");
                    }

                    @Override
                    public void onNext(BaseModel baseResponse) {
                        getV().registerSuccess(baseResponse);
                    }
                });
    }

    /**
     * Reads the version, device UUID, IP, chat client id and channel on the calling thread before
     * sending. The client id is required, so no request is made if it cannot be read.
     */
    public void wxLoginTwo(Context context, String wxcode, String verifycode, String phone) {
        String version = Kits.Package.getVersionName(context);
        String deviceno = DeviceInfoUtils.getDeviceUUID(context);
        String deviceIp = DeviceInfoUtils.getIPAddress(context);
        String clientId = null;
        try {
            // Any exception here, including a NullPointerException from a null chat manager, ends
            // the login with a toast and sends no request.
            clientId = ChatManagerHolder.gChatManager.getClientId();
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(context, "网络出来问题了。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        String channel = ChannelIdUtil.getInstence().getChannel();
        // Uses the nine-field overload with platform fixed to "Android". No API transformer is
        // applied, so loginResult sees every decoded reply and must check its code.
        Api.getUserService().wxLoginTwo(wxcode, version, deviceno, deviceIp, "Android", channel, clientId,verifycode,phone)
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("登录失败");
                    }

                    @Override
                    public void onNext(Resonse<User> response) {
                        getV().loginResult(response);
                    }
                });
    }

    public void getVerifycode(String phone, String sendType) {
        // Unlike the other two calls, this one is not bound to the view's lifecycle, so its
        // callbacks can still run after the screen has closed.
        Api.getUserService().userMsgSend(phone,sendType)
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("获取验证码失败");
                    }

                    @Override
                    public void onNext(BaseModel resonse) {
                        getV().getCodeSuccess(resonse);
                    }
                });
    }
}
