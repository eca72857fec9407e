package com.tencent.ams.fusion.widget.cny2025.twist;

/**
 * What the frame-animation twist widget tells its host: start, progress (percent of the target angle,
 * forward and on the way back), sensor failure and the result.
 */
public interface ICNYTwistViewListener {

    void onInteractStart();

    void onInteractSuccessAnimationStart();

    void onInteractSuccessAnimationEnd();

    void onInteractResult(boolean isSuccess);

    void onSensorError();

    void onInteractProgress(float rotationAngle, int currentProgress);

    void onBackInteractProgress(float rotationAngle, int currentProgress);
}
