/*
 * A cover-picture view that shows an image with a hint label. Tapping the image asks the hosting
 * BaseActivity to open photo selection with cropping, passing it a fresh cache file path for the
 * result. The host must forward its activity results to handleActivityResult, which takes the
 * first returned path, stores it as the local image and displays it. A caller can also preset a
 * remote URL. The local and remote URLs are kept in separate fields and neither setter clears the
 * other, so a caller reading both getters decides which one to use. Both setters replace the hint
 * text set in initView.
 */
package com.zaltatro.cx.child.personal.work.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.image.CorpImageParas;
import com.zaltatro.cx.child.common.image.PhotoSelectActivity;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.ArrayList;

public class CoverView extends ConstraintLayout {

    /**
     * Computed once when the class loads, so ChildApplication must already have its instance by
     * then. Every crop output file goes under this dot-prefixed .avatar folder in the app cache
     * directory.
     */
    private final static String avatarDir = FileUtils.getCacheDirectory(ChildApplication.getInstance()).getPath() + "/.avatar/";

    private RadiusImageView coverImage;
    private TextView hintText;
    private String imageRemoteUrl;
    private String imageLocalUrl;
    /**
     * Crop settings, created on the first tap and reused for every later tap.
     */
    private CorpImageParas cropParas;

    public CoverView(Context context) {
        super(context);
        initView();
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setImageLocalUrl(String localUrl) {
        imageLocalUrl = localUrl;
        hintText.setText("更改封面");
        ImageLoader.loadImage(getContext(), coverImage, "file://" + localUrl, R.drawable.kid_pic_story_medium_default);
    }

    public void setImageRemoteUrl(String remoteUrl) {
        imageRemoteUrl = remoteUrl;
        hintText.setText("更改封面");
        ImageLoader.loadImage(getContext(), coverImage, remoteUrl, R.drawable.kid_pic_story_medium_default);
    }

    public String getImageRemoteUrl() {
        return imageRemoteUrl;
    }

    public String getImageLocalUrl() {
        return imageLocalUrl;
    }

    /**
     * Only RESULT_OK with request code 1 is handled, and 1 is the last argument passed to
     * openPhotoSelect below, so the two values must change together. Any other result is ignored
     * without feedback.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    String path = extractImagePath(data);
                    if (path != null) {
                        imageLocalUrl = path;
                        setImageLocalUrl(imageLocalUrl);
                    } else {
                        // Reached when the result intent, its extras or its path list is missing
                        // or empty.
                        ToastUtil.show("获取头像图片失败");
                    }
                }
                break;
            }
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.personal_widget_cover_view, this);

        coverImage = (RadiusImageView) findViewById(R.id.cover_image);
        hintText = (TextView) findViewById(R.id.cover_hint);
        hintText.setText("添加封面");

        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cropParas == null) {
                    cropParas = new CorpImageParas(1, 1, 400, 400);
                }

                // The photo screen can only be opened through a BaseActivity, so a CoverView
                // hosted in any other kind of context does nothing on tap.
                if (getContext() != null && getContext() instanceof BaseActivity) {
                    NavigationUtil.openPhotoSelect(
                            (BaseActivity) getContext(),
                            true,
                            true,
                            true,
                            1, 0,
                            getAvatarCachePath(), cropParas, null, 1);
                }
            }
        });
    }

    /**
     * Creates the folder if needed and names each file avatar<current millis>.jpg, so every tap
     * produces a new path rather than overwriting an earlier crop.
     */
    private String getAvatarCachePath() {
        FileUtils.makeDirs(avatarDir);
        return avatarDir + "avatar" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Returns the first entry of the selection result's path list, or null when the intent, its
     * extras or the list is missing or empty.
     */
    private String extractImagePath(Intent intent) {
        String path = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                ArrayList<String> pathList = bundle.getStringArrayList(PhotoSelectActivity.EXTRA_RESULT_PATH_LIST);
                if (pathList != null && pathList.size() > 0) {
                    path = pathList.get(0);
                }
            }
        }

        return path;
    }
}
