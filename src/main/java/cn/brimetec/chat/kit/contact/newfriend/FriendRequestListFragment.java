/*
 * Lists the incoming friend requests that ChatManager holds. onCreateView binds the views and
 * attaches an adapter that reads the shared requests list. It registers for friend updates, asks
 * ChatManager to fetch requests from the server and draws the local ones at once. Every friend or
 * request update re-runs load(), which refills the same list and switches between the list and the
 * empty view.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnFriendUpdateListener;

import com.dayu.ppy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's incoming friend requests, or the empty view when there are none.
 */
public class FriendRequestListFragment extends Fragment implements OnFriendUpdateListener {
    @BindView(R.id.noNewFriendLinearLayout)
    LinearLayout noNewFriendLinearLayout;
    @BindView(R.id.newFriendListLinearLayout)
    LinearLayout newFriendLinearLayout;
    @BindView(R.id.friendRequestListRecyclerView)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    /**
     * The anonymous adapter reads this list directly, so it is refilled in place and never
     * replaced.
     */
    private final List<FriendRequest> requests = new ArrayList<>();
    private final RecyclerView.Adapter<FriendRequestViewHolder> adapter = new RecyclerView.Adapter<FriendRequestViewHolder>() {
        @NonNull
        @Override
        public FriendRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FriendRequestViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.friend_request_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FriendRequestViewHolder holder, int position) {
            holder.onBind(requests.get(position));
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.friend_request_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Registered before the remote fetch so an update coming from that fetch is not missed.
        ChatManager.Instance().addFriendUpdateListener(this);
        ChatManager.Instance().loadFriendRequestFromRemote();
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbind, since load() touches the bound views.
        ChatManager.Instance().removeFriendUpdateListener(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    private void load() {
        requests.clear();
        requests.addAll(ChatManager.Instance().getIncommingFriendRequest());
        adapter.notifyDataSetChanged();
        // Exactly one of the two layouts is visible: an empty list shows only the no-request view,
        // otherwise only the list.
        noNewFriendLinearLayout.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
        newFriendLinearLayout.setVisibility(requests.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFriendListUpdate(List<String> friendList) {
        // Any friend list change also reloads the requests; the argument is not used.
        load();
    }

    @Override
    public void onFriendRequestUpdate(List<String> newRequests) {
        // The ids of the new requests are ignored; the whole list is re-read from ChatManager.
        load();
    }
}
