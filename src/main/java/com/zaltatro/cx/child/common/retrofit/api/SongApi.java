/*
 * Declares the song endpoints: home index, lists and summaries, playback URLs, likes, purchases,
 * publishing and editing, deletion, and event reports. Most calls decode into ObjectResult, while
 * the home index returns the raw body. Each Observable is cold, so nothing reaches the network
 * until it is subscribed. The base URL and converter come from RetrofitClient.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.model.BalanceResponse;
import com.zaltatro.cx.child.common.model.SongEventModel;
import com.zaltatro.cx.child.common.model.SongExtend;
import com.zaltatro.cx.child.common.model.SongIdRequest;
import com.zaltatro.cx.child.common.player.model.SongUrlResponse;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.BuyAlbumRequest;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.personal.model.HomePageResponse;
import com.zaltatro.cx.child.personal.model.PublishConfigResponse;
import com.zaltatro.cx.child.personal.model.PublishSongRequest;
import com.zaltatro.cx.child.personal.model.SongEditInfoResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SongApi {

    /**
     * Returns the raw ResponseBody type instead of an ObjectResult, so the caller parses the response itself.
     */
    @GET("kid/v1/index/v3")
    Observable<ResponseBody> getHomeIndex(@Query("page_size") int pageSize);

    @GET("kid/v1/song/my/list")
    Observable<ObjectResult<StoryListResponse>> getMySongs(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @GET("kid/v1/song/like/all")
    Observable<ObjectResult<HomePageResponse>> getLikedSongs();

    /**
     * getSongUrl and getSongUrlByType hit the same path; the second only adds the type query
     * parameter.
     */
    @GET("kid/v1/song/url")
    Observable<ObjectResult<SongUrlResponse>> getSongUrl(@Query("song_id") long songId);

    @GET("kid/v1/song/url")
    Observable<ObjectResult<SongUrlResponse>> getSongUrlByType(@Query("song_id") long songId, @Query("type") int type);

    /**
     * The whole Song object is serialized as the body; unlikeSong instead sends only song_id on a
     * DELETE to the same path.
     */
    @POST("kid/v1/song/like")
    Observable<ObjectResult> likeSong(@Body Song song);

    @POST("kid/v1/event/song")
    Observable<ObjectResult> reportSongEvent(@Body SongEventModel songEventModel);

    /**
     * Song and album purchases both decode a BalanceResponse on success.
     */
    @POST("kid/v1/song/buy")
    Observable<ObjectResult<BalanceResponse>> buySong(@Body SongIdRequest songIdRequest);

    @POST("kid/v1/album/buy")
    Observable<ObjectResult<BalanceResponse>> buyAlbum(@Body BuyAlbumRequest buyAlbumRequest);

    @POST("kid/v1/song/add")
    Observable<ObjectResult> addSong(@Body PublishSongRequest request);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL, unlike the other endpoints here. Each order entry becomes its own query
     * parameter.
     */
    @GET("/kid/v1/song/classes/list")
    Observable<ObjectResult<StoryListResponse>> listSongClasses(
            @QueryMap HashMap<String, String> order,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * contributors entries become separate query parameters. The Integer filters may be null, and
     * Retrofit then omits them; for example, a null albumId sends no album_id parameter.
     */
    @GET("kid/v1/song/list")
    Observable<ObjectResult<StoryListResponse>> listSongs(
            @QueryMap Map<String, String> contributors,
            @Query("account_id") Integer accountId,
            @Query("album_id") Integer albumId,
            @Query("is_classes") Integer isClasses,
            @Query("order") Integer order,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @GET("kid/v1/song/add/conf")
    Observable<ObjectResult<PublishConfigResponse>> getSongAddConfig();

    @GET("kid/v1/song/my")
    Observable<ObjectResult<HomePageResponse>> getMySongSummary(@Query("page_size") int pageSize);

    @GET("kid/v1/song/buyed")
    Observable<ObjectResult<StoryListResponse>> getBoughtSongs(@Query("page_index") int pageIndex, @Query("page_size") int pageSize);

    @DELETE("kid/v1/song/like")
    Observable<ObjectResult> unlikeSong(@Query("song_id") long songId);

    /**
     * Takes the same SongEventModel body as reportSongEvent but posts it to the event/click/rec
     * path.
     */
    @POST("kid/v1/event/click/rec")
    Observable<ObjectResult> reportClickRec(@Body SongEventModel songEventModel);

    @POST("kid/v1/song/modify")
    Observable<ObjectResult> modifySong(@Body PublishSongRequest request);

    @GET("kid/v1/song/buyed/index")
    Observable<ObjectResult<HomePageResponse>> getBoughtSongsIndex(@Query("page_size") int pageSize);

    @GET("kid/v1/song/info")
    Observable<ObjectResult<SongExtend>> getSongInfo(@Query("song_id") long songId);

    @DELETE("kid/v1/song")
    Observable<ObjectResult> deleteSong(@Query("song_id") long songId);

    @GET("kid/v1/song/edit/info")
    Observable<ObjectResult<SongEditInfoResponse>> getSongEditInfo(@Query("song_id") long songId);
}
