/*
 * Builds and animates a bottom guide with a large icon card and a banner image that is hidden at
 * first, then turns taps on them into medal-ranking and banner clicks. startShakeAnimation creates
 * the layers, and the icon parameters it computes also place the image. startEndAnimation moves
 * the icon up from partly below the bottom edge to a fixed margin, and shows the image and moves
 * it up to sit on top of the icon. After the icon's end animation finishes, mIsAnimationEnd lets
 * dispatchTouchEvent test taps against the end positions. Size and bitmap setters only take effect
 * if called before startShakeAnimation.
 */
package com.tencent.ams.fusion.widget.olympicmedalrankinteractive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.olympic_medal_rank.MedalRankingClickListener;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGuideAnimationHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGuideAnimatorView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * 用于展示奥运奖牌榜入口的引导控件
 */
public class MedalRankingSlideGuideAnimatorView extends SlideGuideAnimatorView {

    private static final String TAG = "MedalRankSlideGuideAnimatorView";
    private static final String CLICK_TIPS = "点击跳转至详情页或第三方应用";

    private Bitmap mSlideIconBitmap;
    private Bitmap mSlideImageBitmap;
    private MedalRankingClickListener mMedalRankingClickListener;

    /**
     * Raw pixel offsets, not converted with dp2px like the size defaults below; their setters
     * store values unchanged.
     */
    private float mSlideIconBelowBottom = 210f;
    private float mSlideIconMarginBottom = 128f;
    private float mImageWidth = Utils.dp2px(300);
    private float mImageHeight = Utils.dp2px(180);
    private float mIconWidth = Utils.dp2px(300);
    private float mIconHeight = Utils.dp2px(332);
    private AnimatorLayer mSlideImageLayer;
    private AnimatorLayer mClickLayer;
    private SlideGuideAnimationHelper.IconParams mSlideImageParams;
    private SlideGuideAnimationHelper.IconParams mSlideIconParams;
    /**
     * End-of-animation rectangles, set in startEndAnimation and used only for hit testing in
     * dispatchTouchEvent.
     */
    private SlideGuideAnimationHelper.IconParams mSlideImageParamsWhenAnimationEnd;
    private SlideGuideAnimationHelper.IconParams mSlideIconParamsWhenAnimationEnd;
    private AnimatorLayer mClickTipsTextLayer;
    /**
     * Set only by the slide icon's end listener; until then dispatchTouchEvent passes every event
     * to the parent class.
     */
    private boolean mIsAnimationEnd;
    /**
     * Switches createSlideIconBitmap from all-round to bottom-only rounded corners.
     */
    private boolean mStartEndAnimation;

    public MedalRankingSlideGuideAnimatorView(Context context) {
        super(context);
    }

    @Override
    public void startShakeAnimation() {
        if (mIsStop) {
            return;
        }

        // The icon layer must be created before the image layer, because createSlideImageLayer
        // reads the mSlideIconParams set here.
        mSlideIconLayer = createSlideIconLayer();
        mTitleTextLayer = createTitleLayer();
        mSubTitleTextLayer = createSubTitleLayer();
        mArrowLayer = createArrowLayer();
        AnimatorLayer bgShadowLayer = createBgShadowLayer();
        // 背景图高度250dp
        float bgHeight = Utils.dp2px(250);
        // Anchors the 250dp shadow to the bottom edge, e.g. height 2000 with a 700 px shadow gives
        // y = 1300.
        bgShadowLayer.setY(getHeight() - (int) bgHeight);
        bgShadowLayer.setHeight((int) bgHeight);

        // Starts at the same x and y as the icon, so it stays behind it until the end animation
        // reveals it.
        mSlideImageLayer = createSlideImageLayer();
        // 平时不可见
        if (mSlideImageLayer != null) {
            ((BitmapLayer)mSlideImageLayer).setVisible(false);
        }
        mClickTipsTextLayer = createClickTipsTextLayer();

        GroupLayer allLayer = new GroupLayer(bgShadowLayer, mTitleTextLayer,
                mSubTitleTextLayer, mClickTipsTextLayer, mSlideImageLayer, mSlideIconLayer, mArrowLayer);
        addLayer(allLayer);
        startAnimation();
    }

    @Override
    public void setSlideIconBitmap(Bitmap bitmap) {
        // Only stores the bitmap; it is scaled and rounded when startShakeAnimation creates the
        // layer.
        mSlideIconBitmap = bitmap;
    }

    public void updateSlideIconBitmap(Bitmap bitmap) {
        // Rebuilds the current layer's bitmap immediately, with the corner style that matches the
        // animation phase.
        mSlideIconBitmap = bitmap;
        updateSlideIconBitmap();
    }

    public void setOlympicMedalRankClickListener(MedalRankingClickListener olympicMedalRankingClickListener) {
        mMedalRankingClickListener = olympicMedalRankingClickListener;
    }

    public void setSlideIconBelowBottom(float belowBottom) {
        mSlideIconBelowBottom = belowBottom;
    }

    public void setSlideIconMarginBottom(float marginBottom) {
        mSlideIconMarginBottom = marginBottom;
    }

    public void setSlideIconWidth(float width) {
        mIconWidth = width;
    }

    public void setSlideIconHeight(float height) {
        mIconHeight = height;
    }

    public void setSlideImageWidth(float width) {
        mImageWidth = width;
    }

    public void setSlideImageHeight(float height) {
        mImageHeight = height;
    }

    public void setSlideImageBitmap(Bitmap bitmap) {
        mSlideImageBitmap = bitmap;
    }

    private void updateSlideIconBitmap() {
        if (mSlideIconLayer instanceof BitmapLayer) {
            Bitmap bitmap = createSlideIconBitmap();
            // If scaling or rounding yields null, the layer keeps its previous bitmap.
            if (bitmap != null) {
                ((BitmapLayer) mSlideIconLayer).setBitmap(bitmap);
            }
        }
    }

    @Override
    public void startEndAnimation(Animator.AnimatorListener listener) {
        // Set before updateSlideIconBitmap so the icon switches to bottom-only corners and joins
        // the top-rounded image above it as one card.
        mStartEndAnimation = true;

        if (mSlideIconLayer != null) {
            updateSlideIconBitmap();
            Animator.AnimatorListener slideIconEndListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationFinish() {
                    // Enables click handling, then forwards the finish to the caller's listener.
                    mIsAnimationEnd = true;
                    if (listener != null) {
                        listener.onAnimationFinish();
                    }
                }
            };
            // Reads mSlideIconParams, so startShakeAnimation must have run first. Example: height
            // 2000, icon 900, margin 128 gives end y 972; start y was 1310, so the animator gets
            // an offset of -338.
            mSlideIconParamsWhenAnimationEnd = new SlideGuideAnimationHelper.IconParams(
                    mSlideIconParams.getIconX(),
                    getAnimationEndSlideIconY(),
                    mIconWidth,
                    mIconHeight);

            mSlideIconLayer.setAnimator(SlideGuideAnimationHelper.getSlideIconEndAnimator(mSlideIconLayer,
                    slideIconEndListener,
                    mSlideIconParamsWhenAnimationEnd.getIconY() - mSlideIconParams.getIconY(),
                    false));
        }
        // 平时不可见
        if (mSlideImageLayer != null) {
            ((BitmapLayer)mSlideImageLayer).setVisible(true);
            // The image ends directly above the icon, e.g. 972 - 540 = 432 for a 540 px image.
            mSlideImageParamsWhenAnimationEnd = new SlideGuideAnimationHelper.IconParams(
                    mSlideImageParams.getIconX(),
                    mSlideIconParamsWhenAnimationEnd.getIconY() - mImageHeight,
                    mImageWidth,
                    mImageHeight);
            // The +2 moves the drawn image 2 px lower than its end rectangle, so it overlaps the
            // icon's top edge slightly; e.g. 432 - 1310 + 2 = -876.
            mSlideImageLayer.setAnimator(SlideGuideAnimationHelper.getSlideIconEndAnimator(mSlideImageLayer,
                    null,
                    mSlideImageParamsWhenAnimationEnd.getIconY() -
                            mSlideImageParams.getIconY() + 2,
                    false));
        }
        if (mArrowLayer != null) {
            // The arrow reports completion to the caller only when there is no icon layer to do
            // it.
            mArrowLayer.setAnimator(SlideGuideAnimationHelper.getArrowIconEndAnimator(mArrowLayer,
                    mSlideIconLayer != null ? null : listener));
        }
        if (mTitleTextLayer != null) {
            mTitleTextLayer.setAnimator(SlideGuideAnimationHelper.getTitleEndAnimator(mTitleTextLayer));
        }
        if (mSubTitleTextLayer != null) {
            mSubTitleTextLayer.setAnimator(SlideGuideAnimationHelper.getSubTitleEndAnimator(mSubTitleTextLayer));
        }
        startAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 动画结束了才响应点击事件
        if (mIsAnimationEnd) {
            // A click fires only when DOWN and UP land in the same area, tracked through
            // mClickLayer.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 检测slideImage区域是否被点击
                    if (mSlideImageParamsWhenAnimationEnd != null &&
                            mSlideImageParamsWhenAnimationEnd.contains(event.getX(), event.getY())) {
                        mClickLayer = mSlideImageLayer;
                        // 这里需要return true
                        return true;
                    }
                    // 检测slideIcon区域是否被点击
                    if (mSlideIconParamsWhenAnimationEnd.contains(event.getX(), event.getY())) {
                        mClickLayer = mSlideIconLayer;
                        // 这里需要return true
                        return true;
                    }
                    // A DOWN that misses both areas also misses the checks below, and so goes to
                    // the parent class.
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    // MOVE, CANCEL and other actions bypass the click logic.
                    return super.dispatchTouchEvent(event);
            }
            // Without a click listener, the event still falls through to the parent class.
            if (mSlideImageParamsWhenAnimationEnd != null &&
                    mSlideImageParamsWhenAnimationEnd.contains(event.getX(), event.getY()) &&
                    mClickLayer == mSlideImageLayer) {
                // 命中了slideImage区域
                if (mMedalRankingClickListener != null) {
                    mMedalRankingClickListener.onBannerClick();
                    return true;
                }
            } else if (mSlideIconParamsWhenAnimationEnd.contains(event.getX(), event.getY()) &&
                    mClickLayer == mSlideIconLayer) {
                // 命中了slideIcon区域
                if (mMedalRankingClickListener != null) {
                    mMedalRankingClickListener.onMedalRankClick();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private Bitmap createSlideImageBitmap() {
        Bitmap bitmap = null;
        if (mSlideImageBitmap != null) {
            // Returns null when no image bitmap was set; otherwise the bitmap is scaled to the
            // current image width and height.
            bitmap = Utils.scaleBitmapSafe(mSlideImageBitmap, (int) mImageWidth, (int) mImageHeight);
        }

        return bitmap;
    }

    private AnimatorLayer createSlideImageLayer() {
        Bitmap bitmap = createSlideImageBitmap();
        mSlideImageParams = new SlideGuideAnimationHelper.IconParams(mSlideIconParams.getIconX(),
                mSlideIconParams.getIconY(),
                mImageWidth,
                mImageHeight);
        Logger.d(TAG, "createSlideImageLayer: " + mSlideImageParams);
        return SlideGuideAnimationHelper.getSlideIconAnimatorLayer(
                Utils.getTopRoundCornerBitmap(bitmap, 30),
                mSlideImageParams,
                null);
    }

    private AnimatorLayer createSlideIconLayer() {
        // Centres the icon horizontally, e.g. width 1080 and icon 900 give x = 90.
        mSlideIconParams = new SlideGuideAnimationHelper.IconParams(getWidth() / 2f - mIconWidth / 2f,
                getSlideIconY(),
                mIconWidth,
                mIconHeight);

        Bitmap bitmap = createSlideIconBitmap();
        Logger.d(TAG, "createSlideIconLayer: " + mSlideIconParams);
        return SlideGuideAnimationHelper.getSlideIconAnimatorLayer(bitmap,
                mSlideIconParams, null);
    }

    private Bitmap createSlideIconBitmap() {
        Bitmap bitmap = null;
        if (mSlideIconBitmap != null) {
            bitmap = Utils.scaleBitmapSafe(mSlideIconBitmap, (int) mIconWidth, (int) mIconHeight);
        }

        // Rounding reads mStartEndAnimation at call time, so the same source bitmap gives
        // different shapes before and after startEndAnimation.
        if (mStartEndAnimation) {
            // 使用底部圆角的圖片即可
            return Utils.getBottomRoundCornerBitmap(bitmap, 30);
        } else {
            // 平时使用圆角的圖片
            return Utils.getAllRoundCornerBitmap(bitmap, 30);
        }
    }

    private float getSlideIconY() {
        int containerHeight = getHeight();
        // Before layout, getHeight() is 0, so the screen height is used instead.
        if (containerHeight <= 0) {
            containerHeight = Utils.getScreenHeight(getContext());
        }
        // y轴要下移mSlideIconBelowBottom
        return containerHeight - mIconHeight + mSlideIconBelowBottom;
    }

    private float getAnimationEndSlideIconY() {
        int containerHeight = getHeight();
        if (containerHeight <= 0) {
            containerHeight = Utils.getScreenHeight(getContext());
        }
        // The bottom of the icon ends mSlideIconMarginBottom above the container's bottom, e.g.
        // 2000 - 128 - 900 = 972.
        return containerHeight - mSlideIconMarginBottom - mIconHeight;
    }

    private float getClickTipsLayerY() {
        int tipsLayerYMarginBottom = 92;
        int containerHeight = getHeight();
        if (containerHeight <= 0) {
            containerHeight = Utils.getScreenHeight(getContext());
        }
        // The 92 px margin is scaled against a reference height of 812, e.g. 1624 gives 184. The
        // text's baseline-to-bottom distance at 14dp is then subtracted.
        return containerHeight - (tipsLayerYMarginBottom * containerHeight / 812f) - Utils.getTextPaintBaselineToBottom(
                Utils.dp2px(14));
    }

    public AnimatorLayer createClickTipsTextLayer() {
        // 0xCC alpha makes the white text about 80% opaque.
        TextLayer textLayer = new TextLayer(CLICK_TIPS,
                0xCCFFFFFF, Utils.dp2px(14));
        textLayer.setTextAlign(Paint.Align.CENTER);
        // With center alignment, x is the midpoint of the text, so it is horizontally centred.
        textLayer.setX(getWidth() / 2.0f);
        textLayer.setY(getClickTipsLayerY());

        // Radius 1, offset 1,1, in black at 20% alpha.
        textLayer.setShadowLayer(1, 1, 1,
                Utils.buildColorFromARGB(0.2f,
                        0, 0, 0));

        textLayer.setAnimator(new KeepAnimator(textLayer));

        return textLayer;
    }
}
