/*
 * Callback pair reporting whether video playback is progressing or stalled.
 */
package com.qq.e.comm.plugin.base.media.video;

public interface VideoStuckListener {

    void playing();

    void stuck();
}
