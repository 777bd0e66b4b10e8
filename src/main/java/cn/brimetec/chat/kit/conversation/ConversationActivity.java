/*
 * Shows one conversation's messages and sends text into it. afterViews takes the Conversation from
 * the "conversation" extra, titles the screen with the other user's name, sets up the list stacked
 * from the bottom, registers for new messages and user info changes, then loads. Each received
 * message, successful send or user info change re-reads from ChatManager. The messages list is
 * therefore only ever a copy of what ChatManager returns.
 */
package cn.brimetec.chat.kit.conversation;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;
import cn.wildfirechat.remote.OnReceiveMessageListener;
import cn.wildfirechat.remote.OnUserInfoUpdateListener;

import com.dayu.ppy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation (the "conversation" extra): its messages, oldest at the top, new ones as they
 * come, and a box to send text.
 */
public class ConversationActivity extends WfcBaseActivity implements OnReceiveMessageListener, OnUserInfoUpdateListener {
    @BindView(R.id.messageRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.inputEditText)
    EditText inputEditText;

    /**
     * Used by showTitle, load and send, and taken only from the intent.
     */
    private Conversation conversation;
    private final List<Message> messages = new ArrayList<>();

    @Override
    protected void afterViews() {
        conversation = getIntent().getParcelableExtra("conversation");
        showTitle();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation at the bottom of the list area.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new Adapter());
        ChatManager.Instance().addOnReceiveMessageListener(this);
        ChatManager.Instance().addUserInfoUpdateListener(this);
        load();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy, whose unbind would otherwise leave load()
        // and showTitle() touching cleared views.
        ChatManager.Instance().removeOnReceiveMessageListener(this);
        ChatManager.Instance().removeUserInfoUpdateListener(this);
        super.onDestroy();
    }

    @Override
    protected int contentLayout() {
        return R.layout.conversation_activity;
    }

    private void showTitle() {
        // The title comes from the conversation's target user and is set again by onUserInfoUpdate
        // when user info changes.
        top_title.setText(ChatManager.Instance().getUserDisplayName(ChatManager.Instance().getUserInfo(conversation.target, false)));
    }

    private void load() {
        messages.clear();
        messages.addAll(ChatManager.Instance().getMessages(conversation));
        recyclerView.getAdapter().notifyDataSetChanged();
        // Scrolling to size - 1 needs at least one message; with 3 messages it goes to index 2.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    @OnClick(R.id.sendButton)
    void send() {
        String text = inputEditText.getText().toString().trim();
        // Blank or whitespace-only input is not sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatManager.Instance().sendMessage(conversation, text, new GeneralCallback() {
            @Override
            public void onSuccess() {
                // The input is cleared only after success, so failed text stays for another try;
                // the reload then re-reads the messages.
                inputEditText.setText("");
                load();
            }

            @Override
            public void onFail(int errorCode) {
                Toast.makeText(ConversationActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onReceiveMessage(List<Message> list, boolean hasMore) {
        // Every received batch reloads this conversation in full, whichever conversation it
        // belongs to; hasMore is not used.
        load();
    }

    @Override
    public void onUserInfoUpdate(List<UserInfo> userInfos) {
        showTitle();
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            // The item layout's root must be a LinearLayout, because its gravity places the
            // bubble.
            row = (LinearLayout) itemView;
            content = itemView.findViewById(R.id.messageTextView);
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Message message = messages.get(position);
            // A message is mine when its sender equals the signed-in user id. Mine sit at the end
            // with their own bubble, and others sit at the start.
            boolean mine = message.sender.equals(ChatManager.Instance().getUserId());
            holder.row.setGravity(mine ? Gravity.END : Gravity.START);
            holder.content.setBackgroundResource(mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
            holder.content.setText(message.text);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
