/*
 * Lists pay amounts from PaySizeBean as coin and money text and keeps one row highlighted through
 * a single selected index. Every bind compares its position with that index, so moving the
 * highlight needs only a new index and a full rebind.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.PaySizeBean;

/**
 * An amount grid (coins and yuan) with one highlighted choice. Type 0 starts with the first
 * amount chosen; type 1 (the common grid) starts with none. A tap chooses the amount and goes to
 * the item callback; clear() removes the highlight.
 */
public class CoinSize2Adapter extends SimpleRecAdapter<PaySizeBean, CoinSize2Adapter.ViewHolder> {

    public static final int TAG_VIEW = 0;
    private int selected;

    public CoinSize2Adapter(Context context) {
        this(context, 0);
    }

    public CoinSize2Adapter(Context context, int type) {
        super(context);
        // Any type other than 0 starts with nothing chosen, not just 1.
        selected = type == 0 ? 0 : -1;
    }

    public void clear() {
        // -1 matches no position, so after the rebind no row is selected.
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_coin_size_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PaySizeBean bean = data.get(position);
        holder.tv_coin.setText(bean.getCoin() + "金币");
        holder.tv_money.setText(bean.getMoney() + "元");
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // Example: with row 0 chosen, tapping row 2 sets selected to 2, and the full rebind
            // clears row 0's highlight.
            selected = position;
            notifyDataSetChanged();
            // The callback is optional; the highlight moves even without one.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, bean, TAG_VIEW, holder);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coin)
        TextView tv_coin;
        @BindView(R.id.tv_money)
        TextView tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }
}
