/*
 * Service that copies a remote avatar image into the user's account. start() passes the image URL
 * in an intent extra. onStartCommand then runs one reactive chain: it downloads the image to a
 * local file with Glide, uploads that file, and sends the returned uri to the account API. The url
 * from the upload response is kept in avatarUrl between the second step and onNext, where it is
 * saved locally and announced on the bus. The service stops itself when the chain completes or
 * fails, and a new start disposes any chain still running.
 */
package com.zaltatro.cx.child.entry.login;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.model.StorageResponse;
import com.zaltatro.cx.child.common.model.UserInfoRequest;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.UploadApi;
import com.zaltatro.cx.child.common.retrofit.body.FileRequestBody;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.ChunkUploadUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.log.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Function;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UserAvatarUploadService extends Service {

    private AccountApi userApi;

    private UploadApi storageApi;

    /**
     * Holds the running chain so a new start or onDestroy can dispose it.
     */
    private DisposableObserver<ObjectResult> uploadSubscription;

    /**
     * Written in the second flatMap and read in onNext, after the account update has succeeded.
     */
    private String avatarUrl;

    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, UserAvatarUploadService.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The APIs are looked up once per service instance, before any onStartCommand runs.
        userApi = ServiceCache.getService(AccountApi.class);
        storageApi = ServiceCache.getService(UploadApi.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadSubscription != null) {
            uploadSubscription.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so the service stops at once.
        if (intent == null) {
            stopSelf();
        } else {
            // 异步处理
            uploadAvatar(intent.getStringExtra("imageUrl"));
        }
        // START_NOT_STICKY means a service killed mid-upload is not recreated to redo it, so that
        // upload is lost.
        return START_NOT_STICKY;
    }

    private void uploadAvatar(String imageUrl) {
        // Only the latest request runs: starting again with a new URL cancels the previous chain.
        if (uploadSubscription != null) {
            uploadSubscription.dispose();
        }
        uploadSubscription = downloadImage(imageUrl)
                .flatMap(new Function<String, ObservableSource<ObjectResult<StorageResponse>>>() {
                    @Override
                    public ObservableSource<ObjectResult<StorageResponse>> apply(String path) throws Exception {
                        return uploadFile(path);
                    }
                })
                .flatMap(new Function<ObjectResult<StorageResponse>, ObservableSource<ObjectResult>>() {
                    @Override
                    public ObservableSource<ObjectResult> apply(ObjectResult<StorageResponse> result) throws Exception {
                        // 待会回调的时候需要用到
                        avatarUrl = result.data.url;
                        // The url is kept for the local save, while only the uri is sent to the
                        // account API.
                        return updateUserImage(result.data.uri);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ObjectResult>() {
                    @Override
                    public void onNext(ObjectResult result) {
                        // 先保存在本地
                        UserManager.getInstance().setAvatarUrl(avatarUrl);
                        // Posted after setAvatarUrl, so the stored url is already updated when
                        // this code goes out.
                        BusHelper.postCode(4);
                        LogUtils.debugTagged("UserAvatarUploadService", "上传头像成功");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.debugTagged("UserAvatarUploadService", "上传头像失败");
                        // A failure at any of the three steps arrives here; nothing is retried and
                        // the service stops.
                        stopSelf();
                    }

                    @Override
                    public void onComplete() {
                        stopSelf();
                    }
                });
    }

    private Observable<String> downloadImage(String imageUrl) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                FutureTarget<File> target = null;
                try {
                    target = Glide.with(ChildApplication.getInstance())
                            .asFile()
                            .load(imageUrl)
                            .submit();
                    // get() blocks until Glide has the file, which is why the chain is subscribed
                    // on the io scheduler.
                    File file = target.get();
                    if (!TextUtils.isEmpty(file.getPath())) {
                        emitter.onNext(file.getPath());
                        emitter.onComplete();
                    } else {
                        emitter.onError(new IllegalArgumentException("download image failed"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure, including an exception from get(), is reported as the same
                    // IllegalArgumentException, so the real cause appears only in the printed
                    // stack trace.
                    emitter.onError(new IllegalArgumentException("download image failed"));
                } finally {
                    if (target != null) {
                        // Clearing the target in finally releases Glide's request whether or not
                        // the download worked.
                        Glide.with(ChildApplication.getInstance()).clear(target);
                    }
                }
            }
        });
    }

    private Observable<ObjectResult<StorageResponse>> uploadFile(String path) {
        // The upload parameters come from ChunkUploadUtil for this path, and the file itself is
        // sent as the request body.
        return storageApi.uploadImage(ChunkUploadUtil.buildThumbUploadParams(path),
                new FileRequestBody(path));
    }

    private Observable<ObjectResult> updateUserImage(String uri) {
        // Only the image uri is set on the request sent to the account API.
        return userApi.modifyAccount(new UserInfoRequest().setImg_uri(uri));
    }
}
