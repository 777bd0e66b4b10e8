package com.aldatia.ppy.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "任务审核" (reviewers only): the task claims waiting for review; each can be passed or rejected.
 */
public class TaskExamineAcitvity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private ExamineAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("任务审核");
        rl_back.setOnClickListener(v -> finish());
        adapter = new ExamineAdapter(context);
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        load();
    }

    private void load() {
        Api.getTaskService().taskExamineList(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<TaskReceive>>>getApiTransformer())
                .compose(XApi.<Resonse<List<TaskReceive>>>getScheduler())
                .compose(this.<Resonse<List<TaskReceive>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<TaskReceive>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<TaskReceive>> resonse) {
                        if (resonse.getCode() != 0) {
                            getvDelegate().toastShort(resonse.getMsg());
                        }
                        adapter.setData(resonse.getObj());
                    }
                });
    }

    /** status 1 passes the claim, 2 rejects it; the list is reloaded afterwards. */
    private void examine(TaskReceive receive, int status) {
        Api.getTaskService().taskExamine(UserInfo.getInstance().getAccessToken(), receive.getTrcode(), status)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getvDelegate().toastShort("操作失败");
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        if (baseModel.getCode() == 0) {
                            getvDelegate().toastShort(status == 1 ? "已通过" : "已驳回");
                            load();
                        } else {
                            getvDelegate().toastShort(baseModel.getMsg());
                        }
                    }
                });
    }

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
            TaskReceive receive = data.get(position);
            holder.tv_title.setText(receive.getTitle());
            holder.tv_nickname.setText("领取人：" + receive.getNickname());
            holder.tv_status.setText(receive.getStatusMsg());
            holder.tv_pass.setOnClickListener(v -> examine(receive, 1));
            holder.tv_reject.setOnClickListener(v -> examine(receive, 2));
        }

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
