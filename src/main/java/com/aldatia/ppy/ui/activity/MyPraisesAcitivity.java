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
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.MyPriaseAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Priase;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.utils.UserInfo;

/**
 * "我的打赏": the gifts sent to me: who, when, and the coins they are worth.
 */
public class MyPraisesAcitivity extends XActivity {
    @BindView(R.id.rl_back)
    LinearLayout rl_back;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.contentLayout)
    XRecyclerContentLayout contentLayout;
    private MyPriaseAdapter adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        top_title.setText("我的打赏");
        rl_back.setOnClickListener(v -> finish());
        adapter = new MyPriaseAdapter(context);
        contentLayout.getRecyclerView().verticalLayoutManager(context);
        contentLayout.getRecyclerView().setAdapter(adapter);
        load();
    }

    private void load() {
        Api.getService().memberPraises(UserInfo.getInstance().getAccessToken())
                .compose(XApi.<Resonse<List<Priase>>>getApiTransformer())
                .compose(XApi.<Resonse<List<Priase>>>getScheduler())
                .compose(this.<Resonse<List<Priase>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<Priase>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        contentLayout.showError();
                        getvDelegate().toastShort("加载失败");
                    }

                    @Override
                    public void onNext(Resonse<List<Priase>> resonse) {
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
