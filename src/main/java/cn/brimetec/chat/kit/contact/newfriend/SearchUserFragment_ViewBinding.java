/*
 * Binds SearchUserFragment to its view tree. It assigns the no-user layout, the keyword text, the
 * result RecyclerView and the search row, whose taps call the fragment's search(). unbind nulls
 * every field and the target, then detaches the search row's listener. It uses the extra
 * searchLinearLayoutView reference, because the fragment's own field is cleared first. A second
 * unbind throws, since target is already null.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dayu.ppy.R;

public class SearchUserFragment_ViewBinding implements Unbinder {
  private SearchUserFragment target;

  private View searchLinearLayoutView;

  @UiThread
  public SearchUserFragment_ViewBinding(final SearchUserFragment target, View source) {
    this.target = target;

    View view;
    target.noUserRelativeLayout = Utils.findRequiredViewAsType(source, R.id.noUserRelativeLayout, "field 'noUserRelativeLayout'", RelativeLayout.class);
    // One lookup serves both the typed LinearLayout field and the click source. castView fails if
    // the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.searchLinearLayout, "field 'searchLinearLayout' and method 'search'");
    target.searchLinearLayout = Utils.castView(view, R.id.searchLinearLayout, "field 'searchLinearLayout'", LinearLayout.class);
    searchLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.keywordTextView = Utils.findRequiredViewAsType(source, R.id.keywordTextView, "field 'keywordTextView'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noUserRelativeLayout = null;
    target.searchLinearLayout = null;
    target.keywordTextView = null;
    target.recycler = null;

    // Detaching here stops a tap after unbind from calling search() on a fragment whose view
    // fields are null.
    searchLinearLayoutView.setOnClickListener(null);
    searchLinearLayoutView = null;
  }
}
