/*
 * Static entry points start Glide requests that all share one options object per call, where the
 * placeholder drawable doubles as the error image. The ImageView overloads bind the request to a
 * Context or a Fragment and let Glide put the result into the view. The callback overload decodes
 * to a Bitmap and hands it to an ImageLoadCallback instead. loadImage, display, loadAvatar and
 * loadRadiusImage all forward unchanged to the Context overload with the same options. A separate
 * instance, built around the application context through getInstance, is used only to clear the
 * disk cache.
 */
package com.zaltatro.cx.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide wrapper: loads a URL into an ImageView with a placeholder, which also shows on error;
 * plus the disk cache clearing that the settings screen uses.
 */
public class ImageLoader {

    /**
     * A new options object is built on every call, and the same resource is set for the loading
     * image and the error image, so a failed load leaves the placeholder in view.
     */
    private static RequestOptions options(@DrawableRes int placeholder) {
        return new RequestOptions().placeholder(placeholder).error(placeholder);
    }

    public static void load(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        Glide.with(context).load(url).apply(options(placeholder)).into(imageView);
    }

    /**
     * Binding to the Fragment ties the request to the fragment's lifecycle, so Glide pauses or
     * clears it with the fragment rather than with the whole activity.
     */
    public static void load(Fragment fragment, ImageView imageView, String url, @DrawableRes int placeholder) {
        Glide.with(fragment).load(url).apply(options(placeholder)).into(imageView);
    }

    /**
     * Loads the image as a bitmap and hands it to the callback; onFailure when it cannot be loaded.
     */
    public static void load(Context context, String url, @DrawableRes int placeholder, final ImageLoadCallback callback) {
        // asBitmap makes Glide decode to a Bitmap. The anonymous CustomTarget only relays the
        // result to the callback, and Glide calls target methods on the main thread.
        Glide.with(context).asBitmap().load(url).apply(options(placeholder)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure();
            }

            // Nothing here keeps the bitmap after onSuccess, so there is nothing to release when
            // Glide clears the target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder);
    }

    public static void display(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder);
    }

    public static void loadAvatar(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder);
    }

    public static void loadRadiusImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder);
    }

    private final Context mContext;

    private ImageLoader(Context context) {
        // Keeping only the application context means the loader never holds on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Returns a new loader on each call; nothing is cached or shared between instances.
     */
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
