/*
 * Binds eight views of the settings screen to fields of SettingsActivity when it is constructed,
 * and unbind sets those same fields back to null. The target field doubles as the bound flag, so
 * unbind can run once, and a second call throws IllegalStateException.
 */
package com.zaltatro.cx.child.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.suke.widget.SwitchButton;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class SettingsActivity_ViewBinding implements Unbinder {

   /**
    * Holds the activity until unbind runs; null from then on marks the bindings as cleared.
    */
   private SettingsActivity target;

   /**
    * Each lookup uses Butter Knife's findRequiredViewAsType, which throws if the id is missing
    * from source or the view is of a different type. The quoted field name is used in that error
    * message.
    */
   public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
      this.target = target;

      target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field \'mTitleBar\'", TitleBar.class);
      target.mSettingsItemFeedback = Utils.findRequiredViewAsType(source, R.id.settings_item_feedback, "field \'mSettingsItemFeedback\'", TextView.class);
      target.mSettingsItemCheckUpdate = Utils.findRequiredViewAsType(source, R.id.settings_item_check_update, "field \'mSettingsItemCheckUpdate\'", TextView.class);
      target.mSettingsItemAbout = Utils.findRequiredViewAsType(source, R.id.settings_item_about, "field \'mSettingsItemAbout\'", TextView.class);
      target.mSettingsItemLoginOut = Utils.findRequiredViewAsType(source, R.id.settings_item_login_out, "field \'mSettingsItemLoginOut\'", TextView.class);
      // This is the SwitchButton view from the com.suke.widget library, not a platform switch.
      target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field \'mSwitchButton\'", SwitchButton.class);
      // This item is bound as a RelativeLayout, unlike the other settings items, which are
      // TextViews.
      target.mSettingsItemClearCache = Utils.findRequiredViewAsType(source, R.id.settings_item_clear_cache, "field \'mSettingsItemClearCache\'", RelativeLayout.class);
      target.mSettingsItemClearCacheSize = Utils.findRequiredViewAsType(source, R.id.settings_item_clear_cache_size, "field \'mSettingsItemClearCacheSize\'", TextView.class);
   }

   public void unbind() {
      // A local copy is kept so that this.target can be cleared before the activity's fields are
      // set to null.
      SettingsActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // This is cleared first, so any later call to unbind reaches the throw.
         this.target = null;
         target.mTitleBar = null;
         target.mSettingsItemFeedback = null;
         target.mSettingsItemCheckUpdate = null;
         target.mSettingsItemAbout = null;
         target.mSettingsItemLoginOut = null;
         target.mSwitchButton = null;
         target.mSettingsItemClearCache = null;
         target.mSettingsItemClearCacheSize = null;
      }
   }
}
