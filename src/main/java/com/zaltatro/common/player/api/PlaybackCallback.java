package com.zaltatro.common.player.api;

import com.zaltatro.common.player.service.PlaybackService2;

/**
 * desc: 播放服务回调
 */
public interface PlaybackCallback extends PlaybackService2{

}
