/*
 * Assigns a SearchUserInfoAdapter row's portrait ImageView and name TextView to the holder's
 * fields by id, and nulls both on unbind.
 */
package com.aldatia.ppy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;

/**
 * Provides unbinding for {@link com.aldatia.ppy.adapter.SearchUserInfoAdapter.ViewHolder} instances.
 */
@SuppressWarnings("unchecked")
public class SearchUserInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserInfoAdapter.ViewHolder target;

  @UiThread
  public SearchUserInfoAdapter$ViewHolder_ViewBinding(SearchUserInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if either id is missing from the row or has a different view type.
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portraitImageView, "field 'portraitImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserInfoAdapter.ViewHolder target = this.target;
    // target is null after the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.nameTextView = null;
  }
}
