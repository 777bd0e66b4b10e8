/*
 * Connects each view field of MyDetailInfoActivity to its view in the layout and releases those
 * references on unbind. The constructor looks up every view by id and type, failing if one is
 * missing or of another type; unbind clears the fields and may run only once per binding.
 */
package com.aldatia.ppy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class MyDetailInfoActivity_ViewBinding implements Unbinder {
  private MyDetailInfoActivity target;

  @UiThread
  public MyDetailInfoActivity_ViewBinding(MyDetailInfoActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDetailInfoActivity_ViewBinding(MyDetailInfoActivity target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the view is missing or has
    // another type.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", LinearLayout.class);
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.user_name_text_view = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'user_name_text_view'", TextView.class);
    target.user_text_view = Utils.findRequiredViewAsType(source, R.id.user_text_view, "field 'user_text_view'", TextView.class);
    target.user_phone_number_text_view = Utils.findRequiredViewAsType(source, R.id.user_phone_number_text_view, "field 'user_phone_number_text_view'", TextView.class);
    target.tv_wx_bind = Utils.findRequiredViewAsType(source, R.id.tv_wx_bind, "field 'tv_wx_bind'", TextView.class);
    target.rl_wx_bind = Utils.findRequiredViewAsType(source, R.id.rl_wx_bind, "field 'rl_wx_bind'", RelativeLayout.class);
    target.change_pwd_view = Utils.findRequiredViewAsType(source, R.id.change_pwd_view, "field 'change_pwd_view'", RelativeLayout.class);
    target.change_phone_item = Utils.findRequiredViewAsType(source, R.id.change_phone_item, "field 'change_phone_item'", RelativeLayout.class);
    target.user_nick_name = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'user_nick_name'", RelativeLayout.class);
    target.rl_signature = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'rl_signature'", RelativeLayout.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    target.tv_wx_name = Utils.findRequiredViewAsType(source, R.id.tv_wx_name, "field 'tv_wx_name'", TextView.class);
    target.logout_btn = Utils.findRequiredViewAsType(source, R.id.logout_btn, "field 'logout_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDetailInfoActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to views that the activity still holds, so a handler
    // that runs after unbind sees null fields.
    target.rl_back = null;
    target.top_title = null;
    target.iv_avatar = null;
    target.user_name_text_view = null;
    target.user_text_view = null;
    target.user_phone_number_text_view = null;
    target.tv_wx_bind = null;
    target.rl_wx_bind = null;
    target.change_pwd_view = null;
    target.change_phone_item = null;
    target.user_nick_name = null;
    target.rl_signature = null;
    target.ll_wx = null;
    target.iv_wx = null;
    target.tv_wx_name = null;
    target.logout_btn = null;
  }
}
