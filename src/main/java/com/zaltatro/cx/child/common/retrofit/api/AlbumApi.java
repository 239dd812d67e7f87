/*
 * Declares album endpoints for reading details and lists, fetching the publish configuration and
 * edit data, and creating or modifying albums. Retrofit builds the implementation, and each
 * Observable sends its request on subscription and emits the converted ObjectResult.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.AlbumDetailResponse;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.model.AlbumEditInfoResponse;
import com.zaltatro.cx.child.personal.model.PublishConfigResponse;
import com.zaltatro.cx.child.personal.model.PublishSongRequest;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AlbumApi {
    @GET("kid/v1/album/add/conf")
    Observable<ObjectResult<PublishConfigResponse>> getPublishConfig();

    @GET("kid/v1/album")
    Observable<ObjectResult<AlbumDetailResponse>> getAlbumDetail(@Query("album_id") int albumId);

    @GET("kid/v1/album/my/list")
    Observable<ObjectResult<AlbumListResponse>> getMyAlbums(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    /**
     * addAlbum and modifyAlbum both send a PublishSongRequest as the request body, serialized by
     * the Gson-based converter set in RetrofitClient.
     */
    @POST("kid/v1/album/add")
    Observable<ObjectResult> addAlbum(@Body PublishSongRequest request);

    @GET("kid/v1/album/list")
    Observable<ObjectResult<AlbumListResponse>> listAlbums(
            @QueryMap Map<String, String> contributors,
            @Query("account_id") Integer accountId,
            @Query("is_classes") Integer isClasses,
            @Query("order") Integer order,
            @Query("cnt_type") Integer cntType,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @GET("kid/v1/album/modify")
    Observable<ObjectResult<AlbumEditInfoResponse>> getAlbumEditInfo(@Query("album_id") int albumId);

    @GET("kid/v1/album/buyed")
    Observable<ObjectResult<AlbumListResponse>> getBoughtAlbums(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @POST("kid/v1/album/modify")
    Observable<ObjectResult> modifyAlbum(@Body PublishSongRequest request);
}
