/*
 * Declares the accompaniment endpoints: a paged list and a lookup by song id. Each call returns a
 * cold Observable, so the request is sent only when subscribed.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.record.model.AccompanyModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AccompanyApi {
    @GET("kid/v1/accompany/list")
    Observable<ObjectResult<List<AccompanyModel>>> getAccompanyList(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("kid/v1/accompany/url")
    Observable<ObjectResult<AccompanyModel>> getAccompanyUrl(@Query("song_id") long songId);
}
