/*
 * Declares the cash application endpoints under putForward. They cover the list of amounts that
 * can be requested, the paged history of past applications, and submitting a new one. The
 * application posts an ApplyCashRequest as the body and gets an ApplyCashResponse back wrapped in
 * ObjectResult.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.ApplyCashPriceListResponse;
import com.zaltatro.cx.child.purse.model.ApplyCashRequest;
import com.zaltatro.cx.child.purse.model.ApplyCashResponse;
import com.zaltatro.cx.child.purse.model.ApplyHistoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApplyCashApi {

    @GET("kid/v1/putForward/price/list")
    Observable<ObjectResult<ApplyCashPriceListResponse>> getApplyCashPriceList();

    @GET("kid/v1/putForward/list")
    Observable<ObjectResult<ApplyHistoryResponse>> getApplyHistory(@Query("page_index") int pageIndex,
                                                            @Query("page_size") int pageSize);

    @POST("kid/v1/putForward/apply")
    Observable<ObjectResult<ApplyCashResponse>> applyCash(@Body ApplyCashRequest request);
}
