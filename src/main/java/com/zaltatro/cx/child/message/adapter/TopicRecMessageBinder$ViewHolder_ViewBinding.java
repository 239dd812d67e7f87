/*
 * Finds the four views of a topic message row in the inflated layout and stores them on its view
 * holder, then nulls those references again on unbind. The constructor must run before unbind, and
 * unbind may run only once per binding.
 */
package com.zaltatro.cx.child.message.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class TopicRecMessageBinder$ViewHolder_ViewBinding implements Unbinder
{
  private TopicRecMessageBinder.ViewHolder target;

  public TopicRecMessageBinder$ViewHolder_ViewBinding(TopicRecMessageBinder.ViewHolder target, View source)
  {
    this.target = target;
    // Butter Knife's findRequiredViewAsType throws if the id is missing from the row layout or
    // holds another view type, and the quoted field name is used in that error.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mMsgImage = Utils.findRequiredViewAsType(source, R.id.msg_image, "field 'mMsgImage'", RadiusImageView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", RadiusImageView.class);
  }

  public void unbind()
  {
    TopicRecMessageBinder.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTime = null;
    target.mMsgImage = null;
    target.mContent = null;
    target.mImage = null;
  }
}
