/*
 * Shows one task's statistics as a list of daily rows for a chosen month. On start it loads the
 * current month, from its first day until now, through TaskRecountPresent and shows the month in
 * staticDate. Tapping staticDate opens a year-and-month picker that reloads for the chosen month
 * and the month after it. showStatisticData is the entry point for results: it adds a header row
 * and fills the adapter, or shows the empty view when the server code is not 0.
 */
package com.aldatia.ppy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.TaskStatisticAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskStatisticDaily;
import com.aldatia.ppy.present.TaskRecountPresent;
import com.aldatia.ppy.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class TaskRecountAcitvity extends XActivity<TaskRecountPresent> {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_no_view)
    TextView tv_no_view;
    @BindView(R.id.staticDate)
    TextView staticDate;
    @BindView(R.id.statisticLayout)
    LinearLayout statisticLayout;
    TaskStatisticAdapter statisticAdapter;
    private TimePickerView pvTime;
    /**
     * Task id sent with every statistics request; it comes from the launching intent.
     */
    private int taskid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recount_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to task id 1 when the intent has no "taskid" extra.
        taskid = getIntent().getIntExtra("taskid",1);
        top_title.setText("任务统计");
        staticDate.setText(getTime(new Date()));
        // The Calendar is moved to day 1 of the current month to get the range start; the end is
        // the current moment with a time part.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        String start = DateUtils.strToDateZ(c.getTime(),"yyyy-MM-dd");
        String end = DateUtils.strToDate(new Date(),"yyyy-MM-dd HH:mm:ss");
        getP().loadTaskStatic(taskid,start,end,context);
        initListener();
        statisticAdapter = new TaskStatisticAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(statisticAdapter);
        initTimePicker();
    }

    /**
     * Keeps only year and month, matching the picker, which chooses only those two fields.
     */
    private String getTime(Date date){//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Calendar.add clamps the day when the target month is shorter, so day 31 followed by a 30-day
     * month becomes day 30.
     */
    public static Date getMonthLater(Date date) {

        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        ca.setTime(date); //设置时间为传入的日期
        ca.add(Calendar.MONTH, 1); //月份加1

        return ca.getTime();
    }

    /**
     * A code of 0 counts as success; it puts a header row at position 0 of the returned list
     * itself, so that list must accept insertion.
     */
    public void showStatisticData(Resonse<List<TaskStatisticDaily>> statisticData){
        if(statisticData.getCode()==0){
            statisticLayout.setVisibility(View.VISIBLE);
            tv_no_view.setVisibility(View.GONE);
            TaskStatisticDaily title = new TaskStatisticDaily();
            title.setStattime("统计日期");
            title.setExpectnum("参与人数");
            title.setTruenum("有效任务");
            title.setExpectcoinnum("预计奖励");
            // The header is a TaskStatisticDaily whose fields hold column titles (date,
            // participants, valid tasks, expected reward), so the adapter draws it like any data
            // row.
            statisticData.getObj().add(0,title);
            statisticAdapter.setmList(statisticData.getObj());
        }else{
            tv_no_view.setVisibility(View.VISIBLE);
            statisticLayout.setVisibility(View.GONE);
        }
    }

    /**
     * throttleFirst keeps only the first click in each one-second window, which stops double taps
     * from finishing twice or opening several pickers.
     */
    @SuppressLint("CheckResult")
    private void initListener(){
        RxView.clicks(rl_back).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {
                finish();
            }
        });
        RxView.clicks(staticDate).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit v) throws Exception {
                pvTime.show(staticDate);
            }
        });
    }

    @Override
    public TaskRecountPresent newP() {
        return new TaskRecountPresent();
    }

    /**
     * Builds the picker once; clicks on staticDate reuse it, and initData builds it at its end.
     */
    private void initTimePicker() {//Dialog 模式下，在底部弹出

        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {


                // The range runs from the chosen month to the following one, both formatted with
                // the "yyyy-MM-" pattern.
                String start = DateUtils.strToDateM(date,"yyyy-MM-");
                String end = DateUtils.strToDateM(getMonthLater(date),"yyyy-MM-");
                getP().loadTaskStatic(taskid,start,end,context);
                staticDate.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .build();

        // getDialog is only used when the picker is in dialog mode; the null checks skip styling
        // when no dialog or window exists.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Makes the picker content full width with no side margins and anchors it to the
            // bottom of its container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the screen behind the picker only slightly, so the list stays visible.
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }
}
