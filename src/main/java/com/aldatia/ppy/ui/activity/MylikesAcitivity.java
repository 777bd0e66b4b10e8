package com.aldatia.ppy.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.MyLikesAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Like;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "我的获赞": who liked my topics and when; a row opens that user's page.
 */
public class MylikesAcitivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private MyLikesAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("我的获赞");
        rl_back.setOnClickListener(v -> finish());
        adapter = new MyLikesAdapter(context);
        adapter.setRecItemClick(new RecyclerItemCallback<Like, MyLikesAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, Like model, int tag, MyLikesAdapter.ViewHolder holder) {
                Router.newIntent(context).to(UserDetailInfoActivity.class)
                        .putString("userCode", model.getMember().getUserCode()).launch();
            }
        });
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        load();
    }

    private void load() {
        Api.getService().memberLikes(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<Like>>>getApiTransformer())
                .compose(XApi.<Resonse<List<Like>>>getScheduler())
                .compose(this.<Resonse<List<Like>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<Like>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<Like>> resonse) {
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
