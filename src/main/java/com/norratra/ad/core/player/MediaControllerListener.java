package com.norratra.ad.core.player;

import android.view.View;

/**
 * Events of an ad video and of the controls drawn over it (buttons, cover, progress). Every method
 * has an empty default, so a listener overrides only what it needs.
 */
public interface MediaControllerListener {
    default void onVideoViewAttached() {
    }

    default void onVideoViewDetached() {
    }

    default void onVideoReady() {
    }

    default void onVideoStart() {
    }

    default void onVideoRenderingStart() {
    }

    default void onVideoResume() {
    }

    default void onVideoPause() {
    }

    default void onVideoStop() {
    }

    default void onVideoRelease() {
    }

    default void onVideoComplete(int duration, boolean loop) {
    }

    default void onVideoError(int what, int extra) {
    }

    default void onVideoBufferingStart() {
    }

    default void onVideoBufferingEnd() {
    }

    default void onVideoPlayJank() {
    }

    default void onProgressUpdate(int progress, int position, int duration) {
    }

    default void onVideoSizeChanged(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
    }

    default void onInfoChanged(PlayerInfo playerInfo) {
    }

    default void onReplayButtonClicked() {
    }

    default void onADButtonClicked() {
    }

    default void onEnterFSButtonClicked() {
    }

    default void onCloseButtonClicked() {
    }

    default void onCoverClicked(View view) {
    }

    default void onCoverLongClicked(View view) {
    }

    default void onUpdateVolumeOnOff(boolean isSound) {
    }

    default void updateDownloadPlayProgress(int currentProgress) {
    }
}
