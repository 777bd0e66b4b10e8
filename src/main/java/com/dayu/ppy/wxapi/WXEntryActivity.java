package com.dayu.ppy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aldatia.ppy.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback screen: hands WeChat's answer to the screen that asked for it (wxLogin) and
 * closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set by the screen that sends the auth request; each request replaces the previous one.
     */
    public static WxLoginListener wxLogin;

    public interface WxLoginListener {
        void onResp(BaseResp resp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        App.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (wxLogin != null) {
            wxLogin.onResp(resp);
        }
        finish();
    }
}
