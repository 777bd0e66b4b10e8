/*
 * Shows pending friend notices above the friend list, both read from the FriendUtil singleton.
 * onCreateView binds the views and sets up both adapters. It then registers as a change listener,
 * asks FriendUtil for all friends and draws once straight away. Each later change redraws both
 * lists, and onDestroyView unregisters before unbinding, so no callback reaches the cleared views.
 */
package cn.brimetec.chat.kit.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aldatia.ppy.adapter.MyFriendAdapter;
import com.aldatia.ppy.adapter.MyFriendNoticeAdapter;
import com.aldatia.ppy.model.FriendNotice;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.utils.FriendUtil;
import com.dayu.ppy.R;

import java.util.List;

/**
 * Contacts page of the chat tab: pending friend notices (agree / reject) above the friend list,
 * both from FriendUtil and refreshed whenever it changes.
 */
public class ContactFragment extends Fragment implements FriendUtil.OnFriendChangeListener {
    @BindView(R.id.noticeLinearLayout)
    LinearLayout noticeLinearLayout;
    @BindView(R.id.noticeRecyclerView)
    RecyclerView noticeRecyclerView;
    @BindView(R.id.friendRecyclerView)
    RecyclerView friendRecyclerView;
    @BindView(R.id.noFriendTextView)
    TextView noFriendTextView;

    private Unbinder unbinder;
    private MyFriendNoticeAdapter noticeAdapter;
    private MyFriendAdapter friendAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        noticeAdapter = new MyFriendNoticeAdapter(getContext());
        noticeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        noticeRecyclerView.setAdapter(noticeAdapter);
        friendAdapter = new MyFriendAdapter(getContext());
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        friendRecyclerView.setAdapter(friendAdapter);
        // Registering before the fetch lets a change caused by that fetch reach onFriendChange.
        FriendUtil.getInstante().addOnFriendChangeListener(this);
        FriendUtil.getInstante().getAllMyFriend();
        // Draws whatever FriendUtil already holds without waiting for a change callback.
        onFriendChange();
        return view;
    }

    @Override
    public void onDestroyView() {
        FriendUtil.getInstante().removeOnFriendChangeListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onFriendChange() {
        // Both lists are re-read from FriendUtil in full on every change, so each adapter gets the
        // whole current list rather than a difference.
        List<FriendNotice> notices = FriendUtil.getInstante().getNotices();
        noticeAdapter.setData(notices);
        // The notice section is hidden outright when there are no notices; the friend list instead
        // keeps its place and the no-friends text appears beside it.
        noticeLinearLayout.setVisibility(notices.isEmpty() ? View.GONE : View.VISIBLE);
        List<User> friends = FriendUtil.getInstante().getFriends();
        friendAdapter.setData(friends);
        noFriendTextView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
