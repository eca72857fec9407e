package com.example.flutter_nvstreaming.mvp.contract;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import app.editor.core.mvp.contract.BasePresenter;

/**
 * Base contract; extends LifecycleOwner so implementations must supply a Lifecycle.
 */
public interface BaseContract$View extends LifecycleOwner {

        /**
         * 显示Tip
         *
         * @param obj        多选状态下传递
         * @param showX      显示位置X
         * @param tipContent 文本
         */
        void showTip(Object obj, View showX, @StringRes int tipContent);

        /**
         * 隐藏Tip
         *
         * @param obj        多选状态下传递
         * @param showX      显示位置X
         * @param tipContent 文本
         */
        void hideTip(Object obj, View showX, @StringRes int tipContent);

        /**
         * 关闭页面
         */
        void closePage();

        /**
         * 获取 对应的Presenter对象
         *
         * @return 泛型传递
         */
        @NonNull
        BasePresenter getPresenter();

        /**
         * 更新播放按钮 状态
         * @param isPlay 是否在播放
         */
        void setPlay(boolean isPlay);

        /**
         * 更新渲染 时长文本
         * 当前时间/总时长
         * @param currentTime 当前时间
         */
        void updateTime(long currentTime,boolean isPlayState);
    }
