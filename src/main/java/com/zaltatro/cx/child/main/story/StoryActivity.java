/*
 * Hosts a story category screen. launch puts a query map into the Intent; onCreate reads it back
 * and loads a StoryFragment built from it into the container, under a fixed title and above a
 * player bottom bar. The fragment is added only when findFragment finds none, so a recreated
 * activity keeps the restored fragment instead of stacking a second one. Player progress updates
 * run from onResume until onStop.
 */
package com.zaltatro.cx.child.main.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.HashMap;

public class StoryActivity extends BaseActivity {
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.player_bottom_bar)
  PlayerBottomBar mPlayerBottomBar;
  
  /**
   * Empty by default, so StoryFragment still gets a non-null map when the Intent has no queryMap
   * extra.
   */
  private HashMap<String, String> queryMap = new HashMap<>();

  public static void launch(Context context, HashMap<String, String> queryMap) {
    Intent intent = new Intent(context, StoryActivity.class);
    // A HashMap is Serializable, so this is stored as a serializable extra and read back with
    // getSerializableExtra in onCreate.
    intent.putExtra("queryMap", queryMap);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_activity_container_with_two_bar);
    // Binding must come after setContentView, because the views are looked up in the layout that
    // call installs.
    ButterKnife.bind(this);

    StatusBarUtil.setStatusBar(this);
    
    setupTitleBar(mTitleBar);
    mTitleBar.setTitle("故事分类");
    
    // Both the null check and hasExtra keep the empty default map when nothing was passed.
    if (getIntent() != null && getIntent().hasExtra("queryMap")) {
      queryMap = (HashMap<String, String>) getIntent().getSerializableExtra("queryMap");
    }

    // Without this guard, each recreation would load a new StoryFragment on top of the one the
    // system restored.
    if (findFragment(StoryFragment.class) == null) {
      loadRootFragment(R.id.container, StoryFragment.newInstance(queryMap));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mPlayerBottomBar.resumeProgressUpdates();
  }

  @Override
  public void onStop() {
    super.onStop();
    mPlayerBottomBar.pauseProgressUpdates();
  }
}
