/*
 * Connects RecordFragment's view fields to the inflated layout: the constructor looks up each of
 * the twelve views by id and assigns it, and unbind drops them again. The stored target doubles as
 * a guard, so a binding can be unbound only once.
 */
package com.zaltatro.cx.child.record.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.record.view.WaveSurfaceView;
import com.zaltatro.cx.child.record.widget.AccompanyView;

public class RecordFragment_ViewBinding implements Unbinder {
    private RecordFragment target;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws with the quoted field
     * name in its message when the id is missing or the view has another type, so a layout
     * mismatch surfaces at bind time rather than as a later null.
     */
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        this.target = target;

        target.mRecordControlTv = Utils.findRequiredViewAsType(source, R.id.record_control_tv, "field 'mRecordControlTv'", TextView.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mRecordStatusTv = Utils.findRequiredViewAsType(source, R.id.record_status_tv, "field 'mRecordStatusTv'", TextView.class);
        target.mRecordDefaultIv = Utils.findRequiredViewAsType(source, R.id.record_default_iv, "field 'mRecordDefaultIv'", ImageView.class);
        target.mWaveSurfaceView = Utils.findRequiredViewAsType(source, R.id.wavesfv, "field 'mWaveSurfaceView'", WaveSurfaceView.class);
        target.mRecordStatusFl = Utils.findRequiredViewAsType(source, R.id.record_status_fl, "field 'mRecordStatusFl'", FrameLayout.class);
        target.mAddAccompanyTv = Utils.findRequiredViewAsType(source, R.id.add_accompany_tv, "field 'mAddAccompanyTv'", TextView.class);
        target.mAccompanyView = Utils.findRequiredViewAsType(source, R.id.accompany_view, "field 'mAccompanyView'", AccompanyView.class);
        target.mTryTv = Utils.findRequiredViewAsType(source, R.id.try_tv, "field 'mTryTv'", TextView.class);
        target.mCutTv = Utils.findRequiredViewAsType(source, R.id.cut_tv, "field 'mCutTv'", TextView.class);
        target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
    }

    /**
     * Clears target before touching the fields, so a second call throws IllegalStateException; it
     * then nulls all twelve view fields, leaving the fragment with no view references.
     */
    @Override
    public void unbind() {
        RecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordControlTv = null;
        target.mCloseIv = null;
        target.mTimeTv = null;
        target.mRecordStatusTv = null;
        target.mRecordDefaultIv = null;
        target.mWaveSurfaceView = null;
        target.mRecordStatusFl = null;
        target.mAddAccompanyTv = null;
        target.mAccompanyView = null;
        target.mTryTv = null;
        target.mCutTv = null;
        target.mSaveTv = null;
    }
}
