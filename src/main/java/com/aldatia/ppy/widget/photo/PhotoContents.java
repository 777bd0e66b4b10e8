/*
 * Lays out up to nine image views in a grid of square cells, fed by a PhotoContentsBaseAdapter.
 * setAdapter links the adapter back to this view, so the adapter's notifyDataChanged calls
 * fillViews. fillViews reuses or replaces the children, binds them and wires their clicks.
 * onMeasure and onLayout then size and place the cells from the width and the child count.
 */
package com.aldatia.ppy.widget.photo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldatia.ppy.widget.photo.adapter.PhotoContentsBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid of three columns (two for four images); a single image is shown
 * larger. A tap on an image goes to the item click listener with its position.
 */
public class PhotoContents extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Images past the ninth are never shown.
     */
    private static final int MAX = 9;
    private final int spacing;
    private PhotoContentsBaseAdapter adapter;
    private OnItemClickListener mOnItemClickListener;

    public PhotoContents(Context context) {
        this(context, null);
    }

    public PhotoContents(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4dp gap between cells, in pixels; at density 2.0 it is 8px.
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PhotoContentsBaseAdapter adapter) {
        this.adapter = adapter;
        // Attach comes first, so the adapter's later notifyDataChanged reaches this grid.
        adapter.attach(this);
        fillViews();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Makes one child per image, reusing the children there are. */
    public void fillViews() {
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX);
        for (int i = 0; i < count; i++) {
            // The child already at this index is offered for reuse; every child is expected to be
            // an ImageView.
            ImageView old = i < getChildCount() ? (ImageView) getChildAt(i) : null;
            ImageView view = adapter.onCreateView(old, this, i);
            // When the adapter returns a different view, it takes the same index, so child order
            // keeps matching positions.
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
            adapter.onBindData(i, view);
            final int position = i;
            // position is captured per child, so a click reports the index bound in this fill.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
            });
        }
        // Drops surplus children when the count shrinks; going from 6 to 2 removes four views,
        // each at index 2.
        while (getChildCount() > count) {
            removeViewAt(count);
        }
        requestLayout();
    }

    /** The on-screen rectangle of each image, in position order. */
    public List<Rect> getContentViewsDrawableRects() {
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            // The visible part of the child in the root view's coordinates; a hidden or clipped
            // child gives an empty or partial rect.
            getChildAt(i).getGlobalVisibleRect(rect);
            rects.add(rect);
        }
        return rects;
    }

    private int columns() {
        // Four images form a 2x2 grid; every other count uses three columns.
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // With width 300 and spacing 8, a cell is (300-16)/3 = 94; a single image is 200. The 2x2
        // grid also uses third-width cells.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // rows = ceil(count / columns). For example, five images in three columns give 2 rows and
        // a height of 2*94 + 8 = 196. No children gives height 0.
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // With three columns, index 4 is column 1 and row 1, so left = top = 94 + 8 = 102 for
            // 94px cells.
            int left = (i % columns()) * (cell + spacing);
            int top = (i / columns()) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
