/*
 * Runs the two task requests of TaskActivity with the signed-in user's token and hands each
 * response to the view, bound to the view's lifecycle. loadTask fetches this user's claims of a
 * task for showData; receiveTask claims it and passes the reply to receiveTaskResult, leaving the
 * code checks to the view.
 */
package com.aldatia.ppy.ui.task;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of TaskActivity: this user's claim of the task, and claiming it. The view checks the
 * codes.
 */
public class DetailPresent extends XPresent<TaskActivity> {

    public void loadTask(int taskid, Context context) {
        Api.getTaskService().receiveList(UserInfo.getInstance().getAccessToken(), taskid)
                .compose(XApi.<Resonse<List<TaskReceive>>>getApiTransformer())
                .compose(XApi.<Resonse<List<TaskReceive>>>getScheduler())
                .compose(getV().<Resonse<List<TaskReceive>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<TaskReceive>>>() {
                    // Network errors end here with nothing sent to the view, so it keeps whatever
                    // it already shows.
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<List<TaskReceive>> resonse) {
                        // A response without a list is given an empty one, so showData never
                        // receives a null list.
                        if (resonse.getObj() == null) {
                            resonse.setObj(new ArrayList<>());
                        }
                        getV().showData(resonse);
                    }
                });
    }

    public void receiveTask(int taskid, Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", UserInfo.getInstance().getAccessToken());
        // taskid goes into the body map as an Integer, next to the token.
        params.put("taskid", taskid);
        Api.getTaskService().receiveTask(params)
                .compose(XApi.<Resonse<TaskReceive>>getApiTransformer())
                .compose(XApi.<Resonse<TaskReceive>>getScheduler())
                .compose(getV().<Resonse<TaskReceive>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<TaskReceive>>() {
                    // A failed claim request reaches the view neither as success nor as failure.
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<TaskReceive> resonse) {
                        getV().receiveTaskResult(resonse);
                    }
                });
    }
}
