/*
 * Sends the three requests behind the profile page and hands each reply to the matching
 * MineFragment method. Each call reads the access token from the UserInfo singleton and builds the
 * same chain: the API transformer, the scheduler, then lifecycle binding to the fragment.
 * Successes go to a show method and failures go to showError.
 */
package com.aldatia.ppy.ui.fragment.mine;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.ActiveToday;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.VersionBean;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.UserInfo;

public class MinePresent extends XPresent<MineFragment> {


    /**
     * Requests the profile for the user code stored in UserInfo, which MineFragment.updateUser
     * overwrites from each accepted reply.
     */
    public void loadMine(Context context) {

        String token = UserInfo.getInstance().getAccessToken();
        String userCode = UserInfo.getInstance().getUserCode();
        Api.getUserService().getUserInfo(token, userCode)
                .compose(XApi.<Resonse<User>>getApiTransformer())
                .compose(XApi.<Resonse<User>>getScheduler())
                .compose(getV().<Resonse<User>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<User>>() {
                    @Override
                    public void onNext(Resonse<User> response) {
                        getV().showMine(response);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }
                });


    }

    /**
     * 获取今日活跃
     */
    public void getTaskTodayActive() {
        // Only the access token is sent. The reply goes to showTodayActive, which rejects any
        // non-zero code.
        Api.getUserService().getTaskTodayActive(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<ActiveToday>>getApiTransformer())
                .compose(XApi.<Resonse<ActiveToday>>getScheduler())
                .compose(getV().<Resonse<ActiveToday>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<ActiveToday>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(Resonse<ActiveToday> resonse) {
                        getV().showTodayActive(resonse);
                    }
                });
    }



    public void versionLast(){
        // Asks for the latest release for the "Android" platform and this build's channel from
        // ChannelIdUtil. The reply reaches check only after versionLastResult's code and null
        // test.
        Api.getUserService().versionLast("Android",ChannelIdUtil.getInstence().getChannel()).compose(XApi.<Resonse<VersionBean>>getApiTransformer())
                .compose(XApi.<Resonse<VersionBean>>getScheduler())
                .compose(getV().<Resonse<VersionBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<VersionBean>>() {
                    @Override
                    protected void onFail(NetError error){
                        getV().showError(error);
                    }
                    @Override
                    public void onNext(Resonse<VersionBean> resonse){
                        getV().versionLastResult(resonse);
                    }
                });
    }


}
