/*
 * Runs the launch screen: it shows the installed version name, makes sure location, phone-state
 * and storage permissions are granted, then waits two seconds before asking the server for the
 * latest version and reporting an app activation. Permission results arrive from three places (the
 * first check in initData, the denial dialog and the return from the settings page), and each one
 * ends in initView once everything is granted. The version reply decides the next screen: an
 * optional or forced update through AllenVersionChecker, or goLogin, which opens the guide or the
 * login screen and finishes this activity.
 */
package com.aldatia.ppy.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.router.Router;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.VersionBean;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.ChannelIdUtil;
import com.aldatia.ppy.utils.DeviceInfoUtils;
import com.aldatia.ppy.utils.PermissionSettingPage;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.utils.Utils;
import com.aldatia.ppy.widget.DefaultDialog;

import io.reactivex.functions.Consumer;

public class SplashActivity extends XActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;

    /**
     * Created on the main thread during activity construction, so the delayed runnable runs on the
     * main looper.
     */
    Handler handler = new Handler();
    /**
     * Holds the runnable that was posted last, so onBackPressed can remove it; each initView call
     * replaces it.
     */
    MyThread thread;
    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Schedules the version check and activation 2000 ms later instead of running them at once;
     * this is only reached after all three permissions are granted.
     */
    protected void initView() {
        thread = new MyThread();
        handler.postDelayed(thread, 2000);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData(Bundle savedInstanceState) {
        tv_version.setText( Kits.Package.getVersionName(context));
        Log.i("channel","channel:"+ChannelIdUtil.getInstence().getChannel());
        Log.i("channel_xml","channel:"+Utils.getMetaValue(this,"YYCM_PPY_CHANNEL"));
        // If any one of the three permissions is missing, all three are requested together;
        // otherwise startup goes straight on.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The Boolean is treated as "all requested permissions granted"; a false result shows
            // the explanation dialog instead of continuing.
            getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        initView();
                    } else {
                        showPromissDialog();
                    }
                }
            });
        } else {
            initView();
        }
    }
    /**
     * Explains why the permissions are needed and offers two ways out; neither button lets startup
     * continue without the permissions.
     */
    public void showPromissDialog() {
        DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
        builder.setTitle("权限申请")
               .setMessage("使用泡泡屋之前，需要开启“电话权限、“位置权限”、“存储权限”以确保账户安全和信息安全。")
               .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaves for the permission settings page; the re-check happens in
                        // onActivityResult when the user comes back.
                        PermissionSettingPage.start(context, false);
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Asks again from the dialog; another denial calls showPromissDialog again, so the
                // user keeps getting this prompt until everything is granted.
                getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            initView();
                        } else {
                            showPromissDialog();
                        }
                    }
                });
            }
        });
        builder.create().show();
    }

    /**
     * Re-checks the same three permissions on return from another screen (such as the settings
     * page), using the same rule as initData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(
                    new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if(aBoolean){
                                initView();
                            }else{
                                showPromissDialog();
                            }
                        }
                    });
        } else {
            initView();
        }
    }

    /**
     * A plain Runnable, not a Thread: the Handler runs it on the main thread, and the two requests
     * it starts run asynchronously.
     */
    private class MyThread implements Runnable {
        public void run() {
            checkversion();
            appActivate();
        }
    }

    /**
     * Asks the server for the newest version for the Android platform and this channel; the
     * subscription is tied to the activity lifecycle.
     */
    private void checkversion() {
        Api.getUserService()
                .versionLast("Android", ChannelIdUtil.getInstence().getChannel())
                .compose(XApi.<Resonse<VersionBean>>getApiTransformer())
                .compose(XApi.<Resonse<VersionBean>>getScheduler())
                .compose(this.<Resonse<VersionBean>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<VersionBean>>() {
                    // A failed version request does not block startup; the user still moves on to
                    // the guide or login screen.
                    @Override
                    protected void onFail(NetError e) {
                        goLogin();
                    }

                    @Override
                    public void onNext(Resonse<VersionBean> resonse) {
                        check(resonse);
                    }
                });
    }

    /**
     * Reports device UUID, version code, access token and channel to the server; the reply and any
     * error are ignored, so navigation depends only on checkversion.
     */
    private void appActivate(){
        Api.getUserService()
                .appActivate("1",
                        DeviceInfoUtils.getDeviceUUID(context),
                        Kits.Package.getVersionCode(context)+"",
                        UserInfo.getInstance().getAccessToken(),
                        ChannelIdUtil.getInstence().getChannel())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(this.<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError e) {

                    }

                    @Override
                    public void onNext(BaseModel bm) {

                    }
                });
    }

    /**
     * A missing or empty "firstloadtime" preference is read as the first launch and opens the
     * guide; any stored value opens login. Both branches finish this activity.
     */
    public void goLogin(){
        String firsttime = SharedPref.getInstance(context).getString("firstloadtime","");

        if(TextUtils.isEmpty(firsttime)){
            Router.newIntent(context).to(GuideActivity.class).launch();
            this.finish();
        }else {
            Router.newIntent(context).to(LoginActivity.class).launch();
            this.finish();
        }

    }

    /**
     * Reads the download URL, notice text, server version number and enforce flag from the reply,
     * then chooses between a forced update, an optional update and going straight on to login.
     */
    public void check(Resonse<VersionBean> resonse){

        String pkgUrl = resonse.getObj().getPkgUrl();
        String updateNotice = resonse.getObj().getUpdateNotice();
        int versionNum = resonse.getObj().getVersionNum();
        int enforce = resonse.getObj().getEnforce();
        boolean isnew = false;
        int code = Kits.Package.getVersionCode(context);
        // Compares integer version codes, not names: server 12 against installed 10 offers an
        // update, while 10 against 10 or 9 against 10 goes to goLogin.
        if(versionNum>code){
            isnew = true;
        }
        if(isnew) {
            // An enforce value of exactly 1 makes the update mandatory; any other value gives the
            // optional dialog.
            if (enforce == 1) {
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(
                                UIData.create()
                                        .setDownloadUrl(pkgUrl)
                                        .setTitle("版本更新")
                                        .setContent(updateNotice)

                        )
                        .setShowDownloadingDialog(true)
                        .setForceRedownload(true)
                        .setNotificationBuilder(NotificationBuilder.create().setIcon(R.mipmap.app_icon))
                        .setForceUpdateListener(new ForceUpdateListener() {
                            // When the library reports that the forced update must happen, the
                            // activity finishes without opening login.
                            @Override
                            public void onShouldForceUpdate() {
                                finish();
                            }
                        })
                        .excuteMission(this);
            } else {
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(
                                UIData.create()
                                        .setDownloadUrl(pkgUrl)
                                        .setTitle("版本更新")
                                        .setContent(updateNotice)
                        )
                        .setForceRedownload(true)
                        .setNotificationBuilder(NotificationBuilder.create().setIcon(R.mipmap.app_icon))
                        .setShowDownloadingDialog(true)
                        .setOnCancelListener(new OnCancelListener() {
                            // Cancelling the optional update continues to the guide or login
                            // screen as if no update existed.
                            @Override
                            public void onCancel() {
                                goLogin();
                            }
                        })
                        .excuteMission(this);
            }
        }else{
            goLogin();
        }
    }

    /**
     * Removes the pending startup runnable so the delayed version check and activation do not run
     * after the user backs out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacks(thread);
    }
}
