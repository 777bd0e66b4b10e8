// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which XDroidMvp's getRxPermissions() gives: written from this app's callers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * request(...) emits true at once when every permission is already granted; otherwise it asks the
 * platform and emits true only when all of them were granted. The owner forwards
 * onRequestPermissionsResult to onResult.
 */
public class RxPermissions {
    private final Activity activity;
    private final Fragment fragment;
    private final SparseArray<ObservableEmitter<Boolean>> pending = new SparseArray<>();
    private int nextCode = 0x4a00;

    public RxPermissions(Activity activity) {
        this(activity, null);
    }

    public RxPermissions(Fragment fragment) {
        this(null, fragment);
    }

    private RxPermissions(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            Activity host = fragment != null ? fragment.requireActivity() : activity;
            boolean all = true;
            for (String p : permissions) {
                all &= ContextCompat.checkSelfPermission(host, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (all) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            int code = nextCode++ & 0xffff;
            pending.put(code, emitter);
            if (fragment != null) {
                fragment.requestPermissions(permissions, code);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, code);
            }
        });
    }

    /**
     * The library has no such method, since it receives permission results through a fragment it
     * adds itself; here the owner must call this, or the request never emits.
     */
    public void onResult(int requestCode, int[] grantResults) {
        ObservableEmitter<Boolean> emitter = pending.get(requestCode);
        if (emitter == null) return;
        pending.remove(requestCode);
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(all);
        emitter.onComplete();
    }
}
