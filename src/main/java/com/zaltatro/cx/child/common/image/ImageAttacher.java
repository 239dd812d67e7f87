package com.zaltatro.cx.child.common.image;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Adds pinch zoom and tap handling to a plain ImageView in the image viewer. The tap listener
 * type, ImageAttacher.OnViewTapListener, is PhotoView's own.
 */
public class ImageAttacher extends PhotoViewAttacher {

    public ImageAttacher(ImageView imageView) {
        super(imageView);
    }
}
