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

import io.reactivex.e_2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.y;

import retrofit2.a.a;
import retrofit2.a.b;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;
import retrofit2.a.u;

/**
 * Song endpoints. Song ids are long here, while album and account ids elsewhere are int.
 */
public interface SongApi {

    /**
     * Returns the raw y type instead of an ObjectResult, so the caller parses the response itself.
     */
    @f(a = "kid/v1/index/v3")
    e_2<y> getHomeIndex(@t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/my/list")
    e_2<ObjectResult<StoryListResponse>> getMySongs(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/like/all")
    e_2<ObjectResult<HomePageResponse>> getLikedSongs();

    @f(a = "kid/v1/song/url")
    e_2<ObjectResult<SongUrlResponse>> getSongUrl(@t(a = "song_id") long songId);

    /**
     * Same path as getSongUrl, with an extra type value.
     */
    @f(a = "kid/v1/song/url")
    e_2<ObjectResult<SongUrlResponse>> getSongUrlByType(@t(a = "song_id") long songId, @t(a = "type") int type);

    /**
     * Sends the whole Song. unlikeSong uses the same path but passes only song_id.
     */
    @o(a = "kid/v1/song/like")
    e_2<ObjectResult> likeSong(@a Song song);

    @o(a = "kid/v1/event/song")
    e_2<ObjectResult> reportSongEvent(@a SongEventModel songEventModel);

    /**
     * Buying a song or an album returns a BalanceResponse.
     */
    @o(a = "kid/v1/song/buy")
    e_2<ObjectResult<BalanceResponse>> buySong(@a SongIdRequest songIdRequest);

    @o(a = "kid/v1/album/buy")
    e_2<ObjectResult<BalanceResponse>> buyAlbum(@a BuyAlbumRequest buyAlbumRequest);

    @o(a = "kid/v1/song/add")
    e_2<ObjectResult> addSong(@a PublishSongRequest request);

    /**
     * This is the only path that starts with "/". It resolves against the host root rather than
     * under any path in the base URL.
     */
    @f(a = "/kid/v1/song/classes/list")
    e_2<ObjectResult<StoryListResponse>> listSongClasses(
            @u HashMap<String, String> order,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    /**
     * The Integer filters are nullable. The map adds extra contributor pairs.
     */
    @f(a = "kid/v1/song/list")
    e_2<ObjectResult<StoryListResponse>> listSongs(
            @u Map<String, String> contributors,
            @t(a = "account_id") Integer accountId,
            @t(a = "album_id") Integer albumId,
            @t(a = "is_classes") Integer isClasses,
            @t(a = "order") Integer order,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/add/conf")
    e_2<ObjectResult<PublishConfigResponse>> getSongAddConfig();

    @f(a = "kid/v1/song/my")
    e_2<ObjectResult<HomePageResponse>> getMySongSummary(@t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/buyed")
    e_2<ObjectResult<StoryListResponse>> getBoughtSongs(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    @b(a = "kid/v1/song/like")
    e_2<ObjectResult> unlikeSong(@t(a = "song_id") long songId);

    @o(a = "kid/v1/event/click/rec")
    e_2<ObjectResult> reportClickRec(@a SongEventModel songEventModel);

    @o(a = "kid/v1/song/modify")
    e_2<ObjectResult> modifySong(@a PublishSongRequest request);

    @f(a = "kid/v1/song/buyed/index")
    e_2<ObjectResult<HomePageResponse>> getBoughtSongsIndex(@t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/info")
    e_2<ObjectResult<SongExtend>> getSongInfo(@t(a = "song_id") long songId);

    /**
     * Takes only the song id, on kid/v1/song.
     */
    @b(a = "kid/v1/song")
    e_2<ObjectResult> deleteSong(@t(a = "song_id") long songId);

    @f(a = "kid/v1/song/edit/info")
    e_2<ObjectResult<SongEditInfoResponse>> getSongEditInfo(@t(a = "song_id") long songId);
}
