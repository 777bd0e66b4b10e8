/*
 * Lists the conversations ChatManager returns. Each row shows the other user's name and round
 * portrait, the last message's text and its time. onCreateView sets up the adapter and registers
 * for new messages and user info changes. The list is loaded on each resume and on each of those
 * events, and every load re-reads the whole list. Tapping a row opens ConversationActivity with
 * that conversation.
 */
package cn.brimetec.chat.kit.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.ConversationInfo;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnUserInfoUpdateListener;

import com.dayu.ppy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations, newest first; a row opens ConversationActivity.
 */
public class ConversationListFragment extends Fragment implements OnReceiveMessageListener, OnUserInfoUpdateListener {
    @BindView(R.id.conversationRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.conversationEmptyTextView)
    TextView emptyTextView;

    private Unbinder unbinder;
    /**
     * The adapter reads this list directly; load() refills it in place.
     */
    private final List<ConversationInfo> conversations = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conversation_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new Adapter());
        // Registered once per view and removed in onDestroyView, matching the view's lifetime
        // rather than the fragment's.
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addUserInfoUpdateListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume, not only at creation, picks up changes made while another
        // screen was in front.
        load();
    }

    @Override
    public void onDestroyView() {
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeUserInfoUpdateListener(this);
        // Listeners go before the unbind, since load() touches the bound views.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void load() {
        conversations.clear();
        conversations.addAll(ChatManager.Instance().getConversationList());
        recyclerView.getAdapter().notifyDataSetChanged();
        // The empty text shows only when there are no conversations; the list's own visibility is
        // left alone.
        emptyTextView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceiveMessage(List<Message> messages, boolean hasMore) {
        // The messages and hasMore are not used; the list is simply re-read.
        load();
    }

    @Override
    public void onUserInfoUpdate(List<UserInfo> userInfos) {
        // A user info change reloads the whole list, so names and portraits are looked up again at
        // bind time.
        load();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView portrait;
        final TextView name;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.portraitImageView);
            name = itemView.findViewById(R.id.nameTextView);
            content = itemView.findViewById(R.id.contentTextView);
            time = itemView.findViewById(R.id.timeTextView);
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            ConversationInfo info = conversations.get(position);
            // The name and portrait are looked up on each bind from the conversation's target, not
            // stored in the list.
            UserInfo user = ChatManager.Instance().getUserInfo(info.conversation.target, false);
            holder.name.setText(ChatManager.Instance().getUserDisplayName(user));
            ILFactory.getLoader().loadCircleNorm(user.portrait, holder.portrait, null);
            holder.content.setText(info.lastMessage.text);
            // Today's timestamps show only the time, and older ones only the date.
            holder.time.setText(DateUtils.formatDateTime(getContext(), info.timestamp,
                    DateUtils.isToday(info.timestamp) ? DateUtils.FORMAT_SHOW_TIME : DateUtils.FORMAT_SHOW_DATE));
            // The listener is set on each bind, so a recycled row opens the conversation it now
            // shows.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), ConversationActivity.class);
                // ConversationActivity reads this extra with getParcelableExtra.
                intent.putExtra("conversation", info.conversation);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
    }
}
