/*
 * Declares two parameterless recommendation endpoints, free and by age, both decoding a
 * StoryListResponse.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.StoryListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface StoryApi {

    @GET("kid/v1/rec/free")
    Observable<ObjectResult<StoryListResponse>> getFreeRecommendations();

    @GET("kid/v1/rec/age")
    Observable<ObjectResult<StoryListResponse>> getAgeRecommendations();
}
