/*
 * Shows a list of Priase records, one row each, with avatar, member name, relative time, a coin
 * total and a gift icon, and passes throttled row taps to the base adapter's item-click listener.
 * SimpleRecAdapter inflates the layout from getLayoutId and hands the view to newViewHolder.
 * onBindViewHolder then fills that holder's bound views from the record at the given position.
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
import com.aldatia.ppy.model.Priase;
import com.aldatia.ppy.utils.TimeUtil;

import java.util.concurrent.TimeUnit;

public class MyPriaseAdapter extends SimpleRecAdapter<Priase, MyPriaseAdapter.ViewHolder> {
    /**
     * Tag passed to onItemClick so a listener can tell what was tapped; the whole row is the only
     * target this adapter reports.
     */
    public static final int TAG_VIEW = 0;
    public MyPriaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_my_prase;
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // this.data is the base adapter's list, so position must be a valid index into it.
        final Priase data = this.data.get(position);
        // Stores the index on the row view so code that holds only the view can recover which
        // record it shows.
        holder.itemView.setTag(position);

        holder.tv_name.setText(data.getMemberName());
        ILFactory.getLoader().loadCircleNorm(data.getMemberAvatar(), holder.avatar, null);

        // Concatenating with "" gives the string form of getAddTime, which is what
        // TimeUtil.getTimeStampAgo takes and turns into relative text.
        String time = data.getAddTime()+"";

        if (!TextUtils.isEmpty(time)){
            time = TimeUtil.getTimeStampAgo(time);
        }

        holder.tv_time.setText(time);
        // The total is the gift count times the coin value of one gift, so 3 gifts worth 10 coins
        // each show "30金币".
        holder.tv_size.setText((data.getGiftAmount()*data.getGiftCoin())+"金币");
        ILFactory.getLoader().loadNetNorm(holder.iv_prise, data.getGiftIcon(), null);

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap fires onItemClick once.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    // Clicks are dropped quietly when no item-click listener is set.
                    if (getRecItemClick()!=null)
                        getRecItemClick().onItemClick(position,data,TAG_VIEW,holder);

                });

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tv_name;

        @BindView(R.id.tv_size)
        TextView tv_size;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.iv_prise)
        ImageView iv_prise;

        @BindView(R.id.avatar)
        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; this must run before onBindViewHolder
            // reads them.
            KnifeKit.bind(this, itemView);

        }
    }
}
