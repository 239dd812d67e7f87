/*
 * Finds the five views of a SubscribeMessageBinder row holder in its inflated layout and clears
 * them again. The constructor looks up each id in the source view and stores the result in the
 * matching holder field. unbind first nulls its own target, then each field, so it can succeed
 * only once.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class SubscribeMessageBinder$ViewHolder_ViewBinding implements Unbinder
{
  private SubscribeMessageBinder.ViewHolder target;

  public SubscribeMessageBinder$ViewHolder_ViewBinding(SubscribeMessageBinder.ViewHolder target, View source)
  {
    this.target = target;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMsgImage = Utils.findRequiredViewAsType(source, R.id.msg_image, "field 'mMsgImage'", RadiusImageView.class);
    // Both the avatar image and the type icon must be RadiusImageView instances, or the lookup
    // throws naming the field.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RadiusImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
  }

  public void unbind()
  {
    SubscribeMessageBinder.ViewHolder target = this.target;
    // A second unbind fails here instead of clearing fields of a holder that is already detached.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTime = null;
    target.mMsgImage = null;
    target.mImage = null;
    target.mName = null;
    target.mContent = null;
  }
}
