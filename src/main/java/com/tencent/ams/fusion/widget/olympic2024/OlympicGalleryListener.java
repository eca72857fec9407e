package com.tencent.ams.fusion.widget.olympic2024;

/** What the Olympic gallery tells its host: page switches, its videos' playback, the end card animation. */
public interface OlympicGalleryListener {
    void onItemSwitch(int position);

    void onVideoItemStart(int position, long resumeTime);

    void onVideoItemPause(int position);

    void onVideoItemResume(int position);

    void onVideoItemPlayUpdate(int position, long progress);

    void onVideoItemComplete(int position);

    void onVideoItemError(int position, int errors);

    void onEndCardAnimStart();

    void onEndCardAnimFinish();
}
