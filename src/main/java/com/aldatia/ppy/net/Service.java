package com.aldatia.ppy.net;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Like;
import com.aldatia.ppy.model.Priase;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TopicRegionResults;
import com.aldatia.ppy.model.TopicTagBean;
import com.aldatia.ppy.model.User;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Topic feeds, publishing, follows, likes and the fans / likes / praises lists. Same conventions
 * as UserService: form-encoded POSTs to *.api paths, accessToken first where the session matters.
 */
public interface Service {

    /**
     * The three feeds take the fragment's map (accessToken, pointx, pointy and for the region feed
     * regionCode) plus the page number as offset (0 for the first page).
     */
    @FormUrlEncoded
    @POST("/topic/attention/list.api")
    Flowable<TopicRegionResults> getTopicAttention(@FieldMap Map<String, String> params, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("/topic/distance/list.api")
    Flowable<TopicRegionResults> getTopicDistance(@FieldMap Map<String, String> params, @Field("offset") int offset);

    @FormUrlEncoded
    @POST("/topic/region/list.api")
    Flowable<TopicRegionResults> getTopicRegion(@FieldMap Map<String, String> params, @Field("offset") int offset);

    //用户的话题
    @FormUrlEncoded
    @POST("/topic/user/list.api")
    Flowable<TopicRegionResults> getUserTopic(@Field("accessToken") String accessToken, @Field("userCode") String userCode, @Field("offset") int offset);

    //话题标签
    @GET("/topic/tag/list.api")
    Flowable<Resonse<List<TopicTagBean>>> globalTag();

    /**
     * pointx carries the latitude and pointy the longitude, as in the feed requests. Unused image
     * slots are sent empty.
     */
    @FormUrlEncoded
    @POST("/topic/publish.api")
    Flowable<BaseModel> topicPublic(@Field("accessToken") String accessToken, @Field("title") String title, @Field("content") String content,
                                    @Field("image1") String image1, @Field("image2") String image2, @Field("image3") String image3,
                                    @Field("image4") String image4, @Field("image5") String image5, @Field("image6") String image6,
                                    @Field("pointx") String pointx, @Field("pointy") String pointy, @Field("classify") String classify, @Field("tag") String tag);

    //点赞
    @FormUrlEncoded
    @POST("/topic/like.api")
    Flowable<BaseModel> topicLike(@Field("accessToken") String accessToken, @Field("topicId") int topicId);

    //取消点赞
    @FormUrlEncoded
    @POST("/topic/unlike.api")
    Flowable<BaseModel> topicUnlike(@Field("accessToken") String accessToken, @Field("topicId") int topicId);

    //关注列表: the users userCode follows
    @FormUrlEncoded
    @POST("/member/attention/list.api")
    Flowable<Resonse<List<User>>> menberAttentionFollow(@Field("userCode") String userCode);

    //关注
    @FormUrlEncoded
    @POST("/member/attention/add.api")
    Flowable<BaseModel> menberAttention(@Field("accessToken") String accessToken, @Field("userCode") String userCode);

    //取消关注
    @FormUrlEncoded
    @POST("/member/attention/delete.api")
    Flowable<BaseModel> menberAttentionDelete(@Field("accessToken") String accessToken, @Field("userCode") String userCode);

    //我的粉丝
    @FormUrlEncoded
    @POST("/member/fans/list.api")
    Flowable<Resonse<List<User>>> memberFans(@Field("accessToken") String accessToken);

    //赞过我的
    @FormUrlEncoded
    @POST("/member/like/list.api")
    Flowable<Resonse<List<Like>>> memberLikes(@Field("accessToken") String accessToken);

    //打赏我的
    @FormUrlEncoded
    @POST("/member/praise/list.api")
    Flowable<Resonse<List<Priase>>> memberPraises(@Field("accessToken") String accessToken);
}
