package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.purse.model.AlipayResponse;
import com.zaltatro.cx.child.purse.model.PayRequest;
import com.zaltatro.cx.child.purse.model.PriceListResponse;
import com.zaltatro.cx.child.purse.model.WechatPayResponse;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.f;
import retrofit2.a.o;
import retrofit2.a.t;

/**
 * Recharge endpoints: a price list for a price_type, plus Alipay and WeChat order creation, which
 * take the same PayRequest.
 */
public interface PurseApi {

    @f(a = "kid/v1/price/list")
    e_2<ObjectResult<PriceListResponse>> getPriceList(@t(a = "price_type") int priceType);

    @o(a = "kid/v1/order/alipay/create")
    e_2<ObjectResult<AlipayResponse>> createAlipayOrder(@a PayRequest request);

    @o(a = "kid/v1/order/wechat/create")
    e_2<ObjectResult<WechatPayResponse>> createWechatOrder(@a PayRequest request);
}
