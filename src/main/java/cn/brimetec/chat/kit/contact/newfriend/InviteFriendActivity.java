/*
 * Screen for sending a friend request. afterViews reads the target uid, turns the title bar's
 * right text into the send action and prefills the intro with the user's own name. Sending builds
 * the three-part reason and closes the screen only on success.
 */
package cn.brimetec.chat.kit.contact.newfriend;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brimetec.chat.kit.WfcBaseActivity;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.aldatia.ppy.utils.UserInfo;
import com.dayu.ppy.R;

/**
 * Sends a friend request to the user in the "uid" extra, with the intro text typed here.
 */
public class InviteFriendActivity extends WfcBaseActivity {
    @BindView(R.id.introTextView)
    TextView introTextView;

    private String uid;

    @Override
    protected void afterViews() {
        // invite() uses this as the request's target.
        uid = getIntent().getStringExtra("uid");
        top_title.setText("申请好友");
        top_right.setVisibility(View.VISIBLE);
        top_right.setText("发送");
        introTextView.setText("我是 " + UserInfo.getInstance().getUserName());
        top_right.setOnClickListener(v -> invite());
    }

    @OnClick(R.id.clearImageButton)
    void clear() {
        introTextView.setText("");
    }

    private void invite() {
        // The app's requests carry "intro&&portrait&&name" (MyFriendNoticeAdapter splits them).
        String avatar = UserInfo.getInstance().getUserAvatar();
        // Example: intro "hi", no avatar and name "Tom" give "hi&&&&Tom". A null avatar becomes
        // "", so the name stays the third part.
        String reason = introTextView.getText().toString().trim() + "&&" + (avatar == null ? "" : avatar)
                + "&&" + UserInfo.getInstance().getUserName();
        ChatManager.Instance().sendFriendRequest(uid, reason, new GeneralCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(InviteFriendActivity.this, "好友邀请已发送", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFail(int errorCode) {
                // On failure the screen stays open with the text kept, so sending can be tried
                // again.
                Toast.makeText(InviteFriendActivity.this, "添加好友失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int contentLayout() {
        return R.layout.invite_friend_activity;
    }
}
