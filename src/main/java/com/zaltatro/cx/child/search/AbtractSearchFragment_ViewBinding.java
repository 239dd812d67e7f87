/*
 * Butter Knife binding that assigns the fragment's recycler view by id; unbind nulls that field
 * and the target, so calling it twice throws.
 */
package com.zaltatro.cx.child.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;

public class AbtractSearchFragment_ViewBinding implements Unbinder {
     private AbtractSearchFragment target;

     public AbtractSearchFragment_ViewBinding(AbtractSearchFragment target, View source) {
          this.target = target;

          // Throws if the layout has no view with this id or it is not a SmartRecyclerView; the
          // message names the field.
          target.mSmartRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycler_view, "field 'mSmartRecyclerView'", SmartRecyclerView.class);
     }

     @Override
     public void unbind() {
          AbtractSearchFragment target = this.target;
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.mSmartRecyclerView = null;
     }
}
