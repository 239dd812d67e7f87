/*
 * Fills the fragment's bound view fields from an inflated view and clears them again. The
 * constructor finds each id inside the source view and assigns it to the matching field, checking
 * it against the field's type. unbind drops the fragment reference and nulls those same fields, so
 * later unbind calls change nothing.
 */
package com.zaltatro.cx.child.record.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.child.record.view.WaveView;
import com.zaltatro.cx.common.widget.TitleBar;

public class RecordCutFragment_ViewBinding implements Unbinder {
    private RecordCutFragment target;

    /**
     * Each required lookup fails with the quoted field description when the id is absent from the
     * source view. Each typed lookup also fails when the view has a different type.
     */
    public RecordCutFragment_ViewBinding(RecordCutFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,"field 'mTitleBar'", TitleBar.class);
        target.mRecordPlayTv = Utils.findRequiredViewAsType(source, R.id.record_play_tv,"field 'mRecordPlayTv'", TextView.class);
        target.mTryCutTv = Utils.findRequiredViewAsType(source, R.id.try_cut_tv, "field 'mTryCutTv'", TextView.class);
        target.mCutCancelTv = Utils.findRequiredViewAsType(source, R.id.cut_cancel_tv, "field 'mCutCancelTv'", TextView.class);
        target.mReRecordTv = Utils.findRequiredViewAsType(source, R.id.re_record_tv, "field 'mReRecordTv'", TextView.class);
        target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'mSaveTv'", TextView.class);
        target.mCutCutTv = Utils.findRequiredViewAsType(source, R.id.cut_cut_tv, "field 'mCutCutTv'", TextView.class);
        target.mPlayPositionTv = Utils.findRequiredViewAsType(source, R.id.play_position_tv, "field 'mPlayPositionTv'", TextView.class);
        target.mCutRangeTv = Utils.findRequiredViewAsType(source, R.id.cut_range_tv, "field 'mCutRangeTv'", TextView.class);
        target.mCutRangeLl = Utils.findRequiredViewAsType(source, R.id.cut_range_ll, "field 'mCutRangeLl'", LinearLayout.class);
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
        // The player indicator is bound as a plain View, so no type check applies to it.
        target.mPlayerIndicaotrView = Utils.findRequiredView(source, R.id.player_indicator_view, "field 'mPlayerIndicaotrView'");
        target.mPlayerEndTimeTv = Utils.findRequiredViewAsType(source, R.id.player_end_time_tv, "field 'mPlayerEndTimeTv'", TextView.class);
        target.mPlayerStartTimeTv = Utils.findRequiredViewAsType(source, R.id.player_start_time_tv, "field 'mPlayerStartTimeTv'", TextView.class);
        target.mSongSeekbar = Utils.findRequiredViewAsType(source, R.id.song_seekbar, "field 'mSongSeekbar'", KGSeekBar.class);
    }

    @Override
    public void unbind() {
        // The reference to the fragment is dropped and its bound view fields are cleared. No
        // listeners are removed here.
        RecordCutFragment target = this.target;
        this.target = null;
        // this.target is already null by this point, so only the first call clears the fields;
        // later calls return here.
        if (target == null) {
            return;
        }

        target.mTitleBar = null;
        target.mRecordPlayTv = null;
        target.mTryCutTv = null;
        target.mCutCancelTv = null;
        target.mReRecordTv = null;
        target.mSaveTv = null;
        target.mCutCutTv = null;
        target.mPlayPositionTv = null;
        target.mCutRangeTv = null;
        target.mCutRangeLl = null;
        target.mWaveView = null;
        target.mPlayerIndicaotrView = null;
        target.mPlayerEndTimeTv = null;
        target.mPlayerStartTimeTv = null;
        target.mSongSeekbar = null;
    }
}
