/*
 * Puts screen launches behind static calls. Login, web page, home page, album detail and feedback
 * open directly or through each screen's own starter. openPhotoSelect packs its options into
 * PhotoSelectActivity extras and starts it for a result.
 */
package com.zaltatro.cx.child.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zaltatro.cx.child.common.image.CorpImageParas;
import com.zaltatro.cx.child.common.image.PhotoSelectActivity;
import com.zaltatro.cx.child.common.ui.WebViewActivity;
import com.zaltatro.cx.child.entry.login.LoginActivity;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;

/**
 * Opens the app's screens from anywhere that has a Context.
 */
public class NavigationUtil {

    /**
     * From a non-activity context the login screen starts in a new task.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWebView(Context context, String url, String title) {
        // WebViewActivity.start adds FLAG_ACTIVITY_NEW_TASK itself for a context that is not an
        // activity, so any Context works here.
        WebViewActivity.start(context, url, title);
    }

    public static void openHomePage(Context context, int accountId) {
        HomePageActivity.open(context, accountId);
    }

    public static void openAlbumDetail(Context context, int albumId) {
        AlbumDetailActivity.startAlbumDetail(context, albumId);
    }

    public static void openFeedback() {
        // Takes no context; the feedback screen is opened through FeedbackAPI alone.
        FeedbackAPI.openFeedbackActivity();
    }

    /**
     * Opens the photo menu (camera and/or library). The picked, and if asked cropped, paths come
     * back to the activity's onActivityResult under PhotoSelectActivity.EXTRA_RESULT_PATH_LIST.
     */
    public static void openPhotoSelect(Activity activity, boolean takePhoto, boolean fromLibrary, boolean crop, int maxNum, int selectedNum, String savePath, CorpImageParas cropParas, String confirmText, int requestCode) {
        // Each option travels as an intent extra under PhotoSelectActivity's keys, except the
        // confirm text, which uses the literal key "custom_confirm_text".
        Intent intent = new Intent(activity, PhotoSelectActivity.class);
        intent.putExtra(PhotoSelectActivity.EXTRA_SHOW_TAKE_PHOTO, takePhoto);
        intent.putExtra(PhotoSelectActivity.EXTRA_SHOW_SELECT_FROM_LIB, fromLibrary);
        intent.putExtra(PhotoSelectActivity.EXTRA_NEED_CROP_PHOTO, crop);
        intent.putExtra(PhotoSelectActivity.EXTRA_MAX_SELECT_NUM, maxNum);
        intent.putExtra(PhotoSelectActivity.EXTRA_SELECTED_NUM, selectedNum);
        intent.putExtra(PhotoSelectActivity.EXTRA_SAVE_PATH, savePath);
        intent.putExtra(PhotoSelectActivity.EXTRA_CROP_PARAS, cropParas);
        intent.putExtra("custom_confirm_text", confirmText);
        // requestCode comes back in onActivityResult, where the caller matches it to tell this
        // result from others.
        activity.startActivityForResult(intent, requestCode);
    }
}
