// Stand-in for XRecyclerView's XRecyclerView: written from this app's callers.
package cn.droidlover.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with paging: setPage(current, total) records the loaded page; scrolling to the last
 * row while current < total asks the listener for page current + 1 (once, until the next setPage).
 * Inside an XRecyclerContentLayout, adapter changes switch it to content or empty.
 */
public class XRecyclerView extends RecyclerView {
    private OnRefreshAndLoadMoreListener listener;
    private int currentPage = 1, totalPage = 1;
    private boolean loadingMore;
    private Adapter<?> observed;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }
    };

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    public XRecyclerView verticalLayoutManager(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        return this;
    }

    /** The stand-in draws no load-more footer; paging works without it. */
    public XRecyclerView useDefLoadMoreView() {
        return this;
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (observed != null) observed.unregisterAdapterDataObserver(observer);
        observed = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        super.setAdapter(adapter);
    }

    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        loadingMore = false;
        if (getParent() instanceof XRecyclerContentLayout) ((XRecyclerContentLayout) getParent()).refreshState(false);
    }

    /** Pull-to-refresh: starts again from the first page. */
    public void onRefresh() {
        currentPage = 1;
        loadingMore = false;
        if (listener != null) listener.onRefresh();
    }

    private void checkLoadMore() {
        if (listener == null || loadingMore || currentPage >= totalPage || !(getLayoutManager() instanceof LinearLayoutManager)) return;
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        Adapter<?> adapter = getAdapter();
        if (adapter != null && adapter.getItemCount() > 0 && last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore(currentPage + 1);
        }
    }

    private void dataChanged() {
        if (getParent() instanceof XRecyclerContentLayout) {
            XRecyclerContentLayout layout = (XRecyclerContentLayout) getParent();
            if (getAdapter() != null && getAdapter().getItemCount() > 0) layout.showContent();
            else layout.showEmpty();
        }
    }
}
