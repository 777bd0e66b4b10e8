/*
 * Loads one page of topics for a BasePagerFragment from one of three lists chosen by topicId:
 * attention, distance or region. The caller supplies the query params and an offset. The chosen
 * request runs through XApi's API transformer, then its scheduler, and is bound to the fragment's
 * lifecycle. The reply's obj goes to showData together with the requested offset, and any failure
 * goes to showError.
 */
package com.aldatia.ppy.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.fragment.BasePagerFragment;

import java.util.Map;

public class PBasePager extends XPresent<BasePagerFragment> {

     /**
      * Callers pass these as topicId. Their starting values 1, 2 and 3 match the literal cases in
      * loadData: 1 selects the attention list, 2 distance and 3 region.
      */
     public static int TOPIDATTTION=1;
     public static  int TOPIDDISTANCE=2;
     public static  int TOPIDREGION=3;
    /**
     * topicId and offset are final because the anonymous subscribers read them. The offset is sent
     * with the request and also echoed to showData, so the fragment knows which page the rows
     * belong to. A topicId other than 1, 2 or 3 sends nothing and calls neither showData nor
     * showError.
     */
    public void loadData(final int topicId, Map<String,String> params, final int offset) {
        switch (topicId){
            case 1:
                // The three cases differ only in the service method. Each applies
                // getApiTransformer first, so replies it turns into errors reach onFail; then come
                // the scheduler and the lifecycle binding.
                Api.getService().getTopicAttention(params,offset)
                        .compose(XApi.<TopicRegionResults>getApiTransformer())
                        .compose(XApi.<TopicRegionResults>getScheduler())
                        .compose(getV().<TopicRegionResults>bindToLifecycle())
                        .subscribe(new ApiSubscriber<TopicRegionResults>() {
                            @Override
                            protected void onFail(NetError error) {
                                /**
                                 * 处理网络错误的情况
                                 */
                                getV().showError(error);
                            }

                            @Override
                            public void onNext(TopicRegionResults results) {
                                // Only results.getObj() is passed on; anything else in the reply
                                // is dropped here.
                                getV().showData(offset,results.getObj());
                            }
                        });
                // Without break, execution would fall through into the next case and fire a second
                // request.
                break;
            case 2:
                Api.getService().getTopicDistance(params,offset)
                        .compose(XApi.<TopicRegionResults>getApiTransformer())
                        .compose(XApi.<TopicRegionResults>getScheduler())
                        .compose(getV().<TopicRegionResults>bindToLifecycle())
                        .subscribe(new ApiSubscriber<TopicRegionResults>() {
                            @Override
                            protected void onFail(NetError error) {
                                /**
                                 * 处理网络错误的情况
                                 */
                                getV().showError(error);
                            }

                            @Override
                            public void onNext(TopicRegionResults results) {
                                getV().showData(offset,results.getObj());
                            }
                        });
                break;
            case 3:
                Api.getService().getTopicRegion(params,offset)
                        .compose(XApi.<TopicRegionResults>getApiTransformer())
                        .compose(XApi.<TopicRegionResults>getScheduler())
                        .compose(getV().<TopicRegionResults>bindToLifecycle())
                        .subscribe(new ApiSubscriber<TopicRegionResults>() {
                            @Override
                            protected void onFail(NetError error) {
                                /**
                                 * 处理网络错误的情况
                                 */
                                getV().showError(error);
                            }

                            @Override
                            public void onNext(TopicRegionResults results) {
                                getV().showData(offset,results.getObj());
                            }
                        });
                break;
        }


    }
}
