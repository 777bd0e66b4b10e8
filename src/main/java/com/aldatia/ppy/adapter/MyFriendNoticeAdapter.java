/*
 * Binds friend request notices, each with its info text, avatar and nickname packed into the
 * reason field. Agreeing adds the sender as a friend through FriendUtil and drops the notice,
 * while refusing only drops it. Both actions show a toast, remove the row at its bound position
 * and redraw the list.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;
import com.aldatia.ppy.model.FriendNotice;
import com.aldatia.ppy.utils.FriendUtil;

import java.util.concurrent.TimeUnit;

public class MyFriendNoticeAdapter extends SimpleRecAdapter<FriendNotice, MyFriendNoticeAdapter.ViewHolder> {
    public static final int TAG_VIEW = 0;

    public MyFriendNoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FriendNotice notice = data.get(position);
        holder.itemView.setTag(position);
        // reason 格式: 信息&&头像&&昵称
        String[] s = notice.getReason().split("&&");
        holder.tv_info.setText(s[0]);
        holder.nick.setText(s[2]);
        ILFactory.getLoader().loadCircleNorm(s[1], holder.avatar, null);
        //同意按钮
        RxView.clicks(holder.btn_agree).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
                Toast.makeText(context, "已同意", Toast.LENGTH_SHORT).show();
                // Removal uses the position captured when this row was bound; the full refresh
                // that follows rebinds the rows with their new positions.
                getDataSource().remove(position);
                // addFriend gets the sender's user name and the value 1.
                FriendUtil.getInstante().addFriend(context, notice.getUserName(), 1);
                FriendUtil.getInstante().removeNotice(notice.getUserName());
                notifyDataSetChanged();
        });
        //拒绝按钮
        RxView.clicks(holder.btn_define).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            Toast.makeText(context, "已拒绝", Toast.LENGTH_SHORT).show();
            // Refusing skips addFriend but clears the stored notice the same way.
            getDataSource().remove(position);
            FriendUtil.getInstante().removeNotice(notice.getUserName());
            notifyDataSetChanged();
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.nick)
        TextView nick;
        @BindView(R.id.tv_info)
        TextView tv_info;
        @BindView(R.id.btn_agree)
        Button btn_agree;
        @BindView(R.id.btn_define)
        Button btn_define;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_my_notice;
    }

}
