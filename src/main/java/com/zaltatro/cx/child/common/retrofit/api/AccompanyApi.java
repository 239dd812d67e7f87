package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.record.model.AccompanyModel;

import io.reactivex.e_2;

import java.util.List;

import retrofit2.a.f;
import retrofit2.a.t;

/**
 * Accompaniment endpoints: a paged list of AccompanyModel, and a single AccompanyModel looked up
 * by a long song_id.
 */
public interface AccompanyApi {
    @f(a = "kid/v1/accompany/list")
    e_2<ObjectResult<List<AccompanyModel>>> getAccompanyList(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    @f(a = "kid/v1/accompany/url")
    e_2<ObjectResult<AccompanyModel>> getAccompanyUrl(@t(a = "song_id") long songId);
}
