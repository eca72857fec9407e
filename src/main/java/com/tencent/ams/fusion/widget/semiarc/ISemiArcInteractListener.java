package com.tencent.ams.fusion.widget.semiarc;

import android.graphics.Point;

/**
 * Told how the semi-arc tilt interaction goes. type is the interaction kind (1 click, 9 tilt); point is the
 * touch point of a click, null for a tilt; axis 1 is x, 2 is y; angles are in degrees.
 */
public interface ISemiArcInteractListener {
    void onInteractStart(int type, Point point, int interactType, boolean isNegative);

    void onBackInteractStart(int type, int interactType, boolean isNegative);

    void onInteractProgress(int type, int interactType, float progress, float secondaryProgress, boolean isNegative);

    void onBackInteractProgress(int type, int interactType, float progress, float secondaryProgress, boolean isFirstValue);

    void onInteractFinish(int type, Point point, int axis, boolean isSuccess, boolean isClockwise, float angle,
            float reverseAngle, float maxAngle);

    void onInteractResult(int type, Point point, int axis, boolean isSuccess, float angle, float reverseAngle,
            float maxAngle);

    void onInteractSuccessAnimationStart();

    void onInteractSuccessAnimationFinish();

    void onSensorError();
}
