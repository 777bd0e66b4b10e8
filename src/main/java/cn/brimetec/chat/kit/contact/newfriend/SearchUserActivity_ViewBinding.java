/*
 * Extends the WfcBaseActivity binding for SearchUserActivity, adding only the searchView field
 * from the search_user id. The one-argument constructor binds against the activity's window.
 * unbind nulls the field and then defers to the base unbind.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import cn.brimetec.chat.kit.WfcBaseActivity_ViewBinding;

import com.dayu.ppy.R;

public class SearchUserActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
  private SearchUserActivity target;

  @UiThread
  public SearchUserActivity_ViewBinding(SearchUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
    super(target, source);

    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_user, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SearchUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
