/*
 * Shows the signed-in user's profile page. With no stored access token it sends the user to login;
 * otherwise it asks MinePresent for the profile, today's activity count and the latest version,
 * and fills the views from each callback. The profile callback keeps the user in the mine field
 * and copies key fields into the UserInfo singleton, which the presenter reads on the next load.
 * Row taps go through onClick, while the stat tiles and help icon use throttled RxView streams set
 * up once in initListener. Two of the rows leave a static callback that reruns the three requests.
 */
package com.aldatia.ppy.ui.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.Kits;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.router.Router;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.ActiveToday;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.model.VersionBean;
import com.aldatia.ppy.rxbus.UpdateView;
import com.aldatia.ppy.ui.AboutActivity;
import com.aldatia.ppy.ui.activity.AuthonActivity;
import com.aldatia.ppy.ui.activity.CashOutAcitvity;
import com.aldatia.ppy.ui.activity.CoinActivity;
import com.aldatia.ppy.ui.activity.FeedBackActivity;
import com.aldatia.ppy.ui.activity.LoginActivity;
import com.aldatia.ppy.ui.activity.MyDetailInfoActivity;
import com.aldatia.ppy.ui.activity.MyMessageListActivity;
import com.aldatia.ppy.ui.activity.MyPraisesAcitivity;
import com.aldatia.ppy.ui.activity.MyfansAcitivity;
import com.aldatia.ppy.ui.activity.MylikesAcitivity;
import com.aldatia.ppy.ui.activity.SettingActivity;
import com.aldatia.ppy.ui.activity.TaskExamineAcitvity;
import com.aldatia.ppy.ui.activity.UserDetailInfoActivity;
import com.aldatia.ppy.ui.merchant.MerchantActivity;
import com.aldatia.ppy.utils.SelectDialogUtils;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.ActiveView;

import java.util.concurrent.TimeUnit;

/**
 * Suppressed because the Disposable returned by each subscribe call in initListener is not kept.
 */
@SuppressLint("CheckResult")
public class MineFragment extends XFragment<MinePresent> implements View.OnClickListener{

    @BindView(R.id.iv_media)
    ImageView iv_media;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_article)
    TextView tv_article;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.task_fans)
    TextView task_fans;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_favor)
    TextView tv_favor;
    @BindView(R.id.tv_active)
    TextView tv_active;
    @BindView(R.id.rl_my_money)
    RelativeLayout rl_my_money;
    @BindView(R.id.rl_buss_service)
    RelativeLayout rl_buss_service;
    @BindView(R.id.rl_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.rl_topic)
    RelativeLayout rl_topic;
    @BindView(R.id.check_upgrade_view)
    RelativeLayout check_upgrade_view;
    @BindView(R.id.app_version_text)
    TextView app_version_text;
    @BindView(R.id.app_authon_text)
    TextView app_authon_text;
    @BindView(R.id.tv_topic_new)
    TextView tv_topic_new;
    @BindView(R.id.feed_back_view)
    RelativeLayout feed_back_view;
    @BindView(R.id.rl_get_money)
    RelativeLayout rl_get_money;
    @BindView(R.id.about_us_view)
    RelativeLayout about_us_view;
    @BindView(R.id.rl_message)
    RelativeLayout rl_message;
    @BindView(R.id.rl_user)
    RelativeLayout rl_user;
    @BindView(R.id.rl_authon_view)
    RelativeLayout rl_authon_view;
    @BindView(R.id.ll_topic)
    LinearLayout ll_topic;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.ll_favor)
    LinearLayout ll_favor;
    @BindView(R.id.av_active)
    ActiveView av_active;
    @BindView(R.id.ll_sex)
    LinearLayout ll_sex;
    @BindView(R.id.tv_age)
    TextView tv_age;

    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_lv)
    TextView tv_lv;

    /**
     * Profile from the last accepted showMine reply; null until then, which is why the topic tiles
     * and the verification row check it before use.
     */
    private User mine;
    /**
     * Installed version code, set only in check. It and versionCode both start at 0, so before any
     * version reply arrives the upgrade row finds 0 < 0 false and shows the up-to-date toast.
     */
    private int curVersionCode;
    /**
     * Download link and notice text from the version reply, passed to the update dialog only when
     * versionCode is newer than the installed one.
     */
    private String downloadUrl;
    private String content;
    private int versionCode;
    /**
     * Static callback set to rerun initAdpter just before the profile or verification screen
     * opens; any call to it reloads the profile, the activity count and the version.
     */
    public static UpdateView change;

    @Override
    public void initData(Bundle savedInstanceState) {

        rl_buss_service.setOnClickListener(this);
        about_us_view.setOnClickListener(this);
        feed_back_view.setOnClickListener(this);
        rl_user.setOnClickListener(this);
        rl_my_money.setOnClickListener(this);
        rl_get_money.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_topic.setOnClickListener(this);
        check_upgrade_view.setOnClickListener(this);
        rl_authon_view.setOnClickListener(this);




        initAdpter();
        initListener();
    }


    /**
     * Sends all three requests again, or sends the user to login if the token has since been
     * cleared.
     */
    public void tabClick() {
        initAdpter();
    }

    public void initListener(){

        // The topic area and the verification row need the loaded profile; before it they do nothing.
        RxView.clicks(ll_topic).throttleFirst(1, TimeUnit.SECONDS).filter(unit -> mine != null).subscribe(unit ->
                Router.newIntent(context).to(UserDetailInfoActivity.class).putInt("from", 1)
                        .putString("userCode", mine.getUserCode())
                        .launch());

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // opens one screen, not two.
        RxView.clicks(ll_fans).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                Router.newIntent(context).to(MyfansAcitivity.class).launch());
        RxView.clicks(ll_like).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                Router.newIntent(context).to(MylikesAcitivity.class).launch());
        RxView.clicks(ll_favor).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                Router.newIntent(context).to(MyPraisesAcitivity.class).launch());
        RxView.clicks(iv_help).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit ->
                SelectDialogUtils.getInstance().showTip(context));


    }

    /**
     * A stored access token is the precondition for every request. With an empty or null token the
     * login screen opens, the host activity finishes, and none of the three requests is sent.
     */
    private void initAdpter() {

        if (TextUtils.isEmpty(UserInfo.getInstance().getAccessToken())) {
            Router.newIntent(context).to(LoginActivity.class).launch();
            getActivity().finish();
            return;
        }

        // The three requests are independent and their replies may arrive in any order; each reply
        // lands in its own show method.
        getP().loadMine(context);
        getP().getTaskTodayActive();
        getP().versionLast();


    }

    @Override
    public MinePresent newP() {
        return new MinePresent();
    }

    public static MineFragment newInstance() {

        return new MineFragment();
    }

    /**
     * Only a reply with code 0 and a non-null user is applied. Any other reply shows the server's
     * message as a toast and leaves the views and the mine field as they were.
     */
    public void showMine(Resonse<User> resonse) {
        if (!(resonse.getCode() == 0 && resonse.getObj()!=null)) {
            Toast.makeText(context, resonse.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }

        mine = resonse.getObj();
        if (!TextUtils.isEmpty(mine.getAvatar())) {
            ILFactory.getLoader().loadCircleNorm(mine.getAvatar(), iv_media,null);
        }

        tv_name.setText(mine.getNickname());

        // Sex 1 picks the male icon with ll_sex unselected; every other value, including 0, gets
        // the female icon with ll_sex selected.
        if (mine.getSex() == 1) {
            iv_sex.setImageResource(R.drawable.icon_men);
            ll_sex.setSelected(false);
            tv_age.setText(mine.getAge() + "");
        } else {
            tv_age.setText(mine.getAge() + "");
            ll_sex.setSelected(true);
            iv_sex.setImageResource(R.drawable.icon_women);
        }
        // For example, liveVip 3 gives "LV. 3".
        tv_lv.setText("LV. "+ mine.getLiveVip());
        // An empty signature leaves whatever text the view already holds instead of clearing it.
        if (!TextUtils.isEmpty(mine.getSignature())) tv_sign.setText(mine.getSignature());

        tv_article.setText(mine.getVodCount() + "");

        task_fans.setText(mine.getFansCount() + "");
        tv_like.setText(mine.getPraiseCount() + "");
        tv_favor.setText(mine.getRewardCount() + "");
        // hasIdCard 1 and 2 each get their own status label; any other value gets the third.
        if (mine.getHasIdCard() == 1) {
            app_authon_text.setText("已认证");
        } else if (mine.getHasIdCard() == 2) {
            app_authon_text.setText("审核中");
        } else {
            app_authon_text.setText("未认证");
        }

        // issys 0 hides the review row; any other value shows it.
        if (mine.getIssys() == 0) {
            rl_topic.setVisibility(View.GONE);
        } else {
            rl_topic.setVisibility(View.VISIBLE);
        }

        // Runs after the views are filled, so UserInfo carries this user's code into the next
        // loadMine.
        updateUser(mine);

    }

    private void updateUser(User user) {
        UserInfo.getInstance().setUserCode(user.getUserCode());
        UserInfo.getInstance().setRegionCode(user.getRegionCode());
        UserInfo.getInstance().setCity(user.getCity());
        UserInfo.getInstance().setUserAvatar(user.getAvatar());
        UserInfo.getInstance().setUserName(user.getNickname());
        UserInfo.getInstance().setHasFace(user.getHasFace());
        UserInfo.getInstance().setHasIdCard(user.getHasIdCard());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Same acceptance rule as showMine. A stat of 12 puts the prefix followed by 12 in the label
     * and sizes the activity view with 12.
     */
    public void showTodayActive(Resonse<ActiveToday> resonse) {
        if (!(resonse.getCode() == 0) || resonse.getObj() == null) {
            Toast.makeText(context, resonse.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        int active = resonse.getObj().getStat();
        tv_active.setText("今日活跃： " + active);
        av_active.setSize(active);

    }

    /**
     * Unlike the other two replies, a rejected version reply is dropped without a toast, so
     * versionCode keeps its previous value.
     */
    public void versionLastResult(Resonse<VersionBean> resonse) {
        if (!(resonse.getCode() == 0  && resonse.getObj()!=null)) {
            return;
        }
        check(resonse);

    }

    /**
     * Stores the server's numeric version for the comparison in onClick and shows its readable
     * version name. It reads getObj() without a null check, so callers must pass a reply already
     * checked, as versionLastResult does.
     */
    public void check(Resonse<VersionBean> resonse) {
        curVersionCode = Kits.Package.getVersionCode(context);
        downloadUrl = resonse.getObj().getPkgUrl();
        content = resonse.getObj().getUpdateNotice();
        versionCode = resonse.getObj().getVersionNum();
        app_version_text.setText(resonse.getObj().getVersion());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_view:
                Router.newIntent(context).to(AboutActivity.class).launch();
                break;
            case R.id.check_upgrade_view:
                // An update is offered only when the server's number is strictly greater; equal
                // numbers get the up-to-date toast.
                if (curVersionCode < versionCode) {
                    AllenVersionChecker.getInstance()
                            .downloadOnly(
                                    UIData.create().setDownloadUrl(downloadUrl)
                                            .setTitle("版本更新")
                                            .setContent(content))
                            .setShowDownloadingDialog(false)
                            .excuteMission(context);
                } else {
                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feed_back_view:
                Router.newIntent(context).to(FeedBackActivity.class).launch();
                break;

            case R.id.rl_authon_view:
                //审核页面
                if (mine == null) break;
                // Set before launching, so a call to change from this point on reloads the page.
                // The hasIdCard extra passes the current verification status along.
                change = () -> initAdpter();
                Router.newIntent(context).to(AuthonActivity.class).putInt("hasIdCard", mine.getHasIdCard()).launch();
                break;
            case R.id.rl_buss_service:

                Router.newIntent(context).to(MerchantActivity.class).launch();
                break;
            case R.id.rl_get_money:
                Router.newIntent(context).to(CashOutAcitvity.class).launch();
                break;
            case R.id.rl_message:
                Router.newIntent(context).to(MyMessageListActivity.class).launch();
                break;

            case R.id.rl_my_money:
                Router.newIntent(context).to(CoinActivity.class).launch();
                break;
            case R.id.rl_setting:
                Router.newIntent(context).to(SettingActivity.class).launch();
                break;


            case R.id.rl_topic:
                Router.newIntent(context).to(TaskExamineAcitvity.class).launch();
                break;


            case R.id.rl_user:
                // Same reload hook as the verification row, here set before the profile details
                // screen opens.
                change = () -> initAdpter();
                Router.newIntent(context).to(MyDetailInfoActivity.class).launch();
                break;

        }
    }


    /** A failed request of the presenter: says so in a toast. */
    public void showError(NetError error) {
        Toast.makeText(context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
