/*
 * Opens AlbumBuyDialog for the Album passed in the intent extra "data".
 */
package com.zaltatro.cx.child.main.album;

import android.os.Bundle;

import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.ui.BaseActivity;

public class AlbumBuyActivity extends BaseActivity {

  private AlbumBuyDialog buyDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs only on first creation. On recreation the fragment manager restores the dialog, so
    // showing it again would stack a second copy.
    if (savedInstanceState == null) {
      Album album = getIntent().getParcelableExtra("data");
      buyDialog = AlbumBuyDialog.newInstance(album);
      buyDialog.show(getSupportFragmentManager());
    }
  }
}
