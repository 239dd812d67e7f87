package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.StoryListResponse;

import io.reactivex.e_2;

import retrofit2.a.f;

/**
 * Two recommendation lists. Neither takes parameters, and both return StoryListResponse.
 */
public interface StoryApi {

    @f(a = "kid/v1/rec/free")
    e_2<ObjectResult<StoryListResponse>> getFreeRecommendations();

    @f(a = "kid/v1/rec/age")
    e_2<ObjectResult<StoryListResponse>> getAgeRecommendations();
}
