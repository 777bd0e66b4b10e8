/*
 * Profile header that inflates view_user_detail, sizes its stat grid to the screen width and fills
 * itself from a User in initUserInfo. The follow button's label, selection and colour reflect
 * AttentionUtil's state. Its click follows or unfollows through AttentionUtil and then calls
 * onChange(1) on the topicListListener of the TopicCommitHander held by TopicdetailUtils. That
 * header must therefore be registered there before a follow is toggled. The chat click opens a
 * single conversation, and the add-friend click sends a request through FriendUtil.
 */
package com.aldatia.ppy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.FriendUtil;
import com.aldatia.ppy.utils.TopicdetailUtils;
import com.aldatia.ppy.utils.UIHelper;
import com.aldatia.ppy.utils.UserInfo;

import java.util.concurrent.TimeUnit;

public class UserInfoHander extends LinearLayout {
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    @BindView(R.id.ll_attention)
    LinearLayout ll_attention;
    @BindView(R.id.gridLayout)
    GridLayout mGridLayout;
    @BindView(R.id.tv_article)
    TextView tv_article;
    @BindView(R.id.task_fans)
    TextView task_fans;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_favor)
    TextView tv_favor;
    @BindView(R.id.tv_talk)
    TextView tv_talk;
    @BindView(R.id.tv_add_friend)
    TextView tv_add_friend;
    private Context context;
    public UserInfoHander(Context context) {
        super(context);
        setupView(context);
    }

    public UserInfoHander(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public UserInfoHander(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);

    }

    private void setupView(Context context) {
        inflate(context, R.layout.view_user_detail, this);
        KnifeKit.bind(this);
        this.context=context;
        //column列数
        int columnCount = mGridLayout.getColumnCount();
        // Every grid child is cast to TextView, so each must be one. Each gets the integer share
        // of the screen width: for example, 1080 px over 4 columns gives 270 px, and any remainder
        // is left unused.
        int screenWidthPix = UIHelper.getScreenWidthPix(context);
        for (int i = 0; i <mGridLayout.getChildCount(); i++) {
            TextView textView = (TextView) mGridLayout.getChildAt(i);
            textView.setWidth(screenWidthPix/columnCount);
        }
    }

    @SuppressLint("CheckResult")
    public void initUserInfo(User user){

        if (!TextUtils.isEmpty(user.getAvatar())){
            ILFactory.getLoader().loadCircleNorm(user.getAvatar(),iv_avatar,null);
        }
        tv_nick_name.setText(user.getNickname());
        // An empty signature leaves the layout's own intro text in place.
        if (!TextUtils.isEmpty(user.getSignature())){
            tv_intro.setText(user.getSignature());
        }
        // If the user is already followed, the button offers unfollow, unselected and in black70.
        // Otherwise it offers follow, selected and in main_color.
        if (AttentionUtil.getInstante().hasAttention(user.getUserCode())){
            tv_attention.setText("取消关注");
            tv_attention.setSelected(false);
            tv_attention.setTextColor(context.getResources().getColor(R.color.black70));
        }else {
            tv_attention.setText("关注");
            tv_attention.setSelected(true);
            tv_attention.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        // The user code must be non-null for this equals call. On the signed-in user's own profile
        // the whole follow block is hidden.
        if (user.getUserCode().equals(UserInfo.getInstance().getUserCode())){
            ll_attention.setVisibility(View.GONE);
        }
        // Counts are joined to "" so that setText receives text rather than an int, which it would
        // read as a resource id.
        tv_article.setText(""+user.getVodCount());
        task_fans.setText(""+user.getFansCount());
        tv_like.setText(""+user.getPraiseCount());
        tv_favor.setText(""+user.getRewardCount());
        //添加点击事件

        RxView.clicks(tv_attention).throttleFirst(1, TimeUnit.SECONDS). subscribe((unit) -> {
            // The follow state is read again at click time, not taken from the bind-time label, so
            // each tap toggles from the current state. Both paths pass the user code as a string,
            // the button to update and a callback that triggers the topic list reload.
            if (AttentionUtil.getInstante().hasAttention(user.getUserCode())){
                //取消关注
                AttentionUtil.getInstante().menberAttentionDelete(context,user.getUserCode()+"",tv_attention,
                        () -> TopicdetailUtils.getInstance().getTopicCommitHander().topicListListener.onChange(1));
            }else {
                //添加关注
                AttentionUtil.getInstante().menberAttention(context,user.getUserCode()+"", tv_attention,
                        () -> TopicdetailUtils.getInstance().getTopicCommitHander().topicListListener.onChange(1));
            }
        });

        // Only the first tap per second opens the conversation screen. The conversation is Single
        // type and keyed by this user's code.
        RxView.clicks(tv_talk).throttleFirst(1, TimeUnit.SECONDS). subscribe((unit) -> {
            Intent intent = new Intent(context, ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, user.getUserCode(), 0);
            intent.putExtra("conversation", conversation);
            context.startActivity(intent);
        });

        // Existing friends lose the add-friend button. Otherwise its throttled click calls
        // FriendUtil.addFriend with this user's code and 0.
        if (FriendUtil.getInstante().hasFriend(user.getUserCode())){
            //已经是好友
            tv_add_friend.setVisibility(View.GONE);
        }
        RxView.clicks(tv_add_friend).throttleFirst(1, TimeUnit.SECONDS). subscribe((unit) -> {
            FriendUtil.getInstante().addFriend(context,user.getUserCode(),0);
        });
    }
}
