package com.aldatia.ppy.ui.task;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Task;

/**
 * Despite its name an activity: shows the QR code image of a task claim (the "ercodeUrl" extra)
 * with the claim's code ("mycode") under it, titled with the task ("task").
 */
public class ImageFragment extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @BindView(R.id.tv_code)
    TextView tv_code;

    @Override
    public void initData(Bundle savedInstanceState) {
        Task task = (Task) getIntent().getSerializableExtra("task");
        top_title.setText(task != null ? task.getTitle() : "任务二维码");
        tv_code.setText("我的任务码：" + getIntent().getStringExtra("mycode"));
        ILFactory.getLoader().loadNetNorm(iv_qrcode, getIntent().getStringExtra("ercodeUrl"), null);
        rl_back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_qrcode;
    }

    @Override
    public Object newP() {
        return null;
    }
}
