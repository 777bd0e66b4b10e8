/*
 * Drives the login screen's network calls: phone-and-code login, a two-step wx login, the
 * verification-code request, and loading the member's follow list. Each method gets a service from
 * Api and hands threading to XApi's scheduler transformer. All calls except the code request are
 * also bound to the LoginActivity lifecycle. Each reply is forwarded to a matching view callback.
 * The two methods that log in with device details first read the app version, device UUID, IP
 * address, chat client id and channel. If the chat client id cannot be read, they stop before any
 * request is sent. Most failures end in a short toast, but the follow-list call fails silently.
 */
package com.aldatia.ppy.present;

import android.content.Context;
import android.util.Log;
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
import com.aldatia.ppy.model.WxInfo;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.LoginActivity;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;

import java.util.List;

public class LoginPresent extends XPresent<LoginActivity> {
    /**
     * Phone number plus code login. The request also carries the app version, device UUID, IP, the
     * literal platform "Android", the channel and the chat client id. It adds the Build brand,
     * model and OS release and the MAC address. Whatever reply arrives goes unchanged to
     * loginResult; this method does not inspect it.
     */
    public void login(Context mContext, String phone, String code) {
        String version= Kits.Package.getVersionName(mContext);
        String device= DeviceInfoUtils.getDeviceUUID(mContext);
        String ip=DeviceInfoUtils.getIPAddress(mContext);

        // The chat client id is read before any network work. If reading it throws, the user sees
        // a toast and no request is sent, so loginResult is never called for that attempt.
        String tokenId = "";
        try {
            tokenId = ChatManagerHolder.gChatManager.getClientId();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "网络出来问题了。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        String channel = ChannelIdUtil.getInstence().getChannel();
        // XApi.getScheduler sets the threads, and bindToLifecycle ties the subscription to the
        // activity, so callbacks stop once the screen is gone.
        Api.getUserService().userPhoneCodeLogin( phone, code,version, device,ip, "Android",channel,tokenId,
                android.os.Build.BRAND,android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, DeviceInfoUtils.getMacAddress())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failure is logged and shown; loginResult is not called.
                        Log.e("ss","err");
                        getV().getvDelegate().toastShort("登录失败");
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().loginResult(userResonse);
                    }
                });
    }

    /**
     * Fetches the list of members followed for menberCode and stores it in the AttentionUtil
     * singleton before telling the view. The list is therefore already stored when
     * menberAttentionFollowResult runs; the reply itself is not passed to the view.
     */
    public void menberAttentionFollow(String menberCode) {
        Api.getService().menberAttentionFollow(menberCode)
                .compose(XApi.<Resonse<List<User>>>getScheduler())
                .compose(getV().<Resonse<List<User>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<User>>>() {
                    // A failure is ignored: the stored list is left as it was and the view gets no
                    // callback.
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(Resonse<List<User>> listResonse) {
                        AttentionUtil.getInstante().setAttentionList(listResonse.getObj());
                        getV().menberAttentionFollowResult();
                    }
                });
    }

    /**
     * First step of the wx login: only the code is sent, and the WxInfo reply goes to the view's
     * wxLoginOne. A failure shows a toast.
     */
    public void wxLoginOne(String code) {
        Api.getUserService().wxLoginOne(code)
                .compose(XApi.<Resonse<WxInfo>>getScheduler())
                .compose(getV().<Resonse<WxInfo>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<WxInfo>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("登录失败");
                    }

                    @Override
                    public void onNext(Resonse<WxInfo> wxInfoResonse) {
                        getV().wxLoginOne(wxInfoResonse);
                    }
                });
    }

    /**
     * Asks the server to send a code to userPhone; type is passed through unchanged. This is the
     * only request here that is not bound to the view's lifecycle, so its callbacks are not cut
     * off when the activity ends.
     */
    public void getVerifycode(String userPhone, String type) {
        Api.getUserService().userMsgSend(userPhone, type)
                .compose(XApi.<BaseModel>getScheduler())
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

    /**
     * Second step of the wx login. It sends the same device and channel fields as login, with code
     * in place of phone and code. It reports through the same loginResult, so the view handles
     * both login routes alike.
     */
    public void wxLoginTwo(Context mContext, String code) {
        String version= Kits.Package.getVersionName(mContext);
        String device= DeviceInfoUtils.getDeviceUUID(mContext);
        String ip=DeviceInfoUtils.getIPAddress(mContext);

        // Same guard as in login: if the chat client id cannot be read, no request is sent.
        String tokenId = "";
        try {
            tokenId = ChatManagerHolder.gChatManager.getClientId();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "网络出来问题了。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        String channel = ChannelIdUtil.getInstence().getChannel();
        Api.getUserService().wxLoginTwo(code,version, device,ip, "Android",channel,tokenId,
                android.os.Build.BRAND,android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, DeviceInfoUtils.getMacAddress())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("登录失败");
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().loginResult(userResonse);
                    }
                });
    }
}
