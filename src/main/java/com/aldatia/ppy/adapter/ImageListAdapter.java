/*
 * Shows a list of image URLs, one per row, loading each into the row's image view with the loading
 * icon passed as both drawable options.
 */
package com.aldatia.ppy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.imageloader.ILoader;
import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.aldatia.ppy.R;

public class ImageListAdapter extends SimpleRecAdapter<String, ImageListAdapter.ViewHolder> {


    public ImageListAdapter(Context context) {
        super(context);
    }

    /**
     * The type argument is accepted but not stored, so both constructors build the same adapter.
     */
    public ImageListAdapter(Context context, int type) {
        super(context);
    }

    @Override
    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row's string in the data list is used directly as the image address.
        ILFactory.getLoader().loadNetNorm(holder.iv_iamge, data.get(position), new ILoader.Options(R.drawable.icon_loading, R.drawable.icon_loading));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_iamge)
        ImageView iv_iamge;

        public ViewHolder(View itemView) {
            super(itemView);
            KnifeKit.bind(this, itemView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_image_item;
    }

}
