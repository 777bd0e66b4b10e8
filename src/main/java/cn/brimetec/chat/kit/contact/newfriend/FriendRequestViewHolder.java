/*
 * Binds one incoming FriendRequest into a list row. The row shows the sender's display name and
 * round portrait from ChatManager, the intro part of the request reason, and either an accept
 * button or a status label. onBind keeps the request so that accept() knows whom to answer.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.wildfirechat.model.FriendRequest;
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.dayu.ppy.R;

/**
 * One incoming friend request: sender, intro and either the accept button or the request's state.
 */
public class FriendRequestViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.portraitImageView)
    ImageView portraitImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.introTextView)
    TextView introTextView;
    @BindView(R.id.acceptButton)
    Button acceptButton;
    @BindView(R.id.acceptStatusTextView)
    TextView acceptStatusTextView;

    /**
     * Set by each onBind, so a recycled holder answers the request it was last bound to.
     */
    private FriendRequest request;

    public FriendRequestViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(FriendRequest request) {
        this.request = request;
        UserInfo user = ChatManager.Instance().getUserInfo(request.target, false);
        nameTextView.setText(ChatManager.Instance().getUserDisplayName(user));
        ILFactory.getLoader().loadCircleNorm(user.portrait, portraitImageView, null);
        // The app's requests carry "intro&&portrait&&name"; only the intro is shown.
        String reason = request.reason == null ? "" : request.reason;
        // Only the part before the first "&&" is shown: "hi&&url&&Tom" shows "hi", and a reason
        // without "&&" shows whole. A null reason becomes "", which splits into one empty part, so
        // index 0 always exists.
        introTextView.setText(reason.split("&&")[0]);
        // Status 0 is the only one that offers the button; status 1 gets one label and any other
        // status the other.
        if (request.status == 0) {
            acceptButton.setVisibility(View.VISIBLE);
            acceptStatusTextView.setVisibility(View.GONE);
        } else {
            acceptButton.setVisibility(View.GONE);
            acceptStatusTextView.setVisibility(View.VISIBLE);
            acceptStatusTextView.setText(request.status == 1 ? "已添加" : "已拒绝");
        }
    }

    @OnClick(R.id.acceptButton)
    void accept() {
        // Accepts the request from its sender; the result only raises a toast and does not change
        // this row.
        ChatManager.Instance().handleFriendRequest(request.target, true, null, new GeneralCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(itemView.getContext(), "已同意", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode) {
                Toast.makeText(itemView.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
