/*
 * Fills the title bar fields of a WfcBaseActivity from its views and clears them again on unbind.
 * An instance holds its target until unbind, and a second unbind throws.
 */
package cn.brimetec.chat.kit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dayu.ppy.R;

public class WfcBaseActivity_ViewBinding implements Unbinder {
  private WfcBaseActivity target;

  @UiThread
  public WfcBaseActivity_ViewBinding(WfcBaseActivity target) {
    // The one-argument form searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WfcBaseActivity_ViewBinding(WfcBaseActivity target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.top_right = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'top_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WfcBaseActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_title = null;
    target.top_right = null;
  }
}
