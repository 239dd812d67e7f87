package com.zaltatro.cx.child.common.image;

import android.content.Intent;

/**
 * The photo grid for picking one photo: a tap returns its path as "picPath".
 */
public class ScanSinglePhotoActivity extends ScanPhotoActivity {

    @Override
    protected boolean isSingle() {
        return true;
    }

    @Override
    protected void onPhotoClick(String path) {
        returnResult(new Intent().putExtra("picPath", path));
    }
}
