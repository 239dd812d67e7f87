// Stands in for youth Banner's OnBannerListener, which is not served: the page tap callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * position is the 0-based index into the list given to Banner.setImages.
     */
    void OnBannerClick(int position);
}
