package com.example.flutter_nvstreaming.mvp.contract;

/**
 * Range type is passed through unchanged; its values are defined by the presenter.
 */
public interface ClipContract$View extends BaseContract$BaseLineDataView {
        /**
         * 设置 渲染的Range
         * @param mInPoint 入点
         * @param mOutPoint 出点
         * @param type 类型
         */
        void setClipRange(long mInPoint,long mOutPoint,int type);

        /**
         * @return 当前进度
         */
        int getProgress();

    }
