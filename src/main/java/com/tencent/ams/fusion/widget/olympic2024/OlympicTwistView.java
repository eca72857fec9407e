package com.tencent.ams.fusion.widget.olympic2024;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.List;

/**
 * Base of the Olympic gallery widgets: the gallery (OlympicGalleryView) fills the widget; above it an
 * AnimatorView draws a dark gradient at the bottom, the phone icon and, beside it, the title and subtitle.
 * The subclass builds these layers in start() and drives them from the rotation sensor made in initViews;
 * once the interaction succeeded the gallery plays its end card.
 */
public abstract class OlympicTwistView extends FrameLayout {

    private static final long DURATION_HIDE_MS = 300L;
    private static final float DEFAULT_TARGET_ANGLE = 45f;

    protected final int mStyleId;
    protected OlympicGalleryView mGalleryView;
    protected AnimatorView mAnimatableView;
    protected RotationSensor mSensor;

    protected AnimatorLayer mBgShaderLayer;
    protected AnimatorLayer mPhoneLayer;
    protected TextLayer mTitleLayer;
    protected TextLayer mSubTitleLayer;

    protected String mTitleText;
    protected String mSubTitleText;
    protected float mTitleTextSize = Utils.dp2px(18);
    protected float mSubTitleTextSize = Utils.dp2px(14);
    /** Width of the wider of title and subtitle, from calculateUISize(). */
    protected float mLargerTextWidth;
    protected float mTargetAngle = DEFAULT_TARGET_ANGLE;
    protected float mReverseAngle;
    protected volatile boolean mInteractiveSucceed;

    /** @param styleId 0 full-screen splash, 1 splash with the bottom logo area */
    public OlympicTwistView(Context context, int styleId) {
        super(context);
        mStyleId = styleId;
        mGalleryView = new OlympicGalleryView(context);
        addView(mGalleryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAnimatableView = new AnimatorView(context);
        addView(mAnimatableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews(context, styleId);
    }

    /** Makes the rotation sensor the interaction listens to. */
    public void initViews(Context context, int styleId) {
        mSensor = new RotationSensor(context);
    }

    public abstract void start();

    public void setItems(List<GalleryItem> items) {
        mGalleryView.setItems(items);
    }

    public void setOlympicGalleryListener(OlympicGalleryListener listener) {
        mGalleryView.setListener(listener);
    }

    public void setTitle(String title) {
        mTitleText = title;
    }

    public void setSubTitle(String subTitle) {
        mSubTitleText = subTitle;
    }

    public void setTargetAngle(float targetAngle) {
        mTargetAngle = targetAngle;
    }

    public void setReverseAngle(float reverseAngle) {
        mReverseAngle = reverseAngle;
    }

    /** Measures the texts; the layer positions (getTextX, getPhoneIconX ...) follow from it. */
    protected void calculateUISize() {
        mLargerTextWidth = Math.max(Utils.getTextWidth(mTitleTextSize, true, mTitleText),
                Utils.getTextWidth(mSubTitleTextSize, false, mSubTitleText));
    }

    /** Left of the text block, centred in the widget. */
    public int getTextX() {
        return (int) ((getWidth() - mLargerTextWidth) / 2f);
    }

    /** Baseline of the title. */
    public int getTileTextY() {
        return (int) (getHeight() - Utils.dp2px(mStyleId == 0 ? 120 : 80));
    }

    public int getPhoneIconX() {
        return (int) (getTextX() - Utils.dp2px(70));
    }

    public int getPhoneIconY() {
        return (int) (getTileTextY() - mTitleTextSize);
    }

    /** A dark gradient under the texts so they stay readable on any page. */
    public AnimatorLayer createBgShaderLayer() {
        final float top = getTileTextY() - mTitleTextSize - Utils.dp2px(60);
        AnimatorLayer layer = new AnimatorLayer() {
            @Override
            public void draw(Canvas canvas) {
                if (mPaint.getShader() == null && mHeight > 0) {
                    mPaint.setShader(new LinearGradient(0, mY, 0, mY + mHeight, Color.TRANSPARENT,
                            Color.argb(153, 0, 0, 0), Shader.TileMode.CLAMP));
                }
                canvas.drawRect(mX, mY, mX + mWidth, mY + mHeight, mPaint);
            }
        };
        layer.setX(0);
        layer.setY(top);
        layer.setWidth(getWidth());
        layer.setHeight(Math.max(0, getHeight() - top));
        return layer;
    }

    public TextLayer createTitleTextLayer() {
        TextLayer layer = new TextLayer(mTitleText, Color.WHITE, mTitleTextSize);
        layer.setTextBold(true);
        layer.setTextAlign(Paint.Align.LEFT);
        layer.setX(getTextX());
        layer.setY(getTileTextY());
        return layer;
    }

    public TextLayer createSubTitleTextLayer() {
        TextLayer layer = new TextLayer(mSubTitleText, Color.WHITE, mSubTitleTextSize);
        layer.setTextAlign(Paint.Align.LEFT);
        layer.setX(getTextX());
        layer.setY(getTileTextY() + mSubTitleTextSize + Utils.dp2px(6));
        return layer;
    }

    /** The phone icon (a base64 PNG) at getPhoneIconX/Y. */
    public AnimatorLayer createPhoneLayer(String base64, int width, int height) {
        BitmapLayer layer = new BitmapLayer(Utils.bitmapFromBase64StringSafe(base64, width, height));
        layer.setX(getPhoneIconX());
        layer.setY(getPhoneIconY());
        layer.setWidth(width);
        layer.setHeight(height);
        mPhoneLayer = layer;
        return layer;
    }

    protected void changeText(TextLayer layer, String text) {
        if (layer != null && !TextUtils.equals(layer.getText(), text)) {
            layer.setText(text);
        }
    }

    /** Fades the layer out. */
    protected Animator getAlphaAnimator(AnimatorLayer layer) {
        AlphaAnimator animator = new AlphaAnimator(layer, layer == null ? 1f : layer.getAlpha() / 255f, 0f);
        animator.setDuration(DURATION_HIDE_MS);
        return animator;
    }

    /** Fades out the bottom icon and texts (after the interaction). */
    public void hideBottomIconAndTextLayer() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimatorLayer[] layers = {mBgShaderLayer, mPhoneLayer, mTitleLayer, mSubTitleLayer};
                for (AnimatorLayer layer : layers) {
                    if (layer != null) {
                        layer.setAnimator(getAlphaAnimator(layer));
                    }
                }
                if (mAnimatableView != null) {
                    mAnimatableView.startAnimation();
                }
            }
        });
    }

    /** Ends the interaction: the sensor stops and the hint fades; the gallery keeps playing. */
    public void stopInteractive() {
        if (mSensor != null) {
            mSensor.stop();
        }
        hideBottomIconAndTextLayer();
    }

    public void pause() {
        if (mSensor != null) {
            mSensor.pause();
        }
        mGalleryView.pause();
        mAnimatableView.pauseAnimation();
    }

    public void resume() {
        if (mSensor != null) {
            mSensor.resume();
        }
        mGalleryView.resume();
        mAnimatableView.resumeAnimation();
    }

    public void stop() {
        if (mSensor != null) {
            mSensor.stop();
        }
        mAnimatableView.stopAnimation();
        mGalleryView.stop();
    }
}
