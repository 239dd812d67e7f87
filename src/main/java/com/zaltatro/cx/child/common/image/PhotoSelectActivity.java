/*
 * Shows a bottom menu offering camera capture and/or library selection, then returns the chosen
 * image paths to the caller as a string list under EXTRA_RESULT_PATH_LIST. onCreate reads the
 * intent extras and builds the menu, and the menu slides in on the first window focus. A tap
 * checks the runtime permission and launches the camera (request 256) or a library picker (512);
 * when crop parameters were supplied, the crop screen (768) may follow. onActivityResult routes
 * each of those codes, broadcasts a media scan for new files and finishes. photoPath is shared by
 * the camera launch, crop saving and instance-state restore, so it must stay stable for the
 * activity's life.
 */
package com.zaltatro.cx.child.common.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.constant.StoragePaths;
import com.zaltatro.cx.child.common.image.crop.CropImageActivity;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.BitmapSaver;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择，拍照，从相册获取
 */
public class PhotoSelectActivity extends BaseActivity implements OnClickListener {
    private static final String logTag = PhotoSelectActivity.class.getSimpleName();

    /**
     * Prefix for the default capture file; readArguments appends a 5-second bucket of the clock
     * and ".jpg".
     */
    protected static final String tempCameraPath = StoragePaths.cacheDir + "temp_camera_iamge";

    public static String EXTRA_SHOW_TAKE_PHOTO = "show_take_photo";
    public static String EXTRA_SHOW_SELECT_FROM_LIB = "show_select_from_lib";
    public static String EXTRA_NEED_CROP_PHOTO = "need_crop_photo";
    public static String EXTRA_MAX_SELECT_NUM = "max_select_photo_from_lib_num";
    public static String EXTRA_SELECTED_NUM = "photo_from_lib_selected_num";
    public static String EXTRA_SAVE_PATH = "save_path";
    public static String EXTRA_CROP_PARAS = "crop_image_paras";

    private ListView menuListView;

    private TextView cancelTextView;

    private RelativeLayout totalLayout;

    private LinearLayout menuLayout;

    private boolean showTakePhoto;

    private boolean showSelectFromLib;

    private int maxSelectNum;

    private int selectedNum;

    /**
     * Filled from EXTRA_NEED_CROP_PHOTO and set to true after a camera result; in the library path
     * it gates whether a single pick is sent to cropping.
     */
    private boolean cameraCaptured;

    /**
     * Camera output file, and also the target when a crop result arrives as a bitmap; it is
     * restored from saved state so the file the camera wrote can still be found after recreation.
     */
    private String photoPath;

    /**
     * Null means no cropping; when set, camera shots and qualifying single library picks go
     * through CropImageActivity.
     */
    private CorpImageParas cropParas;

    private String customConfirmText;

    private Animation enterAnim;
    private Animation exitAnim;
    /**
     * finishing blocks the enter animation once dismissal or finish has begun; animStarted makes
     * the enter animation play only once.
     */
    private boolean finishing = false;

    private boolean animStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_photoselect);

        initViews();

        StatusBarUtil.setup(this);

        // Must run after initViews, and initMenu must run after it, since initMenu reads the show
        // flags set here.
        readArguments(savedInstanceState);

        initMenu();
    }

    public static String EXTRA_RESULT_PATH_LIST = "result_photo_list_path";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        menuListView = (ListView) findViewById(R.id.photo_select_menu_chooser_lv);
        cancelTextView = (TextView) findViewById(R.id.photo_select_menu_cancel_tv);
        totalLayout = (RelativeLayout) findViewById(R.id.photo_select_total_rl);
        menuLayout = (LinearLayout) findViewById(R.id.photo_select_menu_ll);
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Both menu options default to shown when the caller passes no flag.
            showTakePhoto = extras.getBoolean(EXTRA_SHOW_TAKE_PHOTO, true);
            showSelectFromLib = extras.getBoolean(EXTRA_SHOW_SELECT_FROM_LIB, true);
            cameraCaptured = extras.getBoolean(EXTRA_NEED_CROP_PHOTO, false);
            // Selection counts only matter for the library option; with that option hidden,
            // maxSelectNum stays 0.
            if (showSelectFromLib) {
                maxSelectNum = extras.getInt(EXTRA_MAX_SELECT_NUM, 1);
                selectedNum = extras.getInt(EXTRA_SELECTED_NUM, 0);
            }
            if (savedInstanceState != null) {
                photoPath = savedInstanceState.getString(EXTRA_SAVE_PATH);
            } else {
                // Integer division groups calls into 5-second buckets: a clock value of 1,234,567
                // ms gives 246 and a path ending in 246.jpg, so launches within the same bucket
                // share one file name.
                photoPath = extras.getString(EXTRA_SAVE_PATH, tempCameraPath + System.currentTimeMillis() / 5000 + ".jpg");
            }
            cropParas = extras.getParcelable(EXTRA_CROP_PARAS);
            customConfirmText = getIntent().getStringExtra("custom_confirm_text");
            enterAnim = AnimationUtils.loadAnimation(this, R.anim.photo_select_enter_anim);
            enterAnim.setFillAfter(true);
            exitAnim = AnimationUtils.loadAnimation(this, R.anim.photo_select_exit_anim);
            exitAnim.setFillAfter(true);
            // Finishing is deferred to the end of the exit animation so the menu visibly slides
            // out first; hideMenu starts it.
            exitAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }
            });
        } else {
            // With no extras the animations are never loaded, so hideMenu falls back to a plain
            // finish.
            finish();
            LogUtils.debugTagged(logTag, "argument not enough");
        }
    }

    private void initMenu() {
        List<String> menus = new ArrayList<String>();
        if (showTakePhoto) {
            menus.add("拍照");
        }
        if (showSelectFromLib) {
            menus.add("从相册中选择");
        }

        // With both options disabled there is nothing to choose, so the screen closes immediately.
        if (menus.size() == 0) {
            finish();
            LogUtils.debugTagged(logTag, "no select menu argument");
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.image_item_list_textview, menus.toArray(new String[menus.size()]));
            menuListView.setAdapter(adapter);

            menuListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
                    // Positions follow the list built above: with the camera hidden, the library
                    // entry sits at position 0, which is why case 0 checks showTakePhoto before
                    // deciding; position 1 only exists when both entries are shown.
                    switch (pos) {
                        case 0:
                            if (showTakePhoto) {
                                checkCameraPermission();
                            } else {
                                checkStoragePermission();
                            }
                            break;
                        case 1:
                            checkStoragePermission();
                            break;
                        default:
                            break;
                    }
                }
            });

            cancelTextView.setOnClickListener(this);
            totalLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus is used so the animation starts once the window is actually shown; focus returning
        // after the camera or picker closes does not replay it, and it is suppressed while
        // finishing.
        if (hasFocus && !animStarted && !finishing) {
            animStarted = true;
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(enterAnim);
        }
    }

    /**
     * Requests read access through RxPermissions and opens the library picker only when it is
     * granted; a refusal only shows an indefinite snackbar whose action just dismisses it, leaving
     * the menu open.
     */
    private void checkStoragePermission() {
        new RxPermissions(PhotoSelectActivity.this)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        pickFromLibrary();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        Snackbar.make(totalLayout, "不允许，下次再提醒", Snackbar.LENGTH_INDEFINITE)
                                .setAction("知道了", view -> {
                                }).show();
                    } else {
                        // 用户拒绝了该权限，没有选中『不再询问』
                        Snackbar.make(totalLayout, "下次不允许提醒，可以去设置设置", Snackbar.LENGTH_INDEFINITE)
                                .setAction("知道了", view -> {
                                }).show();
                    }
                });
    }

    protected void pickFromLibrary() {
        // The single-image picker is used only when exactly one image may be chosen and no custom
        // confirm label was given; otherwise the multi-picker receives the limit, the count
        // already selected and the label. Both reply under request code 512.
        if (maxSelectNum == 1 && TextUtils.isEmpty(customConfirmText)) {
            Intent i = new Intent(this, ScanSinglePhotoActivity.class);

            // Start the Intent
            startActivityForResult(i, 512);
        } else {
            Intent i = new Intent(this, ScanPhotoActivity.class);
            i.putExtra("maxNumPictures", maxSelectNum);
            i.putExtra("selectedCount", selectedNum);
            i.putExtra("custom_confirm_text", customConfirmText);
            // Start the Intent
            startActivityForResult(i, 512);
        }
    }

    /**
     * Same permission flow as checkStoragePermission, but for the camera, leading to takePhoto.
     */
    private void checkCameraPermission() {
        new RxPermissions(PhotoSelectActivity.this)
                .requestEach(Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        takePhoto();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，并且选中『不再询问』
                        Snackbar.make(totalLayout, "不允许，下次再提醒", Snackbar.LENGTH_INDEFINITE)
                                .setAction("知道了", view -> {
                                }).show();
                    } else {
                        // 用户拒绝了该权限，没有选中『不再询问』
                        Snackbar.make(totalLayout, "下次不允许提醒，可以去设置设置", Snackbar.LENGTH_INDEFINITE)
                                .setAction("知道了", view -> {
                                }).show();
                    }
                });
    }

    // 启动相机拍照
    private void takePhoto() {
        // The capture file lives in the cache directory, which must exist before the camera app
        // writes to it.
        FileUtils.makeDirs(StoragePaths.cacheDir);

        String fileName = photoPath;
        // When no activity handles ACTION_IMAGE_CAPTURE, the block below is skipped, nothing
        // launches and the menu stays open.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // FileProvider turns the path into a content URI; the authority string has to match a
            // provider declared for this app, and the file must sit under a path that provider
            // exposes, or getUriForFile throws.
            Uri photoUri = FileProvider.getUriForFile(this, "com.zaltatro.cx.child.provider", new File(fileName));
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each activity that can handle the capture intent gets write access to that URI,
            // since the camera app, not this one, writes the image.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                this.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            startActivityForResult(cameraIntent, 256);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, including the user backing out of the camera, picker or crop screen,
        // also closes this screen without setting a result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256: {
                    // Set before the test, so only cropParas decides whether the shot goes to
                    // cropping.
                    cameraCaptured = true;
                    if (cameraCaptured && cropParas != null) {
                        cropImage(photoPath, cropParas);
                    } else {
                        ArrayList<String> pickedPhotoList = new ArrayList<String>();
                        pickedPhotoList.add(photoPath);

                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.parse("file://" + photoPath));
                        sendBroadcast(scanIntent);

                        Intent ret = new Intent();
                        ret.putStringArrayListExtra(EXTRA_RESULT_PATH_LIST, pickedPhotoList);
                        setResult(Activity.RESULT_OK, ret);
                        finish();
                    }

                }

                break;

                case 512: {
                    // Pickers may answer with a list under "listPaths" or with one path under
                    // "picPath"; singleImagePath is set only in the second form.
                    String singleImagePath = null;
                    ArrayList<String> pickedPhotoList = new ArrayList<String>();
                    if (data != null) {
                        Bundle bundleExtra = data.getExtras();
                        if (bundleExtra != null) {
                            ArrayList<String> photoPathsList = bundleExtra.getStringArrayList("listPaths");
                            if (photoPathsList != null) {
                                pickedPhotoList.addAll(photoPathsList);
                            } else {
                                singleImagePath = bundleExtra.getString("picPath");
                                if (singleImagePath != null) {
                                    pickedPhotoList.add(singleImagePath);
                                }
                            }
                        }
                    }
                    // Cropping a library pick needs the need-crop flag, a one-image limit, crop
                    // parameters and the single-path reply. For example, a one-image pick returned
                    // under "listPaths" skips cropping and is returned as is.
                    if (cameraCaptured && maxSelectNum == 1 && cropParas != null && singleImagePath != null) {
                        if (singleImagePath != null) {
                            pickedPhotoList.add(singleImagePath);
                        }
                        cropImage(singleImagePath, cropParas);
                    } else {
                        if (pickedPhotoList.size() == 0) {
                            // An OK reply carrying no paths is reported as result code -2, which
                            // differs from both RESULT_OK and RESULT_CANCELED.
                            setResult(-2);
                        } else {
                            Intent ret = new Intent();
                            ret.putStringArrayListExtra(EXTRA_RESULT_PATH_LIST, pickedPhotoList);
                            setResult(Activity.RESULT_OK, ret);
                        }
                        finish();
                    }

                }
                break;

                case 768: {
                    // The crop screen returns a file path when it saved the image itself;
                    // otherwise the intent action carries either the marker "inline-data" with a
                    // bitmap extra, or a URI string to load.
                    String cropImagePath = data.getStringExtra("croppedImagePath");
                    if (!TextUtils.isEmpty(cropImagePath)) {
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(Uri.parse("file://" + cropImagePath));
                        sendBroadcast(scanIntent);
                        ArrayList<String> pickedPhotoList = new ArrayList<String>();
                        pickedPhotoList.add(cropImagePath);
                        Intent ret = new Intent();
                        ret.putStringArrayListExtra(EXTRA_RESULT_PATH_LIST, pickedPhotoList);
                        setResult(Activity.RESULT_OK, ret);
                        finish();
                    } else {
                        String uriStr = data.getAction();
                        Bitmap returnedImage = null;
                        if (!TextUtils.isEmpty(uriStr) && "inline-data".equals(uriStr)) {
                            Bundle extras = data.getExtras();
                            returnedImage = (Bitmap) extras.get("data");
                        } else {
                            Uri uri = Uri.parse(uriStr);
                            try {
                                returnedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (FileNotFoundException e) {
                                LogUtils.debugTagged(logTag, "save uri crop image failed e=" + e);
                            } catch (IOException e) {
                                LogUtils.debugTagged(logTag, "save uri crop image failed e=" + e);
                            }
                            // The URI entry is deleted after loading, even when loading failed.
                            getContentResolver().delete(uri, null, null);
                        }

                        if (returnedImage == null) {
                            showToast("获取截图图片失败");
                            LogUtils.debugTagged(logTag, "crop image failed bm is null");
                            finish();
                            // These break statements leave the whole switch, skipping the outer
                            // break.
                            break;
                        } else {
                            LogUtils.debug("into uri data,with=" + returnedImage.getWidth() + ",height=" + returnedImage.getHeight());
                        }

                        // A bitmap result is written over photoPath as a JPEG at quality 100, so
                        // the caller receives a file path rather than a bitmap.
                        boolean b = BitmapSaver.saveBitmap(photoPath, returnedImage, Bitmap.CompressFormat.JPEG, 100);
                        if (!b) {
                            showToast("获取截图图片失败");
                            finish();
                            break;
                        } else {
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            scanIntent.setData(Uri.parse("file://" + photoPath));
                            sendBroadcast(scanIntent);
                            ArrayList<String> pickedPhotoList = new ArrayList<String>();
                            pickedPhotoList.add(photoPath);
                            Intent ret = new Intent();
                            ret.putStringArrayListExtra(EXTRA_RESULT_PATH_LIST, pickedPhotoList);
                            setResult(Activity.RESULT_OK, ret);
                            finish();
                            break;
                        }
                    }
                }
                break;

                default: {
                    // Unknown request codes just close the screen.
                    finish();
                    break;
                }
            }
        } else {
            LogUtils.debugTagged(logTag, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",not RESULT_OK");
            finish();
        }

    }

    /**
     * Passes each CorpImageParas field to CropImageActivity as an extra and the source file as a
     * file URI, with the reply arriving on request code 768; if the source file is missing, it
     * shows a toast and closes instead.
     */
    private void cropImage(String fileName, CorpImageParas cropParas) {
        if (FileUtils.existsSafely(fileName)) {
            Uri cameraImageUri = Uri.fromFile(new File(fileName));
            Intent cropIntent = new Intent(this, CropImageActivity.class);
            cropIntent.putExtra("aspectX", cropParas.getAspectX());
            cropIntent.putExtra("aspectY", cropParas.getAspectY());
            cropIntent.putExtra("outputX", cropParas.getOutputX());
            cropIntent.putExtra("outputY", cropParas.getOutputY());
            cropIntent.putExtra("scale", cropParas.isScale());
            cropIntent.putExtra("setWallpaper", cropParas.isSetWallpaper());
            cropIntent.putExtra("noFaceDetection", cropParas.isNoFaceDetection());
            cropIntent.putExtra("scaleUpIfNeeded", cropParas.isScaleUpIfNeeded());
            cropIntent.putExtra("savePath", cropParas.getSavePath());
            cropIntent.setData(cameraImageUri);
            startActivityForResult(cropIntent, 768);
        } else {
            showToast("拍照获取图片失败");
            LogUtils.debugTagged(logTag, "拍照获取图片失败 fileName=" + fileName);
            finish();
        }
    }

    private void showToast(String content) {
        // Uses the application context, so the toast does not depend on this activity, which
        // usually finishes right after showing it.
        Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both the cancel text and the root layout dismiss through hideMenu, so the exit animation
        // plays before finishing.
        switch (v.getId()) {
            case R.id.photo_select_menu_cancel_tv:
                hideMenu();
                LogUtils.debugTagged(logTag, "finish called from cancel tv");
                break;
            case R.id.photo_select_total_rl:
                hideMenu();
                LogUtils.debugTagged(logTag, "finish called from totoal rl");
                break;
            default:
                break;
        }
    }

    private void hideMenu() {
        // Set first so that a focus change during the exit animation cannot restart the enter
        // animation.
        finishing = true;
        if (menuLayout != null && exitAnim != null) {
            menuLayout.startAnimation(exitAnim);
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Skipped when photoPath is empty, in which case readArguments restores null from the
        // bundle.
        if (!TextUtils.isEmpty(photoPath)) {
            outState.putString(EXTRA_SAVE_PATH, photoPath);
        }
    }

    @Override
    public void finish() {
        // Marks finishing on every exit path, including direct finish calls;
        // overridePendingTransition(0, 0) after super.finish removes the window close animation,
        // leaving only the menu's own slide.
        finishing = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

}
