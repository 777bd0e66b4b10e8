/*
 * Main topic screen with three pages: followed, nearby and one titled with the user's city.
 * initData sets the titles, shows a loading dialog and starts a location request. The first
 * non-null location closes the dialog and builds the pager once. Changing pages stops all videos
 * and redraws the new page's adapter, and tabClick redraws the page in currentTab. The add button
 * is throttled and opens a three-way chooser that launches PublicTopicActiivty with type 0, 1 or
 * 2.
 */
package com.aldatia.ppy.ui.fragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;
import cn.jzvd.Jzvd;

import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.map.geolocation.TencentLocation;
import com.aldatia.ppy.R;
import com.aldatia.ppy.present.MainTabPresent;
import com.aldatia.ppy.ui.activity.PublicTopicActiivty;
import com.aldatia.ppy.ui.fragment.BasePagerFragment;
import com.aldatia.ppy.utils.LoadingDialogUtils;
import com.aldatia.ppy.utils.LocationTxUtils;
import com.aldatia.ppy.utils.SelectDialogUtils;
import com.aldatia.ppy.utils.UserInfo;
import com.aldatia.ppy.widget.LoadFrameLayout;
import com.aldatia.ppy.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class MainTabFragment extends XFragment<MainTabPresent> {



    @BindView(R.id.stl_home)
    SlidingTabLayout stl_home;
    @BindView(R.id.load_frameLayout)
    LoadFrameLayout load_frameLayout;
    @BindView(R.id.vp_home)
    ViewPager vp_home;
    @BindView(R.id.iv_add_topic)
    ImageView iv_add_topic;
    private XFragmentAdapter xFragmentAdapter;
    /**
     * Filled in initData, because the third title is read from UserInfo at that moment.
     */
    private String[] titles = null;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Becomes true on the first usable location, so later location callbacks do not build the
     * pager a second time.
     */
    private boolean isGitLocation = false;
    /**
     * Holds the page index tabClick refreshes; it is set to 1 once the pager opens on the second
     * page.
     */
    private int currentTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The city is read once, so a later city change does not retitle the third tab.
        titles = new String[]{"关注","附近",UserInfo.getInstance().getCity()};
        LoadingDialogUtils.getInstance().show(context,"定位中");
        LocationTxUtils.getInstance().initTencentLocationRequest(context, new LocationTxUtils.TencentLocationInterface() {
            @Override
            public void getLocation(TencentLocation tencentLocation) {

                // Null locations are skipped, so the dialog stays up until a real fix arrives.
                if(tencentLocation != null){
                    if(!isGitLocation){
                        LoadingDialogUtils.getInstance().dismiss();
                        // The flag is set before intView so the guard holds even if another
                        // callback arrives during setup.
                        isGitLocation = true;
                        intView();
                    }
                }
            }
        });
    }

    private void intView(){

        // Add order must match titles: followed, nearby, region.
        fragmentList.add(TopicAttentionFragment.newInstance());
        fragmentList.add(TopicDistanceFragment.newInstance());
        fragmentList.add(TopicRegionFragment.newInstance());

        xFragmentAdapter = new XFragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        vp_home.setAdapter(xFragmentAdapter);
        // Three pages with a limit of 3 keeps every page attached once it has been created.
        vp_home.setOffscreenPageLimit(3);
        stl_home.setViewPager(vp_home);
        // Opens on the nearby page. The page listener is added only afterwards, so currentTab is
        // set by hand here.
        stl_home.setCurrentTab(1);
        currentTab = 1;
        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops any playing video before the new page shows.
                Jzvd.releaseAllVideos();
                // The cast assumes every page is a BasePagerFragment; pages not yet attached to
                // the fragment manager are skipped.
                if(fragmentList.get(i).isAdded()){
                    ((BasePagerFragment)fragmentList.get(i)).getAdapter().notifyDataSetChanged();
                }
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        initListner();
    }

    @SuppressLint("CheckResult")
    private void initListner() {

        // throttleFirst takes the first tap and ignores further taps for one second. The
        // subscription is not kept, which is why CheckResult is suppressed.
        RxView.clicks(iv_add_topic).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {

                SelectDialogUtils.getInstance().selectItem(context, "文字", "图片", "视频", new SelectDialogUtils.SelectIndex() {
                    @Override
                    public void finish(int index) {
                        // Choice 0 is text and 1 is image, and any other index falls through to
                        // video with type 2.
                        if(index == 0){
                            Router.newIntent(context)
                                    .to(PublicTopicActiivty.class)
                                    .putInt("type",0)
                                    .launch();
                        } else if (index == 1){
                            Router.newIntent(context)
                                    .to(PublicTopicActiivty.class)
                                    .putInt("type", 1)
                                    .launch();
                        } else {
                            Router.newIntent(context)
                                    .to(PublicTopicActiivty.class)
                                    .putInt("type",2)
                                    .launch();
                        }

                    }
                });
            }
        });
    }

    @Override
    public MainTabPresent newP() {
        return new MainTabPresent();
    }

    public void tabClick(){
        // Before the first location fix the list is empty, so this guard turns the call into a
        // no-op.
        if(fragmentList != null && fragmentList.size() != 0){

            if(fragmentList.get(currentTab).isAdded()){
                ((BasePagerFragment)fragmentList.get(currentTab)).getAdapter().notifyDataSetChanged();
            }

        }
    }

}
