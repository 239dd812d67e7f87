/*
 * ButterKnife binder for AccompanyView. The constructor looks up each annotated child view by id
 * in the inflated layout, casts it, and assigns it to the target's field. unbind clears those
 * fields and then refuses to run a second time.
 */
package com.zaltatro.cx.child.record.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.suke.widget.SwitchButton;

public class AccompanyView_ViewBinding implements Unbinder {
    private AccompanyView target;

    public AccompanyView_ViewBinding(AccompanyView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is not in the layout or the view has a different
        // type, so the layout must provide all seven views.
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSwitchButton'", SwitchButton.class);
        target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.song_name_tv, "field 'mSongNameTv'", TextView.class);
        target.mAccompanyListTv = Utils.findRequiredViewAsType(source, R.id.accompany_list_tv, "field 'mAccompanyListTv'", TextView.class);
        target.mSongTimeTv = Utils.findRequiredViewAsType(source, R.id.song_time_tv, "field 'mSongTimeTv'", TextView.class);
        target.mVolumeReduceIv = Utils.findRequiredViewAsType(source, R.id.volume_reduce_iv, "field 'mVolumeReduceIv'", ImageView.class);
        target.mVolumeIncreaseIv = Utils.findRequiredViewAsType(source, R.id.volume_increase_iv, "field 'mVolumeIncreaseIv'", ImageView.class);
        target.mVolumeSeekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'mVolumeSeekbar'", KGSeekBar.class);
    }

    @Override
    public void unbind() {
        
        AccompanyView target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind fails with this
        // exception instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.mSwitchButton = null;
        target.mSongNameTv = null;
        target.mAccompanyListTv = null;
        target.mSongTimeTv = null;
        target.mVolumeReduceIv = null;
        target.mVolumeIncreaseIv = null;
        target.mVolumeSeekbar = null;
    }
}
