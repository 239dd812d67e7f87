// Stand-in for RxPermissions 2 (com.github.tbruyelle:rxpermissions), which is not served.
// It asks no one: each permission is reported as the app holds it right now (under Robolectric,
// what the test has granted through ShadowApplication.grantPermissions).
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> results = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
            results.add(new Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name)));
        }
        return Observable.fromIterable(results);
    }
}
