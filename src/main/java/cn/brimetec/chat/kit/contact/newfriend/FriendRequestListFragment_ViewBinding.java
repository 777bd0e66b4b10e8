/*
 * Links FriendRequestListFragment's view fields to views in a given root. The constructor looks up
 * the empty-state layout, the list layout and the RecyclerView by id and assigns them. unbind then
 * nulls those fields and this object's reference to the fragment. It must be called once, after
 * construction.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dayu.ppy.R;

public class FriendRequestListFragment_ViewBinding implements Unbinder {
  private FriendRequestListFragment target;

  @UiThread
  public FriendRequestListFragment_ViewBinding(FriendRequestListFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the source tree lacks that id or the view is not the stated
    // type.
    target.noNewFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.noNewFriendLinearLayout, "field 'noNewFriendLinearLayout'", LinearLayout.class);
    target.newFriendLinearLayout = Utils.findRequiredViewAsType(source, R.id.newFriendListLinearLayout, "field 'newFriendLinearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friendRequestListRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestListFragment target = this.target;
    // A second unbind finds target null and throws. this.target is cleared before the fields, so a
    // repeat call can never clear them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noNewFriendLinearLayout = null;
    target.newFriendLinearLayout = null;
    target.recyclerView = null;
  }
}
