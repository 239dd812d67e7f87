/*
 * Declares the upload endpoints. Every call passes metadata in a header map, and each entry is
 * sent as a separate HTTP header. The multipart calls upload a part as a RequestBody, query
 * status, and finish with a StorageResponse, while images go up in a single request.
 */
package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.model.UploadStatusResponse;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface UploadApi {
    @POST("kid/v1/upload/multipart/finish")
    Observable<ObjectResult<StorageResponse>> finishMultipartUpload(@HeaderMap Map<String, String> header);

    @POST("kid/v1/upload/multipart/upload")
    Observable<ObjectResult<UploadStatusResponse>> uploadMultipart(@HeaderMap Map<String, String> header, @Body RequestBody content);

    @GET("kid/v1/upload/multipart/status")
    Observable<ObjectResult<UploadStatusResponse>> getUploadStatus(@HeaderMap Map<String, String> header);

    @POST("kid/v1/upload/kgidc/img")
    Observable<ObjectResult<StorageResponse>> uploadImage(@HeaderMap Map<String, String> header, @Body RequestBody content);
}
