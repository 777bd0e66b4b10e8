package com.aldatia.ppy.net;

import com.aldatia.ppy.model.BaseModel;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.model.TaskStatisticDaily;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Task endpoints: claims, claim lookup, statistics, shares and the review of claims. Same
 * conventions as UserService.
 */
public interface TaskService {

    /**
     * Claims a task. params holds accessToken and taskid; the new claim comes back in obj.
     */
    @FormUrlEncoded
    @POST("/task/receive.api")
    Flowable<Resonse<TaskReceive>> receiveTask(@FieldMap Map<String, Object> params);

    /**
     * This user's claims of one task; an unclaimed task gives an empty list.
     */
    @FormUrlEncoded
    @POST("/task/receive/list.api")
    Flowable<Resonse<List<TaskReceive>>> receiveList(@Field("accessToken") String accessToken, @Field("taskid") int taskid);

    //任务统计: one row per day between start and end
    @FormUrlEncoded
    @POST("/task/statistic/daily.api")
    Flowable<Resonse<List<TaskStatisticDaily>>> taskStatistic(@Field("accessToken") String accessToken, @Field("taskid") int taskid,
                                                              @Field("start") String start, @Field("end") String end);

    //任务分享
    @FormUrlEncoded
    @POST("/task/share.api")
    Flowable<BaseModel> taskShare(@Field("accessToken") String accessToken, @Field("taskid") String taskid);

    //任务审核: claims waiting for review
    @FormUrlEncoded
    @POST("/task/examine/list.api")
    Flowable<Resonse<List<TaskReceive>>> taskExamineList(@Field("accessToken") String accessToken);

    /**
     * Reviews one claim: status 1 passes it, 2 rejects it.
     */
    @FormUrlEncoded
    @POST("/task/examine/submit.api")
    Flowable<BaseModel> taskExamine(@Field("accessToken") String accessToken, @Field("trcode") String trcode, @Field("status") int status);
}
