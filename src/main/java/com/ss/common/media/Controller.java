package com.ss.common.media;

public interface Controller {

    void setVolume(int volume);

    void pause();

    void play();

    void unmute();

    void mute();

    void enterFullscreen();

    void exitFullscreen();

    /**
     * Position is given in milliseconds.
     */
    void seekTo(int milliSeconds);

}
