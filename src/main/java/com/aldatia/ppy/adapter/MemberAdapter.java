/*
 * Shows User records as member rows with avatar, nickname, sex icon, age, level and a friend
 * button driven by the chat SDK. onBindViewHolder styles the row by sex and hides the button on
 * the row of the signed-in user, comparing user codes. On other rows it labels the button from
 * ChatManager's friend check. A tap on the button checks friendship again and either sends a
 * friend request, reporting the outcome in a toast, or opens a single conversation with that user
 * in ConversationActivity.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.remote.ChatManager;
import cn.wildfirechat.remote.GeneralCallback;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.utils.UserInfo;

import java.util.concurrent.TimeUnit;

public class MemberAdapter extends SimpleRecAdapter<User, MemberAdapter.ViewHolder> {

    public static final int TAG_VIEW = 0;

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final User user = data.get(position);
        holder.itemView.setTag(position);
        holder.nick.setText(user.getNickname());
        ILFactory.getLoader().loadCircleNorm(user.getAvatar(),holder.avatar,null);
        // Sex 1 shows the men icon with ll_sex unselected. Any other value, 0 included, shows the
        // women icon with ll_sex selected. Both branches write the same age text.
        if (user.getSex()==1){
           holder.iv_sex.setImageResource(R.drawable.icon_men);
           holder.ll_sex.setSelected(false);
           holder.tv_age.setText(""+ user.getAge());
       }else{
           holder.tv_age.setText(""+ user.getAge());
           holder.ll_sex.setSelected(true);
           holder.iv_sex.setImageResource(R.drawable.icon_women);
       }
        // A liveVip of 3 is shown as "LV. 3".
        holder.tv_lv.setText("LV. "+ user.getLiveVip());

        // The comparison ignores case and calls equalsIgnoreCase on the row user's code, so that
        // code must not be null for the bind to succeed.
        if(user.getUserCode().equalsIgnoreCase(UserInfo.getInstance().getUserCode())){
            holder.tv_add_friend.setVisibility(View.GONE);
        }else{
            holder.tv_add_friend.setVisibility(View.VISIBLE);
            // The label comes from the friend list at bind time: non-friends get the add-friend
            // label and friends get the chat label.
            if(!ChatManager.Instance().isMyFriend(user.getUserCode())){
                holder.tv_add_friend.setText("+ 好友");
            }else{
                holder.tv_add_friend.setText("对话");
            }
        }
        // The tap checks friendship again instead of trusting the label, so a friendship made
        // after binding leads to the chat branch.
        RxView.clicks(holder.tv_add_friend)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if(!ChatManager.Instance().isMyFriend(user.getUserCode())) {
                        // The request message is built from the user's username, and both
                        // callbacks report only through a toast using the adapter's context.
                        ChatManager.Instance().sendFriendRequest(user.getUserCode(), "我是 " + user.getUsername(), new GeneralCallback() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(context, "好友邀请已发送", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(int i) {
                                Toast.makeText(context, "添加好友失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        // For a friend, a Single-type Conversation for the user's code goes in the
                        // "conversation" extra, and ConversationActivity is started from the
                        // adapter's context.
                        Intent i = new Intent(context, ConversationActivity.class);
                        i.putExtra("conversation", new Conversation(Conversation.ConversationType.Single, user.getUserCode(), 0));
                        context.startActivity(i);
                    }

                });
    }

    public  static  class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_lv)        LinearLayout ll_lv;
        @BindView(R.id.ll_sex)        LinearLayout ll_sex;
        @BindView(R.id.avatar)      ImageView avatar;
        @BindView(R.id.iv_sex)      ImageView iv_sex;
        @BindView(R.id.nick)        TextView nick;
        @BindView(R.id.tv_lv)        TextView tv_lv;
        @BindView(R.id.tv_age)        TextView tv_age;
        @BindView(R.id.tv_add_friend)        TextView tv_add_friend;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_member;
    }

}
