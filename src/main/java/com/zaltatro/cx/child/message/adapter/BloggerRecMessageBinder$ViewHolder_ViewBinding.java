/*
 * Finds the seven views of a BloggerRecMessageBinder row holder in its inflated layout and clears
 * them on unbind. The constructor fills each holder field from the source view by id. unbind nulls
 * its own target first and then every field, so a second call fails because the target is already
 * null.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class BloggerRecMessageBinder$ViewHolder_ViewBinding implements Unbinder
{
  private BloggerRecMessageBinder.ViewHolder target;

  public BloggerRecMessageBinder$ViewHolder_ViewBinding(BloggerRecMessageBinder.ViewHolder target, View source)
  {
    this.target = target;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMsgImage = Utils.findRequiredViewAsType(source, R.id.msg_image, "field 'mMsgImage'", RadiusImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // The divider is looked up without a type check because its field is a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RadiusImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // Like the other lookups, this throws with the field name in the message if the id is absent,
    // so the blogger layout must define author_des.
    target.mAuthorDes = Utils.findRequiredViewAsType(source, R.id.author_des, "field 'mAuthorDes'", TextView.class);
  }

  public void unbind()
  {
    BloggerRecMessageBinder.ViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise run on a null holder.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTime = null;
    target.mMsgImage = null;
    target.mContent = null;
    target.mDivider = null;
    target.mImage = null;
    target.mName = null;
    target.mAuthorDes = null;
  }
}
