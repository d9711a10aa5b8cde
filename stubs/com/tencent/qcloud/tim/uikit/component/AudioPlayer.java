// Stand-in for com.tencent.qcloud.tim.uikit.component.AudioPlayer of the Tencent IM UI kit, the player
// of voice messages. This stand-in has no voice messages, so nothing is ever playing.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Stops the voice message being played; there is none here. */
    public void stopPlay() {
    }
}
