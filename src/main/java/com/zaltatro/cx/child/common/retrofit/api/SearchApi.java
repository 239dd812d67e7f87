package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.search.model.SearchResponse;

import io.reactivex.e_2;

import retrofit2.a.f;
import retrofit2.a.t;

/**
 * Songs and albums are both searched with the keyword as "search", and both return SearchResponse.
 */
public interface SearchApi {
    @f(a = "kid/v1/song/search")
    e_2<ObjectResult<SearchResponse>> searchSongs(@t(a = "search") String keyword,
                                                  @t(a = "page_index") int pageIndex,
                                                  @t(a = "page_size") int pageSize);

    @f(a = "kid/v1/album/search")
    e_2<ObjectResult<SearchResponse>> searchAlbums(@t(a = "search") String keyword,
                                                   @t(a = "page_index") int pageIndex,
                                                   @t(a = "page_size") int pageSize);
}
