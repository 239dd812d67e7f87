package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.ReportRequest;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.e_2;

import retrofit2.a.a;
import retrofit2.a.o;

/**
 * Single endpoint that sends a ReportRequest to kid/v1/report/create.
 */
public interface ReportApi {

    @o(a = "kid/v1/report/create")
    e_2<ObjectResult> createReport(@a ReportRequest request);
}
