package com.aldatia.ppy.widget.photo.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aldatia.ppy.widget.photo.PhotoContents;

/**
 * Supplies the images of a PhotoContents grid: one view per position, reused when possible.
 */
public abstract class PhotoContentsBaseAdapter {

    private PhotoContents photoContents;

    /** Returns convertView (filled later by onBindData) or a new view when it is null. */
    public abstract ImageView onCreateView(ImageView convertView, ViewGroup parent, int position);

    public abstract void onBindData(int position, @NonNull ImageView imageView);

    public abstract int getCount();

    public void attach(PhotoContents photoContents) {
        this.photoContents = photoContents;
    }

    /** Rebuilds the grid this adapter is set on. */
    public void notifyDataChanged() {
        if (photoContents != null) {
            photoContents.fillViews();
        }
    }
}
