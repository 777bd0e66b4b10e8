/*
 * taskShare sends the access token and task id to the task service on the XApi scheduler. Both
 * handlers are empty, so neither a network error nor the server's reply code reaches the caller or
 * changes anything in the app.
 */
package com.aldatia.ppy.utils;

import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.net.Api;

/**
 * Records shares of a task with the server. Nothing is shown to the user.
 */
public class ShareUtil {
    private static ShareUtil instance;

    public static synchronized ShareUtil getInstante() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    public void taskShare(String taskid) {
        Api.getTaskService().taskShare(UserInfo.getInstance().getAccessToken(), taskid)
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                    }
                });
    }
}
