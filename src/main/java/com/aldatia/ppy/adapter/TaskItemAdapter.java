/*
 * Shows a list of Task records as rows and decides, from each task's type, what tapping the row or
 * its status label does. onBindViewHolder fills the title, the coin and activity badges, the
 * description and the background, then branches on tasktype: 4 shows identity-verification state,
 * 1, 2, 5 and 6 open a screen on row tap, and 3 shows claim state, with a label that opens the
 * reward dialog. showCloseTips builds that dialog, keeps it in mAlertDialog, and on confirm
 * reports completion to the task service, marking both the label and the Task as claimed.
 * receiveTask claims a task and sets its label to in-progress.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.router.Router;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.App;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Task;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.WebActivity;
import com.aldatia.ppy.ui.activity.AuthonActivity;
import com.aldatia.ppy.ui.task.TaskActivity;
import com.aldatia.ppy.ui.task.TopicTaskActivity;
import com.aldatia.ppy.utils.DoubleSimUtil;
import com.aldatia.ppy.utils.LoadingDialogUtils;
import com.aldatia.ppy.utils.ShareUtil;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.DefaultDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class TaskItemAdapter extends SimpleRecAdapter<Task, TaskItemAdapter.ViewHolder> {

    /**
     * Reward dialog most recently built by showCloseTips; its get-button handler dismisses
     * whatever dialog this field holds at tap time.
     */
    AlertDialog mAlertDialog;

    public TaskItemAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // data is the adapter's task list; position must be a valid index into it.
        final Task task = data.get(position);

        holder.tv_sign_name.setText(task.getTitle());
        // The coin count is unboxed directly, so it must be non-null here, unlike the activity
        // count below. Example: 5 gives "+5 金币" and a visible badge, while 0 hides the badge with
        // GONE so it takes no space.
        if (task.getOnecoinnum().intValue() != 0) {
            holder.tv_coin_size.setText("+" + task.getOnecoinnum() + " 金币");
            holder.tv_coin_size.setVisibility(View.VISIBLE);
        } else {
            holder.tv_coin_size.setVisibility(View.GONE);
        }
        if (task.getActCount() != null && task.getActCount().intValue() != 0) {
            holder.tv_active_size.setText("+" + task.getActCount() + " 活跃");
            holder.tv_active_size.setVisibility(View.VISIBLE);
        } else {
            holder.tv_active_size.setVisibility(View.GONE);
        }
        // A null or empty description uses INVISIBLE rather than GONE, so the row keeps the space
        // of the description line.
        if (TextUtils.isEmpty(task.getDes())) {
            holder.tv_sign_detail.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_sign_detail.setText(task.getDes());
            holder.tv_sign_detail.setVisibility(View.VISIBLE);
        }
        // Loads the task's background image into iv_bg with a corner value of 10.
        ILFactory.getLoader().loadCornerNet(task.getBackimg(), holder.iv_bg, 10, null);
        // Only types 1, 2, 5 and 6 open a screen from the row, so a recycled row drops its old tap.
        holder.itemView.setOnClickListener(null);
        // Type 4 shows verification state from the user's hasIdCard value: 1 and 2 give a disabled
        // white label, and any other value gives an enabled, selected, highlighted label.
        if (task.getTasktype() == 4) {
            holder.tv_task_coin.setVisibility(View.VISIBLE);
            holder.iv_go.setVisibility(View.GONE);

            if (UserInfo.getInstance().getHasIdCard() == 1) {
                holder.tv_task_coin.setText("已认证");
                holder.tv_task_coin.setEnabled(false);
                holder.tv_task_coin.setSelected(false);
                holder.tv_task_coin.setTextColor(Color.WHITE);
            } else if (UserInfo.getInstance().getHasIdCard() == 2) {
                holder.tv_task_coin.setText("审核中");
                holder.tv_task_coin.setEnabled(false);
                holder.tv_task_coin.setSelected(false);
                holder.tv_task_coin.setTextColor(Color.WHITE);
            } else {
                holder.tv_task_coin.setText("去认证");
                holder.tv_task_coin.setEnabled(true);
                holder.tv_task_coin.setSelected(true);
                holder.tv_task_coin.setTextColor(Color.parseColor("#ee1458"));
                // Only the unverified case gets a listener. context is cast to Activity, so the
                // adapter must be built with an Activity for this launch to work.
                holder.tv_task_coin.setOnClickListener(view -> Router.newIntent((Activity) context)
                        .to(AuthonActivity.class)
                        .putInt("hasIdCard", 0)
                        .launch());
            }
        } else if (task.getTasktype() == 1 || task.getTasktype() == 2 || task.getTasktype() == 5 | task.getTasktype() == 6) {
            // These types hide the status label and show the arrow, and the whole row becomes the
            // tap target.
            holder.tv_task_coin.setVisibility(View.INVISIBLE);
            holder.iv_go.setVisibility(View.VISIBLE);
            // throttleFirst passes the first tap and drops further taps for one second, so a quick
            // double tap opens only one screen.
            RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
                @Override
                public void accept(Unit unit) throws Exception {
                    // Type 5 records the click through ShareUtil with the task id as text, then
                    // opens WebActivity on the task's url with its title. Types 1 and 2 pass the
                    // whole Task to TaskActivity, and type 6 passes it to TopicTaskActivity, both
                    // as a Serializable extra.
                    if (task.getTasktype() == 5) {
                        ShareUtil.getInstante().taskClick(context, task.getTaskid() + "");
                        Router.newIntent((Activity) context).to(WebActivity.class)
                                .putString("url", task.getUrl())
                                .putString("desc", task.getTitle())
                                .launch();
                    } else if (task.getTasktype() == 1 || task.getTasktype() == 2) {
                        Router.newIntent((Activity) context).to(TaskActivity.class)
                                .putSerializable("item", task)
                                .launch();
                    } else if (task.getTasktype() == 6) {
                        Router.newIntent((Activity) context).to(TopicTaskActivity.class)
                                .putSerializable("item", task)
                                .launch();
                    }
                }
            });
        } else if (task.getTasktype() == 3) {
            // Type 3 shows claim state: a null or 0 status means not done, 1 means ready to claim,
            // and any other value means already claimed.
            holder.tv_task_coin.setVisibility(View.VISIBLE);
            holder.iv_go.setVisibility(View.GONE);

            if (task.getStatus() == null || task.getStatus() == 0) {
                holder.tv_task_coin.setText("未完成");
                holder.tv_task_coin.setEnabled(false);
                holder.tv_task_coin.setSelected(false);
                holder.tv_task_coin.setTextColor(Color.WHITE);
            } else if (task.getStatus() == 1) {
                // A task with the exact daily sign-in title gets the sign-in label instead of the
                // generic claim label; the title must be non-null for this comparison.
                if (task.getTitle().equals("每日签到")) {
                    holder.tv_task_coin.setText("签到");
                } else {
                    holder.tv_task_coin.setText("领取奖励");
                }
                holder.tv_task_coin.setEnabled(true);
                holder.tv_task_coin.setSelected(true);
                holder.tv_task_coin.setTextColor(Color.parseColor("#ee1458"));
            } else {
                holder.tv_task_coin.setText("已领取");
                holder.tv_task_coin.setEnabled(false);
                holder.tv_task_coin.setSelected(false);
                holder.tv_task_coin.setTextColor(Color.WHITE);
            }
            // The listener is set for every status, but a disabled TextView does not deliver
            // clicks, so only status 1 opens the reward dialog.
            holder.tv_task_coin.setOnClickListener(view -> showCloseTips(task, holder.tv_task_coin));
        }
    }

    /**
     * Builds and shows the reward dialog for a type 3 task; textView is the row label that is
     * updated when the claim succeeds.
     */
    @SuppressLint("CheckResult")
    public void showCloseTips(Task task, TextView textView) {
        // Example: 5 coins and 3 activity give "+5 金币\n+3 活跃". 0 coins and 3 activity give text
        // that starts with a newline, because the activity part always prepends one.
        String coinAndActiveText = "";
        if (task.getOnecoinnum().intValue() != 0) {
            coinAndActiveText = "+" + task.getOnecoinnum() + " 金币";
        }
        if (task.getActCount() != null &&  task.getActCount().intValue() != 0) {
            coinAndActiveText = coinAndActiveText + "\n+" + task.getActCount() + " 活跃";
        }

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_get_coin, null, false);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView tv_des = contentView.findViewById(R.id.tv_des);
        TextView btn_get = contentView.findViewById(R.id.btn_get);

        tv_title.setText(task.getTitle());
        tv_content.setText(coinAndActiveText);
        tv_des.setText(task.getDes());
        RxView.clicks(btn_get).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The dialog closes at once, and the result is reported only by a toast once the
                // request finishes.
                mAlertDialog.dismiss();
                String imei = DoubleSimUtil.getImei(context);
                LoadingDialogUtils.getInstance().show(context);
                // The request carries a fixed first argument of 1, the device IMEI, the task id
                // and the access token, with XApi's transformer and scheduler applied before
                // subscribing.
                Api.getTaskService().taskSuccess(1, imei, task.getTaskid(), UserInfo.getInstance().getAccessToken())
                        .compose(XApi.getApiTransformer())
                        .compose(XApi.getScheduler())
                        .subscribe(new ApiSubscriber<Resonse>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Both the failure and the success path hide the loading indicator first,
                        // so it does not stay up after a response.
                        LoadingDialogUtils.getInstance().dismiss();
                        Toast.makeText(App.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Resonse response) {
                        LoadingDialogUtils.getInstance().dismiss();
                        // The server message is shown whatever the code; only code 0 changes the
                        // label and the task.
                        Toast.makeText(App.getContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        if (response.getCode() == 0) {
                            textView.setText("已领取");
                            textView.setEnabled(false);
                            textView.setSelected(false);
                            textView.setTextColor(Color.WHITE);

                            // Status 2 on the Task keeps the claimed state when the row is bound
                            // again, since onBindViewHolder treats any status other than null, 0
                            // or 1 as claimed.
                            task.setStatus(2);
                        }
                    }
                });
            }
        });

        // The dialog is created after the click handler is attached. The handler reads
        // mAlertDialog only when tapped, and by then this assignment has run.
        mAlertDialog = new AlertDialog.Builder(context).setView(contentView).create();
        mAlertDialog.show();
    }


    /**
     * Asks for confirmation and calls receiveTask from the negative button, which carries the
     * confirm label.
     */
    public void showReceiveDialog(int taskid, TextView textView) {
        DefaultDialog.Builder builder = new DefaultDialog.Builder(context);
        builder.setTitle("提示")
                .setMessage("是否领取该任务")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        receiveTask(taskid, textView);
                    }
                });
        builder.create().show();
    }

    public void receiveTask(int taskid, TextView textView) {
        String accessToken = UserInfo.getInstance().getAccessToken();
        // The claim request sends the access token and the task id as a parameter map.
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("taskid", taskid);
        LoadingDialogUtils.getInstance().show(context);
        Api.getTaskService().receiveTask(params)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<Resonse<TaskReceive>>() {
                    @Override
                    protected void onFail(NetError error) {
                        LoadingDialogUtils.getInstance().dismiss();
                    }

                    @Override
                    public void onNext(Resonse<TaskReceive> response) {
                        // Every response, whatever its code, sets the label to in-progress; a
                        // failure only hides the loading indicator and leaves the label as it was.
                        LoadingDialogUtils.getInstance().dismiss();
                        textView.setText("进行中");
                        textView.setEnabled(false);
                        textView.setSelected(false);
                        textView.setTextColor(Color.WHITE);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // Layout resource for each row; it must contain all seven ids the holder binds.
        return R.layout.adapter_task_item;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_bg)
        ImageView iv_bg;

        @BindView(R.id.iv_go)
        ImageView iv_go;

        @BindView(R.id.tv_sign_name)
        TextView tv_sign_name;

        @BindView(R.id.tv_sign_detail)
        TextView tv_sign_detail;

        @BindView(R.id.tv_task_coin)
        TextView tv_task_coin;

        @BindView(R.id.tv_coin_size)
        TextView tv_coin_size;

        @BindView(R.id.tv_active_size)
        TextView tv_active_size;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView. Every binding is required, so a row layout
            // without one of these ids fails here.
            KnifeKit.bind(this, itemView);
        }
    }
}
