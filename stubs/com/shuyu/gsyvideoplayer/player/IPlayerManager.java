// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IPlayerManager), not served by the
// Maven registry: the type of the playback kernel behind GSYVideoManager. The app only tests which
// kernel it is.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
