/*
 * Declares purse endpoints: a price list filtered by price type, and order creation for two
 * payment channels. Both order calls post the same PayRequest body and differ only in path and in
 * the response type they decode.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.AlipayResponse;
import com.zaltatro.cx.child.purse.model.PayRequest;
import com.zaltatro.cx.child.purse.model.PriceListResponse;
import com.zaltatro.cx.child.purse.model.WechatPayResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PurseApi {

    @GET("kid/v1/price/list")
    Observable<ObjectResult<PriceListResponse>> getPriceList(@Query("price_type") int priceType);

    @POST("kid/v1/order/alipay/create")
    Observable<ObjectResult<AlipayResponse>> createAlipayOrder(@Body PayRequest request);

    @POST("kid/v1/order/wechat/create")
    Observable<ObjectResult<WechatPayResponse>> createWechatOrder(@Body PayRequest request);
}
