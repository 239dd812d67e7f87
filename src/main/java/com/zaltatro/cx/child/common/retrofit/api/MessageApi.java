/*
 * Declares message endpoints: fetching the newest messages relative to a timestamp, and a paged
 * list filtered by group type. Both return cold Observables that request only on subscription.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.message.model.MessageListResponse;
import com.zaltatro.cx.child.message.model.MessageResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MessageApi {
    @GET("kid/v1/msg/newest")
    Observable<ObjectResult<MessageResponse>> getNewestMessages(@Query("timestamp") long timestamp);

    @GET("kid/v1/msg/list")
    Observable<ObjectResult<MessageListResponse>> getMessageList(@Query("group_type") long groupType, @Query("page_index") int pageIndex, @Query("page_size") int pageSize);
}
