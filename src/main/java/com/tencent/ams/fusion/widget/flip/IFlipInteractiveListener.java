package com.tencent.ams.fusion.widget.flip;

/**
 * What a flip widget tells its host: the interaction started, how far the phone is turned (forward and on
 * the way back) and the result. The int names the way of interaction (1 click on the hot area, 3 flip).
 */
public interface IFlipInteractiveListener {

    void onInteractStart(int direction);

    void onInteractProgress(float rotationAngle);

    void onBackInteractProgress(float rotationAngle);

    void onInteractResult(int direction, boolean interactSuccess);
}
