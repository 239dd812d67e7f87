package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.model.SubscribeRequest;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.b;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

/**
 * Subscribe and unsubscribe share kid/v1/subscribe/album. Subscribe sends a SubscribeRequest,
 * while unsubscribe passes only album_id.
 */
public interface SubscribeApi {

    @o(a = "kid/v1/subscribe/album")
    e_2<ObjectResult> subscribeAlbum(@a SubscribeRequest request);

    @b(a = "kid/v1/subscribe/album")
    e_2<ObjectResult> unsubscribeAlbum(@t(a = "album_id") int albumId);

    @f(a = "kid/v1/subscribe/album/list")
    e_2<ObjectResult<AlbumListResponse>> getSubscribedAlbums(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);
}
