/*
 * A concrete BasePlayer that only runs initPlayer and adds nothing else.
 */
package com.zaltatro.cx.child.record.player;

public class DefaultPlayer extends BasePlayer {

  public DefaultPlayer() {
    initPlayer();
  }
}
