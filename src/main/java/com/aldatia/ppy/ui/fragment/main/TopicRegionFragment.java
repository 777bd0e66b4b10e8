/*
 * Region topics page built on BasePagerFragment. Each load requests type TOPIDREGION with the
 * access token, the user's region code and the current coordinates, shown in a plain vertical
 * list.
 */
package com.aldatia.ppy.ui.fragment.main;

import cn.droidlover.xrecyclerview.RecyclerAdapter;
import cn.droidlover.xrecyclerview.XRecyclerView;

import com.tencent.map.geolocation.TencentLocation;
import com.aldatia.ppy.adapter.TopicRegionAdapter;
import com.aldatia.ppy.present.PBasePager;
import com.aldatia.ppy.ui.fragment.BasePagerFragment;
import com.aldatia.ppy.utils.LocationTxUtils;
import com.aldatia.ppy.utils.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class TopicRegionFragment extends BasePagerFragment {

    TopicRegionAdapter adapter;
    @Override
    public RecyclerAdapter getAdapter() {
        // Lazily created once so every base-class call reaches the same adapter that is attached
        // to the list.
        if(adapter == null){
            adapter = new TopicRegionAdapter(context,getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    public void setLayoutManager(XRecyclerView recyclerView) {
        recyclerView.verticalLayoutManager(context);
    }

    @Override
    public int getType() {
        return PBasePager.TOPIDREGION;
    }

    @Override
    public Map getMap() {

        // Read again on every request; the coordinates stay 0 when no location is held.
        TencentLocation tencentLocation = LocationTxUtils.getInstance().getLocation();
        double latitude = 0,longitude = 0;
        if(tencentLocation != null){
            latitude   = tencentLocation.getLatitude();
            longitude  = tencentLocation.getLongitude();
        }

        Map<String,String> map = new HashMap<>();
        map.put("accessToken",UserInfo.getInstance().getAccessToken());
        // String concatenation turns the region code into text, whatever type UserInfo returns.
        map.put("regionCode",""+UserInfo.getInstance().getRegionCode());
        // As on the nearby page, pointx is latitude and pointy is longitude.
        map.put("pointx",""+latitude);
        map.put("pointy",""+longitude);
        return map;
    }

    public static TopicRegionFragment newInstance() {

        return new TopicRegionFragment();
    }

}
