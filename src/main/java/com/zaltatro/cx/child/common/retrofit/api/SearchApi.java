/*
 * Declares keyword search over songs and albums. Both send the keyword as the search query
 * parameter, which Retrofit URL-encodes, together with the paging values. Both decode into the
 * same SearchResponse type.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.search.model.SearchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("kid/v1/song/search")
    Observable<ObjectResult<SearchResponse>> searchSongs(@Query("search") String keyword,
                                                  @Query("page_index") int pageIndex,
                                                  @Query("page_size") int pageSize);

    @GET("kid/v1/album/search")
    Observable<ObjectResult<SearchResponse>> searchAlbums(@Query("search") String keyword,
                                                   @Query("page_index") int pageIndex,
                                                   @Query("page_size") int pageSize);
}
