/*
 * Looks up ThridContractDialog's four bound views by id and type in the given root view. unbind
 * nulls them and throws IllegalStateException if it is called a second time.
 */
package com.zaltatro.cx.child.purse;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class ThridContractDialog_ViewBinding implements Unbinder {
  private ThridContractDialog target;

  public ThridContractDialog_ViewBinding(ThridContractDialog target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view is of another
    // class.
    target.mContractTipTv = Utils.findRequiredViewAsType(source, R.id.contract_tip_tv, "field 'mContractTipTv'", TextView.class);
    target.mContractWebview = Utils.findRequiredViewAsType(source, R.id.contract_webview, "field 'mContractWebview'", WebView.class);
    target.mWebviewProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_ProgressBar, "field 'mWebviewProgressBar'", ProgressBar.class);
    target.mContractAgreeTv = Utils.findRequiredViewAsType(source, R.id.contract_agree_tv, "field 'mContractAgreeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ThridContractDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContractTipTv = null;
    target.mContractWebview = null;
    target.mWebviewProgressBar = null;
    target.mContractAgreeTv = null;
  }
}
