/*
 * Hosts the three main tabs in one container and switches between them by hiding and showing
 * fragments, so each tab keeps its state. initData reuses the fragments the FragmentManager
 * restored under the tags "tab0" to "tab2" or creates new ones, wires the bottom bar, opens the
 * home tab and, when a session exists, loads friends and followed users into the shared utilities.
 * selectTab is the one place that changes current and the selected state of the tab views.
 */
package com.aldatia.ppy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.chat.ChatTabFragment;
import com.aldatia.ppy.ui.fragment.main.MainTabFragment;
import com.aldatia.ppy.ui.fragment.mine.MineFragment;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.FriendUtil;
import com.aldatia.ppy.utils.UserInfo;

import java.util.List;

/**
 * The main screen: home, chat and mine tabs over a bottom bar. Tapping the shown tab again lets
 * its fragment refresh (tabClick).
 */
public class MainActivity extends XActivity {
    @BindView(R.id.tab_home)
    TextView tab_home;
    @BindView(R.id.tab_chat)
    TextView tab_chat;
    @BindView(R.id.tab_mine)
    TextView tab_mine;

    /**
     * Slot i holds the fragment for tab i, added under the tag "tab" + i, so initData can find it
     * again after the activity is recreated.
     */
    private final Fragment[] fragments = new Fragment[3];
    private TextView[] tabs;
    /**
     * -1 until the first selectTab, so opening tab 0 at start is not taken as a repeated tap.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // Reusing a restored fragment instead of always creating a new one keeps a second copy
        // from being added on top of the restored one after recreation.
        fragments[0] = fm.findFragmentByTag("tab0") != null ? fm.findFragmentByTag("tab0") : new MainTabFragment();
        fragments[1] = fm.findFragmentByTag("tab1") != null ? fm.findFragmentByTag("tab1") : new ChatTabFragment();
        fragments[2] = fm.findFragmentByTag("tab2") != null ? fm.findFragmentByTag("tab2") : MineFragment.newInstance();
        tabs = new TextView[]{tab_home, tab_chat, tab_mine};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        loadRelations();
    }

    private void selectTab(int index) {
        // A tap on the tab already shown changes nothing; it forwards to that fragment's tabClick
        // so the fragment can refresh, and returns before any transaction is started.
        if (index == current) {
            if (fragments[index] instanceof MainTabFragment) {
                ((MainTabFragment) fragments[index]).tabClick();
            } else if (fragments[index] instanceof ChatTabFragment) {
                ((ChatTabFragment) fragments[index]).tabClick();
            } else if (fragments[index] instanceof MineFragment) {
                ((MineFragment) fragments[index]).tabClick();
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments already added can be hidden; tabs never opened stay unattached until
            // they are first chosen.
            if (i != index && fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            // First visit: the fragment is added with its tag so it can be found again after
            // recreation.
            ft.add(R.id.main_container, fragments[index], "tab" + index);
        }
        // commitAllowingStateLoss lets the switch run even after the state was saved, where commit
        // would throw; such a switch can be lost if the activity is then restored.
        ft.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    /**
     * A session kept from an earlier start has no follows or friends loaded yet: load them.
     */
    private void loadRelations() {
        // Without an access token there is no session, so nothing is requested.
        if (TextUtils.isEmpty(UserInfo.getInstance().getAccessToken())) {
            return;
        }
        FriendUtil.getInstante().getAllMyFriend();
        Api.getService().menberAttentionFollow(UserInfo.getInstance().getUserCode())
                .compose(XApi.<Resonse<List<User>>>getScheduler())
                .compose(this.<Resonse<List<User>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<User>>>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(Resonse<List<User>> listResonse) {
                        // Only a code-0 answer replaces the follow list; other answers and
                        // failures leave AttentionUtil as it was.
                        if (listResonse.getCode() == 0) {
                            AttentionUtil.getInstante().setAttentionList(listResonse.getObj());
                        }
                    }
                });
    }
}
