/*
 * Wires TopicCommitHander's twelve annotated fields to their views in a source view and clears
 * them on unbind. The constructor looks each id up with findRequiredViewAsType, which fails if the
 * view is missing or of another type. The one-argument form uses the header itself as the source.
 * unbind drops its target reference first, so a later unbind fails fast, and then nulls every
 * bound field.
 */
package com.aldatia.ppy.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.aldatia.ppy.R;
import com.aldatia.ppy.widget.imageview.ClickShowMoreLayout;
import com.aldatia.ppy.widget.photo.PhotoContents;

public class TopicCommitHander_ViewBinding implements Unbinder {
  private TopicCommitHander target;

  @UiThread
  public TopicCommitHander_ViewBinding(TopicCommitHander target) {
    this(target, target);
  }

  @UiThread
  public TopicCommitHander_ViewBinding(TopicCommitHander target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its id is missing or its
    // type differs. For example, the player must be a JzvdStd and the image grid a PhotoContents.
    target.item_text_field = Utils.findRequiredViewAsType(source, R.id.item_text_field, "field 'item_text_field'", ClickShowMoreLayout.class);
    target.btn_like = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btn_like'", TextView.class);
    target.btn_comment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'btn_comment'", TextView.class);
    target.btn_forward = Utils.findRequiredViewAsType(source, R.id.btn_forward, "field 'btn_forward'", TextView.class);
    target.btn_message = Utils.findRequiredViewAsType(source, R.id.btn_message, "field 'btn_message'", TextView.class);
    target.tv_comment_location = Utils.findRequiredViewAsType(source, R.id.tv_comment_location, "field 'tv_comment_location'", TextView.class);
    target.ll_lacation = Utils.findRequiredViewAsType(source, R.id.ll_lacation, "field 'll_lacation'", LinearLayout.class);
    target.tv_laticon = Utils.findRequiredViewAsType(source, R.id.tv_laticon, "field 'tv_laticon'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.circle_image_container = Utils.findRequiredViewAsType(source, R.id.circle_image_container, "field 'circle_image_container'", PhotoContents.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommitHander target = this.target;
    // Only the first unbind gets past this check. The target reference is cleared before the
    // views, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the header's bound fields are null, so initTopic must not run on it again.
    target.item_text_field = null;
    target.btn_like = null;
    target.btn_comment = null;
    target.btn_forward = null;
    target.btn_message = null;
    target.tv_comment_location = null;
    target.ll_lacation = null;
    target.tv_laticon = null;
    target.tv_time = null;
    target.videoplayer = null;
    target.recycler_view = null;
    target.circle_image_container = null;
  }
}
