/*
 * Receives the outcome of ImageLoader's bitmap load: the decoded bitmap, or a failure.
 */
package com.zaltatro.cx.common.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {

    void onSuccess(Bitmap bitmap);

    void onFailure();
}
