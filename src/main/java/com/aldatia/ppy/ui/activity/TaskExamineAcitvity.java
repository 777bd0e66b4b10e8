/*
 * Fills a shared list screen with the task claims awaiting review. initData gives the
 * MineListActivity base its title and adapter, and request supplies the call that fetches the
 * claims with the given access token. Each row's two buttons call examine with status 1 or 2.
 * examine sends the decision for the claim's trcode and, on code 0, calls load so the list is
 * fetched again.
 */
package com.aldatia.ppy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import io.reactivex.Flowable;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "任务审核" (reviewers only): the task claims waiting for review; each can be passed or rejected.
 */
public class TaskExamineAcitvity extends MineListActivity<TaskReceive> {
    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is built here, so it exists before any rows arrive.
        show("任务审核", new ExamineAdapter(context));
    }

    @Override
    Flowable<Resonse<List<TaskReceive>>> request(String accessToken) {
        // The token is passed in by the caller rather than read here.
        return Api.getTaskService().taskExamineList(accessToken);
    }

    /** status 1 passes the claim, 2 rejects it; the list is reloaded afterwards. */
    private void examine(TaskReceive receive, int status) {
        // The claim is identified only by its trcode.
        Api.getTaskService().taskExamine(UserInfo.getInstance().getAccessToken(), receive.getTrcode(), status)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A network failure only shows a toast; the list stays as it is.
                        getvDelegate().toastShort("操作失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 0) {
                            // The toast follows the status sent: 1 gives "已通过" and anything else
                            // "已驳回".
                            getvDelegate().toastShort(status == 1 ? "已通过" : "已驳回");
                            load();
                        } else {
                            getvDelegate().toastShort(baseModel.getMsg());
                        }
                    }
                });
    }

    /**
     * An inner, non-static class, so its click handlers can call the activity's examine.
     */
    class ExamineAdapter extends SimpleRecAdapter<TaskReceive, ExamineAdapter.Holder> {
        ExamineAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_task_examine;
        }

        @Override
        public Holder newViewHolder(View view) {
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // data is the adapter's own list, filled outside this method.
            TaskReceive receive = data.get(position);
            holder.tv_title.setText(receive.getTitle());
            holder.tv_nickname.setText("领取人：" + receive.getNickname());
            holder.tv_status.setText(receive.getStatusMsg());
            // Listeners are set on every bind, replacing those of a recycled row, so each button
            // acts on the claim shown now.
            holder.tv_pass.setOnClickListener(v -> examine(receive, 1));
            holder.tv_reject.setOnClickListener(v -> examine(receive, 2));
        }

        /**
         * Looks each view up once per row instead of on every bind.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView tv_title, tv_nickname, tv_status, tv_pass, tv_reject;

            Holder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                tv_nickname = view.findViewById(R.id.tv_nickname);
                tv_status = view.findViewById(R.id.tv_status);
                tv_pass = view.findViewById(R.id.tv_pass);
                tv_reject = view.findViewById(R.id.tv_reject);
            }
        }
    }
}
