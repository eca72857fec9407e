package com.tencent.ams.fusion.widget.slideinteractive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathShapeLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * The slide-up guide drawn at the bottom of an interactive splash: a dark gradient, a bobbing up arrow,
 * the title and subtitle, and an optional icon; it can play an end animation and fade itself out.
 * Subclasses build their own layers from the create methods.
 */
public class SlideGuideAnimatorView extends AnimatorView {
    private static final String TAG = "SlideGuideAnimatorView";

    protected AnimatorLayer mSlideIconLayer;
    protected AnimatorLayer mTitleTextLayer;
    protected AnimatorLayer mSubTitleTextLayer;
    protected AnimatorLayer mArrowLayer;
    protected Bitmap mSlideIconBitmap;
    protected volatile boolean mIsStop;

    private String mTitle = "";
    private String mSubTitle = "";
    private float mTitleTextSizePx = Utils.dp2px(20);
    private float mSubTitleTextSizePx = Utils.dp2px(14);
    private float mTextBottomMarginPx = Utils.dp2px(150);
    private float mBottomPaddingPx;
    private boolean mShowShadow = true;
    private boolean mShowArrow = true;

    public SlideGuideAnimatorView(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle == null ? "" : subTitle;
    }

    public void setTitleTextSizeDp(int sizeDp) {
        mTitleTextSizePx = Utils.dp2px(sizeDp);
    }

    public void setSubTitleTextSizeDp(int sizeDp) {
        mSubTitleTextSizePx = Utils.dp2px(sizeDp);
    }

    /** Space between the view's bottom (above the bottom padding) and the title's baseline. */
    public void setTextBottomMarginDp(float marginDp) {
        mTextBottomMarginPx = Utils.dp2px(marginDp);
    }

    public void setBottomPaddingDp(float paddingDp) {
        mBottomPaddingPx = Utils.dp2px(paddingDp);
    }

    public void showShadow(boolean show) {
        mShowShadow = show;
    }

    public void showArrow(boolean show) {
        mShowArrow = show;
    }

    public void setSlideIconBitmap(Bitmap bitmap) {
        mSlideIconBitmap = bitmap;
    }

    /** Builds the layers for the current size and starts the guide (after layout if there is no size yet). */
    public void start() {
        mIsStop = false;
        if (getWidth() == 0 || getHeight() == 0) {
            post(this::startShakeAnimation);
        } else {
            startShakeAnimation();
        }
    }

    public void startShakeAnimation() {
        if (mIsStop) {
            return;
        }
        clearLayers();
        List<AnimatorLayer> layers = new ArrayList<>();
        if (mShowShadow) {
            layers.add(createBgShadowLayer());
        }
        mTitleTextLayer = createTitleLayer();
        mSubTitleTextLayer = createSubTitleLayer();
        layers.add(mTitleTextLayer);
        layers.add(mSubTitleTextLayer);
        if (mShowArrow) {
            mArrowLayer = createArrowLayer();
            layers.add(mArrowLayer);
        }
        if (mSlideIconBitmap != null) {
            float size = Utils.dp2px(64);
            mSlideIconLayer = SlideGuideAnimationHelper.getSlideIconAnimatorLayer(mSlideIconBitmap,
                    new SlideGuideAnimationHelper.IconParams(getWidth() / 2f - size / 2f,
                            titleBaseline() - mTitleTextSizePx - size - Utils.dp2px(40), size, size), null);
            layers.add(mSlideIconLayer);
        }
        addLayer(new GroupLayer(layers.toArray(new AnimatorLayer[0])));
        startAnimation();
    }

    /** Moves the icon up out of the way and fades the texts and the arrow; the listener hears the end. */
    public void startEndAnimation(Animator.AnimatorListener listener) {
        Animator.AnimatorListener pending = listener;
        if (mSlideIconLayer != null) {
            mSlideIconLayer.setAnimator(SlideGuideAnimationHelper.getSlideIconEndAnimator(mSlideIconLayer, pending,
                    -Utils.dp2px(80), true));
            pending = null;
        }
        if (mArrowLayer != null) {
            mArrowLayer.setAnimator(SlideGuideAnimationHelper.getArrowIconEndAnimator(mArrowLayer, pending));
            pending = null;
        }
        if (mTitleTextLayer != null) {
            Animator title = SlideGuideAnimationHelper.getTitleEndAnimator(mTitleTextLayer);
            if (pending != null) {
                title.setAnimatorListener(pending);
                pending = null;
            }
            mTitleTextLayer.setAnimator(title);
        }
        if (mSubTitleTextLayer != null) {
            mSubTitleTextLayer.setAnimator(SlideGuideAnimationHelper.getSubTitleEndAnimator(mSubTitleTextLayer));
        }
        startAnimation();
        if (pending != null) {
            pending.onAnimationFinish();
        }
    }

    /** Fades every layer out over 300 ms; the listener hears when it is done. */
    public void smoothHideView(Animator.AnimatorListener listener) {
        List<AnimatorLayer> layers = getLayers();
        if (layers.isEmpty()) {
            if (listener != null) {
                listener.onAnimationFinish();
            }
            return;
        }
        for (int i = 0; i < layers.size(); i++) {
            AnimatorLayer layer = layers.get(i);
            Animator fade = new AlphaAnimator(layer, 1f, 0f).setDuration(300L);
            if (i == 0 && listener != null) {
                fade.setAnimatorListener(listener);
            }
            layer.setAnimator(fade);
        }
        startAnimation();
    }

    public void stop() {
        Logger.i(TAG, "stop");
        mIsStop = true;
        stopAnimation(true, true);
        clearLayers();
    }

    private float titleBaseline() {
        return getHeight() - mBottomPaddingPx - mTextBottomMarginPx;
    }

    protected AnimatorLayer createTitleLayer() {
        TextLayer layer = new TextLayer(mTitle, Color.WHITE, mTitleTextSizePx);
        layer.setTextBold(true);
        layer.setTextAlign(Paint.Align.CENTER);
        layer.setShadowLayer(1f, 1f, 1f, Utils.buildColorFromARGB(0.2f, 0, 0, 0));
        layer.setX(getWidth() / 2f);
        layer.setY(titleBaseline());
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }

    protected AnimatorLayer createSubTitleLayer() {
        TextLayer layer = new TextLayer(mSubTitle, 0xCCFFFFFF, mSubTitleTextSizePx);
        layer.setTextAlign(Paint.Align.CENTER);
        layer.setShadowLayer(1f, 1f, 1f, Utils.buildColorFromARGB(0.2f, 0, 0, 0));
        layer.setX(getWidth() / 2f);
        layer.setY(titleBaseline() + mSubTitleTextSizePx * 1.6f);
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }

    /** An up-pointing chevron above the title that bobs 10dp. */
    protected AnimatorLayer createArrowLayer() {
        float half = Utils.dp2px(14);
        float cx = getWidth() / 2f;
        float tip = titleBaseline() - mTitleTextSizePx - Utils.dp2px(24);
        Path path = new Path();
        path.moveTo(cx - half, tip + half);
        path.lineTo(cx, tip);
        path.lineTo(cx + half, tip + half);
        PathShapeLayer layer = new PathShapeLayer(path, Color.WHITE, Paint.Style.STROKE);
        layer.setStrokeWidth(Utils.dp2px(3));
        layer.setX(cx - half);
        layer.setY(tip);
        layer.setWidth(half * 2);
        layer.setHeight(half);
        float lift = -Utils.dp2px(10);
        layer.setAnimator(new SequentialAnimator(layer,
                new TranslateAnimator(layer, 0, 0, 0, lift).setDuration(500L),
                new TranslateAnimator(layer, 0, 0, lift, 0).setDuration(500L))
                .setRepeatCount(Integer.MAX_VALUE));
        return layer;
    }

    /** A gradient from clear to 50% black over the bottom 250dp. */
    protected AnimatorLayer createBgShadowLayer() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.TRANSPARENT, 0x80000000});
        DrawableLayer layer = new DrawableLayer(drawable);
        float height = Utils.dp2px(250);
        layer.setX(0);
        layer.setY(getHeight() - height);
        layer.setWidth(getWidth());
        layer.setHeight(height);
        layer.setAnimator(new KeepAnimator(layer));
        return layer;
    }
}
