package com.example.flutter_nvstreaming.mvp.contract;

/**
 * Adds a music selection range on top of shot selection.
 */
public interface SelectContract4MusicSubject$View extends SelectContract$View {
        /**
         * 设置 选择范围
         * @param inPoint 音乐截取入点
         * @param outPoint 音乐截取出点
         */
        void setSelectRange(long inPoint, long outPoint);
        void setSelectMusic(String musicPath, long inPoint, long outPoint);

        int getProgress();
    }
