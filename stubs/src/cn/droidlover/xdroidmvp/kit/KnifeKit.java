// Stand-in for XDroidMvp's KnifeKit: written from this app's callers.
package cn.droidlover.xdroidmvp.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Binds ButterKnife views of an activity, dialog or view, or of any target from a source view. */
public class KnifeKit {

    public static Unbinder bind(Object target) {
        if (target instanceof Activity) return ButterKnife.bind((Activity) target);
        if (target instanceof Dialog) return ButterKnife.bind((Dialog) target);
        if (target instanceof View) return ButterKnife.bind((View) target);
        return Unbinder.EMPTY;
    }

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
