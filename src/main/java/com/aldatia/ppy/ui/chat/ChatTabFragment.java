/*
 * Hosts a two-page pager with a conversation list page and a contacts page, and binds a sliding
 * tab strip to it. onCreateView inflates the layout, binds the annotated views, then builds the
 * pages. The order matters because intView uses those bound fields. Selecting a page and calling
 * tabClick both end in refresh, and the selected page index is kept in currentTab.
 */
package com.aldatia.ppy.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.XXFragmentAdapter;
import cn.brimetec.chat.kit.contact.ContactFragment;
import cn.brimetec.chat.kit.conversationlist.ConversationListFragment;

import com.aldatia.ppy.R;
import com.aldatia.ppy.utils.MessageTipUtils;
import com.aldatia.ppy.widget.LoadFrameLayout;
import com.aldatia.ppy.widget.tablayout.XSlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatTabFragment extends Fragment {

    @BindView(R.id.vp_home)
    ViewPager vp_home;
    @BindView(R.id.stl_home)
    XSlidingTabLayout stl_home;
    @BindView(R.id.load_frameLayout)
    LoadFrameLayout load_frameLayout;
    private XXFragmentAdapter xFragmentAdapter;
    /**
     * Tab labels by page index; the adapter pairs them with fragmentList, so both must keep the
     * same order.
     */
    private String[] titles = {"消息","联系人"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private ConversationListFragment conversationListFragment;
    private ContactFragment contactFragment;
    /**
     * Index of the selected page, 0 or 1, updated only by onPageSelected.
     */
    private int currentTab = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_tab, container, false);
        // Binding must come before intView, because the @BindView fields are null until this call.
        ButterKnife.bind(this, view);
        intView();
        return view;
    }

    private void intView(){

        conversationListFragment = new ConversationListFragment();

        contactFragment = new ContactFragment();
        // The add order must match titles; index 1 is the contacts page, whose tab badge is handed
        // to MessageTipUtils below. A new view starts the list again.
        fragmentList.clear();
        fragmentList.add(conversationListFragment);
        fragmentList.add(contactFragment);
        xFragmentAdapter = new XXFragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        vp_home.setAdapter(xFragmentAdapter);
        // With only two pages, a limit of 1 keeps both pages attached, so switching tabs does not
        // rebuild either one.
        vp_home.setOffscreenPageLimit(1);
        stl_home.setViewPager(vp_home);
        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Records the new page before refresh so that refresh sees the current index.
                currentTab = i;
                refresh();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initListener();

        MessageTipUtils.getInstance().setGoodFriendMsg(stl_home.getMsgView(1));
    }

    /**
     * Public hook that runs the same refresh as a page change, for the tab that is already
     * showing.
     */
    public void tabClick(){
        refresh();
    }
    private void initListener(){

    }

    private void refresh(){

    }

}
