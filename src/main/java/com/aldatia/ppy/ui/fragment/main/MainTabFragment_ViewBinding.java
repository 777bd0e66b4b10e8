/*
 * ButterKnife binding for MainTabFragment. The constructor looks up four views by id and assigns
 * them to the fragment's fields. unbind clears those fields and detaches the target, so each
 * binding can be released only once.
 */
package com.aldatia.ppy.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;
import com.aldatia.ppy.widget.LoadFrameLayout;
import com.aldatia.ppy.widget.tablayout.SlidingTabLayout;

public class MainTabFragment_ViewBinding implements Unbinder {
  private MainTabFragment target;

  @UiThread
  public MainTabFragment_ViewBinding(MainTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type; the string names the field in that error.
    target.stl_home = Utils.findRequiredViewAsType(source, R.id.stl_home, "field 'stl_home'", SlidingTabLayout.class);
    target.load_frameLayout = Utils.findRequiredViewAsType(source, R.id.load_frameLayout, "field 'load_frameLayout'", LoadFrameLayout.class);
    target.vp_home = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'vp_home'", ViewPager.class);
    target.iv_add_topic = Utils.findRequiredViewAsType(source, R.id.iv_add_topic, "field 'iv_add_topic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabFragment target = this.target;
    // A second unbind fails here, because the target reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stl_home = null;
    target.load_frameLayout = null;
    target.vp_home = null;
    target.iv_add_topic = null;
  }
}
