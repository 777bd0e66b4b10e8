/*
 * Supplies the paged list base class with what it needs for the followed-users topic feed: a
 * vertical list, a topic adapter, the TOPIDATTTION request type and the signed-in user's access
 * token as the only request parameter.
 */
package com.aldatia.ppy.ui.fragment.main;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.aldatia.ppy.adapter.TopicRegionAdapter;
import com.aldatia.ppy.present.PBasePager;
import com.aldatia.ppy.ui.fragment.BasePagerFragment;
import com.aldatia.ppy.utils.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Topics of the users the signed-in user follows ("关注"), newest first as the server sends them.
 */
public class TopicAttentionFragment extends BasePagerFragment {

    TopicRegionAdapter adapter;

    @Override
    public RecyclerAdapter getAdapter() {
        // Created on the first call and then reused, so the base class gets the same adapter on
        // every call.
        if (adapter == null) {
            adapter = new TopicRegionAdapter(context, getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }

    @Override
    public int getType() {
        return PBasePager.TOPIDATTTION;
    }

    @Override
    public Map getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("accessToken", UserInfo.getInstance().getAccessToken());
        return map;
    }

    public static TopicAttentionFragment newInstance() {
        return new TopicAttentionFragment();
    }
}
