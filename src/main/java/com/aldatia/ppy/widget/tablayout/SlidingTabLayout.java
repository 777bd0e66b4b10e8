/*
 * Builds one equal-width tab per ViewPager page and keeps the highlight in step with the pager
 * both ways: a tab tap sets the pager's current item, and the pager's page-selected callback
 * re-highlights. setViewPager reads the adapter's count and titles only once, so the pager needs
 * its adapter first, and later adapter changes need another setViewPager call. Subclasses can wrap
 * each title through wrapTab.
 */
package com.aldatia.ppy.widget.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldatia.ppy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs, one per page of a ViewPager and titled by the pager's page titles. A tap shows
 * that page; the shown page's tab is highlighted.
 */
public class SlidingTabLayout extends LinearLayout {

    private ViewPager viewPager;
    /**
     * The titles in position order, kept apart from the children because wrapTab may wrap them.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    /**
     * One listener instance, so it can be removed from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the old pager, so its page changes stop moving this row's highlight.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(pageListener);
        this.viewPager = viewPager;
        removeAllViews();
        titleViews.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter gets no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(pad, 0, pad, 0);
            final int position = i;
            // Tapping a tab goes through setCurrentTab, which moves the pager and highlights the
            // tab.
            title.setOnClickListener(v -> setCurrentTab(position));
            titleViews.add(title);
            // Width 0 with weight 1 gives each tab an equal share of the row.
            addView(wrapTab(title, i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(pageListener);
        // Highlights the pager's current page at once, since no page-selected callback comes for
        // it.
        select(viewPager.getCurrentItem());
    }

    /** The view put into the row for a tab; subclasses may wrap the title. */
    protected View wrapTab(TextView title, int position) {
        return title;
    }

    public void setCurrentTab(int position) {
        // When the page changes, setCurrentItem also fires onPageSelected, so select may run twice
        // with the same result. The direct call still highlights when there is no pager or the
        // page is unchanged.
        if (viewPager != null) viewPager.setCurrentItem(position);
        select(position);
    }

    /**
     * A position outside the tabs leaves no tab highlighted.
     */
    private void select(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            TextView title = titleViews.get(i);
            boolean selected = i == position;
            title.setSelected(selected);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            title.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.home_tab_selected : R.color.home_tab_normal));
        }
    }
}
