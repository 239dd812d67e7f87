package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.AlbumDetailResponse;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.model.AlbumEditInfoResponse;
import com.zaltatro.cx.child.personal.model.PublishConfigResponse;
import com.zaltatro.cx.child.personal.model.PublishSongRequest;

import io.reactivex.e_2;

import java.util.Map;

import retrofit2.a.a;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;
import retrofit2.a.u;

/**
 * Album endpoints. page_index and page_size always pick one page of results.
 */
public interface AlbumApi {
    @f(a = "kid/v1/album/add/conf")
    e_2<ObjectResult<PublishConfigResponse>> getPublishConfig();

    @f(a = "kid/v1/album")
    e_2<ObjectResult<AlbumDetailResponse>> getAlbumDetail(@t(a = "album_id") int albumId);

    @f(a = "kid/v1/album/my/list")
    e_2<ObjectResult<AlbumListResponse>> getMyAlbums(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    /**
     * Album creation and modification both reuse PublishSongRequest.
     */
    @o(a = "kid/v1/album/add")
    e_2<ObjectResult> addAlbum(@a PublishSongRequest request);

    /**
     * The Integer parameters are nullable, unlike the int paging values. The map adds extra
     * contributor pairs.
     */
    @f(a = "kid/v1/album/list")
    e_2<ObjectResult<AlbumListResponse>> listAlbums(
            @u Map<String, String> contributors,
            @t(a = "account_id") Integer accountId,
            @t(a = "is_classes") Integer isClasses,
            @t(a = "order") Integer order,
            @t(a = "cnt_type") Integer cntType,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    /**
     * Shares the kid/v1/album/modify path with modifyAlbum. This one takes an album id and returns
     * the current edit info.
     */
    @f(a = "kid/v1/album/modify")
    e_2<ObjectResult<AlbumEditInfoResponse>> getAlbumEditInfo(@t(a = "album_id") int albumId);

    @f(a = "kid/v1/album/buyed")
    e_2<ObjectResult<AlbumListResponse>> getBoughtAlbums(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    @o(a = "kid/v1/album/modify")
    e_2<ObjectResult> modifyAlbum(@a PublishSongRequest request);
}
