/*
 * Shows chat-user search results, one row each, with a portrait and a name, and forwards throttled
 * row taps to the base adapter's item-click listener. Each row is bound from a cn.wildfirechat
 * UserInfo: its displayName when one is set, otherwise the name ChatManager works out for that
 * user. The portrait is loaded from the info's portrait value through the shared image loader.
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
import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

import com.jakewharton.rxbinding3.view.RxView;
import com.aldatia.ppy.R;

import java.util.concurrent.TimeUnit;

public class SearchUserInfoAdapter extends SimpleRecAdapter<UserInfo, SearchUserInfoAdapter.ViewHolder> {
    public static final int TAG_VIEW = 0;
    public SearchUserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_item_userinfo;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final UserInfo info = this.data.get(position);
        holder.itemView.setTag(position);

        // TextUtils.isEmpty is true for both null and "", so either case falls back to
        // ChatManager.getUserDisplayName.
        if (!TextUtils.isEmpty(info.displayName)) {
            holder.nameTextView.setText(info.displayName);
        } else {
            holder.nameTextView.setText(ChatManager.Instance().getUserDisplayName(info));
        }
        // Loads with loadNet, not the circular loader the other adapters use, so the portrait is
        // not drawn as a circle by this call.
        ILFactory.getLoader().loadNet(holder.portraitImageView, info.portrait, null);

        // Only the first click in each one-second window reaches onItemClick, which receives the
        // UserInfo and TAG_VIEW.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    if (getRecItemClick()!=null)
                        getRecItemClick().onItemClick(position,info,TAG_VIEW,holder);

                });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.portraitImageView)
        ImageView portraitImageView;

        @BindView(R.id.nameTextView)
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }
}
