package com.zaltatro.cx.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The same Glide wrapper under its other name (the static load methods come from ImageLoader2),
 * plus the disk cache clearing that the settings screen uses.
 */
public class ImageLoader extends ImageLoader2 {

    private final Context mContext;

    private ImageLoader(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Clears Glide's disk cache; it does disk work, so call it off the main thread.
     */
    public void clearDiskCache() {
        Glide.get(mContext).clearDiskCache();
    }
}
