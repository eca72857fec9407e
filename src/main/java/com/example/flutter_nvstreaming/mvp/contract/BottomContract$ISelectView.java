/*
 * View contract for a bottom panel that takes a progress value and shows thumbnail sequences
 * together with the timeline duration.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

public interface BottomContract$ISelectView extends BottomContract$View {
    /**
     * 设置进度条
     */
    void setProgress(int progress);

    void showThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> vals, long timelineDuration);

}
