package com.zaltatro.cx.child.common.retrofit.api;

import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.model.UploadStatusResponse;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.e_2;

import java.util.Map;

import okhttp3.w;

import retrofit2.a.a;
import retrofit2.a.f;
import retrofit2.a.j;
import retrofit2.a.o;

/**
 * Every upload call passes its metadata as a header map. The multipart upload, status and finish
 * calls each take their own map.
 */
public interface UploadApi {
    @o(a = "kid/v1/upload/multipart/finish")
    e_2<ObjectResult<StorageResponse>> finishMultipartUpload(@j Map<String, String> header);

    @o(a = "kid/v1/upload/multipart/upload")
    e_2<ObjectResult<UploadStatusResponse>> uploadMultipart(@j Map<String, String> header, @a w content);

    @f(a = "kid/v1/upload/multipart/status")
    e_2<ObjectResult<UploadStatusResponse>> getUploadStatus(@j Map<String, String> header);

    @o(a = "kid/v1/upload/kgidc/img")
    e_2<ObjectResult<StorageResponse>> uploadImage(@j Map<String, String> header, @a w content);
}
