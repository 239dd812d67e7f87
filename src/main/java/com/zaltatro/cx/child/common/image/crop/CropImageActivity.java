package com.zaltatro.cx.child.common.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.image.ImageUtils;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.BitmapSaver;
import com.zaltatro.cx.common.util.DensityUtil;

/**
 * Shows the photo given as the intent's data and, on save, cuts the centred part with the
 * aspectX:aspectY ratio, scales it to outputX x outputY and hands it back: as "croppedImagePath"
 * when a "savePath" is given, otherwise inline as the "data" extra with the action "inline-data".
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_crop);
        String path = getIntent().getData() == null ? null : getIntent().getData().getPath();
        if (path != null) {
            mBitmap = ImageUtils.decodeSampledBitmap(path, DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this));
        }
        if (mBitmap == null) {
            finish();
            return;
        }
        int degree = ImageUtils.readRotation(path);
        if (degree != 0) {
            mBitmap = ImageUtils.rotateBitmap(degree, mBitmap);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mBitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_cancel:
                finish();
                break;
            case R.id.crop_save:
                saveCrop();
                break;
        }
    }

    private void saveCrop() {
        Intent intent = getIntent();
        Bitmap cropped = crop(mBitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        // A smaller picture is enlarged only when scaleUpIfNeeded allows it.
        boolean scaleUp = intent.getBooleanExtra("scaleUpIfNeeded", false) || cropped.getWidth() > outputX;
        if (intent.getBooleanExtra("scale", true) && outputX > 0 && outputY > 0 && scaleUp) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }

        Intent result = new Intent();
        String savePath = intent.getStringExtra("savePath");
        if (!TextUtils.isEmpty(savePath)) {
            if (!BitmapSaver.saveBitmap(savePath, cropped, Bitmap.CompressFormat.JPEG, 100)) {
                finish();
                return;
            }
            result.putExtra("croppedImagePath", savePath);
        } else {
            result.setAction("inline-data");
            result.putExtra("data", cropped);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Cuts the largest centred area with the given ratio; a ratio of 0 keeps the whole picture.
     */
    private static Bitmap crop(Bitmap bitmap, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = width * aspectY / aspectX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectX / aspectY;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
