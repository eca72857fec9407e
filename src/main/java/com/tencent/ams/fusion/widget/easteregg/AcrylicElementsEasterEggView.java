/*
 * Wraps an AnimationPlayerView as an easter-egg view, turning AcrylicElementInfo into an
 * AnimationPlayInfo of physics-driven elements sized to the view. start() sets the started flag
 * and posts work to a private HandlerThread, which builds the play info and starts the player only
 * once width and height are both positive. While the flag is set, any bounds change re-runs
 * start(), so an early start completes after layout and a resize rebuilds the elements. Player
 * clicks are forwarded to the listener, and stop() clears the flag, ends the thread and stops the
 * player; player errors also call stop().
 */
package com.tencent.ams.fusion.widget.easteregg;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ams.fusion.widget.animatorplayer.AnimationClickInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于丙烯酸元素彩蛋
 */
public class AcrylicElementsEasterEggView implements IEasterEggView {
    private static final String TAG = "AcrylicElementsEasterEggView";
    /**
     * All playback, touch interception and pause/resume go to this view, which is also what
     * getEasterEggView returns.
     */
    private final AnimationPlayerView mPlayerView;
    /**
     * Must be set before the posted start task runs; otherwise buildPlayInfo returns null and the
     * player receives null play info.
     */
    private AcrylicElementInfo mElementInfo;
    private IOnInteractListener mInteractListener;
    // 是否由外部手动启动
    private boolean mIsUserStarted;

    /**
     * One thread is started per instance in the constructor and is never restarted after stop.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("AcrylicElementsEasterEggView");
    /**
     * Non-null from construction until stop(); start() posts work only while it is set.
     */
    private Handler mThreadHandler;

    public AcrylicElementsEasterEggView(Context context) {
        // 开启异步线程
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper());

        // The 2 passed here is the same value buildPlayInfo sets as the animation type.
        mPlayerView = new AnimationPlayerView(context, 2);
        mPlayerView.setAnimationClickListener(new AnimationPlayer.AnimationClickListener() {
            @Override
            public void onAnimationClick(AnimationClickInfo animationClickInfo) {
                // Without a listener, or with null click info, clicks are ignored.
                if (mInteractListener == null || animationClickInfo == null) {
                    return;
                }
                // 点击到元素，触发元素点击
                if (animationClickInfo.item != null) {
                    // A hit on an element is always reported as click type 1, whether or not the
                    // element can jump.
                    mInteractListener.onClick(1,
                            animationClickInfo.x, animationClickInfo.y);
                    // 元素类型是点击跳转，则触发跳转
                    Object object = animationClickInfo.item.getElementUserData();
                    // The user data is the ElementUserData that buildAnimationItems attaches to
                    // every item, and any other object never triggers a jump.
                    if (object instanceof ElementUserData) {
                        if (((ElementUserData) object).isClickable) {
                            mInteractListener.onJump(1);
                        }
                    }
                } else {
                    // A tap that hits no element is reported as click type 0 with the same
                    // coordinates.
                    mInteractListener.onClick(0,
                            animationClickInfo.x, animationClickInfo.y);
                }
            }
        });
        mPlayerView.setAnimationPlayListener(new AnimationPlayer.AnimationPlayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onError(AnimationItem animationItem, int i) {
                // Any error code stops the whole egg. Because stop() also quits the thread, this
                // instance cannot be started again.
                Logger.e(TAG, "onError, code:" + i);
                stop();
            }

            @Override
            public void onComplete() {

            }
        });
        // 监听AnimationPlayView尺寸变化
        mPlayerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Layout passes that keep the same bounds are ignored, so only a real move or
                // resize restarts playback with elements rebuilt for the new size.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    Logger.i(TAG, "onLayoutChange w:" + mPlayerView.getWidth() + ", h:" + mPlayerView.getHeight());
                    if (mIsUserStarted) {
                        start();
                    }
                }
            }
        });
    }

    /**
     * 构建元素
     */
    private List<AnimationItem> buildAnimationItems() {
        // Assumes mElementInfo is non-null; it is reached only through buildPlayInfo, which checks
        // that first.
        List<AcrylicElementInfo.AcrylicElementItem> animationElements = mElementInfo.getAnimationItems();
        if (animationElements == null) {
            return null;
        }
        List<AnimationItem> animationItems = new ArrayList<>();
        for (AcrylicElementInfo.AcrylicElementItem animationElement : animationElements) {
            if (animationElement == null) {
                continue;
            }
            AnimationItem animationItem = null;
            // 打碎图片
            if (animationElement.getElementType() == AcrylicElementInfo.AcrylicElementItem.TYPE_BROKEN) {
                // Broken items are built from the element's own broken data and are not scaled by
                // the view width the way images are.
                animationItem = AnimationItem.createBrokenItem(animationElement.getBrokenElement());
            } else if (animationElement.getElementType() == AcrylicElementInfo.AcrylicElementItem.TYPE_IMAGE) {
                // 普通图片
                Bitmap bitmap = animationElement.getBitmap();
                if (bitmap == null) {
                    // An image element without a bitmap is dropped entirely.
                    continue;
                }
                // Width is a fraction of the view width, and height keeps the bitmap's aspect
                // ratio. For example, a 1080px view with scale 0.2 gives 216px, and a 100x150
                // bitmap then gives a height of 216 × 1.5 = 324. Adding 0.0f forces float
                // division, so the ratio is not truncated.
                int width = (int) (mPlayerView.getWidth() * animationElement.getScale());
                // 图片原始高度 / 图片原始宽度 = 缩放后高度 / 缩放后宽度
                int height = (int) (width * ((bitmap.getHeight() + 0.0f) / bitmap.getWidth()));
                animationItem = AnimationItem.createImageItem(bitmap, width, height);
            }

            // Element types other than broken or image leave the item null and are skipped.
            if (animationItem == null) {
                continue;
            }
            AnimationItem.AnimationBody animationBody = new AnimationItem.AnimationBody();
            animationBody.setAngle(animationElement.getAngle());
            animationBody.setBorder(animationElement.isBorder());
            // X and Y are fractions of the view size turned into pixels, so x = 0.5 on a
            // 1080px-wide view gives 540.
            animationBody.setElementX(animationElement.getX() * mPlayerView.getWidth());
            animationBody.setElementY(animationElement.getY() * mPlayerView.getHeight());
            animationBody.setAnimationTime(animationElement.getAnimationTime());
            // The body scale stays 1, because image sizes were already computed in pixels above.
            animationBody.setScale(1);
            animationItem.setBody(animationBody);
            ElementUserData elementUserData = new ElementUserData();
            // The click flag is copied so the click listener can decide whether to call onJump.
            elementUserData.isClickable = animationElement.isClickable();
            animationItem.setElementUserData(elementUserData);
            animationItems.add(animationItem);
        }
        return animationItems;
    }

    /**
     * 构建PlayInfo
     */
    private AnimationPlayInfo buildPlayInfo() {
        // Without element info there is nothing to play, and the caller passes null to the player.
        if (mElementInfo == null) {
            return null;
        }
        AnimationPlayInfo playInfo = new AnimationPlayInfo();
        // 设置动画类型
        playInfo.setAnimationType(2);
        playInfo.setAnimationItems(buildAnimationItems());
        // 设置重力方向
        playInfo.setGravity(mElementInfo.getGravity());
        // 设置X轴重力加速度
        playInfo.setXGravityFactor(mElementInfo.getXGravityFactor());
        // 设置Y轴重力加速度
        playInfo.setYGravityFactor(mElementInfo.getYGravityFactor());
        // 设置Z轴重力加速度
        playInfo.setZGravityFactor(mElementInfo.getZGravityFactor());
        // 设置边界高度系数
        playInfo.setEdgeHeightFactor(mElementInfo.getEdgeHeightFactor());
        // 设置重力角度
        playInfo.setGravityAngle(mElementInfo.getGravityAngle());
        // 设置重力角度是否支持陀螺仪动态修改值
        playInfo.setEnableGravityAngleControlBySensor(mElementInfo.isEnableGravityAngleControlBySensor());
        // 设置摩擦系数
        playInfo.setFriction(mElementInfo.getFriction());
        // 设置是否固定自身旋转
        playInfo.setFixedRotation(mElementInfo.isFixedRotation());
        // 设置弹力系数
        playInfo.setRestitution(mElementInfo.getRestitution());
        // 设置帧率
        playInfo.setFPS(mElementInfo.getFPS());
        // 设置可堆叠
        playInfo.setStackable(true);
        // 设置堆叠区域左边距
        playInfo.setPileUpAreaLeft(0);
        // 设置堆叠区域右边距-默认为 view width
        playInfo.setPileUpAreaRight(mPlayerView.getWidth());
        // 设置堆叠区域高度-默认为 view height
        playInfo.setPileUpAreaY(mPlayerView.getHeight());
        return playInfo;
    }

    @NonNull
    @Override
    public View getEasterEggView() {
        return mPlayerView;
    }

    @Override
    public void setOnInteractListener(IOnInteractListener listener) {
        mInteractListener = listener;
    }

    @Override
    public boolean isInterceptTouchEvent(MotionEvent event) {
        return mPlayerView.isInterceptTouchEvent(event);
    }

    /**
     * Tips, auto-jump time, jump types, background, guide and startEasterEggAnimation have no
     * effect for this view.
     */
    @Override
    public void setCloseAdTips(String popupTips) {

    }

    @Override
    public void setEasterEggTips(String easterEggTips) {

    }

    @Override
    public void setAutoJumpTimeMs(long autoJumpTimeMs) {

    }

    @Override
    public void setJumpTypeList(int[] jumpTypeList) {

    }

    @Override
    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] viewShowOnTopArray) {
        mPlayerView.setViewsShowOnTop(viewShowOnTopArray);
    }

    @Override
    public void startEasterEggAnimation() {

    }

    @Override
    public void stop() {
        // The flag is cleared first so that later layout changes no longer restart playback.
        mIsUserStarted = false;
        // quitSafely still lets messages already due run before the looper ends.
        mHandlerThread.quitSafely();
        // With the handler gone, later start() calls only set the flag and post nothing, so a
        // stopped instance stays stopped.
        mThreadHandler = null;
        mPlayerView.stop();
    }

    @Override
    public void start() {
        mIsUserStarted = true;
        Logger.i(TAG, "start, width:" + mPlayerView.getWidth() + ", height:" + mPlayerView.getHeight());
        if (mThreadHandler != null) {
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger.i(TAG, "real start, width:" + mPlayerView.getWidth() + ", height:" + mPlayerView.getHeight());
                    // A zero-size view does nothing here; the layout listener calls start() again
                    // once the bounds change.
                    if (mPlayerView.getWidth() > 0 && mPlayerView.getHeight() > 0) {
                        // Play info is built and the player started on the background thread,
                        // reading the view's current size from there.
                        mPlayerView.setAnimationPlayInfo(buildPlayInfo());
                        mPlayerView.start();
                    }
                }
            });

        }
    }

    @Override
    public void resume() {
        // Pause and resume go straight to the player and change neither the started flag nor the
        // thread.
        mPlayerView.resume();
    }

    @Override
    public void pause() {
        mPlayerView.pause();
    }

    /**
     * The info is only stored here; it takes effect the next time the start task runs.
     */
    public void setAcrylicElementInfo(AcrylicElementInfo elementInfo) {
        mElementInfo = elementInfo;
    }

    @Override
    public void setEnableShowBackground(boolean enable) {

    }

    @Override
    public void setGuideAnimatorEnable(boolean enable) {

    }

    /**
     * 元素自定义数据
     */
    public static class ElementUserData {
        // 是否为可点击元素
        private boolean isClickable;

        /**
         * The private constructor limits creation to the enclosing class, which builds one
         * instance per item in buildAnimationItems.
         */
        private ElementUserData() {}
    }
}
