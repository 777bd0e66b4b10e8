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
import com.aldatia.ppy.adapter.MyfansAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "我的粉丝": the users who follow me, each with a follow toggle; a row opens that user's page.
 */
public class MyfansAcitivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private MyfansAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("我的粉丝");
        rl_back.setOnClickListener(v -> finish());
        adapter = new MyfansAdapter(context);
        adapter.setRecItemClick(new RecyclerItemCallback<User, MyfansAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, User model, int tag, MyfansAdapter.ViewHolder holder) {
                Router.newIntent(context).to(UserDetailInfoActivity.class)
                        .putString("userCode", model.getUserCode()).launch();
            }
        });
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        load();
    }

    private void load() {
        Api.getService().memberFans(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<User>>>getApiTransformer())
                .compose(XApi.<Resonse<List<User>>>getScheduler())
                .compose(this.<Resonse<List<User>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<User>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<User>> resonse) {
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
