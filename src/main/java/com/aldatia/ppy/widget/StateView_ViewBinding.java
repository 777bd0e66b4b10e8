/*
 * Fills StateView's two annotated fields by id from a source view and clears them again on unbind.
 * The one-argument constructor uses the StateView itself as the source.
 */
package com.aldatia.ppy.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class StateView_ViewBinding implements Unbinder {
  private StateView target;

  @UiThread
  public StateView_ViewBinding(StateView target) {
    this(target, target);
  }

  @UiThread
  public StateView_ViewBinding(StateView target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tv_retry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tv_retry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StateView target = this.target;
    // The target reference is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tv_retry = null;
  }
}
