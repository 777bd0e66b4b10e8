// Stand-in for XDroidMvp's view delegate (VDelegate): written from this app's callers.
package cn.droidlover.xdroidmvp.mvp;

import android.content.Context;
import android.widget.Toast;

/** What getvDelegate() gives: short and long toasts. */
public class VDelegate {
    private final Context context;

    public VDelegate(Context context) {
        this.context = context;
    }

    public void toastShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
