package com.lordaren.push.flipcard;

/**
 * 翻牌状态监听
 *
 */

public interface FlipCardListener {

    /**
     * 初始化广告物料UI
     * @param initDegree 初始陀螺仪旋转度数
     */
    void onInit(int initDegree);

    /**
     * 陀螺仪旋转度数变更
     * @param realDegree 陀螺仪实际的旋转度数
     * @param rotateDegree 广告百叶窗动画用的虚拟旋转度数
     */
    void onDegreeChanged(int realDegree, int rotateDegree);


    /**
     * 翻牌开始的时刻回调
     */
    void onFlipStart();

    /**
     * 翻牌动画播放结束后回调
     * @param clockwise 旋转角度为正时为true
     */
    void onFlipFinish(boolean clockwise);

    /**
     * 出现错误
     */
    void onError(int code, String message);
}
