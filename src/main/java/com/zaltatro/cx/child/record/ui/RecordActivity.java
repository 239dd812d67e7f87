/*
 * Single-screen activity that shows RecordFragment inside the fl_container of a shared layout,
 * with a transparent status bar and no intent extras.
 */
package com.zaltatro.cx.child.record.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class RecordActivity extends BaseActivity {

  public static void start(Context context) {
    Intent starter = new Intent(context, RecordActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_fragment_layout);
    StatusBarUtil.setTransparent(this);

    // On recreation the restored RecordFragment is found here, so a second copy is not stacked on
    // top of it.
    if (findFragment(RecordFragment.class) == null) {
      loadRootFragment(R.id.fl_container, new RecordFragment());
    }
  }
}
