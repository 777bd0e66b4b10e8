/*
 * Looks up each required view id in a MyfansAdapter row and assigns it to the matching ViewHolder
 * field, then nulls those fields again on unbind. The constructor resolves all ten fields at once.
 * Utils.findRequiredViewAsType throws, naming the field, if an id is missing from the row or the
 * view has another type. The target field doubles as the marker for whether the bindings are still
 * live.
 */
package com.aldatia.ppy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

/**
 * Provides unbinding for {@link com.aldatia.ppy.adapter.MyfansAdapter.ViewHolder} instances.
 */
@SuppressWarnings("unchecked")
public class MyfansAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MyfansAdapter.ViewHolder target;

  @UiThread
  public MyfansAdapter$ViewHolder_ViewBinding(MyfansAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
    // ll_more is looked up as a RelativeLayout even though its name suggests a linear layout; the
    // type must match what the row layout declares.
    target.ll_more = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'll_more'", RelativeLayout.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.ll_lv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'll_lv'", LinearLayout.class);
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyfansAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the bindings count as released from this point on.
    this.target = null;

    // Dropping every view reference lets the row's views be garbage-collected once the holder no
    // longer needs them.
    target.avatar = null;
    target.iv_sex = null;
    target.nick = null;
    target.tv_attention = null;
    target.ll_more = null;
    target.tv_age = null;
    target.ll_sex = null;
    target.ll_lv = null;
    target.tv_lv = null;
    target.tv_sign = null;
  }
}
