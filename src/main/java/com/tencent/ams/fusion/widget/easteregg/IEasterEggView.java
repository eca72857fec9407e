package com.tencent.ams.fusion.widget.easteregg;

import android.view.MotionEvent;
import android.view.View;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;

/**
 * The easter egg page shown after a splash interaction succeeds: it plays its animation, counts down to an
 * automatic jump and reports taps and jumps.
 */
public interface IEasterEggView {
    /** Where a tap landed: 0 the background, 1 the main element, 2 elsewhere on the page. */
    interface EasterEggClickArea {
        int UNKNOWN = -1;
        int BACKGROUND = 0;
        int ELEMENT = 1;
        int OTHER = 2;
    }

    /** Told what happens on the page; jumpType 1 is a jump by tap, 2 the automatic jump. */
    interface IOnInteractListener {
        void onAnimatorStart();

        void onAnimatorFinish(boolean hasShowAnimator);

        void onJump(int jumpType);

        void onClick(int clickArea, float x, float y);

        /** Seconds left before the automatic jump. */
        default void onTimeTick(long leftTime) {
        }
    }

    View getEasterEggView();

    void start();

    void resume();

    void pause();

    void stop();

    void setOnInteractListener(IOnInteractListener listener);

    void setAutoJumpTimeMs(long time);

    void setEasterEggTips(String tipText);

    void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] viewsShowOnTop);

    void startEasterEggAnimation();

    void setJumpTypeList(int[] types);

    boolean isInterceptTouchEvent(MotionEvent event);

    /** Text of the tip shown with the close button. */
    void setCloseAdTips(String tips);

    /** Whether the page shows its own background. */
    void setEnableShowBackground(boolean enable);

    /** Whether the gesture guide animation plays. */
    void setGuideAnimatorEnable(boolean enable);
}
