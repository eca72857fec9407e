/*
 * Adds audio to the clip view contract: set an audio path with its total duration, show a waveform
 * preview, hide the panel.
 */
package com.example.flutter_nvstreaming.mvp.contract;

public interface ClipAudioContract$View extends ClipContract$View {
        /**
         * 设置 音乐
         *
         * @param path 路径
         */
        void setAudioClip(String path, long totalDurationUs);

        /**
         * 显示波形预览
         */
        void showWaveform();

        /**
         * 隐藏音频面板
         */
        void hideAudioPanel();
    }
