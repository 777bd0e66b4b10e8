/*
 * Shows a list of User records, one row each, with avatar, nickname, a sex and age badge, level,
 * signature and a follow button. The button is hidden on the row for the signed-in user. Follow
 * state comes from the AttentionUtil singleton, both when a row is bound and again when the button
 * is clicked. After a follow or unfollow request, its callback calls notifyDataSetChanged so every
 * row is rebound with the new state. Row taps go to the base adapter's item-click listener with
 * TAG_VIEW.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.utils.AttentionUtil;
import com.aldatia.ppy.utils.UserInfo;

import java.util.concurrent.TimeUnit;

public class MyfansAdapter extends SimpleRecAdapter<User, MyfansAdapter.ViewHolder> {
    public static final int TAG_VIEW = 0;
    public MyfansAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Each row of this list uses the include_header layout.
        return R.layout.include_header;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final User data = this.data.get(position);
        holder.itemView.setTag(position);

        holder.nick.setText(data.getNickname());
        ILFactory.getLoader().loadCircleNorm(data.getAvatar(), holder.avatar, null);

        // Only sex 1 gets the men icon with ll_sex unselected; every other value, such as 0 or 2,
        // takes the else branch with the women icon and ll_sex selected.
        if (data.getSex()==1){
            holder.iv_sex.setImageResource(R.drawable.icon_men);
            holder.ll_sex.setSelected(false);
            holder.tv_age.setText(data.getAge()+"");
        }else {
            holder.tv_age.setText(data.getAge()+"");
            holder.ll_sex.setSelected(true);
            holder.iv_sex.setImageResource(R.drawable.icon_women);
        }



        // Compares this user's code with the signed-in user's, ignoring case; data.getUserCode()
        // must not be null here, because the call is made on it.
        if (data.getUserCode().equalsIgnoreCase(UserInfo.getInstance().getUserCode())) {// 该用户为自己

            //隐藏关注操作
            holder.tv_attention.setVisibility(View.GONE);

        } else {
            // Set explicitly because a recycled holder may still have GONE from an earlier row
            // that showed the signed-in user.
            holder.tv_attention.setVisibility(View.VISIBLE);

            // 关注数据处理
            boolean has = AttentionUtil.getInstante().hasAttention(data.getUserCode());
            // Followed users get unselected with black70 text; not-followed users get selected
            // with main_color, so selected means "not yet followed".
            if (has) {//取消关注
                holder.tv_attention.setText("取消关注");
                holder.tv_attention.setSelected(false);
                holder.tv_attention.setTextColor(context.getResources().getColor(R.color.black70));
            } else {
                holder.tv_attention.setText("关注");
                holder.tv_attention.setSelected(true);
                holder.tv_attention.setTextColor(context.getResources().getColor(R.color.main_color));
            }
        }


        // A getLiveVip of 5 shows as "LV. 5".
        holder.tv_lv.setText("LV. "+data.getLiveVip());

        // A null or empty signature shows the placeholder text instead.
        if (!TextUtils.isEmpty(data.getSignature())){
            holder.tv_sign.setText(data.getSignature());
        } else {
            holder.tv_sign.setText("这个人很懒，什么都没写");
        }


        // The extra-options area is hidden on every row of this list.
        holder.ll_more.setVisibility(View.GONE);


        //关注事件
        RxView.clicks(holder.tv_attention)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Follow state is read again at click time rather than reusing has from bind
                    // time, so the click acts on the current state even if it changed after the
                    // row was bound.
                    if (AttentionUtil.getInstante().hasAttention(data.getUserCode())) {
                            // The callback refreshes the whole list, so every row showing this
                            // user picks up the new state from AttentionUtil.
                            AttentionUtil.getInstante().menberAttentionDelete(context, data.getUserCode()+"", holder.tv_attention, () -> notifyDataSetChanged());
                    } else {// 关注
                        AttentionUtil.getInstante().menberAttention(context, data.getUserCode()+"", holder.tv_attention, () -> notifyDataSetChanged());
                    }
                });


        // Taps on the row itself, outside the follow button, are throttled to one per second and
        // forwarded with TAG_VIEW.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (getRecItemClick()!=null)
                        getRecItemClick().onItemClick(position,data,TAG_VIEW,holder);

                });




    }

    /**
     * Each field is filled by KnifeKit.bind in the constructor; the declared types must match the
     * views in include_header.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_more)
        RelativeLayout ll_more;

        @BindView(R.id.avatar)
        ImageView avatar;

        @BindView(R.id.nick)
        TextView nick;

        @BindView(R.id.ll_sex)
        LinearLayout ll_sex;

        @BindView(R.id.iv_sex)
        ImageView iv_sex;

        @BindView(R.id.tv_age)
        TextView tv_age;

        @BindView(R.id.tv_lv)
        TextView tv_lv;

        @BindView(R.id.tv_attention)
        TextView tv_attention;

        @BindView(R.id.ll_lv)
        LinearLayout ll_lv;

        @BindView(R.id.tv_sign)
        TextView tv_sign;



        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);

        }
    }
}
