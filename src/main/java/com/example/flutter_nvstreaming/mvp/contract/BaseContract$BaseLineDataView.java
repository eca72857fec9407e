package com.example.flutter_nvstreaming.mvp.contract;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * Base for views that show a timeline of thumbnails alongside playback.
 */
public interface BaseContract$BaseLineDataView extends BaseContract$View {
        /**
         * 传递 缩略图序列 数据
         *
         * @param data            数据
         * @param totalDurationUs 总时长
         */
        void setThumbnailSequences(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> data, long totalDurationUs);
    }
