/*
 * Shows GroupCoinBean records as RecyclerView rows, each with a nickname, a plus-signed coin
 * amount, a circular avatar and a time string. getLayoutId names the row layout, newViewHolder
 * wraps each row view, and onBindViewHolder fills the row from the inherited data list and passes
 * row taps to the item-click listener tagged TAG_VIEW.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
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
import com.aldatia.ppy.model.GroupCoinBean;

import java.util.concurrent.TimeUnit;

public class CityRecountAdapter extends SimpleRecAdapter<GroupCoinBean, CityRecountAdapter.ViewHolder> {

    /**
     * The tag passed to the click listener, so a listener shared with other adapters can tell that
     * the whole row was tapped.
     */
    public static final int TAG_VIEW = 0;

    public CityRecountAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GroupCoinBean d = data.get(position);
        holder.nick.setText(d.getNickname());
        // Prefixes the coin with a plus sign, so a coin of 50 shows as "+50".
        holder.tv_size.setText("+"+d.getCoin());
        ILFactory.getLoader().loadCircleNorm(d.getAvatar(),holder.avatar,null);
        holder.tv_time.setText(d.getAddtime());
        // Every bind adds a new click subscription, and throttleFirst lets at most one tap per
        // second through; position and d are captured at bind time.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // The listener is optional, and taps are dropped when none is set.
                    if (getRecItemClick() != null) {
                        getRecItemClick().onItemClick(position, d, TAG_VIEW, holder);
                    }
                });
    }

    public  static  class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.nick)        TextView nick;
        @BindView(R.id.tv_size)     TextView tv_size;
        @BindView(R.id.avatar)      ImageView avatar;
        @BindView(R.id.tv_time)     TextView tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields from the row view, so they can only be used after
            // this call.
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_recount_group;
    }

}
