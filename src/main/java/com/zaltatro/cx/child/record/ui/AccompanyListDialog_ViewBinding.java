/*
 * Assigns AccompanyListDialog's title text, add icon, recycler view and state view fields from the
 * given layout by id, and clears them on unbind. A missing id or a view of the wrong type fails
 * with an error naming the field.
 */
package com.zaltatro.cx.child.record.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.StateView;

public class AccompanyListDialog_ViewBinding implements Unbinder {
  private AccompanyListDialog target;

  public AccompanyListDialog_ViewBinding(AccompanyListDialog target, View source) {
    this.target = target;

    target.mListTitleTv = Utils.findRequiredViewAsType(source, R.id.list_title_tv, "field 'mListTitleTv'", TextView.class);
    target.mAddIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'mAddIv'", ImageView.class);
    target.mAccompanyRecyclerview = Utils.findRequiredViewAsType(source, R.id.accompany_recyclerview, "field 'mAccompanyRecyclerview'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.common_state_view, "field 'mStateView'", StateView.class);
  }

  @Override
  public void unbind() {
    AccompanyListDialog target = this.target;
    // Because target is nulled just below, this check makes every unbind after the first throw
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListTitleTv = null;
    target.mAddIv = null;
    target.mAccompanyRecyclerview = null;
    target.mStateView = null;
  }
}
