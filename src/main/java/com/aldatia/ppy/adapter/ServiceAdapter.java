/*
 * Shows each service entry as an icon resource with its label. It keeps no selection, unlike the
 * channel list, so a tap only forwards the position, the bean and TAG_VIEW to the registered item
 * callback. Nothing happens when no callback is registered.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.ServiceBean;

/**
 * The wallet's service grid: an icon over a label per entry. A tap goes to the item callback.
 */
public class ServiceAdapter extends SimpleRecAdapter<ServiceBean, ServiceAdapter.ViewHolder> {

    /**
     * The single tag this adapter reports; the bean passed with it tells listeners which entry was
     * tapped.
     */
    public static final int TAG_VIEW = 0;

    public ServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_service_item;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ServiceBean bean = data.get(position);
        // The icon is a drawable resource id, so entries must be built with the app's own
        // resources, not image URLs.
        holder.iv_icon.setImageResource(bean.getIcon());
        holder.tv_name.setText(bean.getName());
        // The listener is set again on every bind so a recycled row reports the bean it now shows,
        // not one it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, bean, TAG_VIEW, holder);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills iv_icon and tv_name from the inflated row; without this call both stay null
            // and binding fails.
            KnifeKit.bind(this, itemView);
        }
    }
}
