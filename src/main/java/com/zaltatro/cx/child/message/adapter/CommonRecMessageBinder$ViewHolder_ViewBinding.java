/*
 * Finds the seven views of a CommonRecMessageBinder row holder, including the play icon, in its
 * inflated layout and clears them again. The constructor assigns each holder field from the source
 * view by id and type. unbind sets its own target to null before clearing the fields, so only the
 * first call succeeds.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class CommonRecMessageBinder$ViewHolder_ViewBinding implements Unbinder
{
  private CommonRecMessageBinder.ViewHolder target;

  public CommonRecMessageBinder$ViewHolder_ViewBinding(CommonRecMessageBinder.ViewHolder target, View source)
  {
    this.target = target;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMsgImage = Utils.findRequiredViewAsType(source, R.id.msg_image, "field 'mMsgImage'", RadiusImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RadiusImageView.class);
    // The play icon is a plain ImageView while the cover image uses RadiusImageView; a view of
    // another type under either id throws here.
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.play, "field 'mPlay'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // Each lookup throws with the quoted field name if its id is missing from the common
    // recommendation layout.
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
  }

  public void unbind()
  {
    CommonRecMessageBinder.ViewHolder target = this.target;
    // Stops a repeated unbind from running against a holder whose bindings were already cleared.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTime = null;
    target.mMsgImage = null;
    target.mContent = null;
    target.mImage = null;
    target.mPlay = null;
    target.mName = null;
    target.mAuthorName = null;
  }
}
