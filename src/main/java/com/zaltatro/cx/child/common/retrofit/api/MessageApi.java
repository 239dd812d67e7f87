package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.message.model.MessageListResponse;
import com.zaltatro.cx.child.message.model.MessageResponse;

import io.reactivex.e_2;

import retrofit2.a.f;
import retrofit2.a.t;

/**
 * Message endpoints: the newest messages for a timestamp, and a paged list for a group_type.
 */
public interface MessageApi {
    @f(a = "kid/v1/msg/newest")
    e_2<ObjectResult<MessageResponse>> getNewestMessages(@t(a = "timestamp") long timestamp);

    /**
     * group_type is a long, while the paging values are int.
     */
    @f(a = "kid/v1/msg/list")
    e_2<ObjectResult<MessageListResponse>> getMessageList(@t(a = "group_type") long groupType, @t(a = "page_index") int pageIndex, @t(a = "page_size") int pageSize);
}
