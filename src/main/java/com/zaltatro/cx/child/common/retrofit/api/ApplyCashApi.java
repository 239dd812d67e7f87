package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.ApplyCashPriceListResponse;
import com.zaltatro.cx.child.purse.model.ApplyCashRequest;
import com.zaltatro.cx.child.purse.model.ApplyCashResponse;
import com.zaltatro.cx.child.purse.model.ApplyHistoryResponse;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

/**
 * Withdrawal endpoints under kid/v1/putForward: price options, paged history, and the apply
 * request itself.
 */
public interface ApplyCashApi {

    @f(a = "kid/v1/putForward/price/list")
    e_2<ObjectResult<ApplyCashPriceListResponse>> getApplyCashPriceList();

    @f(a = "kid/v1/putForward/list")
    e_2<ObjectResult<ApplyHistoryResponse>> getApplyHistory(@t(a = "page_index") int pageIndex,
                                                            @t(a = "page_size") int pageSize);

    /**
     * applyCash takes an ApplyCashRequest and returns an ApplyCashResponse.
     */
    @o(a = "kid/v1/putForward/apply")
    e_2<ObjectResult<ApplyCashResponse>> applyCash(@a ApplyCashRequest request);
}
