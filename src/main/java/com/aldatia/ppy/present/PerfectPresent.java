/*
 * Serves the profile-completion screen: it fetches the area list for a picker, submits the
 * completed profile and reloads the member's info. All three calls are bound to the
 * PerfectInfoActivity lifecycle. Each ends in a view callback on success or a toast on failure.
 * register and getUserInfo take the access token from UserInfo.
 */
package com.aldatia.ppy.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.PerfectInfoActivity;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PerfectPresent extends XPresent<PerfectInfoActivity> {

    /**
     * Runs on the io scheduler and is delivered on the main thread, where showPickerView can
     * update views. It does not use XApi.getScheduler(). A failure shows a toast, and nothing
     * arrives once the screen is gone.
     */
    public void areaList() {
        Api.getUserService().areaList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(area -> getV().showPickerView(area), e -> getV().getvDelegate().toastShort("获取地区失败"));
    }

    /**
     * Sends the completed profile with the access token, the device UUID and the literal
     * "Android". sex and cityCode go as ints exactly as given. The BaseModel reply goes straight
     * to completeSuccess; this method does not check it.
     */
    public void register(Context context,String inviteCode, String birthdaystr, String signature
                    , int sex, int cityCode, String avatar, String nickname) {
        String device= DeviceInfoUtils.getDeviceUUID(context);
        Api.getUserService().menberInfoComplete(UserInfo.getInstance().getAccessToken(),
                inviteCode,birthdaystr,signature,sex,cityCode,avatar,nickname,
                device, "Android")
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("提交失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        getV().completeSuccess(baseModel);
                    }
                });
    }

    /**
     * Loads the profile through menberInfo with the stored token and user code. Unlike
     * MineInfoPresent.loadMine it has no API transformer, so every reply that arrives goes to
     * getUserInfoSuccess without that check.
     */
    public void getUserInfo() {
        Api.getUserService().menberInfo(UserInfo.getInstance().getAccessToken(),UserInfo.getInstance().getUserCode())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<User> userResonse) {
                        getV().getUserInfoSuccess(userResonse);
                    }
                });
    }
}
