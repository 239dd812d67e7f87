/*
 * Reads every image path from MediaStore once in onCreate into mPhotoPaths and shows them through
 * PhotoAdapter. A tap adds the path to mSelectedPaths or removes it, then redraws the grid so the
 * tick marks follow the selection. Subclasses change the flow through isSingle and onPhotoClick,
 * and returnResult ends the screen with RESULT_OK.
 */
package com.zaltatro.cx.child.common.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;

/**
 * Grid of the photos on the device. Up to maxNumPictures - selectedCount can be ticked; the
 * confirm button (custom_confirm_text, if given) returns their paths as "listPaths".
 */
public class ScanPhotoActivity extends BaseActivity {
    protected final ArrayList<String> mPhotoPaths = new ArrayList<>();
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity_scan_photo);
        setupTitleBar((TitleBar) findViewById(R.id.title_bar));
        // Slots left, for example maxNumPictures 9 and selectedCount 3 give 6; with neither extra
        // it is 1, and a result of 0 or less makes every new tap show the limit toast.
        mMaxCount = getIntent().getIntExtra("maxNumPictures", 1) - getIntent().getIntExtra("selectedCount", 0);
        TextView confirm = findViewById(R.id.confirm);
        String confirmText = getIntent().getStringExtra("custom_confirm_text");
        if (!TextUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }
        // Hidden in single mode because there a tap returns at once.
        confirm.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
        // Returns the selection in tap order, and an empty list if nothing is ticked.
        confirm.setOnClickListener(v -> returnResult(new Intent().putStringArrayListExtra("listPaths", mSelectedPaths)));

        // Fills mPhotoPaths before the adapter is attached, so the first getCount already sees
        // every path.
        loadPhotos();
        GridView gridView = findViewById(R.id.photo_grid);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPhotoPaths directly because the adapter counts that same
                // list.
                onPhotoClick(mPhotoPaths.get(position));
            }
        });
    }

    protected boolean isSingle() {
        return false;
    }

    protected void onPhotoClick(String path) {
        if (mSelectedPaths.contains(path)) {
            mSelectedPaths.remove(path);
        } else if (mSelectedPaths.size() < mMaxCount) {
            mSelectedPaths.add(path);
        } else {
            // The toast says at most mMaxCount photos can be chosen.
            ToastUtil.show("最多选择" + mMaxCount + "张");
        }
        // Runs on every branch so the tick marks always match mSelectedPaths.
        mAdapter.notifyDataSetChanged();
    }

    protected void returnResult(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Newest first, as MediaStore lists them by date added.
     */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is DATA, the only column in the projection.
            mPhotoPaths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_item_scan_photo, parent, false);
            }
            String path = mPhotoPaths.get(position);
            ImageLoader.display(ScanPhotoActivity.this, (ImageView) convertView.findViewById(R.id.photo_image), path, R.drawable.image_article_img_loadfail);
            convertView.findViewById(R.id.photo_checked).setVisibility(mSelectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
