package com.aldatia.ppy;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brimetec.chat.kit.ChatManagerHolder;
import cn.wildfirechat.remote.ChatManager;

import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Application: keeps the app context, the WeChat API, the video cache proxy and the chat client.
 */
public class App extends Application {
    public static final String APP_ID = "wx_ppy_app";
    public static IWXAPI mWxApi;
    private static Context context;
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        mWxApi.registerApp(APP_ID);
        ChatManager.init(this, getString(R.string.im_host));
        ChatManagerHolder.gChatManager = ChatManager.Instance();
        // A signed-in user whose chat id and token were saved at login gets the chat connected again.
        SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        String token = sp.getString("token", null);
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(token)) {
            ChatManagerHolder.gChatManager.connect(id, token);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static HttpProxyCacheServer getProxy(Context ctx) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(ctx.getApplicationContext());
        }
        return proxy;
    }
}
