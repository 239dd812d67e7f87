/*
 * Retrofit endpoints for paged topic lists and single topic details, each returning an RxJava
 * Observable of an ObjectResult envelope.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.TopicResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both calls decode into TopicResponse, so list and detail results share one model.
 */
public interface TopicApi {

    /**
     * 专题列表
     */
    @GET("kid/v1/topic/list")
    Observable<ObjectResult<TopicResponse>> getTopicList(@Query("page_index") int page_index,
                                                    @Query("page_size") int page_size);

    /**
     * 专题详情
     */
    @GET("kid/v1/topic/info")
    Observable<ObjectResult<TopicResponse>> getTopicInfo(@Query("topic_id") int topicId);

}
