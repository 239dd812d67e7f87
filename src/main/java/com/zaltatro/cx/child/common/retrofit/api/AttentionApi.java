package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.UserListResponse;
import com.zaltatro.cx.child.personal.model.FollowRequest;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.b;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

public interface AttentionApi {

    /**
     * Shares kid/v1/attention/account with followAccount. Unfollow passes the id as
     * pub_account_id, while follow sends a FollowRequest.
     */
    @b(a = "kid/v1/attention/account")
    e_2<ObjectResult> unfollowAccount(@t(a = "pub_account_id") int accountId);

    @f(a = "kid/v1/attention/account/list")
    e_2<ObjectResult<UserListResponse>> getFollowingList(@t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);

    @o(a = "kid/v1/attention/account")
    e_2<ObjectResult> followAccount(@a FollowRequest request);
}
