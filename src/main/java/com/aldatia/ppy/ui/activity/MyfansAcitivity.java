/*
 * Fans list screen on MineListActivity: the token request fetches the users who follow the member,
 * and MyfansAdapter shows them.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;

import java.util.List;

import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import io.reactivex.Flowable;

import com.aldatia.ppy.adapter.MyfansAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.User;
import com.aldatia.ppy.net.Api;

/**
 * "我的粉丝": the users who follow me, each with a follow toggle; a row opens that user's page.
 */
public class MyfansAcitivity extends MineListActivity<User> {
    @Override
    public void initData(Bundle savedInstanceState) {
        MyfansAdapter adapter = new MyfansAdapter(context);
        // Set before show so the callback is in place before any row can appear.
        adapter.setRecItemClick(new RecyclerItemCallback<User, MyfansAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, User model, int tag, MyfansAdapter.ViewHolder holder) {
                // Passes the tapped user's own userCode under the key userCode.
                Router.newIntent(context).to(UserDetailInfoActivity.class)
                        .putString("userCode", model.getUserCode()).launch();
            }
        });
        show("我的粉丝", adapter);
    }

    @Override
    Flowable<Resonse<List<User>>> request(String accessToken) {
        return Api.getService().memberFans(accessToken);
    }
}
