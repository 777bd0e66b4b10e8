/*
 * Connects a MyFriendAdapter.ViewHolder to its row views. The constructor looks up each field's
 * view by id in the source view and assigns it with its expected type, and unbind releases those
 * references. A binding can be unbound once.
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

public class MyFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFriendAdapter.ViewHolder target;

  @UiThread
  public MyFriendAdapter$ViewHolder_ViewBinding(MyFriendAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the field when the id is absent or the view
    // has another type.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.tv_attention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tv_attention'", TextView.class);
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
    // The target is read and cleared first, so a second unbind finds null and throws instead of
    // clearing twice.
    MyFriendAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the holder with no references to the row's views after unbinding.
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
