package com.tencent.ams.fusion.widget.animatorplayer;

import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * Plays the items of an AnimationPlayInfo inside a container view and tells its listeners what happens:
 * start, pause, stop, errors (an item it cannot play, a missing sensor) and completion; taps on the
 * container reach the click listener with the item hit.
 */
public abstract class AnimationPlayer {

    public interface AnimationClickListener {
        void onAnimationClick(AnimationClickInfo animationClickInfo);
    }

    public interface AnimationPlayListener {
        void onStart();

        void onStop();

        void onPause();

        void onError(AnimationItem animationItem, int errorCode);

        void onComplete();
    }

    /** No play info, or one without items. */
    public static final int ERROR_INVALID_PLAY_INFO = 1;
    /** An item without picture or size; it is left out, the others play. */
    public static final int ERROR_INVALID_ITEM = 2;
    /** The rotation sensor the info asks for is missing. */
    public static final int ERROR_SENSOR = 3;

    protected final ViewGroup mContainer;
    protected volatile AnimationPlayInfo mPlayInfo;
    protected volatile AnimationClickListener mClickListener;
    protected volatile AnimationPlayListener mPlayListener;

    public AnimationPlayer(ViewGroup container) {
        mContainer = container;
    }

    public void setAnimationPlayInfo(AnimationPlayInfo playInfo) {
        mPlayInfo = playInfo;
    }

    public AnimationPlayInfo getAnimationPlayInfo() {
        return mPlayInfo;
    }

    public void setAnimationClickListener(AnimationClickListener listener) {
        mClickListener = listener;
    }

    public void setAnimationPlayListener(AnimationPlayListener listener) {
        mPlayListener = listener;
    }

    /** Hands a tap at (x, y) to the click listener with the item there (or none). */
    public void performClick(float x, float y) {
        AnimationClickListener listener = mClickListener;
        if (listener != null) {
            listener.onAnimationClick(new AnimationClickInfo(findItemAt(x, y), x, y));
        }
    }

    /** Must be called on the main thread. */
    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    /** The top item drawn at (x, y) of the container, or null. */
    public abstract AnimationItem findItemAt(float x, float y);

    /** Draws the items where they are now. */
    public abstract void draw(Canvas canvas);
}
