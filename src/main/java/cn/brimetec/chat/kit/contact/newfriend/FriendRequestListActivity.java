/*
 * Hosts the friend request list screen. afterViews sets the toolbar title, shows a right-hand
 * action, puts a FriendRequestListFragment into the container layout, and sends right-action taps
 * to SearchUserActivity.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.brimetec.chat.kit.third.utils.UIUtils;

import com.dayu.ppy.R;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

public class FriendRequestListActivity extends WfcBaseActivity {
    /**
     * Runs after the layout from contentLayout is set. The toolbar fields must already exist here.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void afterViews() {
        top_title.setText(UIUtils.getString(R.string.new_friend));
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("添加");
        FriendRequestListFragment friendRequestListFragment = new FriendRequestListFragment();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerFrameLayout, friendRequestListFragment)
                .commit();

        // throttleFirst passes the first tap and drops the rest for one second. Taps at 0s, 0.4s
        // and 1.2s open the search screen twice, at 0s and 1.2s.
        RxView.clicks(top_right)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> addContact());
    }

    void addContact() {
        Intent intent = new Intent(this, SearchUserActivity.class);
        startActivity(intent);
    }

    /**
     * Supplies the layout that holds containerFrameLayout, which the fragment transaction above
     * replaces.
     */
    @Override
    protected int contentLayout() {
        return R.layout.fragment_container_activity;
    }
}
