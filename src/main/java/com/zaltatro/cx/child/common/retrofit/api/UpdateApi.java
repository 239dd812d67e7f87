/*
 * Declares one Retrofit GET call whose ObjectResult envelope wraps the latest AppVersion.
 * ResponseTransformer checks the envelope's code.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.AppVersion;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UpdateApi {

    /**
     * 最新版本
     */
    @GET("kid/v1/app/version")
    Observable<ObjectResult<AppVersion>> getLatestVersion();
}
