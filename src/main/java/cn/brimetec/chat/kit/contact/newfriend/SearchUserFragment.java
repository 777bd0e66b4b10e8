/*
 * Lets the user search other users by a keyword and pick one to invite. The hosting activity
 * pushes the typed text in through setKeyword, which shows a tappable search row. Tapping that
 * row, or the host calling search(), asks ChatManager and replaces the row with the results or the
 * empty view. Choosing a result passes its uid to InviteFriendActivity as the "uid" extra.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.SearchUserCallback;

import com.aldatia.ppy.adapter.SearchUserInfoAdapter;
import com.dayu.ppy.R;

import java.util.List;

/**
 * Searches users by the typed keyword (the search row runs it) and lists the results; a result opens
 * InviteFriendActivity. No result shows the empty view.
 */
public class SearchUserFragment extends Fragment {
    @BindView(R.id.noUserRelativeLayout)
    RelativeLayout noUserRelativeLayout;
    @BindView(R.id.searchLinearLayout)
    LinearLayout searchLinearLayout;
    @BindView(R.id.keywordTextView)
    TextView keywordTextView;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private Unbinder unbinder;
    private SearchUserInfoAdapter adapter;
    /**
     * Kept trimmed and never null, so search() only needs the empty check.
     */
    private String keyword = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_user_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new SearchUserInfoAdapter(getContext());
        adapter.setRecItemClick(new RecyclerItemCallback<UserInfo, SearchUserInfoAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, UserInfo model, int tag, SearchUserInfoAdapter.ViewHolder holder) {
                Intent intent = new Intent(getContext(), InviteFriendActivity.class);
                // InviteFriendActivity reads this extra as the request's target.
                intent.putExtra("uid", model.uid);
                startActivity(intent);
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // No listener is registered here, so unbinding is the only teardown.
        unbinder.unbind();
        super.onDestroyView();
    }

    /** Shows the search row for the typed keyword; an empty keyword hides everything. */
    void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword.trim();
        keywordTextView.setText(this.keyword);
        searchLinearLayout.setVisibility(TextUtils.isEmpty(this.keyword) ? View.GONE : View.VISIBLE);
        // Any change of keyword also hides the old results and the empty view, so results never
        // sit under a different keyword. For example, " ab " is shown as "ab", and "  " hides
        // everything.
        noUserRelativeLayout.setVisibility(View.GONE);
        recycler.setVisibility(View.GONE);
    }

    @OnClick(R.id.searchLinearLayout)
    void search() {
        // An empty or all-blank keyword sends no request.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ChatManager.Instance().searchUser(keyword, new SearchUserCallback() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                // The callback may arrive after onDestroyView has unbound the views; a null
                // recycler means there is nothing left to update.
                if (recycler == null) return;
                searchLinearLayout.setVisibility(View.GONE);
                adapter.setData(userInfos);
                // The results list and the empty view are shown one at a time: an empty result
                // shows only the empty view.
                recycler.setVisibility(userInfos.isEmpty() ? View.GONE : View.VISIBLE);
                noUserRelativeLayout.setVisibility(userInfos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(int errorCode) {
                // Without a context the fragment is detached, and the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "搜索失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
