/*
 * Connects BindPhoneNewActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's fields. The back, submit and code views get debounced click listeners, and
 * all three forward to target.onClick. unbind reverses this by nulling the fields and detaching
 * the listeners; it can run only once, because a second call finds target null and throws.
 */
package com.aldatia.ppy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class BindPhoneNewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private BindPhoneNewActivity target;

  /**
   * Clickable views are kept here as well, so unbind can still remove their listeners after the
   * activity's fields have been nulled.
   */
  private View rlBackView;

  private View registerView;

  private View getCodeBtnView;

  @UiThread
  public BindPhoneNewActivity_ViewBinding(BindPhoneNewActivity target) {
    // With no explicit root, views are searched from the window's decor view, which contains the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneNewActivity_ViewBinding(final BindPhoneNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onClick'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", LinearLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.userVerificationcodeEdit = Utils.findRequiredViewAsType(source, R.id.user_verificationcode_edit, "field 'userVerificationcodeEdit'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_verificationcode_btn, "field 'get_verificationcode_btn' and method 'onClick'");
    target.get_verificationcode_btn = Utils.castView(view, R.id.get_verificationcode_btn, "field 'get_verificationcode_btn'", Button.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.topTitle = null;
    target.editPhone = null;
    target.userVerificationcodeEdit = null;
    target.editPwd = null;
    target.register = null;
    target.get_verificationcode_btn = null;

    // Detaching the listeners stops them, since each one captures target, from calling onClick
    // after release.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
  }
}
