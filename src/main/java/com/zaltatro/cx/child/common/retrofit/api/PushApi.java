/*
 * Declares the device bind and unbind endpoints used by PushBindManager; both post a
 * PushBindRequest body and return an untyped ObjectResult.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.PushBindRequest;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {
    @POST("kid/v1/push/device/bind")
    Observable<ObjectResult> bindDevice(@Body PushBindRequest bindRequest);

    @POST("kid/v1/push/device/unbind")
    Observable<ObjectResult> unbindDevice(@Body PushBindRequest request);
}
