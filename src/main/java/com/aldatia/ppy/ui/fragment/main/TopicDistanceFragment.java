/*
 * Nearby-topics page built on BasePagerFragment. Each load requests type TOPIDDISTANCE with the
 * access token and the current coordinates, and the results show in a vertical list with space
 * under each item.
 */
package com.aldatia.ppy.ui.fragment.main;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

public class TopicDistanceFragment extends BasePagerFragment {

    TopicRegionAdapter adapter;
    @Override
    public RecyclerAdapter getAdapter() {
        // Created on first use and then reused, because the base class calls getAdapter for every
        // setData or addData and must always reach the attached instance.
        if(adapter == null){
            adapter = new TopicRegionAdapter(context,getChildFragmentManager());
        }
        return adapter;
    }

    @Override
    public void setLayoutManager(XRecyclerView recyclerView) {

        recyclerView.verticalLayoutManager(context);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels, not dp, below every item.
                outRect.bottom=10;
            }
        });
    }

    @Override
    public int getType() {
        return PBasePager.TOPIDDISTANCE;
    }

    @Override
    public Map getMap() {

        // getMap runs for every request, so each page uses the latest location the utility holds.
        TencentLocation tencentLocation = LocationTxUtils.getInstance().getLocation();
        // Both coordinates default to 0 when no location is available.
        double latitude = 0,longitude = 0;
        if(tencentLocation != null){
             latitude   = tencentLocation.getLatitude();
             longitude  = tencentLocation.getLongitude();
        }

        Map<String,String> map = new HashMap<>();
        map.put("accessToken",UserInfo.getInstance().getAccessToken());
        // pointx carries latitude and pointy longitude, each turned to text by string
        // concatenation.
        map.put("pointx",""+latitude);
        map.put("pointy",""+longitude);
        return map;
    }

    public static TopicDistanceFragment newInstance() {

        return new TopicDistanceFragment();
    }

}
