package com.zaltatro.cx.child.common.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class ImageDetailActivity extends BaseActivity {

    private static final String TAG = ImageDetailActivity.class.getName();
    private ArrayList<String> imageUrls;
    private HackyViewPager viewPager;
    private int imageCount = 0;
    /**
     * Keys are boxed positions. Entries can disappear once a key is no longer strongly reachable,
     * and instantiateItem then rebuilds that page.
     */
    private WeakHashMap<Integer, ViewSwitcher> switcherCache = new WeakHashMap<Integer, ViewSwitcher>();

    private int currentPosition = 0;
    private ImageView backButton;
    private TextView countView;
    private boolean trashVisible;
    private boolean editMode = false;
    private String customTitle;
    private boolean fromChat;
    private ImageDetailActivity instance;
    private int showPosition;
    private RelativeLayout titleLayout;
    private HashMap<Integer, ProgressBar> progressBars = new HashMap<Integer, ProgressBar>();
    private int screenHeight;
    private int screenWidth;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Pager positions are zero-based, so position 0 of 5 images shows "1/5". A custom
            // title replaces the counter and is never updated on page change.
            if (customTitle == null)
                countView.setText((position + 1) + "/" + imageCount);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 返回
                case R.id.client_layer_back_button:
                    // Drops the page cache and URL list before finishing. instantiateItem
                    // tolerates both being null.
                    switcherCache = null;
                    imageUrls = null;
                    System.gc();
                    ImageDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("imgUrlList");
        trashVisible = intent.getBooleanExtra("isTrashVisible", true);
        showPosition = intent.getIntExtra("showImgPosition", 0);
        editMode = intent.getBooleanExtra("isEditMode", false);
        customTitle = intent.getStringExtra("customTitle");
        fromChat = intent.getBooleanExtra("fromChat", false);
        // A restored instance, a missing list or an empty list all close the activity without
        // setting a content view.
        if (savedInstanceState != null
                || imageUrls == null
                || imageUrls.size() == 0) {
            ImageDetailActivity.this.finish();
        } else {
            setContentView(R.layout.image_detail);
            viewPager = (HackyViewPager) findViewById(R.id.pager);
            countView = (TextView) findViewById(R.id.show_count);
            backButton = (ImageView) findViewById(R.id.client_layer_back_button);
            titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
            screenHeight = DensityUtil.getScreenHeight(this);
            screenWidth = DensityUtil.getScreenWidth(this);
            if (imageUrls != null)
                imageCount = imageUrls.size();
            // imageCount must be set before the adapter is attached, because getCount returns it.
            viewPager.setAdapter(pagerAdapter);
            if (customTitle != null)
                countView.setText(customTitle);
            else
                countView.setText("1/" + imageCount);
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setPageMargin((int) DensityUtil.dpToPx(this, 5.0F));
            // ViewPager clamps this index to the adapter's range, so an out-of-range
            // showImgPosition lands on the first or last page.
            viewPager.setCurrentItem(showPosition);
            findViewById(R.id.show_count).setOnClickListener(clickListener);
            backButton.setOnClickListener(clickListener);
            instance = this;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onCreate reads from the launching intent.
        outState.putStringArrayList("imgUrlList", imageUrls);
        outState.putInt("showImgPosition", 0);
        outState.putBoolean("isTrashVisible", trashVisible);
        outState.putBoolean("isEditMode", editMode);
        outState.putString("customTitle", customTitle);
        outState.putBoolean("fromChat", fromChat);
        super.onSaveInstanceState(outState);
    }

    private void finishActivity() {
        ImageDetailActivity.this.finish();
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public int getCount() {
            return imageCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removing the view does not evict it from switcherCache, so a revisited position can
            // reuse the same switcher.
            container.removeView((View) object);
        }

        private ViewSwitcher createSwitcher() {

            return (ViewSwitcher) LayoutInflater
                    .from(ImageDetailActivity.this).inflate(
                            R.layout.image_load_layout, null).findViewById(
                            R.id.viewSwitcher);
        }

        // Returns the switcher as the page key in the normal path. For a missing local file it
        // returns the bare image view, and for an empty URL it returns null without adding
        // anything to the container.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (switcherCache == null) {
                switcherCache = new WeakHashMap<Integer, ViewSwitcher>();
            }
            ViewSwitcher item = switcherCache.get(position);
            if (item == null) {
                item = createSwitcher();

                final ImageView imageView = (ImageView) item
                        .findViewById(R.id.image_item);

                // Each page's image view gets its position as its id, so ids differ between pages.
                imageView.setId(position);
                try {
                    if (imageUrls != null) {
                        String url = imageUrls.get(position);
                        if (TextUtils.isEmpty(url)) {
                            return null;
                        }
                        // The scheme test is a substring check anywhere in the string, so any
                        // entry without either scheme is treated as a file path.
                        if (!url.contains("http://") && !url.contains("https://")) {
                            ViewSwitcher localSwitcher = item;
                            localSwitcher.showNext();
                            File file = new File(url);
                            // For a missing file, the image view is detached from the switcher,
                            // added straight to the container and returned. This path returns
                            // before the cache put, so the switcher is not cached.
                            if (!file.exists()) {
                                imageView
                                        .setImageResource(R.drawable.image_article_img_loadfail);
                                ((ViewGroup) imageView.getParent()).removeView(imageView);
                                container.addView(imageView);
                                return imageView;
                            }
                            // Decodes the bitmap sampled against the screen size. Any nonzero
                            // degree from readRotation is then applied by rotating it.
                            Bitmap bitmap = ImageUtils
                                    .decodeSampledBitmap(url,
                                            screenWidth,
                                            screenHeight);
                            int degree = ImageUtils.readRotation(url);
                            if (degree != 0)
                                bitmap = ImageUtils.rotateBitmap(degree, bitmap);
                            imageView.setImageBitmap(bitmap);
                            new ImageAttacher(imageView)
                                    .setOnViewTapListener(new ImageAttacher.OnViewTapListener() {

                                        @Override
                                        public void onViewTap(View v, float x, float y) {
                                            finishActivity();
                                        }
                                    });
                        } else {
                            item.showNext();
                            // Remote images show the load-fail drawable on error. No tap listener
                            // is attached on this path, so tapping does not close the activity.
                            ImageLoader.load(ImageDetailActivity.this,
                                    imageView,
                                    url,
                                    R.drawable.image_article_img_loadfail);
                        }
                    }
                } catch (OutOfMemoryError ex) {
                    // After an OutOfMemoryError the cache is dropped and the put below is skipped.
                    // The switcher is still added to the container without its image.
                    ex.printStackTrace();
                    switcherCache = null;
                    System.gc();
                }
                if (switcherCache != null) {
                    switcherCache.put(position, item);
                }
            }

            container.addView(item);
            return item;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the list makes any later instantiateItem skip loading and add an empty switcher.
        imageUrls = null;
    }
}
