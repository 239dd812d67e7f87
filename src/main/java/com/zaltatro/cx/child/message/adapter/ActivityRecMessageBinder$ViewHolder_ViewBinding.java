/*
 * Finds the four views of an ActivityRecMessageBinder row holder in its inflated layout and stores
 * them in the holder's fields, then clears them again. The constructor does all lookups at once.
 * unbind drops the holder reference and nulls each field, and it can succeed only once per
 * binding.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class ActivityRecMessageBinder$ViewHolder_ViewBinding implements Unbinder
{
  private ActivityRecMessageBinder.ViewHolder target;

  public ActivityRecMessageBinder$ViewHolder_ViewBinding(ActivityRecMessageBinder.ViewHolder target, View source)
  {
    this.target = target;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all four views.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMsgImage = Utils.findRequiredViewAsType(source, R.id.msg_image, "field 'mMsgImage'", RadiusImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
  }

  public void unbind()
  {
    ActivityRecMessageBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTime = null;
    target.mMsgImage = null;
    target.mContent = null;
    target.mImage = null;
  }
}
