/*
 * Draws a twist-to-scroll interaction: a dark gradient along the bottom, a banner with left and
 * right icons, a moving icon, a title and a subtitle, and after success a one-shot collision APNG.
 * Rotation readings go from the sensor to TwistRotationHandlerV2, which reports back through
 * mTwistCallback. Those callbacks forward progress to the TwistScrollListener, start the banner's
 * back animation and, on success, chain the end animation, then the APNG, then
 * onInteractSuccessAnimationEnd. start() rebuilds every layer from the stored configuration and
 * the current view size. mIsInteractSuccess and mNeedCallCollisionApngAnimationEnd make the APNG
 * end event follow onInteractResult(true), whichever of the two finishes first.
 */
package com.tencent.ams.fusion.widget.twistscroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.Animatable2;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.AssetStreamLoader;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.Loader;
import com.tencent.ams.fusion.widget.base.AnimatableView;
import com.tencent.ams.fusion.widget.twist.TwistRotationHandlerV2;
import com.tencent.ams.fusion.widget.twistscroll.layer.BannerLayer;
import com.tencent.ams.fusion.widget.twistscroll.layer.MovingIconLayer;
import com.tencent.ams.fusion.widget.utils.HighRateRotationSensor;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * Supplies the AnimatableView lifecycle (start, pause, resume, stop) and the ITwistScrollView
 * setters; setters store values that later layer-building code reads.
 */
public class TwistScrollView
        extends AnimatorView
        implements AnimatableView, ITwistScrollView
{
    private static final String TAG = "TwistScrollView";

    /**
     * The gradient runs from fully transparent at the top of the bottom band to half-opaque black
     * at the view's bottom edge.
     */
    private static final int DEFAULT_BG_SHADER_COLOR_START = Color.parseColor("#00000000");
    private static final int DEFAULT_BG_SHADER_COLOR_END = Color.parseColor("#80000000");
    private static final int SUBTITLE_TEXT_COLOR = Color.parseColor("#CCFFFFFF");
    /**
     * Converted once when the class loads; setScrollIcon scales bitmaps to this square, and
     * createMovingIconLayer sizes the layer to it.
     */
    private static final int MOVING_ICON_WIDTH = (int) Utils.dp2px(44);
    private static final int MOVING_ICON_HEIGHT = (int) Utils.dp2px(44);

    public static final int DEFAULT_END_ANIMATION_DURATION = 300;
    public static final int GUIDE_TARGET_ANGLE = 5;

    /**
     * Receives the sensor's rotation updates and turns them into the mTwistCallback events below.
     */
    private final TwistRotationHandlerV2 mTwistRotationHandler;
    private final RotationSensor mSensor;

    private BannerLayer mBannerLayer;
    private MovingIconLayer mMovingIconLayer;
    private TextLayer mTitleTextLayer;
    private TextLayer mSubtitleTextLayer;
    private DrawableLayer mDrawableLayer;

    private TwistScrollListener mListener;

    private int mScrollDuration = DEFAULT_END_ANIMATION_DURATION;
    /**
     * Kept only as a field value; the handler receives a target angle only through setTargetAngle.
     */
    private float mTargetAngle = 30.0f;
    /**
     * Zero (the default) makes onInteractSuccess start the end animation; a positive value moves
     * that start to onBackInteractStart and shows the reverse title afterwards.
     */
    private float mReverseAngle;

    private String mTitle;
    private String mSubTitle;
    /**
     * Refers to a static constant declared further down, which is legal because static finals are
     * set before any instance exists.
     */
    private String mReverseTitle = DEFAULT_REVERSE_TITLE;

    /**
     * Bitmaps are stored already scaled, so they outlive the layer rebuilds done by start() and
     * are handed to each new layer.
     */
    private Bitmap mScrollIcon;
    private Bitmap mLeftIcon;
    private Bitmap mRightIcon;

    /**
     * In getApngDrawable a valid file path wins over the asset name, and the asset name wins over
     * the built-in asset.
     */
    private String mCollisionApngPath;
    private String mCollisionApngAssetName;

    /**
     * Set by onInteractStart; together with mIsInteractFinished it lets stop() report a failed
     * result for an interaction that began but never succeeded.
     */
    private boolean mIsInteractStart = false;
    private boolean mIsInteractFinished = false;
    /**
     * Set by start() so that onSizeChanged restarts only views the caller has already started.
     */
    private boolean mIsUserStarted;
    /**
     * Both flags are read and written from the twist callbacks and from the runnable that
     * callApngAnimationEnd posts to the sensor's handler.
     */
    private volatile boolean mIsInteractSuccess;
    private volatile boolean mNeedCallCollisionApngAnimationEnd;

    private static final int TITLE_TEXT_COLOR = Color.WHITE;
    private static final int SUBTITLE_TEXT_SIZE = 14;
    private static final int TITLE_TEXT_SIZE = 18;
    /**
     * Bottom margins in dp: the subtitle's y position sits 82dp above the bottom edge and the
     * title's 105dp above it, so the title is placed above the subtitle.
     */
    private static final int MARGIN_BOTTOM_SUBTITLE = 82;
    private static final int MARGIN_BOTTOM_TITLE = 105;

    /**
     * 默认的回正提示文案
     */
    private static final String DEFAULT_REVERSE_TITLE = "摆正手机进行跳转";

    /**
     * Makes the moving icon follow the banner's rotation; the field is copied to a local because
     * reset() can set it to null between the check and the call.
     */
    private RotationAnimator.OnRotationChangeListener mBannerRotationChangeListener = new RotationAnimator.OnRotationChangeListener() {
        @Override
        public void onChange(float percent) {
            AnimatorLayer l = mMovingIconLayer;
            if (l != null) {
                l.postRotation(percent);
            }
        }
    };

    /**
     * Field initializers run before this body, so mTwistCallback already exists when it is passed
     * to the handler. The wiring is sensor, then handler, then callback.
     */
    public TwistScrollView(Context context) {
        super(context);
        mSensor = new HighRateRotationSensor(context, false);
        mTwistRotationHandler = new TwistRotationHandlerV2(mTwistCallback);
        mTwistRotationHandler.setDirection(2);
        mSensor.setOnRotationChangeListener(mTwistRotationHandler);
    }

    /**
     * start() reads getWidth() and getHeight(), so layers built before layout would sit at
     * zero-based positions; rebuilding here moves them to the real size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.i(TAG, "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
        // 如果用户调用过 start 方法且互动还没有完成，则按新尺寸重新启动。
        if (mIsUserStarted && !mIsInteractFinished) {
            start();
        }
    }

    /**
     * Pausing the sensor as well as the animation stops twist progress from building up while the
     * view is paused.
     */
    @Override
    public void pause() {
        Logger.i(TAG, "pause");
        pauseAnimation();
        if (mSensor != null) {
            mSensor.pause();
        }
    }

    @Override
    public void resume() {
        Logger.i(TAG, "resume");
        resumeAnimation();
        if (mSensor != null) {
            mSensor.resume();
        }
    }

    /**
     * Every call starts from scratch: reset() drops the old layers, then the layers are added in a
     * fixed order. With width 1080 px, height 2000 px and density 3, the banner centre is (540,
     * 2000 - 480) = (540, 1520).
     */
    @Override
    public synchronized void start() {
        Logger.i(TAG, "start");
        mIsUserStarted = true;
        reset();
        int centerX = (int) (getWidth() / 2f);
        int centerY = (int) (getHeight() - Utils.dp2px(160));
        addLayer(createBgShaderLayer());
        BannerLayer bannerLayer = new BannerLayer(getContext(), centerX, centerY,
                mLeftIcon, mRightIcon);
        bannerLayer.setRotationChangeListener(mBannerRotationChangeListener);
        addLayer(bannerLayer);
        mBannerLayer = bannerLayer;
        MovingIconLayer movingIconLayer = createMovingIconLayer(getContext(),
                centerX, centerY);
        addLayer(movingIconLayer);
        mMovingIconLayer = movingIconLayer;
        mTitleTextLayer = createTitleLayer();
        addLayer(mTitleTextLayer);
        mSubtitleTextLayer = createSubtitleLayer();
        addLayer(mSubtitleTextLayer);
        // The guide animation needs mBannerLayer and mMovingIconLayer, so it runs only after both
        // are assigned above.
        startAnimation();
        startGuideAnimation();
        // The sensor starts last, so callbacks that touch the banner or moving icon find their
        // layers already built.
        if (mSensor != null) {
            mSensor.start();
        } else {
            Logger.i(TAG, "start, sensor is null");
        }
    }

    /**
     * Clearing the references makes the setters and the rotation listener skip layers that are no
     * longer drawn.
     */
    private void reset() {
        clearLayers();
        mBannerLayer = null;
        mMovingIconLayer = null;
        stopAnimation();
    }

    /**
     * mIsInteractFinished is set only by onInteractSuccess, so stopping mid-interaction reports
     * onInteractResult(false) and stopping after success reports nothing.
     */
    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        stopAnimation();
        if (mSensor != null) {
            mSensor.stop();
        } else {
            Logger.i(TAG, "sensor is null");
        }
        if (mIsInteractStart && !mIsInteractFinished) {
            if (mListener != null) {
                mListener.onInteractResult(false);
            }
        }
    }

    /**
     * An invalid path is logged and ignored, so any path set earlier stays in effect.
     */
    @Override
    public void setCollisionApng(String collisionApngPath) {
        if (!Utils.isFilePathValid(collisionApngPath)) {
            Logger.e(TAG, "setCollisionApng, invalid path: " + collisionApngPath);
            return;
        }
        this.mCollisionApngPath = collisionApngPath;
    }

    @Override
    public void setCollisionApngAsset(String assetFileName) {
        if (TextUtils.isEmpty(assetFileName)) {
            Logger.e(TAG, "setCollisionApngAsset, invalid assetFileName: " + assetFileName);
            return;
        }
        this.mCollisionApngAssetName = assetFileName;
    }

    @Override
    public void setInteractListener(TwistScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * A null bitmap is ignored. Otherwise the icon is scaled to a square of
     * BannerLayer.ICON_END_WIDTH and pushed into the live banner if one exists.
     */
    @Override
    public void setLeftIcon(Bitmap leftIcon) {
        if (leftIcon != null) {
            this.mLeftIcon = Utils.scaleBitmapSafe(leftIcon,
                    (int) BannerLayer.ICON_END_WIDTH,
                    (int) BannerLayer.ICON_END_WIDTH);
            if (mBannerLayer != null) {
                mBannerLayer.setLeftIcon(mLeftIcon);
            }
        }
    }

    /**
     * Negative angles are rejected, but zero is accepted and turns off the reverse stage, because
     * the callbacks compare mReverseAngle with 0.
     */
    @Override
    public void setReverseAngle(float reverseAngle) {
        Logger.i(TAG, "setReverseAngle: " + reverseAngle);
        if (reverseAngle < 0.0f) {
            Logger.e(TAG, "setReverseAngle, invalid reverseAngle: " + reverseAngle);
            return;
        }
        this.mReverseAngle = reverseAngle;
        if (mTwistRotationHandler != null) {
            mTwistRotationHandler.setReverseAngle(reverseAngle);
        } else {
            Logger.i(TAG, "setReverseAngle, twistRotationHandler is null");
        }
    }

    /**
     * Null is accepted here; updateTitleLayer shows it as an empty string.
     */
    @Override
    public void setReverseTitle(String reverseTitle) {
        Logger.i(TAG, "setReverseTitle: " + reverseTitle);
        this.mReverseTitle = reverseTitle;
    }

    /**
     * 手机右侧图片设置
     *
     * @param rightIcon 右侧icon bitmap
     */
    @Override
    public void setRightIcon(Bitmap rightIcon) {
        if (rightIcon != null) {
            this.mRightIcon = Utils.scaleBitmapSafe(rightIcon,
                    (int) BannerLayer.ICON_END_WIDTH,
                    (int) BannerLayer.ICON_END_WIDTH);
            if (mBannerLayer != null) {
                mBannerLayer.setRightIcon(mRightIcon);
            }
        }
    }

    /**
     * Zero or negative durations are ignored and the previous value, 300 by default, stays.
     */
    @Override
    public void setScrollDuration(int duration) {
        Logger.i(TAG, "setScrollDuration: " + duration);
        if (duration > 0) {
            this.mScrollDuration = duration;
        }
    }

    /**
     * A null bitmap is ignored. Otherwise it is scaled to the 44dp square and given to the current
     * moving icon layer, so it can be set before or after start().
     */
    @Override
    public void setScrollIcon(Bitmap bitmap) {
        if (bitmap != null) {
            this.mScrollIcon = Utils.scaleBitmapSafe(bitmap,
                    MOVING_ICON_WIDTH, MOVING_ICON_HEIGHT);
            if (mMovingIconLayer != null) {
                mMovingIconLayer.setBitmap(this.mScrollIcon);
            }
        }
    }

    /**
     * Read only when start() builds the subtitle layer, so a change after start() shows up on the
     * next start().
     */
    @Override
    public void setSubTitle(String subTitle) {
        Logger.i(TAG, "setSubTitle: " + subTitle);
        this.mSubTitle = subTitle;
    }

    /**
     * Zero or negative angles are rejected, unlike setReverseAngle, which accepts zero.
     */
    @Override
    public void setTargetAngle(float targetAngle) {
        Logger.i(TAG, "setTargetAngle: " + targetAngle);
        if (targetAngle <= 0.0f) {
            Logger.e(TAG, "setTargetAngle, invalid targetAngle: " + targetAngle);
            return;
        }
        this.mTargetAngle = targetAngle;
        if (mTwistRotationHandler != null) {
            mTwistRotationHandler.setTargetAngle(targetAngle);
        } else {
            Logger.i(TAG, "setTargetAngle, twistRotationHandler is null");
        }
    }

    /**
     * Read only when start() builds the title layer; later text changes come from
     * updateTitleLayer.
     */
    @Override
    public void setTitle(String title) {
        Logger.i(TAG, "setTitle: " + title);
        this.mTitle = title;
    }

    /**
     * The mIsInteractSuccess guard turns repeated success calls into one report. The flag is set
     * only after the listener calls, so a collision end that arrives in between is recorded in
     * mNeedCallCollisionApngAnimationEnd. That flag is then sent here, always after
     * onInteractResult(true).
     */
    private void handleInteractSuccess() {
        if (mIsInteractSuccess) {
            Logger.i(TAG, "handleInteractSuccess, interact has finished, just return");
            return;
        }
        if (mSensor != null) {
            mSensor.stop();
        } else {
            Logger.i(TAG, "onInteractSuccess, sensor is null");
        }
        if (mListener != null) {
            mListener.onInteractResult(true);
            // 碰撞动画可能先于互动成功结束，此时补发结束回调
            if (mNeedCallCollisionApngAnimationEnd) {
                mListener.onInteractSuccessAnimationEnd();
            }
        }
        mIsInteractSuccess = true;
    }

    private void startBackAnimation() {
        if (mBannerLayer != null) {
            mBannerLayer.startBackAnimation();
        }
    }

    /**
     * The moving icon's guide animation gets a 22dp value; with density 3 that is 66 px.
     */
    private void startGuideAnimation() {
        if (mBannerLayer != null) {
            mBannerLayer.startGuideAnimation();
        }
        if (mMovingIconLayer != null) {
            mMovingIconLayer.startGuideAnimation((int) Utils.dp2px(22));
        }
    }

    /**
     * The handler's success direction 0 is treated as left-to-right. Both layers share
     * mScrollDuration, but only the moving icon gets the listener, so the end of the icon's
     * animation starts the collision APNG.
     */
    private void playEndAnimation(Animator.AnimatorListener listener) {
        if (mTwistRotationHandler == null) {
            return;
        }
        MovingIconLayer movingIconLayer = mMovingIconLayer;
        if (movingIconLayer == null) {
            return;
        }
        // 获取互动成功的方向
        boolean isLeftToRight =
                mTwistRotationHandler.getInteractSuccessDirection() == 0;
        if (mBannerLayer != null) {
            mBannerLayer.startEndAnimation(isLeftToRight, mScrollDuration);
        }
        movingIconLayer.startEndAnimation(isLeftToRight, listener, mScrollDuration);
    }

    /**
     * 文本图层的创建方法
     *
     * @param text     文本内容
     * @param color    文本颜色
     * @param textSize 文本尺寸 px
     * @param x        坐标 x
     * @param y        坐标 y
     * @param bold     是否加粗
     * @return 文本图层
     */
    private TextLayer createTextLayer(String text, int color, float textSize,
            float x, float y, boolean bold) {
        Logger.i(TAG, "createTextLayer, text:" + text + ", x:" + x + ", y:" + y);
        if (text == null) {
            text = "";
        }
        TextLayer textLayer = new TextLayer(text, color, textSize);
        // 背景阴影
        float radius = 1.0f;
        textLayer.setShadowLayer(radius, radius, radius,
                Utils.buildColorFromARGB(0.2f, 0f, 0f, 0f));
        textLayer.setTextAlign(Paint.Align.CENTER);
        textLayer.setX(x);
        textLayer.setY(y);
        textLayer.setTextBold(bold);
        textLayer.setAnimator(new KeepAnimator(textLayer));
        return textLayer;
    }

    /**
     * With height 2000 px and density 3 this gives y = 2000 - 315 = 1685; the subtitle gets 2000 -
     * 246 = 1754.
     */
    private TextLayer createTitleLayer() {
        float x = getWidth() / 2f;
        float y = getHeight() - Utils.dp2px(MARGIN_BOTTOM_TITLE);
        return createTextLayer(mTitle, TITLE_TEXT_COLOR, Utils.dp2px(TITLE_TEXT_SIZE), x, y, true);
    }

    private TextLayer createSubtitleLayer() {
        float x = getWidth() / 2f;
        float y = getHeight() - Utils.dp2px(MARGIN_BOTTOM_SUBTITLE);
        return createTextLayer(mSubTitle, SUBTITLE_TEXT_COLOR, Utils.dp2px(SUBTITLE_TEXT_SIZE), x, y,
                false);
    }

    /**
     * Fills a full-width band 277dp tall along the bottom edge. The gradient spans exactly that
     * band, so the tile mode has no visible effect. With height 2000 px and density 3 the band
     * covers y from 1169 to 2000.
     */
    private PathShapeLayer createBgShaderLayer() {
        int shaderHeight = (int) Utils.dp2px(277);
        int[] colors = new int[]{DEFAULT_BG_SHADER_COLOR_START, DEFAULT_BG_SHADER_COLOR_END};
        int width = getWidth();
        int height = getHeight();
        LinearGradient shader = new LinearGradient(0, height - shaderHeight, 0, height, colors,
                null, Shader.TileMode.MIRROR);
        Path shaderPath = new Path();

        shaderPath.moveTo(0, height - shaderHeight);
        shaderPath.lineTo(0, height);
        shaderPath.lineTo(width, height);
        shaderPath.lineTo(width, height - shaderHeight);
        // The last lineTo returns to the starting corner, closing the rectangle before it is
        // filled.
        shaderPath.lineTo(0, height - shaderHeight);
        PathShapeLayer pathLayer = new PathShapeLayer(shaderPath, shader, Paint.Style.FILL);
        pathLayer.setAnimator(new KeepAnimator(pathLayer));

        return pathLayer;
    }

    /**
     * 创建可移动的图标图层
     */
    private MovingIconLayer createMovingIconLayer(Context context, int centerX, int centerY) {
        MovingIconLayer layer = new MovingIconLayer(centerX, centerY);
        int width = MOVING_ICON_WIDTH;
        int height = width;
        layer.setBitmap(mScrollIcon);
        layer.setWidth(width);
        layer.setHeight(height);
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }

    /**
     * 获取apng动画
     * 1.先根据路径读取文件
     * 2.如果路径不存在，则读取assets目录
     * 3.如果assets目录中也没有apng,则使用内置apng；
     */
    private APNGDrawable getApngDrawable() {
        Loader apngLoader;
        String collisionApngPath = mCollisionApngPath;
        String collisionApngAssetName = mCollisionApngAssetName;
        if (Utils.isFilePathValid(collisionApngPath)) {
            Logger.i(TAG, "getApngDrawable from path: " + collisionApngPath);
            apngLoader = new FileLoader(collisionApngPath);
        } else if (!TextUtils.isEmpty(collisionApngAssetName)) {
            Logger.i(TAG, "getApngDrawable from asset: " + collisionApngAssetName);
            apngLoader = new AssetStreamLoader(getContext(), collisionApngAssetName);
        } else {
            Logger.e(TAG, "getApngDrawable from inner asset: apng_collision.png");
            apngLoader = new AssetStreamLoader(getContext(), "apng_collision.png");
        }
        APNGDrawable apngDrawable = null;
        try {
            apngDrawable = new APNGDrawable(apngLoader, getHandler());
            apngDrawable.setLoopLimit(1);
            Logger.i(TAG, "getApngDrawable, apng create success");
        } catch (Throwable e) {
            Logger.e(TAG, "getApngDrawable, apng create fail:", e);
        }
        return apngDrawable;
    }

    /**
     * 播放碰撞的apng动画
     */
    private void playApngAnimator() {
        if (mListener != null) {
            mListener.onInteractSuccessAnimationStart();
        } else {
            Logger.i(TAG, "playApngAnimator, mInteractListener is null");
        }
        if (mTwistRotationHandler == null) {
            //异常情况：标记需要补发动画结束回调
            mNeedCallCollisionApngAnimationEnd = true;
            Logger.e(TAG, "playApngAnimator, twistRotationHandler is null");
            return;
        }
        boolean isLeftToRight =
                mTwistRotationHandler.getInteractSuccessDirection() == 0;
        Logger.i(TAG, "playApngAnimator, isLeftToRight = " + isLeftToRight);
        final APNGDrawable apngDrawable = getApngDrawable();
        if (apngDrawable == null) {
            //异常情况：标记需要补发动画结束回调
            mNeedCallCollisionApngAnimationEnd = true;
            Logger.e(TAG, "playApngAnimator, apngDrawable is null");
            return;
        }
        // When playback ends, the callback stops the drawable, unregisters itself, removes the
        // layer and releases the drawable before passing on the end event.
        apngDrawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                apngDrawable.stop();
                apngDrawable.clearAnimationCallbacks();
                if (mDrawableLayer != null) {
                    removeLayer(mDrawableLayer);
                    mDrawableLayer.setDrawable(null);
                }
                callApngAnimationEnd();
            }

            @Override
            public void onAnimationStart(Drawable drawable) {
                super.onAnimationStart(drawable);
            }
        });
        // A 50dp square centred vertically on the banner, set 19dp inside the banner edge that
        // lies in the twist direction. With density 3 that is 150 px and 57 px, so left-to-right
        // gives x = centerX + BG_WIDTH/2 - 207.
        int size = (int) Utils.dp2px(50);
        mDrawableLayer = new DrawableLayer();
        mDrawableLayer.setDrawable(apngDrawable);
        mDrawableLayer.setWidth(size);
        mDrawableLayer.setHeight(size);

        int totalY = (int) (mBannerLayer.getCenterY() - size / 2.0f);
        int totalX;
        if (isLeftToRight) {
            totalX = (int) (mBannerLayer.getCenterX() + BannerLayer.BG_WIDTH / 2.0f - Utils.dp2px(19) - size);
        } else {
            totalX = (int) (mBannerLayer.getCenterX() - BannerLayer.BG_WIDTH / 2.0f + Utils.dp2px(19));
        }

        apngDrawable.setBounds(totalX, totalY, totalX + size, totalY + size);
        mDrawableLayer.setX(totalX);
        mDrawableLayer.setY(totalY);
        mDrawableLayer.setAnimator(new KeepAnimator(mDrawableLayer));
        addLayer(mDrawableLayer);
        apngDrawable.setCanTranslate(true);
        apngDrawable.setVisible(true, false);
    }

    /**
     * 通知播放完碰撞动画
     */
    private void callApngAnimationEnd() {
        if (mSensor == null) {
            Logger.i(TAG, "callApngAnimationEnd, sensor is null");
            return;
        }
        Handler handler = mSensor.getHandler();
        if (handler == null) {
            Logger.i(TAG, "callApngAnimationEnd, the handler of sensor is null");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mIsInteractSuccess) {
                    mNeedCallCollisionApngAnimationEnd = true;
                } else {
                    TwistScrollListener listener = mListener;
                    if (listener != null) {
                        mNeedCallCollisionApngAnimationEnd = false;
                        listener.onInteractSuccessAnimationEnd();
                    } else {
                        Logger.i(TAG, "onAnimationEnd, mInteractListener is null");
                    }
                }
            }
        });
    }

    /**
     * Null becomes an empty string. Calls before start() has built the title layer are logged and
     * skipped.
     */
    private void updateTitleLayer(String title) {
        if (mTitleTextLayer == null) {
            Logger.e(TAG, "updateTitleLayer, titleTextLayer is null");
            return;
        }
        if (title == null) {
            title = "";
        }
        mTitleTextLayer.setText(title);
    }

    /**
     * 扭转互动的回调监听
     */
    TwistRotationHandlerV2.TwistCallbackV2 mTwistCallback = new TwistRotationHandlerV2.TwistCallbackV2() {

        private boolean mIsEndAnimationStarted;
        private boolean mIsEndAnimationFinish;

        // 播放结束动画
        private void doPlayEndAnimation() {
            playEndAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationFinish() {
                    mIsEndAnimationFinish = true;
                    playApngAnimator();   //播放碰撞动画
                    if (mReverseAngle > 0) {
                        updateTitleLayer(mReverseTitle);
                    }
                }
            });
        }

        // 回正进度回调
        @Override
        public void onBackInteractProgress(float backInteractProgress, int percent) {
            percent = Math.max(0, Math.min(percent, 100));
            updateTitleLayer(mReverseTitle);
            TwistScrollListener listener = mListener;
            if (listener != null) {
                listener.onBackInteractProgress(backInteractProgress, percent);
            }
        }

        // 开始回正时的回调
        @Override
        public void onBackInteractStart() {
            Logger.i(TAG, "onBackInteractStart");
            if (mReverseAngle > 0) {
                doPlayEndAnimation();
            }
        }

        // 互动进度回调
        @Override
        public void onInteractProgress(float totalProgress, int progress) {
            progress = Math.max(0, Math.min(progress, 100));
            TwistScrollListener listener = mListener;
            if (listener != null) {
                listener.onInteractProgress(totalProgress, progress);
            } else {
                Logger.i(TAG, "onInteractProgress, listener is null");
            }
        }

        // 互动开始回调
        @Override
        public void onInteractStart() {
            Logger.i(TAG, "onInteractStart");
            mIsInteractStart = true;
            TwistScrollListener listener = mListener;
            if (listener != null) {
                listener.onInteractStart();
            } else {
                Logger.i(TAG, "onInteractStart, listener is null");
            }
            startBackAnimation();
        }

        // 完成互动回调成功
        @Override
        public void onInteractSuccess() {
            Logger.i(TAG, "onInteractSuccess");
            mIsInteractFinished = true;
            if (mReverseAngle == 0) {
                doPlayEndAnimation();
            }
            handleInteractSuccess();
        }

        // 传感器错误
        @Override
        public void onSensorError() {
            Logger.i(TAG, "onSensorError");
            TwistScrollListener listener = mListener;
            if (listener != null) {
                listener.onSensorError();
            } else {
                Logger.i(TAG, "onSensorError, listener is null");
            }
        }
    };
}
