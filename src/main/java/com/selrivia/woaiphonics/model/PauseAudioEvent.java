/*
 * Carries one boolean, toPause, set by the constructor and changeable afterwards through its
 * setter.
 */
package com.selrivia.woaiphonics.model;

/**
 * 说明：暂停音频
 */
public class PauseAudioEvent {

    private boolean toPause;

    public PauseAudioEvent(boolean toPause) {
        this.toPause = toPause;
    }

    public boolean isToPause() {
        return toPause;
    }

    public void setToPause(boolean toPause) {
        this.toPause = toPause;
    }
}
