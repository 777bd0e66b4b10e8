/*
 * Binds the member list and two switches of a single-chat info layout to a
 * SingleConversationInfoFragment, and routes taps on two rows to its clearMessage and
 * searchGroupMessage methods. unbind nulls those fields and removes both listeners, and it may
 * succeed only once.
 */
package cn.brimetec.chat.kit.conversation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dayu.ppy.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SingleConversationInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private SingleConversationInfoFragment target;

  /**
   * Kept only so that unbind can detach the click listener, because the fragment has no field for
   * this row.
   */
  private View clearMessageView;

  private View searchMessageView;

  /**
   * Every id looked up here must exist in source, or the lookup fails and names the field or
   * method it was meant for.
   */
  @UiThread
  public SingleConversationInfoFragment_ViewBinding(final SingleConversationInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.memberReclerView = Utils.findRequiredViewAsType(source, R.id.memberRecyclerView, "field 'memberReclerView'", RecyclerView.class);
    target.stickTopSwitchButton = Utils.findRequiredViewAsType(source, R.id.stickTopSwitchButton, "field 'stickTopSwitchButton'", SwitchButton.class);
    target.silentSwitchButton = Utils.findRequiredViewAsType(source, R.id.silentSwitchButton, "field 'silentSwitchButton'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.clearMessagesOptionItemView, "method 'clearMessage'");
    clearMessageView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchMessageOptionItemView, "method 'searchGroupMessage'");
    searchMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchGroupMessage();
      }
    });
  }

  /**
   * Overrides must call this version; nulling target first guards against a second call.
   */
  @Override
  @CallSuper
  public void unbind() {
    SingleConversationInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberReclerView = null;
    target.stickTopSwitchButton = null;
    target.silentSwitchButton = null;

    // Detaching the listeners removes the views' references to the fragment through the anonymous
    // listener classes.
    clearMessageView.setOnClickListener(null);
    clearMessageView = null;
    searchMessageView.setOnClickListener(null);
    searchMessageView = null;
  }
}
