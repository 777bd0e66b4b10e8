// Stand-in for XRecyclerView's XRecyclerContentLayout: written from this app's callers.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds an XRecyclerView plus loading, empty and error views and shows one of them. A downward
 * pull while the list is at its top calls onRefresh(), which asks the list's listener to reload.
 */
public class XRecyclerContentLayout extends FrameLayout {
    private final XRecyclerView recyclerView;
    private View loadingView, emptyView, errorView;
    private boolean refreshing;
    private float downY;

    public XRecyclerContentLayout(Context context) {
        this(context, null);
    }

    public XRecyclerContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new XRecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    private View swap(View old, View view) {
        if (old != null) removeView(old);
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            view.setVisibility(GONE);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** Shown until the list gets data when it is still empty. */
    public void loadingView(View view) {
        loadingView = swap(loadingView, view);
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) showLoading();
    }

    public void emptyView(View view) {
        emptyView = swap(emptyView, view);
    }

    public void errorView(View view) {
        errorView = swap(errorView, view);
    }

    private void show(View view) {
        if (view != loadingView) refreshing = false;
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : GONE);
        for (View v : new View[]{loadingView, emptyView, errorView}) {
            if (v != null) v.setVisibility(v == view ? VISIBLE : GONE);
        }
    }

    public void showContent() {
        show(recyclerView);
    }

    public void showLoading() {
        show(loadingView != null ? loadingView : recyclerView);
    }

    /** Without an empty view set, a plain "暂无数据" text is used. */
    public void showEmpty() {
        if (emptyView == null) {
            TextView tv = new TextView(getContext());
            tv.setText("暂无数据");
            tv.setGravity(Gravity.CENTER);
            emptyView(tv);
        }
        show(emptyView);
    }

    public void showError() {
        show(errorView != null ? errorView : recyclerView);
    }

    public void refreshState(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Pull-to-refresh action: reloads from the first page (ignored while one is running). */
    public void onRefresh() {
        if (refreshing) return;
        refreshing = true;
        recyclerView.onRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /** Reached when no child takes the touch (empty or error view shown). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackPull(ev);
        return true;
    }

    private void trackPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY >= 0
                && ev.getY() - downY > 8 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !recyclerView.canScrollVertically(-1)) {
            downY = -1;
            onRefresh();
        }
    }
}
