package com.tencent.ams.fusion.widget.multihotareaclickslide;

import android.view.View;

/**
 * Callbacks from MultiHotAreaClickSlideView. A hot area click reports only onClickHotAreaSuccess;
 * any other gesture reports only onGestureResult.
 */
public interface MultiHotAreaClickSlideListener {
    /**
     * 点击热区成功
     */
    void onClickHotAreaSuccess(View view, ClickHotAreaInfo clickHotAreaInfo);

    /**
     * 结束回调
     */
    void onEndAnimationFinish();

    /**
     * 手势事件回调
     *
     * @param gestureType      手势的类型
     * @param gestureSucceeded 是否响应成功
     * @param x                最后手势放在的View的位置
     * @param y                最后手势放在的View的位置
     */
    void onGestureResult(int gestureType, boolean gestureSucceeded, float x, float y);

    /**
     * 开始响应手势
     */
    void onGestureStart();
}
