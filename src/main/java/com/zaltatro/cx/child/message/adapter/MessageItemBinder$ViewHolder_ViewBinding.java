/*
 * Finds the five views of a MessageItemBinder row holder (image, title, content, time and a badge)
 * in its inflated layout and clears them. The constructor fills each field from the source view.
 * unbind nulls the target and then each field, so a second call throws.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class MessageItemBinder$ViewHolder_ViewBinding implements Unbinder
{
  private MessageItemBinder.ViewHolder target;

  public MessageItemBinder$ViewHolder_ViewBinding(MessageItemBinder.ViewHolder target, View source)
  {
    this.target = target;
    // The image must be a RadiusImageView and the three text views must be TextViews; a missing id
    // or wrong type throws with the field name.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RadiusImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    // The badge is fetched as a plain View, so no type check applies.
    target.mBadgeView = Utils.findRequiredView(source, R.id.badge_view, "field 'mBadgeView'");
  }

  public void unbind()
  {
    MessageItemBinder.ViewHolder target = this.target;
    // Repeating unbind fails here because target was set to null on the first call.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mImage = null;
    target.mTitle = null;
    target.mContent = null;
    target.mTime = null;
    target.mBadgeView = null;
  }
}
