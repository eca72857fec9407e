/*
 * View contract for a bottom panel that reports its timeline editor progress and receives
 * thumbnail sequences with spare time, in point, out point and progress.
 */
package com.example.flutter_nvstreaming.mvp.contract;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

public interface BottomContract$IClipView extends BottomContract$View {

    int getTimelineEditorProgress();

    void setThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> vals, long spareTime, long inPoint, long outPoint, int progress);

}
