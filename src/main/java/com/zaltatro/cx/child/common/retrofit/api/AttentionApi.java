/*
 * Declares follow endpoints on attention/account. Following posts a FollowRequest body,
 * unfollowing sends DELETE to the same path with pub_account_id as a query parameter, and the
 * following list is fetched page by page.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.UserListResponse;
import com.zaltatro.cx.child.personal.model.FollowRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AttentionApi {

    @DELETE("kid/v1/attention/account")
    Observable<ObjectResult> unfollowAccount(@Query("pub_account_id") int accountId);

    @GET("kid/v1/attention/account/list")
    Observable<ObjectResult<UserListResponse>> getFollowingList(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @POST("kid/v1/attention/account")
    Observable<ObjectResult> followAccount(@Body FollowRequest request);
}
