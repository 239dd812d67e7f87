/*
 * Declares album subscription endpoints. Subscribing posts a SubscribeRequest body, unsubscribing
 * sends DELETE to the same path with album_id as a query parameter, and subscribed albums are
 * listed page by page.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.model.SubscribeRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscribeApi {

    @POST("kid/v1/subscribe/album")
    Observable<ObjectResult> subscribeAlbum(@Body SubscribeRequest request);

    @DELETE("kid/v1/subscribe/album")
    Observable<ObjectResult> unsubscribeAlbum(@Query("album_id") int albumId);

    @GET("kid/v1/subscribe/album/list")
    Observable<ObjectResult<AlbumListResponse>> getSubscribedAlbums(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);
}
