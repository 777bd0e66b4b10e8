/*
 * Extends the tab row so that each title sits in a centered horizontal wrapper with a badge view
 * inflated from view_tab_msg. The badge is aligned to the top and starts hidden. The badges are
 * kept in msgViews in tab order, and getMsgView hands them out so callers can set their text and
 * visibility.
 */
package com.aldatia.ppy.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatia.ppy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A SlidingTabLayout whose tabs each carry a count badge (hidden until shown by its user).
 */
public class XSlidingTabLayout extends SlidingTabLayout {

    private final List<TextView> msgViews = new ArrayList<>();

    public XSlidingTabLayout(Context context) {
        super(context);
    }

    public XSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View wrapTab(TextView title, int position) {
        // setViewPager calls this for positions 0 upward, so clearing at 0 drops the previous
        // pager's badges and keeps the list index equal to the position.
        if (position == 0) msgViews.clear();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView msg = (TextView) View.inflate(getContext(), R.layout.view_tab_msg, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        tab.addView(msg, params);
        msg.setVisibility(GONE);
        // A tap anywhere in the wrapper runs the title's click listener, so the whole tab switches
        // page.
        tab.setOnClickListener(v -> title.performClick());
        msgViews.add(msg);
        return tab;
    }

    /** The badge of the tab at position (tabs exist after setViewPager). */
    public TextView getMsgView(int position) {
        // Throws IndexOutOfBoundsException before setViewPager has built the tabs, or for a
        // position past the last tab.
        return msgViews.get(position);
    }
}
