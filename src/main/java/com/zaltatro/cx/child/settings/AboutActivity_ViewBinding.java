/*
 * Binds the about screen's six view fields from the activity's view hierarchy by id and type, and
 * nulls them on unbind.
 */
package com.zaltatro.cx.child.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {

   private AboutActivity target;

   /**
    * Each lookup throws if its id is missing from source or holds a different view type, so the
    * layout must keep all six views.
    */
   public AboutActivity_ViewBinding(AboutActivity target, View source) {
      this.target = target;

      target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'mTitleBar\'", TitleBar.class);
      target.mVersionName = Utils.findRequiredViewAsType(source, R.id.version_name, "field \'mVersionName\'", TextView.class);
      target.mUserPolicy = Utils.findRequiredViewAsType(source, R.id.user_policy, "field \'mUserPolicy\'", TextView.class);
      target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field \'mPrivacyPolicy\'", TextView.class);
      target.mUploadServiceRule = Utils.findRequiredViewAsType(source, R.id.upload_service_rule, "field \'mUploadServiceRule\'", TextView.class);
      target.mBuildNumber = Utils.findRequiredViewAsType(source, R.id.build_number, "field \'mBuildNumber\'", TextView.class);
   }

   public void unbind() {
      AboutActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the target first makes any second unbind throw the exception above.
         this.target = null;
         target.mTitleBar = null;
         target.mVersionName = null;
         target.mUserPolicy = null;
         target.mPrivacyPolicy = null;
         target.mUploadServiceRule = null;
         target.mBuildNumber = null;
      }
   }
}
