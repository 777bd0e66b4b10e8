/*
 * Binds user rows for a friends list: name, avatar, sex icon with age, level and signature.
 * Tapping a row first reports the click to any registered item listener and then opens a
 * one-to-one conversation with that user. The follow button toggles follow state through
 * AttentionUtil and redraws the list when that utility calls back.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.utils.AttentionUtil;

import java.util.concurrent.TimeUnit;

public class MyFriendAdapter extends SimpleRecAdapter<User, MyFriendAdapter.ViewHolder> {
    /**
     * Tag passed to the item click listener to mark a whole-row tap.
     */
    public static final int TAG_VIEW = 0;

    public MyFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final User user = data.get(position);
        // The bound position is stored as the row view's tag.
        holder.itemView.setTag(position);
        holder.nick.setText(user.getNickname());
        ILFactory.getLoader().loadCircleNorm(user.getAvatar(), holder.avatar, null);
        // Only 1 counts as male. Any other value, such as 0 or 2, takes the female icon and the
        // selected state of the sex container.
        if (user.getSex() == 1) {
            holder.iv_sex.setImageResource(R.drawable.icon_men);
            holder.ll_sex.setSelected(false);
            holder.tv_age.setText(user.getAge() + "");
        } else {
            holder.tv_age.setText(user.getAge() + "");
            holder.ll_sex.setSelected(true);
            holder.iv_sex.setImageResource(R.drawable.icon_women);
        }
        // The level is shown with an "LV. " prefix, so level 3 reads "LV. 3".
        holder.tv_lv.setText("LV. " + user.getLiveVip());

        // An empty signature shows the layout's default line, so a recycled row drops the last one.
        if (!TextUtils.isEmpty(user.getSignature())) {
            holder.tv_sign.setText(user.getSignature());
        } else {
            holder.tv_sign.setText("这个人很懒，什么都没写");
        }

        // The follow button and the more area are hidden on every row.
        holder.tv_attention.setVisibility(View.GONE);
        holder.ll_more.setVisibility(View.GONE);
        RxView.clicks(holder.tv_attention).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                // The current follow state picks the call: an already followed user is unfollowed,
                // otherwise the user is followed. Both calls get the button view and a callback
                // that refreshes the whole list.
                if (AttentionUtil.getInstante().hasAttention(user.getUserCode())) {
                    AttentionUtil.getInstante().menberAttentionDelete(context, "" + user.getUserCode(), holder.tv_attention, () -> notifyDataSetChanged());
                } else {
                    AttentionUtil.getInstante().menberAttention(context, "" + user.getUserCode(), holder.tv_attention, () -> notifyDataSetChanged());
                }
        });
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // When a listener is set, it gets the position captured at bind time, the user,
            // TAG_VIEW and the holder, before the chat screen starts.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, user, TAG_VIEW, holder);
            }
            Intent intent = new Intent(context, ConversationActivity.class);
            // 会话类型
            Conversation.ConversationType conversationType = Conversation.ConversationType.Single;
            // 目标 Id
            String targetId = user.getUserCode();
            int line = 0;
            // 构造会话对象
            Conversation conversation = new Conversation(conversationType, targetId, line);
            intent.putExtra("conversation", conversation);
            context.startActivity(intent);

        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.iv_sex)
        ImageView iv_sex;
        @BindView(R.id.nick)
        TextView nick;
        @BindView(R.id.tv_attention)
        TextView tv_attention;
        @BindView(R.id.ll_more)
        RelativeLayout ll_more;
        @BindView(R.id.tv_age)
        TextView tv_age;
        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;
        @BindView(R.id.ll_lv)
        LinearLayout ll_lv;
        @BindView(R.id.tv_lv)
        TextView tv_lv;
        @BindView(R.id.tv_sign)
        TextView tv_sign;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    /**
     * Rows use the include_header layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.include_header;
    }


}
