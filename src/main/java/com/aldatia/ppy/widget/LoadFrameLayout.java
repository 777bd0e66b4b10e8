package com.aldatia.ppy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a tab's pages. The tabs show their own loading, error and empty states,
 * so this frame only holds its content.
 */
public class LoadFrameLayout extends FrameLayout {

    public LoadFrameLayout(Context context) {
        super(context);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
