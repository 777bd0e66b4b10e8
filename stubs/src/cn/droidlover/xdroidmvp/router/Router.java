// Stand-in for XDroidMvp's Router: written from this app's callers.
package cn.droidlover.xdroidmvp.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/** Router.newIntent(context).to(Cls).putXxx(..).requestCode(..).launch() starts the activity. */
public class Router {
    private final Context from;
    private final Bundle data = new Bundle();
    private Class<?> to;
    private int requestCode = -1;

    private Router(Context from) {
        this.from = from;
    }

    public static Router newIntent(Context context) {
        return new Router(context);
    }

    public Router to(Class<?> to) {
        this.to = to;
        return this;
    }

    public Router putString(String key, String value) {
        data.putString(key, value);
        return this;
    }

    public Router putInt(String key, int value) {
        data.putInt(key, value);
        return this;
    }

    public Router putSerializable(String key, Serializable value) {
        data.putSerializable(key, value);
        return this;
    }

    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void launch() {
        if (from == null || to == null) return;
        Intent intent = new Intent(from, to).putExtras(data);
        if (from instanceof Activity && requestCode >= 0) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }
}
