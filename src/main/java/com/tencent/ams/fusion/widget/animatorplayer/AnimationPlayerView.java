package com.tencent.ams.fusion.widget.animatorplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsAnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.physics.PhysicsAnimationPlayerV2;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * The view an animation player draws into. Its type (or the play info's) picks the player: 2 the physics
 * player (PhysicsAnimationPlayerV2 while AnimatorConfig asks for it). Taps reach the click listener with
 * the item hit; views "shown on top" are drawn above the items. start() may be called from any thread.
 */
public class AnimationPlayerView extends FrameLayout {

    private static final String TAG = "AnimationPlayerView";

    private final int mType;
    private AnimationPlayer mPlayer;
    private AnimationPlayInfo mPlayInfo;
    private AnimationPlayer.AnimationClickListener mClickListener;
    private AnimationPlayer.AnimationPlayListener mPlayListener;
    private AnimatorView.ViewShowOnTop[] mViewsShowOnTop;
    private float mDownX;
    private float mDownY;

    public AnimationPlayerView(Context context) {
        this(context, 0);
    }

    public AnimationPlayerView(Context context, int type) {
        super(context);
        mType = type;
        setWillNotDraw(false);
    }

    public synchronized void setAnimationPlayInfo(AnimationPlayInfo playInfo) {
        mPlayInfo = playInfo;
        AnimationPlayer player = mPlayer;
        if (player == null && playInfo != null) {
            int type = mType != 0 ? mType : playInfo.getAnimationType();
            if (type == AnimationPlayInfo.ANIMATION_TYPE_PHYSICS) {
                player = createPhysicsAnimationPlayer();
                player.setAnimationClickListener(mClickListener);
                player.setAnimationPlayListener(mPlayListener);
                mPlayer = player;
            } else {
                Logger.w(TAG, "unsupported animation type " + type);
            }
        }
        if (player != null) {
            player.setAnimationPlayInfo(playInfo);
        }
    }

    /** The player of type 2 (physics); a subclass may give its own. */
    protected AnimationPlayer createPhysicsAnimationPlayer() {
        return AnimatorConfig.isUsePhysicsAnimationPlayerV2()
                ? new PhysicsAnimationPlayerV2(this) : new PhysicsAnimationPlayer(this);
    }

    public AnimationPlayer getAnimationPlayer() {
        return mPlayer;
    }

    public synchronized void setAnimationClickListener(AnimationPlayer.AnimationClickListener listener) {
        mClickListener = listener;
        if (mPlayer != null) {
            mPlayer.setAnimationClickListener(listener);
        }
    }

    public synchronized void setAnimationPlayListener(AnimationPlayer.AnimationPlayListener listener) {
        mPlayListener = listener;
        if (mPlayer != null) {
            mPlayer.setAnimationPlayListener(listener);
        }
    }

    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] viewsShowOnTop) {
        mViewsShowOnTop = viewsShowOnTop;
        if (viewsShowOnTop != null) {
            for (AnimatorView.ViewShowOnTop view : viewsShowOnTop) {
                if (view != null) {
                    view.setDrawView(this);
                }
            }
        }
        postInvalidate();
    }

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void start() {
        onMain(new Runnable() {
            @Override
            public void run() {
                AnimationPlayer player = mPlayer;
                if (player == null) {
                    AnimationPlayer.AnimationPlayListener listener = mPlayListener;
                    if (listener != null) {
                        listener.onError(null, AnimationPlayer.ERROR_INVALID_PLAY_INFO);
                    }
                    return;
                }
                player.start();
            }
        });
    }

    public void stop() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.stop();
                }
            }
        });
    }

    public void pause() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
            }
        });
    }

    public void resume() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    mPlayer.resume();
                }
            }
        });
    }

    /** Whether a touch at this point lands on an item (the host then leaves the touch to this view). */
    public boolean isInterceptTouchEvent(MotionEvent event) {
        AnimationPlayer player = mPlayer;
        return event != null && player != null && player.findItemAt(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AnimationPlayer player = mPlayer;
        if (player == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Utils.isClickEvent(ViewConfiguration.get(getContext()), mDownX, mDownY, event.getX(), event.getY())) {
                    player.performClick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AnimationPlayer player = mPlayer;
        if (player != null) {
            player.draw(canvas);
        }
        AnimatorView.ViewShowOnTop[] onTop = mViewsShowOnTop;
        if (onTop != null) {
            for (AnimatorView.ViewShowOnTop view : onTop) {
                if (view != null) {
                    view.draw(canvas);
                }
            }
        }
    }
}
