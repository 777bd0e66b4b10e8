/*
 * Shows a fixed about page: the title, a back button, the app name from resources and the
 * installed version name. It has no presenter and makes no requests.
 */
package com.aldatia.ppy.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.aldatia.ppy.R;

/**
 * "关于我们": the app's name and version.
 */
public class AboutActivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("关于我们");
        rl_back.setOnClickListener(v -> finish());
        tv_app_name.setText(R.string.app_name);
        // Read from the installed package: a versionName of 1.2.0 shows as "版本 1.2.0".
        tv_version.setText("版本 " + Kits.Package.getVersionName(context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public Object newP() {
        return null;
    }
}
