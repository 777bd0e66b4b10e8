/*
 * Binds TaskActivity's view fields the way Butter Knife does. The constructor looks up each view
 * by id in the given root and assigns it to the matching field. unbind sets every one of those
 * fields back to null. The one-argument constructor uses the activity window's decor view as the
 * root.
 */
package com.aldatia.ppy.ui.task;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are bound; set to null by unbind.
   */
  private TaskActivity target;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // Looks up views from the whole window, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type; the quoted field
    // name goes into that error message.
    target.task_coin = Utils.findRequiredViewAsType(source, R.id.task_coin, "field 'task_coin'", TextView.class);
    target.mycode = Utils.findRequiredViewAsType(source, R.id.mycode, "field 'mycode'", TextView.class);
    target.task_personnum = Utils.findRequiredViewAsType(source, R.id.task_personnum, "field 'task_personnum'", TextView.class);
    target.task_surplusnum = Utils.findRequiredViewAsType(source, R.id.task_surplusnum, "field 'task_surplusnum'", TextView.class);
    target.task_totalcoin = Utils.findRequiredViewAsType(source, R.id.task_totalcoin, "field 'task_totalcoin'", TextView.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'mGridLayout'", GridLayout.class);
    target.button_receive = Utils.findRequiredViewAsType(source, R.id.button_receive, "field 'button_receive'", TextView.class);
    // The layout id imageView fills the field iconImage, and rl_back fills button_back below, so
    // the field names differ from some ids.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'iconImage'", ImageView.class);
    target.iamgeView2 = Utils.findRequiredViewAsType(source, R.id.iamgeView2, "field 'iamgeView2'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.shareFriend = Utils.findRequiredViewAsType(source, R.id.shareFriend, "field 'shareFriend'", TextView.class);
    target.shareWebchat = Utils.findRequiredViewAsType(source, R.id.shareWebchat, "field 'shareWebchat'", TextView.class);
    target.shareQrcode = Utils.findRequiredViewAsType(source, R.id.shareQrcode, "field 'shareQrcode'", TextView.class);
    target.shareLink = Utils.findRequiredViewAsType(source, R.id.shareLink, "field 'shareLink'", TextView.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.top_right = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'top_right'", TextView.class);
    target.button_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'button_back'", LinearLayout.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // target is cleared before the fields, so a second call to unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and code that touches them would throw.
    target.task_coin = null;
    target.mycode = null;
    target.task_personnum = null;
    target.task_surplusnum = null;
    target.task_totalcoin = null;
    target.mGridLayout = null;
    target.button_receive = null;
    target.iconImage = null;
    target.iamgeView2 = null;
    target.relativeLayout = null;
    target.shareFriend = null;
    target.shareWebchat = null;
    target.shareQrcode = null;
    target.shareLink = null;
    target.top_title = null;
    target.top_right = null;
    target.button_back = null;
    target.tv_intro = null;
    target.recycler = null;
  }
}
