/*
 * Likes list on MineListActivity: each Like from the token request carries the member who gave it,
 * and MyLikesAdapter shows them.
 */
package com.aldatia.ppy.ui.activity;

import android.os.Bundle;

import java.util.List;

import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import io.reactivex.Flowable;

import com.aldatia.ppy.adapter.MyLikesAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Like;
import com.aldatia.ppy.net.Api;

/**
 * "我的获赞": who liked my topics and when; a row opens that user's page.
 */
public class MylikesAcitivity extends MineListActivity<Like> {
    @Override
    public void initData(Bundle savedInstanceState) {
        MyLikesAdapter adapter = new MyLikesAdapter(context);
        // Set before show so taps work from the first loaded row.
        adapter.setRecItemClick(new RecyclerItemCallback<Like, MyLikesAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, Like model, int tag, MyLikesAdapter.ViewHolder holder) {
                // Uses the user code of the Like's member, the person who gave the like.
                Router.newIntent(context).to(UserDetailInfoActivity.class)
                        .putString("userCode", model.getMember().getUserCode()).launch();
            }
        });
        show("我的获赞", adapter);
    }

    @Override
    Flowable<Resonse<List<Like>>> request(String accessToken) {
        return Api.getService().memberLikes(accessToken);
    }
}
