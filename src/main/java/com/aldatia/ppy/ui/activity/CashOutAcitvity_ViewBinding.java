/*
 * Binds CashOutAcitvity's nine view fields to views in its layout and releases them again. Each
 * constructor looks up every id under a root view and assigns the result to the matching field.
 * unbind sets the same fields back to null and can run only once.
 */
package com.aldatia.ppy.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class CashOutAcitvity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which uses it to detect a repeated call.
   */
  private CashOutAcitvity target;

  @UiThread
  public CashOutAcitvity_ViewBinding(CashOutAcitvity target) {
    // With no root given, lookups search the whole window via its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutAcitvity_ViewBinding(CashOutAcitvity target, View source) {
    this.target = target;

    // Throws when an id is missing, or its view is not of the given class, naming the quoted field
    // in the message.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", LinearLayout.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.top_right = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'top_right'", TextView.class);
    target.tv_coin_size = Utils.findRequiredViewAsType(source, R.id.tv_coin_size, "field 'tv_coin_size'", TextView.class);
    target.recycler_cashout = Utils.findRequiredViewAsType(source, R.id.recycler_cashout, "field 'recycler_cashout'", RecyclerView.class);
    target.recycler_coin_size = Utils.findRequiredViewAsType(source, R.id.recycler_coin_size, "field 'recycler_coin_size'", RecyclerView.class);
    target.recycler_coin_size_common = Utils.findRequiredViewAsType(source, R.id.recycler_coin_size_common, "field 'recycler_coin_size_common'", RecyclerView.class);
    target.btn_cashout = Utils.findRequiredViewAsType(source, R.id.btn_cashout, "field 'btn_cashout'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashOutAcitvity target = this.target;
    // A second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding is already marked as released.
    this.target = null;

    target.rl_back = null;
    target.top_title = null;
    target.top_right = null;
    target.tv_coin_size = null;
    target.recycler_cashout = null;
    target.recycler_coin_size = null;
    target.recycler_coin_size_common = null;
    target.btn_cashout = null;
    target.tv_intro = null;
  }
}
