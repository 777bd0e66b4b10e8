/*
 * Backs the topic publishing screen: it loads the global tag list, publishes a topic with up to
 * six images and the current position, and resolves that position through the getLocation service.
 * The position comes from the LocationTxUtils singleton, and both coordinates fall back to 0.0
 * when no fix is stored. Results go to showTag, publicComplate and getLocationResult.
 */
package com.aldatia.ppy.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.tencent.map.geolocation.TencentLocation;
import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicTagBean;
import com.aldatia.ppy.net.Api;
import com.aldatia.ppy.ui.activity.PublicTopicActiivty;
import com.aldatia.ppy.utils.LocationTxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PublicTopicPresent extends XPresent<PublicTopicActiivty> {
    /**
     * A failed tag load is silent and showTag is not called.
     */
    public void globalTag() {
        Api.getService().globalTag()
                .compose(XApi.<Resonse<List<TopicTagBean>>>getScheduler())
                .compose(getV().<Resonse<List<TopicTagBean>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<Resonse<List<TopicTagBean>>>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(Resonse<List<TopicTagBean>> topicTagBeanResults) {
                        getV().showTag(topicTagBeanResults);
                    }
                });
    }

    /**
     * All six image slots and the classify and tag values are sent exactly as passed in, whether
     * filled or not.
     */
    public void topicCommentPublic(String name,String title,String content, String image1
            ,String image2,String image3,String image4,String image5,String image6
            ,String classify,String tag) {
        TencentLocation location = LocationTxUtils.getInstance().getLocation();
        // Without a stored fix, both coordinates stay 0.0 and the topic is still posted.
        double latitude=0.0,longitude=0.0;
        if (location!=null){
            latitude = location.getLatitude();
            longitude=location.getLongitude();
        }
        // String concatenation sends each coordinate as text; for example, 31.23 becomes "31.23"
        // and the default becomes "0.0".
        Api.getService().topicPublic(name,title,content,image1,image2,image3,image4,image5,image6,latitude+""
                ,longitude+"",classify,tag)
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A failure becomes a BaseModel with code -1 and a message. publicComplate
                        // therefore handles success and failure in one place and tells them apart
                        // by the code.
                        BaseModel failed = new BaseModel();
                        failed.setCode(-1);
                        failed.setMsg("发布失败");
                        getV().publicComplate(failed);
                    }

                    @Override
                    public void onNext(BaseModel model) {
                        getV().publicComplate(model);
                    }
                });
    }

    /**
     * Reads the same stored fix as topicCommentPublic. Errors reach getLocationResult as null, so
     * that callback must accept null.
     */
    public void getLocation() {
        TencentLocation location = LocationTxUtils.getInstance().getLocation();
        double latitude=0.0,longitude=0.0;
        if (location!=null){
            latitude = location.getLatitude();
            longitude=location.getLongitude();
        }

        // The order is reversed here: the query is "longitude,latitude", for example
        // "121.47,31.23". With no location it is "0.0,0.0". A failed lookup shows as no place.
        Api.getUserService().getLocation(longitude+","+latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getV().bindToLifecycle())
                .subscribe(locationBean -> getV().getLocationResult(locationBean), e -> getV().getLocationResult(null));
    }
}
