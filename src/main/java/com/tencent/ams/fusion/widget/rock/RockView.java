/*
 * Shows a bottom gradient, a phone icon with ripples and two text lines, and passes shake events
 * from a ShakeSensor on to an outside listener. The setters only store shake settings, texts and
 * bottom padding. These values are applied when `start` builds the layers and then configures and
 * registers the sensor, so changes made while running appear at the next `start`. The view itself
 * listens to the sensor, and `onShakeComplete` stops everything before forwarding the result.
 * `stop` drops the sensor and `start` creates a new one, and a size change while started runs
 * `start` again so the layers fit the new bounds.
 */
package com.tencent.ams.fusion.widget.rock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.base.ShakeView;
import com.tencent.ams.fusion.widget.olympicshake.OnDebugShakeListener;
import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;
import com.tencent.ams.fusion.widget.olympicshake.ShakeSensor;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

public class RockView extends AnimatorView implements ShakeView<OnShakeListener>, OnShakeListener {
    private static final String TAG = "RockView";

    private static final int COLOR_TITLE = Color.WHITE;
    private static final int COLOR_SUBTITLE = Color.parseColor("#CCFFFFFF");
    private static final int DEFAULT_BG_SHADER_COLOR_START = Color.parseColor("#00000000");
    private static final int DEFAULT_BG_SHADER_COLOR_END = Color.parseColor("#80000000");

    /**
     * The icon is laid out as a square of this side, and half of it lifts the shared icon and
     * ripple center above the icon's bottom margin.
     */
    private final int mPhoneIconSizePx = (int) Utils.dp2px(100f);
    private final int mTitleSizePx = (int) Utils.dp2px(18f);
    private final int mSubtitleSizePx = (int) Utils.dp2px(14f);
    /**
     * Height of the gradient band, measured up from the view's bottom edge.
     */
    private final int mDefaultBgShaderHeightPx = (int) Utils.dp2px(277f);

    private String mTitle;
    private String mSubTitle;
    // 距离底部 82dp
    private float mBottomPaddingDp = 82f;

    /**
     * Defaults that start copies into the sensor each time it runs.
     */
    private float mShakeThreshold = 1.7f;
    private int mShakeValidCount = 2;
    private float mShakeFactorX = 1.0f;
    private float mShakeFactorY = 1.0f;
    private float mShakeFactorZ = 0.5f;
    private int mShakeDuration = 0;
    private int mShakeSampleRate = 60;
    private int[] mShakeDirectCombine = null;
    private boolean mSensorEventsDeliveredOnMainThread = true;

    private ShakeSensor mShakeSensor;
    private OnShakeListener mShakeListener;
    private OnDebugShakeListener mDebugShakeListener;

    /**
     * Set by start and cleared by stop; onSizeChanged reads it to decide whether to rebuild.
     */
    private boolean mIsStarted = false;

    public RockView(Context context) {
        super(context);
        init();
    }

    public RockView(Context context, AttributeSet attrs) {
        super(context);
        init();
    }

    public RockView(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        init();
    }

    /**
     * Creating the sensor here gives pause and resume one to act on before the first start; stop
     * later sets it to null.
     */
    private void init() {
        mShakeSensor = new ShakeSensor(getContext());
        mShakeSensor.setShakeListener(this);
    }

    private void startShakeAnimation() {
        // Clearing first lets start run again, for example after a size change, without stacking a
        // second set of layers.
        clearLayers();
        PathShapeLayer bgShaderLayer = createBgShaderLayer();
        // Built before the ripples because the ripple layer reads this layer's rotation on every
        // draw.
        AnimatorLayer phoneIconLayer = createPhoneIconLayer();
        AnimatorLayer ripplesLayer = createRipplesLayer(phoneIconLayer);
        TextLayer titleTextLayer = createTitleTextLayer();
        TextLayer subTitleTextLayer = createSubTitleTextLayer();

        GroupLayer rockLayer = new GroupLayer(bgShaderLayer, phoneIconLayer,
                ripplesLayer, titleTextLayer, subTitleTextLayer);
        addLayer(rockLayer);

        startAnimation();
    }

    /**
     * 创建底部的背景渐变
     */
    public PathShapeLayer createBgShaderLayer() {
        int[] colors = {DEFAULT_BG_SHADER_COLOR_START, DEFAULT_BG_SHADER_COLOR_END};
        int layerWidth = getWidth();
        int layerHeight = getHeight();
        // In a view shorter than the band the start is negative and the gradient covers the whole
        // height.
        float bgShaderStartY = layerHeight - mDefaultBgShaderHeightPx;
        float bgShaderEndY = layerHeight;
        LinearGradient bgShader =
                new LinearGradient(0.0f, bgShaderStartY, 0.0f, bgShaderEndY, colors, null, Shader.TileMode.MIRROR);

        Path bgShaderPath = new Path();
        bgShaderPath.moveTo(0.0f, bgShaderStartY);
        bgShaderPath.lineTo(0.0f, bgShaderEndY);
        bgShaderPath.lineTo(layerWidth, bgShaderEndY);
        bgShaderPath.lineTo(layerWidth, bgShaderStartY);
        bgShaderPath.lineTo(0.0f, bgShaderStartY);

        PathShapeLayer pathShapeLayer = new PathShapeLayer(bgShaderPath, bgShader, Paint.Style.FILL);
        pathShapeLayer.setAnimator(new KeepAnimator(pathShapeLayer));
        return pathShapeLayer;
    }

    /**
     * 创建标题上方的手机ICON
     */
    private AnimatorLayer createPhoneIconLayer() {
        RockPhoneLayer phoneIconLayer = new RockPhoneLayer();
        int centerX = getWidth() / 2;
        // With the default 82 dp padding the icon's bottom sits 82 + 24 + 24 = 130 dp above the
        // view bottom, so its center is 130 + 50 = 180 dp up.
        int centerY = getHeight() - getIconMarginBottomPx() - (mPhoneIconSizePx / 2);
        phoneIconLayer.init(centerX, centerY, mPhoneIconSizePx);

        return phoneIconLayer;
    }

    /**
     * 创建波纹的layer
     *
     * @param phoneIconLayer 需要获取phone的旋转角度
     */
    private AnimatorLayer createRipplesLayer(AnimatorLayer phoneIconLayer) {
        RockRipplesLayer ripplesLayer = new RockRipplesLayer();
        int centerX = getWidth() / 2;
        // Same center as the icon, so the rings and their clip hole line up with it.
        int centerY = getHeight() - getIconMarginBottomPx() - (mPhoneIconSizePx / 2);
        ripplesLayer.init(centerX, centerY, phoneIconLayer);

        return ripplesLayer;
    }

    /**
     * 创建主标题的layer
     */
    private TextLayer createTitleTextLayer() {
        float centerX = getWidth() / 2.0f;
        // Placed 24 dp above the subtitle's y position.
        float position = getHeight() - getTitleMarginBottomPx();
        return createTextLayer(mTitle, COLOR_TITLE, mTitleSizePx, centerX, position, true);
    }

    /**
     * 创建副标题的layer
     */
    private TextLayer createSubTitleTextLayer() {
        float centerX = getWidth() / 2.0f;
        float position = getHeight() - getSubtitleMarginBottomPx();
        return createTextLayer(mSubTitle, COLOR_SUBTITLE, mSubtitleSizePx, centerX, position, false);
    }

    /**
     * 创建文本Layer
     */
    private TextLayer createTextLayer(String text, int color, float textSize, float x, float y, boolean isBold) {
        Logger.i(TAG, "createTextLayer, x" + x + ", y:" + y);
        TextLayer textLayer = new TextLayer(text, color, textSize);
        // The shadow color is built from an alpha of 0.2 with zero red, green and blue, offset by
        // 1 in x and y.
        textLayer.setShadowLayer(1.0f, 1.0f, 1.0f, Utils.buildColorFromARGB(0.2f, 0.0f, 0.0f, 0.0f));
        textLayer.setTextAlign(Paint.Align.CENTER);
        textLayer.setX(x);
        textLayer.setY(y);
        textLayer.setTextBold(isBold);
        textLayer.setAnimator(new KeepAnimator(textLayer));

        return textLayer;
    }

    @Override
    public void setOnShakeListener(OnShakeListener onShakeListener) {
        mShakeListener = onShakeListener;
    }

    public void setOnDebugShakeListener(OnDebugShakeListener onDebugShakeListener) {
        mDebugShakeListener = onDebugShakeListener;
    }

    /**
     * Read only when start builds the layers, so a change while running shows after the next
     * start.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    /**
     * Every bottom offset stacks on this value, so changing it moves the subtitle, title and icon
     * together at the next start.
     */
    public void setBottomPaddingDp(float bottomPaddingDp) {
        mBottomPaddingDp = bottomPaddingDp;
    }

    /**
     * 获取文本距离控件底部的间距
     */
    private int getSubtitleMarginBottomPx() {
        return (int) Utils.dp2px(mBottomPaddingDp);
    }

    /**
     * 获取主标题距离控件底部的间距
     */
    private int getTitleMarginBottomPx() {
        // Offsets stack upward: subtitle at the padding, title 24 dp above it, icon 24 dp above
        // the title.
        int subtitleBottomPaddingPx = getSubtitleMarginBottomPx();
        int titleTopMarginPx = (int) Utils.dp2px(24f);
        return subtitleBottomPaddingPx + titleTopMarginPx;
    }

    /**
     * 获取手机ICON距离控件底部的间距
     */
    private int getIconMarginBottomPx() {
        int titleBottomPaddingPx = getTitleMarginBottomPx();
        int iconTopMarginPx = (int) Utils.dp2px(24f);
        return titleBottomPaddingPx + iconTopMarginPx;
    }

    @Override
    public void setSensorEventsDeliveredOnMainThread(boolean sensorEventsDeliveredOnMainThread) {
        mSensorEventsDeliveredOnMainThread = sensorEventsDeliveredOnMainThread;
    }

    @Override
    public void setShakeFactor(float factorX, float factorY, float factorZ) {
        mShakeFactorX = factorX;
        mShakeFactorY = factorY;
        mShakeFactorZ = factorZ;
    }

    @Override
    public void setShakeDirectCombine(int[] directCombine) {
        mShakeDirectCombine = directCombine;
    }

    @Override
    public void setShakeValue(float shakeThreshold, int shakeValidCount) {
        mShakeThreshold = shakeThreshold;
        mShakeValidCount = shakeValidCount;
    }

    @Override
    public void setShakeTimeDuration(int duration) {
        mShakeDuration = duration;
    }

    @Override
    public void pause() {
        Logger.i(TAG, "pause");
        pauseAnimation();
        // The sensor is null after stop until start creates a new one.
        if (mShakeSensor != null) {
            mShakeSensor.pause();
        }
    }

    @Override
    public void resume() {
        Logger.i(TAG, "resume");
        resumeAnimation();
        if (mShakeSensor != null) {
            mShakeSensor.resume();
        }
    }

    @Override
    public void onShakeComplete(double shakeXYZForce) {
        Logger.i(TAG, "onShakeComplete, shakeValue=" + shakeXYZForce);
        // Stopping before the callback means a listener that calls start from inside it gets a new
        // sensor that this method does not then unregister.
        stop();
        if (mShakeListener != null) {
            mShakeListener.onShakeComplete(shakeXYZForce);
        }
    }

    @Override
    public void onShaking(double shakeValue, int shakeCount) {
        // Each reading passes straight through and is dropped when no listener is set.
        if (mShakeListener != null) {
            mShakeListener.onShaking(shakeValue, shakeCount);
        }
    }

    @Override
    public void setShakeSampleRate(int sampleRate) {
        mShakeSampleRate = sampleRate;
    }

    @Override
    public void start() {
        Logger.i(TAG, "start");
        mIsStarted = true;
        startShakeAnimation();
        // stop leaves the sensor null, so a restart needs a new one with this view as its
        // listener.
        if (mShakeSensor == null) {
            mShakeSensor = new ShakeSensor(getContext());
            mShakeSensor.setShakeListener(this);
        }
        // Reset and the debug listener are applied on every start because the same sensor is
        // reused when start runs again without stop, as from onSizeChanged.
        mShakeSensor.reset();
        mShakeSensor.setDebugShakeListener(mDebugShakeListener);
        // 先设置参数，再注册
        mShakeSensor.setSensorEventsDeliveredOnMainThread(mSensorEventsDeliveredOnMainThread);
        mShakeSensor.setShakeValue(mShakeThreshold, mShakeValidCount);
        mShakeSensor.setShakeFactor(mShakeFactorX, mShakeFactorY, mShakeFactorZ);
        mShakeSensor.setShakeDirectCombine(mShakeDirectCombine);
        mShakeSensor.setShakeTimeDuration(mShakeDuration);
        mShakeSensor.setShakeSampleRate(mShakeSampleRate);
        mShakeSensor.register();
    }

    @Override
    public void stop() {
        Logger.i(TAG, "stop");
        mIsStarted = false;
        stopAnimation(true, true);
        if (mShakeSensor != null) {
            mShakeSensor.unregister();
        }
        // With the sensor dropped, pause and resume leave the sensor alone until the next start.
        mShakeSensor = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.i(TAG, "onSizeChanged w:" + w + ", h:" + h + ", oldw:" + oldw + ", oldh:" + oldh);
        // 尺寸变化的时候重新开始
        if (mIsStarted) {
            start();
        }
    }
}
