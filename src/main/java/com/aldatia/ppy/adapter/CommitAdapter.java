/*
 * Binds comment rows in a list adapter. Each row shows the commenter's avatar, name, relative time
 * and reply count, plus either the comment text or a gift tip line when the entry carries a gift
 * icon. Whether the signed-in user wrote the comment decides between a delete action and a chat
 * button that opens a one-to-one conversation. Reply links open CommitActivity for the row's
 * entity. Delete calls the comment-delete API and removes the entity from the list only when that
 * call delivers a result.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.wildfirechat.model.Conversation;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.BaseEntity;
import com.aldatia.ppy.model.CommitListResults;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.net.BaseSubscriber;
import com.aldatia.ppy.ui.activity.CommitActivity;
import com.aldatia.ppy.utils.TimeUtil;
import com.aldatia.ppy.utils.UserInfo;

import java.util.concurrent.TimeUnit;

public class CommitAdapter extends SimpleRecAdapter<CommitListResults.ObjEntity.RowsEntity, CommitAdapter.ViewHolder> {

    /**
     * Set by the caller: the value 1 hides the reply link on every row, and any other value shows
     * it.
     */
    private int type;

    public CommitAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CommitListResults.ObjEntity.RowsEntity entity = data.get(position);
        // The avatar loads only when a URL is present; with an empty one the image view is left
        // untouched.
        if (!TextUtils.isEmpty(entity.getMemberAvatar())) {
            ILFactory.getLoader().loadCircleNorm(entity.getMemberAvatar(), holder.avatar, null);
        }
        String nick = entity.getMemberName();
        holder.nick.setText(nick);
        // An empty gift icon marks a plain text comment, and any other entry switches to the tip
        // layout. Both branches set the visibility of both views, so a recycled holder does not
        // keep the other layout.
        if (TextUtils.isEmpty(entity.getGiftIcon())) {
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.ll_praise.setVisibility(View.GONE);
            holder.tv_comment.setText(entity.getContent());
        } else {
            holder.tv_comment.setVisibility(View.GONE);
            holder.ll_praise.setVisibility(View.VISIBLE);
            // Multiplication binds before string concatenation, so the shown number is the total:
            // a gift worth 10 coins sent 3 times reads 30.
            holder.tv_coin.setText("赞赏了 " + entity.getGiftCoin() * entity.getGiftAmount() + " 个金币");
            ILFactory.getLoader().loadNetNorm(holder.iv_praise, entity.getGiftIcon(), null);
            holder.tv_praisesize.setText(" × " + entity.getGiftAmount());
            holder.tv_praisesize.setVisibility(View.GONE);
        }
        // The comparison ignores case. A match with the signed-in user's code hides the chat
        // button and shows delete.
        if (entity.getUserCode().equalsIgnoreCase(UserInfo.getInstance().getUserCode())) {
            holder.btn_talk.setVisibility(View.GONE);
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.btn_talk.setVisibility(View.VISIBLE);
            holder.btn_talk.setText("@泡泡");
            holder.tv_delete.setVisibility(View.GONE);
        }
        // The add time is turned into a string and handed to TimeUtil for an "ago" style label.
        String timeStamp = entity.getAddTime() + "";
        if (!TextUtils.isEmpty(timeStamp)) {
            String time = TimeUtil.getTimeStampAgo(timeStamp);
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setText(timeStamp);
        }

        // A zero reply count hides the counter; otherwise it reads as a "view N replies" link, so
        // 4 replies show the number 4.
        if (0 == entity.getCommentCount()) {
            holder.tv_call_back_size.setVisibility(View.GONE);
        } else {
            holder.tv_call_back_size.setVisibility(View.VISIBLE);
            holder.tv_call_back_size.setText("查看" + entity.getCommentCount() + "条回复");
        }
        if (type == 1) {
            holder.tv_call_back.setVisibility(View.GONE);
        } else {
            holder.tv_call_back.setVisibility(View.VISIBLE);
        }
        // throttleFirst passes the first tap and drops further taps within the next second, so a
        // double tap does not open two screens. The same guard wraps each click handler below.
        RxView.clicks(holder.btn_talk).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            Intent intent = new Intent(context, ConversationActivity.class);
            // 会话类型
            Conversation.ConversationType conversationType = Conversation.ConversationType.Single;
            // 目标 Id
            String targetId = entity.getUserCode();
            int line = 0;
            // 构造会话对象
            Conversation conversation = new Conversation(conversationType, targetId, line);
            intent.putExtra("conversation", conversation);
            context.startActivity(intent);
        });

        // Both reply links cast the context to Activity, so the adapter must be built with an
        // Activity context.
        RxView.clicks(holder.tv_call_back).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> CommitActivity.startToCommitActivity((Activity) context, entity));
        RxView.clicks(holder.tv_call_back_size).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> CommitActivity.startToCommitActivity((Activity) context, entity));
        RxView.clicks(holder.tv_delete).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {

            // The request sends the comment id and the current access token and is run through
            // XApi's scheduler transform.
            Api.getService().topicCommentDelete(entity.getId(), UserInfo.getInstance().getAccessToken()).compose(XApi.<BaseEntity>getScheduler()).subscribe(new BaseSubscriber<BaseEntity>(context) {

                @Override
                public void onNext(BaseEntity baseEntity) {
                    super.onNext(baseEntity);
                    // Removal is by entity rather than position, so the right item is found even
                    // if the list shifted after binding; the whole list is then redrawn.
                    getDataSource().remove(entity);
                    notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * Holds the row's views, bound by id through KnifeKit in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.btn_talk)
        TextView btn_talk;
        @BindView(R.id.btn_like)
        TextView btn_like;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.nick)
        TextView nick;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.tv_coin)
        TextView tv_coin;
        @BindView(R.id.iv_praise)
        ImageView iv_praise;
        @BindView(R.id.tv_praise_name)
        TextView tv_praise_name;
        @BindView(R.id.tv_praisesize)
        TextView tv_praisesize;

        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.tv_call_back)
        TextView tv_call_back;
        @BindView(R.id.tv_call_back_size)
        TextView tv_call_back_size;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_commit_item;
    }

}
