/*
 * Base for lazily loaded paged list screens. Subclasses supply the adapter, layout manager,
 * request type and parameter map, and the PBasePager presenter loads through loadData(type, map,
 * page). initData wires the recycler and asks for page 0. Pull-to-refresh, the retry button and
 * refresh() also ask for page 0, while load-more passes on the page the recycler reports. Results
 * arrive through showData or showDataPageNum, which append when the page is above 0 and replace
 * otherwise, and failures arrive through showError.
 */
package com.aldatia.ppy.ui.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XLazyFragment;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.aldatia.ppy.R;
import com.aldatia.ppy.present.PBasePager;
import com.aldatia.ppy.utils.NoDoubleClickUtils;
import com.aldatia.ppy.widget.StateView;

import java.util.List;
import java.util.Map;

public abstract class BasePagerFragment extends XLazyFragment<PBasePager> {

    /**
     * Passed as the upper page bound to setPage, so paging continues until the counter passes this
     * value.
     */
    protected static final int MAX_PAGE = 10000;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    /**
     * Built once in initAdapter and reused; showError writes its message into this view before
     * showing the error state.
     */
    StateView errorView;

    @Override
    public void initData(Bundle savedInstanceState) {

        // The adapter and listeners are installed before the first request so the first results
        // have a list to land in.
        initAdapter();
        getP().loadData(getType(),getMap(),0);
    }

    private void initAdapter(){

        setLayoutManager(contentLayout.getRecyclerView());
        contentLayout.getRecyclerView().setAdapter(getAdapter());
        contentLayout.getRecyclerView().setOnRefreshAndLoadMoreListener(new XRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                getP().loadData(getType(),getMap(),0);
            }

            @Override
            public void onLoadMore(int page) {
                getP().loadData(getType(),getMap(),page);
            }
        });
        // The null check keeps a single StateView, with its retry listener, if initAdapter runs
        // again.
        if(errorView == null){
            errorView = new StateView(context);
            errorView.getTv_retry().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NoDoubleClickUtils drops rapid repeated taps, so one retry burst sends one
                    // request.
                    if (!NoDoubleClickUtils.isDoubleClick())
                        getP().loadData(getType(),getMap(),0);
                }
            });
        }
        contentLayout.errorView(errorView);
        contentLayout.loadingView(View.inflate(getContext(), R.layout.view_loading, null));
        contentLayout.getRecyclerView().useDefLoadMoreView();
    }

    public abstract RecyclerAdapter getAdapter();
    public abstract void setLayoutManager(XRecyclerView recyclerView);

    public abstract int getType();
    public abstract Map getMap();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_pager;
    }

    @Override
    public PBasePager newP() {
        return new PBasePager();
    }

    /**
     * A null error is ignored. Error types not matched below keep the previous message but still
     * switch to the error layout.
     */
    public void showError(NetError error) {
        if (error != null) {

            switch (error.getType()) {
                case NetError.ParseError:
                    errorView.setMsg("数据解析异常");
                    break;

                case NetError.AuthError:
                    errorView.setMsg("身份验证异常");
                    break;

                case NetError.BusinessError:
                    errorView.setMsg("业务异常");
                    break;
                case NetError.NoDataError:
                    errorView.setMsg("数据为空");
                    break;
                case NetError.NoConnectError:
                    errorView.setMsg("网络无连接");
                    break;
                case NetError.OtherError:
                    errorView.setMsg("其他异常" + error.getMessage());
                    break;
            }
            contentLayout.showError();
        }
    }


    /**
     * Advances the page counter by item count, not by batch. Example: page 0 with 20 items calls
     * setData and sets page 0+20-1=19; page 19 with 20 items appends and sets 38. An empty list at
     * page 5 sets 4. If the adapter ends up empty, the empty view is shown and setPage is skipped.
     */
    public void showData(int pageNum, List list) {
        if (pageNum > 0) {
            getAdapter().addData(list);

        } else {
            getAdapter().setData(list);
        }
        if(getAdapter().getItemCount() < 1){
            contentLayout.showEmpty();
            return;
        }

        if (list.size() > 0){
            pageNum = pageNum + list.size() - 1;
        } else {
            pageNum = pageNum - 1;
        }
        contentLayout.getRecyclerView().setPage(pageNum, MAX_PAGE);

    }


    /**
     * Advances the page counter by one per non-empty batch. Example: page 2 with 10 items appends
     * and sets page 3, while an empty list leaves it at 2. An empty adapter shows the empty view
     * and returns early.
     */
    public void showDataPageNum(int pageNum, List list) {
        if (pageNum > 0) {
            getAdapter().addData(list);
        } else {
            getAdapter().setData(list);
        }
        if (getAdapter().getItemCount() < 1) {
            contentLayout.showEmpty();
            return;
        }

        if (list.size() > 0){
            pageNum = pageNum + 1;
        }
        // This guard means a result arriving after the view is gone skips setPage.
        if(contentLayout != null && contentLayout.getRecyclerView()!= null)
        contentLayout.getRecyclerView().setPage(pageNum, MAX_PAGE);

    }

    /**
     * Reloads from page 0, which replaces the adapter's data in showData or showDataPageNum.
     */
    public void refresh(){
        getP().loadData(getType(),getMap(),0);
    }
}
