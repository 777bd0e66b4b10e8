/*
 * Binds InviteFriendActivity views on top of the WfcBaseActivity binding. The constructor first
 * lets the base binding run, then assigns introTextView and makes clearImageButton taps call
 * clear(). unbind clears this class's field and listener, then calls the base unbind last, the
 * reverse of construction order.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dayu.ppy.R;

public class InviteFriendActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private InviteFriendActivity target;

  private View clearImageButtonView;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // The window's decor view is the root of the whole activity window, so every id lookup
    // searches the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.introTextView = Utils.findRequiredViewAsType(source, R.id.introTextView, "field 'introTextView'", TextView.class);
    // Only a click handler is bound here. There is no field for the button, so
    // clearImageButtonView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.clearImageButton, "method 'clear'");
    clearImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introTextView = null;

    clearImageButtonView.setOnClickListener(null);
    clearImageButtonView = null;

    // Base cleanup runs after the subclass's own fields are cleared, so each layer undoes its own
    // bindings.
    super.unbind();
  }
}
