package com.example.flutter_nvstreaming.mvp.contract;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * Music trimming view; times are microseconds, matching totalDurationUs.
 */
public interface ClipContract4MusicSubject$View extends BaseContract$View {
        /**
         * 设置 音乐波形图
         * 同时更新mInPoint，mOutPoint
         * @param inPoint 音乐截取入点
         * @param outPoint 音乐截取出点
         */
        void setMusicThumbnails(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long totalDurationUs, long inPoint, long outPoint);

        /**
         * 设置音乐入出点
         * @param inPoint 音乐截取入点
         * @param outPoint 音乐截取出点
         */
        void setMusicRange(long inPoint, long outPoint);

        /**
         * 设置 音乐
         * @param path 音乐路径
         */
        void setMusicPath(String path, long totalDurationUs);
    }
