/*
 * Binds rows listing who liked something: the member's nickname, circular avatar and how long ago
 * the like was added. A row tap goes to the registered item click listener with TAG_VIEW, and the
 * adapter takes no other action.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Like;
import com.aldatia.ppy.utils.TimeUtil;

import java.util.concurrent.TimeUnit;

public class MyLikesAdapter extends SimpleRecAdapter<Like, MyLikesAdapter.ViewHolder> {
    /**
     * Tag value sent with every row tap so the listener can tell which element was clicked.
     */
    public static final int TAG_VIEW = 0;

    public MyLikesAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Like like = data.get(position);
        holder.itemView.setTag(position);
        // The nickname and avatar come from the like's nested member object.
        holder.tv_name.setText(like.getMember().getNickname());
        ILFactory.getLoader().loadCircleNorm(like.getMember().getAvatar(), holder.avatar, null);

        // The add time is made into a string and turned into a relative label by TimeUtil.
        String timeStamp = like.getAddTime() + "";
        if (!TextUtils.isEmpty(timeStamp)) {
            String time = TimeUtil.getTimeStampAgo(timeStamp);
            holder.tv_time.setText(time);
        } else {
            holder.tv_time.setText(timeStamp);
        }

        // Only the first tap in each second gets through; with no listener set, a tap does
        // nothing.
        RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, like, TAG_VIEW, holder);
            }

        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_my_like;
    }

}
