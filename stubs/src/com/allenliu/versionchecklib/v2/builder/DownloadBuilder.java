// Stand-in for AllenVersionChecker's DownloadBuilder: written from this app's callers.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * excuteMission shows the update dialog (UIData's title and text). "下载" fetches the package URL
 * on a background thread into cacheDir/versionchecker/; "取消" calls the ForceUpdateListener when
 * one is set (a forced update), else the OnCancelListener, as does closing the dialog.
 */
public class DownloadBuilder {
    private final UIData uiData;
    private boolean showDownloadingDialog = true, forceRedownload;
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder builder) {
        // The builder is ignored in this stub, so no download notification is posted; the library
        // uses it to show download progress in a notification.
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public void excuteMission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setCancelable(forceUpdateListener == null)
                .setPositiveButton("下载", (d, w) -> download(context))
                .setNegativeButton("取消", (d, w) -> {
                    if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
                    else if (onCancelListener != null) onCancelListener.onCancel();
                })
                .setOnCancelListener(d -> {
                    if (onCancelListener != null) onCancelListener.onCancel();
                })
                .show();
    }

    private void download(final Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        final AlertDialog progress = showDownloadingDialog
                ? new AlertDialog.Builder(context).setMessage("正在下载…").setCancelable(false).show() : null;
        new Thread(() -> {
            String name = Uri.parse(String.valueOf(uiData.getDownloadUrl())).getLastPathSegment();
            File file = new File(new File(app.getCacheDir(), "versionchecker"), name == null ? "update.apk" : name);
            boolean ok = file.exists() && !forceRedownload;
            if (!ok) {
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    ok = true;
                } catch (Exception e) {
                    Log.w("VersionChecker", "download failed: " + uiData.getDownloadUrl(), e);
                    file.delete();
                }
            }
            final boolean done = ok;
            Log.i("VersionChecker", (done ? "downloaded " : "not downloaded ") + file);
            main.post(() -> {
                if (progress != null) progress.dismiss();
                // This stub stops at this toast, while the library goes on to open the system
                // installer for the downloaded package.
                Toast.makeText(app, done ? "下载完成" : "下载失败", Toast.LENGTH_SHORT).show();
                // A forced update that failed asks again, so it can be retried or declined.
                if (!done && forceUpdateListener != null) excuteMission(context);
            });
        }).start();
    }
}
