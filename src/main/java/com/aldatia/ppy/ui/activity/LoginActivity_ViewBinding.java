/*
 * Attaches LoginActivity's annotated fields to the views in its layout and routes clicks on five
 * of them to LoginActivity.onClick through debouncing listeners. The constructor must run after
 * the layout is set, because it looks each view up by id. unbind reverses this by clearing the
 * fields and detaching the listeners, and it can run only once.
 */
package com.aldatia.ppy.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each of these five fields holds a view that received a click listener, so unbind can remove
   * exactly those listeners.
   */
  private View view7f08008b;

  private View view7f080453;

  private View view7f08018d;

  private View view7f080478;

  private View view7f08020d;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup fails at bind time with the field description if the id is missing
    // from the layout, instead of leaving a null field.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view7f08008b = view;
    // The debouncing listener passes the clicked view to onClick, which then chooses its action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'onClick'");
    target.tv_register = Utils.castView(view, R.id.tv_register, "field 'tv_register'", TextView.class);
    view7f080478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgotpossword, "field 'tv_forgotpossword' and method 'onClick'");
    target.tv_forgotpossword = Utils.castView(view, R.id.tv_forgotpossword, "field 'tv_forgotpossword'", TextView.class);
    view7f080453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_verificationcode_btn, "field 'get_verificationcode_btn' and method 'onClick'");
    target.get_verificationcode_btn = Utils.castView(view, R.id.get_verificationcode_btn, "field 'get_verificationcode_btn'", Button.class);
    view7f08018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userVerificationcodeEdit = Utils.findRequiredViewAsType(source, R.id.user_verificationcode_edit, "field 'userVerificationcodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'iv_wx' and method 'onClick'");
    target.iv_wx = Utils.castView(view, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    view7f08020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_password = null;
    target.btn_commit = null;
    target.tv_register = null;
    target.tv_forgotpossword = null;
    target.get_verificationcode_btn = null;
    target.userVerificationcodeEdit = null;
    target.iv_wx = null;

    // Removing the listeners drops their references to the activity through target.
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
    view7f080478.setOnClickListener(null);
    view7f080478 = null;
    view7f080453.setOnClickListener(null);
    view7f080453 = null;
    view7f08018d.setOnClickListener(null);
    view7f08018d = null;
    view7f08020d.setOnClickListener(null);
    view7f08020d = null;
  }
}
