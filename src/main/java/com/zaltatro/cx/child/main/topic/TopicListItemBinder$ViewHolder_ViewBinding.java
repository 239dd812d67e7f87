/*
 * Looks up the three views of a topic list row by their layout ids and writes them into the
 * matching fields of the holder. unbind later clears those fields and the stored holder so the row
 * views are no longer referenced.
 */
package com.zaltatro.cx.child.main.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class TopicListItemBinder$ViewHolder_ViewBinding implements Unbinder {
    private TopicListItemBinder.ViewHolder target;

    /**
     * Each lookup throws, naming the field, if the id is missing from the row or the view has
     * another type, so a layout mismatch surfaces when the holder is built.
     */
    public TopicListItemBinder$ViewHolder_ViewBinding(TopicListItemBinder.ViewHolder target, View source) {
        this.target = target;
        target.mTopicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'mTopicImage'", RadiusImageView.class);
        target.mTopicName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTopicName'", TextView.class);
        target.mTopicDescription = Utils.findRequiredViewAsType(source, R.id.topic_description, "field 'mTopicDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        TopicListItemBinder.ViewHolder target = this.target;
        // The first unbind sets target to null, so a second call ends up here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTopicImage = null;
        target.mTopicName = null;
        target.mTopicDescription = null;
    }
}
