/*
 * Callback that receives a player error as a message string.
 */
package com.zaltatro.common.player.api;

/**
 * desc: 错误监听器
 */
public interface ErrorListener {
    void onError(String msg);
}
