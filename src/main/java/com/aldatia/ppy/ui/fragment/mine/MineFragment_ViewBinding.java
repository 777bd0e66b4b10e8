/*
 * Connects MineFragment's @BindView fields to the views of its inflated layout and later releases
 * them. The constructor finds each view by id under the source view and assigns it, cast to the
 * field's type, straight into the fragment's fields. This is why those fields cannot be private.
 * unbind clears the stored target first and then nulls every field, so a binding can be released
 * only once.
 */
package com.aldatia.ppy.ui.fragment.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldatia.ppy.R;
import com.aldatia.ppy.widget.ActiveView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; null after unbind, which marks the binding as released.
   */
  private MineFragment target;

  /**
   * Runs on the UI thread after the layout is inflated. source is the root that is searched, so
   * every id below has to exist under it.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field from the quoted text
    // when the id is missing or the view has another type. A layout mismatch therefore fails here
    // rather than as a later null.
    target.iv_media = Utils.findRequiredViewAsType(source, R.id.iv_media, "field 'iv_media'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_article = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tv_article'", TextView.class);
    target.iv_help = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
    target.task_fans = Utils.findRequiredViewAsType(source, R.id.task_fans, "field 'task_fans'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_favor = Utils.findRequiredViewAsType(source, R.id.tv_favor, "field 'tv_favor'", TextView.class);
    target.tv_active = Utils.findRequiredViewAsType(source, R.id.tv_active, "field 'tv_active'", TextView.class);
    target.rl_my_money = Utils.findRequiredViewAsType(source, R.id.rl_my_money, "field 'rl_my_money'", RelativeLayout.class);
    target.rl_buss_service = Utils.findRequiredViewAsType(source, R.id.rl_buss_service, "field 'rl_buss_service'", RelativeLayout.class);
    target.rl_setting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rl_setting'", RelativeLayout.class);
    target.rl_topic = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'rl_topic'", RelativeLayout.class);
    target.check_upgrade_view = Utils.findRequiredViewAsType(source, R.id.check_upgrade_view, "field 'check_upgrade_view'", RelativeLayout.class);
    target.app_version_text = Utils.findRequiredViewAsType(source, R.id.app_version_text, "field 'app_version_text'", TextView.class);
    target.app_authon_text = Utils.findRequiredViewAsType(source, R.id.app_authon_text, "field 'app_authon_text'", TextView.class);
    target.tv_topic_new = Utils.findRequiredViewAsType(source, R.id.tv_topic_new, "field 'tv_topic_new'", TextView.class);
    target.feed_back_view = Utils.findRequiredViewAsType(source, R.id.feed_back_view, "field 'feed_back_view'", RelativeLayout.class);
    target.rl_get_money = Utils.findRequiredViewAsType(source, R.id.rl_get_money, "field 'rl_get_money'", RelativeLayout.class);
    target.about_us_view = Utils.findRequiredViewAsType(source, R.id.about_us_view, "field 'about_us_view'", RelativeLayout.class);
    target.rl_message = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'rl_message'", RelativeLayout.class);
    target.rl_user = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rl_user'", RelativeLayout.class);
    target.rl_authon_view = Utils.findRequiredViewAsType(source, R.id.rl_authon_view, "field 'rl_authon_view'", RelativeLayout.class);
    target.ll_topic = Utils.findRequiredViewAsType(source, R.id.ll_topic, "field 'll_topic'", LinearLayout.class);
    target.ll_fans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'll_fans'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.ll_favor = Utils.findRequiredViewAsType(source, R.id.ll_favor, "field 'll_favor'", LinearLayout.class);
    target.av_active = Utils.findRequiredViewAsType(source, R.id.av_active, "field 'av_active'", ActiveView.class);
    target.ll_sex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'll_sex'", LinearLayout.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.tv_lv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tv_lv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind arrives here with target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released from this point on.
    this.target = null;

    // Dropping every view reference lets the fragment outlive its old view tree without holding
    // onto it. After this, any use of these fields in MineFragment sees null.
    target.iv_media = null;
    target.tv_name = null;
    target.tv_article = null;
    target.iv_help = null;
    target.task_fans = null;
    target.tv_like = null;
    target.tv_favor = null;
    target.tv_active = null;
    target.rl_my_money = null;
    target.rl_buss_service = null;
    target.rl_setting = null;
    target.rl_topic = null;
    target.check_upgrade_view = null;
    target.app_version_text = null;
    target.app_authon_text = null;
    target.tv_topic_new = null;
    target.feed_back_view = null;
    target.rl_get_money = null;
    target.about_us_view = null;
    target.rl_message = null;
    target.rl_user = null;
    target.rl_authon_view = null;
    target.ll_topic = null;
    target.ll_fans = null;
    target.ll_like = null;
    target.ll_favor = null;
    target.av_active = null;
    target.ll_sex = null;
    target.tv_age = null;
    target.tv_sign = null;
    target.iv_sex = null;
    target.tv_lv = null;
  }
}
