/*
 * Fills the seven view fields of a TaskItemAdapter.ViewHolder from a row view by resource id, and
 * later clears them. The constructor does every lookup at once, and unbind can run only once per
 * binding because it nulls its own target.
 */
package com.aldatia.ppy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class TaskItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private TaskItemAdapter.ViewHolder target;

  @UiThread
  public TaskItemAdapter$ViewHolder_ViewBinding(TaskItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source lacks the id or the view has
    // another type, so a layout missing any of these seven ids cannot be bound.
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_go = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'iv_go'", ImageView.class);
    target.tv_sign_name = Utils.findRequiredViewAsType(source, R.id.tv_sign_name, "field 'tv_sign_name'", TextView.class);
    target.tv_sign_detail = Utils.findRequiredViewAsType(source, R.id.tv_sign_detail, "field 'tv_sign_detail'", TextView.class);
    target.tv_task_coin = Utils.findRequiredViewAsType(source, R.id.tv_task_coin, "field 'tv_task_coin'", TextView.class);
    target.tv_coin_size = Utils.findRequiredViewAsType(source, R.id.tv_coin_size, "field 'tv_coin_size'", TextView.class);
    target.tv_active_size = Utils.findRequiredViewAsType(source, R.id.tv_active_size, "field 'tv_active_size'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.iv_bg = null;
    target.iv_go = null;
    target.tv_sign_name = null;
    target.tv_sign_detail = null;
    target.tv_task_coin = null;
    target.tv_coin_size = null;
    target.tv_active_size = null;
  }
}
