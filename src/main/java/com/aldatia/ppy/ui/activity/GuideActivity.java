package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.aldatia.ppy.R;

/**
 * Shown on the first start only: records the first start time ("firstloadtime", read by
 * SplashActivity) and goes on to sign-in.
 */
public class GuideActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @OnClick(R.id.btn_start)
    public void onClick(View v) {
        SharedPref.getInstance(context).putString("firstloadtime", String.valueOf(System.currentTimeMillis()));
        Router.newIntent(context).to(LoginActivity.class).launch();
        finish();
    }
}
