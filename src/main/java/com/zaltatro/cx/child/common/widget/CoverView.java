/*
 * A layout that inflates a cover image plus a corner label and exposes chained setters that each
 * return this view. loadCover hands the URL and resource to the shared image loader. setLabel
 * picks the label image from the price, a tag value and the big-label flag, so setShowBigPayLabel
 * must be called before setLabel for the flag to matter.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class CoverView extends ConstraintLayout {
    private RadiusImageView coverImage;
    private ImageView       labelImage;

    /**
     * Read only by setLabel; false selects the small pay tag.
     */
    private boolean showBigPayLabel;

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

    public CoverView loadCover(String imgUrl, int defaultRes) {
        // Passes the application instance as the loader's context rather than this view's context.
        ImageLoader.loadImage(ChildApplication.getInstance(), coverImage, imgUrl, defaultRes);
        return this;
    }

    public CoverView setShowBigPayLabel(boolean showBigPayLabel) {
        this.showBigPayLabel = showBigPayLabel;
        return this;
    }

    public CoverView setLabel(double price, int pull_music_tag) {
        // A price of zero or less hides the label whatever the tag; for example, price 0 with tag
        // 1 gives GONE.
        if (price > 0) {
            labelImage.setVisibility(VISIBLE);
            // Tag value 1 takes precedence over both pay tags; for example, price 9.9, tag 0 and
            // the big flag set give kid_common_list_tag_pay_big.
            if (pull_music_tag == 1) {
                labelImage.setImageResource(R.drawable.kid_common_list_tag_try);
            } else {
                if (showBigPayLabel) {
                    labelImage.setImageResource(R.drawable.kid_common_list_tag_pay_big);
                } else {
                    labelImage.setImageResource(R.drawable.kid_common_list_tag_pay);
                }
            }
        } else {
            labelImage.setVisibility(GONE);
        }
        return this;
    }

    public CoverView hideLabel() {
        // Hides the label without touching its image, so a later setLabel with a positive price
        // shows it again.
        labelImage.setVisibility(GONE);
        return this;
    }

    private void initView() {
        // Inflates into this view as the root, so both ids must exist in widget_cover_view, or the
        // fields stay null and the setters throw.
        inflate(getContext(), R.layout.widget_cover_view, this);
        coverImage = findViewById(R.id.cover_image);
        labelImage = findViewById(R.id.cover_label);
    }
}
