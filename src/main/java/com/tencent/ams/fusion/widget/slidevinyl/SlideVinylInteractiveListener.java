package com.tencent.ams.fusion.widget.slidevinyl;

/**
 * Told how the slide-the-vinyl interaction goes: the gesture, the slide and bonus animations and the jump
 * to the bonus page (automatic or by tap).
 */
public interface SlideVinylInteractiveListener {
    void onSlideAnimatorStart();

    void onSlideAnimatorFinish();

    void onSlideGestureStart();

    void onSlideGestureFinish(boolean success, float xOffset, float yOffset, float upAngle);

    void onSlideBonusAnimatorFinish();

    void onBonusJump(boolean autoJump);
}
