/*
 * Declares one endpoint that posts a ReportRequest body to create a report, returning an untyped
 * ObjectResult.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.ReportRequest;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {

    @POST("kid/v1/report/create")
    Observable<ObjectResult> createReport(@Body ReportRequest request);
}
