/*
 * Binds FriendRequestViewHolder to its row view. The constructor assigns the portrait, name,
 * intro, accept button and status fields, and makes accept-button taps call the holder's accept().
 * unbind reverses this. It nulls each field and removes the click listener, using the button
 * reference kept in acceptButtonView, since the holder's own field is already null by then.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dayu.ppy.R;

public class FriendRequestViewHolder_ViewBinding implements Unbinder {
  private FriendRequestViewHolder target;

  /**
   * Holds the accept button separately from target.acceptButton so unbind can still detach the
   * listener after the target's fields are cleared.
   */
  private View acceptButtonView;

  @UiThread
  public FriendRequestViewHolder_ViewBinding(final FriendRequestViewHolder target, View source) {
    this.target = target;

    View view;
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.introTextView = Utils.findRequiredViewAsType(source, R.id.introTextView, "field 'introTextView'", TextView.class);
    // The raw view is fetched once and used both as the typed field and as the click source. The
    // description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.acceptButton, "field 'acceptButton' and method 'accept'");
    target.acceptButton = Utils.castView(view, R.id.acceptButton, "field 'acceptButton'", Button.class);
    acceptButtonView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the previous one is handled,
    // so accept() is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
    target.acceptStatusTextView = Utils.findRequiredViewAsType(source, R.id.acceptStatusTextView, "field 'acceptStatusTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
    target.introTextView = null;
    target.acceptButton = null;
    target.acceptStatusTextView = null;

    // Removing the listener stops a detached row from still calling accept() on a holder whose
    // fields are now null.
    acceptButtonView.setOnClickListener(null);
    acceptButtonView = null;
  }
}
