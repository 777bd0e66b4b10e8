/*
 * Base for screens that show one server list. A subclass builds its adapter in initData and passes
 * it to show, which wires the title bar and RecyclerView and starts load. load calls the
 * subclass's request with the current token and hands the answer's list to the adapter. The
 * adapter field is shared between show and load, so show must run before any load.
 */
package com.aldatia.ppy.ui.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;
import io.reactivex.Flowable;

import com.aldatia.ppy.R;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.utils.UserInfo;

/**
 * A "mine" list screen (activity_mine_list): title bar with back, and one list of T filled by
 * request; the subclass's initData calls show with its title and adapter.
 */
abstract class MineListActivity<T> extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private SimpleRecAdapter<T, ?> adapter;

    /** The screen's request for the signed-in user's token. */
    abstract Flowable<Resonse<List<T>>> request(String accessToken);

    void show(String title, SimpleRecAdapter<T, ?> adapter) {
        top_title.setText(title);
        rl_back.setOnClickListener(v -> finish());
        this.adapter = adapter;
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        load();
    }

    void load() {
        // Reads the token at call time, so a later load uses whatever token UserInfo holds then.
        request(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<T>>>getApiTransformer())
                .compose(XApi.<Resonse<List<T>>>getScheduler())
                .compose(this.<Resonse<List<T>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<T>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On a network failure the list shows its error state and the adapter is
                        // not touched.
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<T>> resonse) {
                        // A non-zero code only shows the server's message; the answer's list is
                        // still handed to the adapter either way.
                        if (resonse.getCode() != 0) {
                            getvDelegate().toastShort(resonse.getMsg());
                        }
                        adapter.setData(resonse.getObj());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_list;
    }

    @Override
    public Object newP() {
        return null;
    }
}
