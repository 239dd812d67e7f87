package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.PushBindRequest;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.o;

/**
 * Bind and unbind both send a PushBindRequest. PushBindManager fills it with the registration id
 * and "android".
 */
public interface PushApi {
    @o(a = "kid/v1/push/device/bind")
    e_2<ObjectResult> bindDevice(@a PushBindRequest bindRequest);

    @o(a = "kid/v1/push/device/unbind")
    e_2<ObjectResult> unbindDevice(@a PushBindRequest request);
}
