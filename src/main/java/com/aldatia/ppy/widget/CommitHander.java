/*
 * Renders one comment row from a CommitListResults row entity into the view_commit_header layout.
 * Every constructor calls setupView, which inflates the layout, binds the annotated views and
 * keeps the Context. initCommit writes into those bound views, so it can only run after
 * construction. It shows either a plain text comment or a gift block, depending on whether the
 * gift icon is empty. It hides the chat button on the signed-in user's own comments and wires that
 * button to open a single-user conversation.
 */
package com.aldatia.ppy.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.aldatia.ppy.model.CommitListResults;
import com.aldatia.ppy.utils.UserInfo;

import java.util.concurrent.TimeUnit;

public class CommitHander extends LinearLayout {

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.ll_praise)
    LinearLayout ll_praise;
    @BindView(R.id.iv_praise)
    ImageView iv_praise;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_praise_name)
    TextView tv_praise_name;
    @BindView(R.id.tv_praisesize)
    TextView tv_praisesize;
    @BindView(R.id.btn_talk)
    TextView btn_talk;
    @BindView(R.id.btn_like)
    TextView btn_like;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_call_back)
    TextView tv_call_back;
    @BindView(R.id.tv_call_back_size)
    TextView tv_call_back_size;

    /**
     * Kept from setupView so the chat click in initCommit can build its Intent and start the
     * activity.
     */
    private Context context;
    public CommitHander(Context context) {
        super(context);
        setupView(context);
    }
    public CommitHander(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }
    public CommitHander(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        // The layout has to be inflated into this view before binding, because the bind looks each
        // annotated view up by id inside it.
        inflate(context, R.layout.view_commit_header, this);
        KnifeKit.bind(this);
        this.context=context;
    }

    public void initCommit(final CommitListResults.ObjEntity.RowsEntity entity){
        if (!TextUtils.isEmpty(entity.getMemberAvatar())){
            ILFactory.getLoader().loadCircleNorm(entity.getMemberAvatar(),avatar,null);
        }
        nick.setText(entity.getMemberName());
        // An empty or null gift icon means a plain comment, so only the text shows. Otherwise the
        // gift block shows, and its label holds coin value times amount. For example, 5 coins with
        // an amount of 3 gives 15 in the label and " × 3" beside the icon.
        if (TextUtils.isEmpty(entity.getGiftIcon())){
            tv_comment.setVisibility(View.VISIBLE);
            ll_praise.setVisibility(View.GONE);
            tv_comment.setText(entity.getContent());
        }else {
            tv_comment.setVisibility(View.GONE);
            ll_praise.setVisibility(View.VISIBLE);
            tv_coin.setText("赞赏了 "+entity.getGiftCoin()*entity.getGiftAmount()+" 个金币");
            ILFactory.getLoader().loadNetNorm(iv_praise,entity.getGiftIcon(),null);
            tv_praisesize.setText(" × "+entity.getGiftAmount());
        }
        tv_comment.setText(entity.getContent());
        // The entity's user code must be non-null here. It is compared, ignoring case, with the
        // signed-in user's code, and a match hides the chat button.
        if (entity.getUserCode().equalsIgnoreCase(UserInfo.getInstance().getUserCode())){
            btn_talk.setVisibility(View.GONE);
        }else {
            btn_talk.setVisibility(View.VISIBLE);
            btn_talk.setText("@泡泡");
        }

        tv_time.setText(entity.getAddTime());
        tv_call_back.setVisibility(GONE);
        tv_call_back_size.setVisibility(GONE);
        // throttleFirst lets only the first click in each one-second window through, so rapid taps
        // start one conversation screen. That conversation is Single type and keyed by the comment
        // author's user code.
        RxView.clicks(btn_talk).throttleFirst(1, TimeUnit.SECONDS).subscribe((unit) -> {
            Intent intent = new Intent(context, ConversationActivity.class);
            Conversation conversation = new Conversation(Conversation.ConversationType.Single, entity.getUserCode(), 0);
            intent.putExtra("conversation", conversation);
            context.startActivity(intent);
        });
    }
}
