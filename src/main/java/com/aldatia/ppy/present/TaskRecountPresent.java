package com.aldatia.ppy.present;

import android.content.Context;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskStatisticDaily;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.TaskRecountAcitvity;
import com.aldatia.ppy.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the task statistics screen: loads the daily rows of one task between start and
 * end. A success without rows is handed on as an empty list, since the screen adds a title row.
 */
public class TaskRecountPresent extends XPresent<TaskRecountAcitvity> {

    public void loadTaskStatic(int taskid, String start, String end, Context context) {
        Api.getTaskService().taskStatistic(UserInfo.getInstance().getAccessToken(), taskid, start, end)
                .compose(XApi.<Resonse<List<TaskStatisticDaily>>>getApiTransformer())
                .compose(XApi.<Resonse<List<TaskStatisticDaily>>>getScheduler())
                .compose(getV().<Resonse<List<TaskStatisticDaily>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<TaskStatisticDaily>>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<List<TaskStatisticDaily>> resonse) {
                        if (resonse.getObj() == null) {
                            resonse.setObj(new ArrayList<>());
                        }
                        getV().showStatisticData(resonse);
                    }
                });
    }
}
