/*
 * Supplies URL-backed image views to a photo-contents container. It creates or reuses
 * center-cropped views, loads each URL by position, and reports the count from its own copy of the
 * list.
 */
package com.aldatia.ppy.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;

import com.aldatia.ppy.widget.imageview.ForceClickImageView;
import com.aldatia.ppy.widget.photo.adapter.PhotoContentsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class InnerContainerAdapter extends PhotoContentsBaseAdapter {
    private Context context;
    private List<String> datas;

    public InnerContainerAdapter(Context context, List<String> data) {
        this.context = context;
        // The list is copied, so later changes to the caller's list have no effect until
        // updateData is called.
        datas = new ArrayList<>();
        datas.addAll(data);
    }

    @Override
    public ImageView onCreateView(ImageView convertView, ViewGroup parent, int position) {
        ImageView iv = convertView;
        // A given convertView is reused as is; only a newly created view gets the center-crop
        // scale type.
        if (convertView == null) {
            iv = new ForceClickImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return iv;
    }

    @Override
    public void onBindData(int position, @NonNull ImageView imageView) {
        String url = datas.get(position);
        ILFactory.getLoader().loadNetNorm(imageView, url, null);
    }

    @Override
    public int getCount() {
        return datas.size();
    }


    /**
     * 设置数据
     */
    public void updateData(List<String> data) {
        // Clearing and refilling keeps the same list object, and notifyDataChanged makes the
        // container redraw with the new URLs.
        datas.clear();
        datas.addAll(data);
        notifyDataChanged();
    }

}
