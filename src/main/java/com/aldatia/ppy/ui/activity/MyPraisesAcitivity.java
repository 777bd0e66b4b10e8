package com.aldatia.ppy.ui.activity;

import android.os.Bundle;

import java.util.List;

import io.reactivex.Flowable;

import com.aldatia.ppy.adapter.MyPriaseAdapter;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Priase;
import com.aldatia.ppy.net.Api;

/**
 * "我的打赏": the gifts sent to me: who, when, and the coins they are worth.
 */
public class MyPraisesAcitivity extends MineListActivity<Priase> {
    @Override
    public void initData(Bundle savedInstanceState) {
        show("我的打赏", new MyPriaseAdapter(context));
    }

    @Override
    Flowable<Resonse<List<Priase>>> request(String accessToken) {
        return Api.getService().memberPraises(accessToken);
    }
}
