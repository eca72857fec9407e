/*
 * Builds and plays a card easter-egg overlay made of animator layers: an optional dark backdrop,
 * two tilted side cards, a center card, a subtitle line and an optional close pill. addLayers
 * creates the layers, storing each in a field, and records idle shake animators that
 * resetLayerAnimator can restore. playEndAnimation replaces those animators: the center card moves
 * to a target and scales up, then flips about Y, the side cards slide out and fade, the subtitle
 * fades in late and the backdrop darkens. getCardFlyParams supplies the center card's target Y and
 * scale used by the close pill, the subtitle and every end animation. The bitmap setters must run
 * before addLayers, since a missing bitmap makes its create method return null.
 */
package com.tencent.ams.fusion.widget.easteregg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.RotationYAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.slopecard.ReversibleBitmapLayer;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DrawCardEasterEggView extends BaseEasterEggView {
    private static final String TAG = "DrawCardEasterEggView";
    private static final int SUBTITLE_TEXT_SIZE = 14;
    private static final int SUBTITLE_TEXT_COLOR = Color.parseColor("#CCFFFFFF");
    private static final int CLOSE_TEXT_SIZE = 12;
    private static final int CLOSE_TEXT_COLOR = Color.parseColor("#FFFFFFFF");
    /**
     * Corner radius in 375-relative units. The side cards use two units less, floored at 0.
     * setIconCornerRadius replaces it only with a positive value, and it is read when the setters
     * build the bitmaps, so it must be set before them.
     */
    private int mIconCornerRadius = 8;

    private BitmapLayer mLeftIconLayer;
    private BitmapLayer mRightIconLayer;
    /**
     * A reversible layer, so the Y flip in the end animations shows mBackIconBitmap once the card
     * turns past edge-on. It is also the tap target checked by isClickInCard.
     */
    private ReversibleBitmapLayer mCenterIconLayer;
    private TextLayer mSubTitleLayer;
    /**
     * Stays null when mEnableShowBackground is off, and every later use checks for that.
     */
    private AnimatorLayer mBgShadowLayer;
    private DrawableLayer mCloseShadowLayer;
    private TextLayer mCloseTextLayer;

    private Bitmap mLeftIconBitmap;
    private Bitmap mRightIconBitmap;
    private Bitmap mCenterIconBitmap;
    private Bitmap mBackIconBitmap;

    /**
     * Idle shake animators kept in fields so resetLayerAnimator can put them back after
     * playEndAnimation has swapped in end animators. The center one is built only when
     * mGuideAnimatorEnable is set and is otherwise null.
     */
    private Animator mLeftIconShakeAnimator;
    private Animator mRightIconShakeAnimator;
    private Animator mCenterIconShakeAnimator;


    /**
     * 支持的动画样式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EasterEggAnimationType {
        int UNKNOWN = 0; // 未定义
        int BOTTOM_TO_CENTER = 1; // 从底部飞入中心
        int CENTER_IN = 2; // 中心放大入场
    }

    /**
     * 动画样式：非CENTER_IN时均按底部入场处理
     */
    private int mEasterEggAnimationType;
    /**
     * 期望ICON缩放比例（默认2.2）
     * 该缩放比例需要根据ICON与最后结束位置的文字距离进行调整，为了保证ICON与文字不重叠，最后该比例可能会再次调小
     */
    private float mExpectIconScaleRatio = 2.2f;

    public DrawCardEasterEggView(Context context) {
        super(context);
    }

    @Override
    public void addLayers(List<AnimatorLayer> layerList) {
        // Each create method returns null when its bitmap or flag is missing, and that null is
        // added to the list as it is.
        layerList.add(createBgShadowLayer()); // 背景阴影
        if (mGuideAnimatorEnable) {
            layerList.add(createLeftIconLayer());
            layerList.add(createRightIconLayer());
        }
        layerList.add(createCenterIconLayer()); // 中间ICON
        layerList.add(createSubTextLayer()); // 底部文案

        // 关闭按钮
        createCloseBtnLayer(layerList);
    }

    @Override
    public boolean isClickInCard(float x, float y) {
        if (mCenterIconLayer == null) {
            return false;
        }
        // The hit box uses the current scale, so it grows with the card once the end animation
        // scales it. Example: a width of 100 at scale 2 gives a 200-wide box spanning centerX-100
        // to centerX+100. The Y rotation is not taken into account.
        float width = mCenterIconLayer.getWidth() * mCenterIconLayer.getScaleX();
        float height = mCenterIconLayer.getHeight() * mCenterIconLayer.getScaleY();
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        RectF rectF = new RectF(
                mCenterIconLayer.getCenterX() - halfWidth,
                mCenterIconLayer.getCenterY() - halfHeight,
                mCenterIconLayer.getCenterX() + halfWidth,
                mCenterIconLayer.getCenterY() + halfHeight
        );
        return rectF.contains(x, y);
    }

    @Override
    public boolean isClickInCloseBtn(float x, float y) {
        if (mCloseShadowLayer == null) {
            return false;
        }
        // Unlike the card, the pill is never scaled, so its raw width and height give the box.
        float width = mCloseShadowLayer.getWidth();
        float height = mCloseShadowLayer.getHeight();
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        RectF rectF = new RectF(
                mCloseShadowLayer.getCenterX() - halfWidth,
                mCloseShadowLayer.getCenterY() - halfHeight,
                mCloseShadowLayer.getCenterX() + halfWidth,
                mCloseShadowLayer.getCenterY() + halfHeight
        );
        return rectF.contains(x, y);
    }

    @Override
    public void playEndAnimation(final IAnimatorCallback callback) {
        // 中间icon动画
        createCenterIconEndAnimator(callback);
        // 左侧icon动画
        createLeftIconEndAnimator();
        // 右侧icon动画
        createRightIconEndAnimator();
        // 底部文字动画
        createSubTitleAnimator();
        // 背景阴影动画
        createShowBgShadowAnimator();
        // 关闭按钮动画
        createCloseBtnAnimator();
    }

    @Override
    public void resetLayerAnimator() {
        // Restores the idle shakes after an end animation. When the guide is off, the center card
        // receives a null animator here.
        if (mLeftIconLayer != null) {
            mLeftIconLayer.setAnimator(mLeftIconShakeAnimator);
        }
        if (mRightIconLayer != null) {
            mRightIconLayer.setAnimator(mRightIconShakeAnimator);
        }
        if (mCenterIconLayer != null) {
            mCenterIconLayer.setAnimator(mCenterIconShakeAnimator);
        }
    }

    /**
     * 背景阴影
     *
     * @return AnimatorLayer
     */
    private AnimatorLayer createBgShadowLayer() {
        if (!mEnableShowBackground) {
            return null;
        }
        // A full-view black fill starting at alpha 0 and held by a KeepAnimator;
        // createShowBgShadowAnimator later fades it to 0.4.
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        colorDrawable.setAlpha(0);
        mBgShadowLayer = new DrawableLayer(colorDrawable);
        mBgShadowLayer.setX(0f);
        mBgShadowLayer.setY(0f);
        mBgShadowLayer.setWidth(getWidth());
        mBgShadowLayer.setHeight(getHeight());
        mBgShadowLayer.setAnimator(new KeepAnimator(mBgShadowLayer));
        return mBgShadowLayer;
    }

    /**
     * 展示跳转文案
     *
     * @param tips 文案
     */
    @Override
    public void showJumpTips(String tips) {
        // Empty or null tips are ignored, so earlier text stays. The layer starts with empty text
        // at alpha 0.
        if (mSubTitleLayer != null && !TextUtils.isEmpty(tips)) {
            mSubTitleLayer.setText(tips);
        }
    }

    /**
     * 创建左边icon
     *
     * @return AnimatorLayer
     */
    private AnimatorLayer createLeftIconLayer() {
        if (mLeftIconBitmap == null) {
            return null;
        }
        // The card is 182 units tall but its top sits only 40 units above the view's bottom, so
        // most of it lies below the edge. Its shake lifts it by 8 units.
        mLeftIconLayer = new BitmapLayer(mLeftIconBitmap);
        mLeftIconLayer.setWidth(getLeftIconWidth());
        mLeftIconLayer.setHeight(getLeftIconHeight());
        mLeftIconLayer.setX(Utils.getRelativeSize375(getContext(), 12));
        mLeftIconLayer.setY(getHeight() - Utils.getRelativeSize375(getContext(), 40));
        mLeftIconShakeAnimator = createIconShakeAnimator(mLeftIconLayer, 8);
        return mLeftIconLayer;
    }

    /**
     * 创建右边icon
     *
     * @return AnimatorLayer
     */
    private AnimatorLayer createRightIconLayer() {
        if (mRightIconBitmap == null) {
            return null;
        }
        mRightIconLayer = new BitmapLayer(mRightIconBitmap);
        mRightIconLayer.setWidth(getLeftIconWidth());
        mRightIconLayer.setHeight(getLeftIconHeight());
        // The X offset subtracts the pixel width of the rotated bitmap, not the layer width set
        // above, mirroring the left card's 12-unit inset.
        mRightIconLayer.setX(getWidth() - Utils.getRelativeSize375(getContext(), 12)
                - mRightIconBitmap.getWidth());
        mRightIconLayer.setY(getHeight() - Utils.getRelativeSize375(getContext(), 40));
        mRightIconShakeAnimator = createIconShakeAnimator(mRightIconLayer, 8);
        return mRightIconLayer;
    }

    /**
     * 创建中间icon
     *
     * @return AnimatorLayer
     */
    private AnimatorLayer createCenterIconLayer() {
        if (mCenterIconBitmap == null) {
            return null;
        }
        int iconWidth = getCenterIconWidth();
        int iconHeight = getCenterIconHeight();
        mCenterIconLayer = new ReversibleBitmapLayer(mCenterIconBitmap);
        mCenterIconLayer.setReverseBitmap(mBackIconBitmap);
        mCenterIconLayer.setWidth(iconWidth);
        mCenterIconLayer.setHeight(iconHeight);
        // Centered horizontally, with its top 62 units above the bottom, so most of the 224-unit
        // card starts below the edge. Its shake amplitude of 16 units is twice that of the side
        // cards.
        mCenterIconLayer.setX((getWidth() - iconWidth) / 2f);
        mCenterIconLayer.setY(getCenterIconLayerHeight());
        if (mGuideAnimatorEnable) {
            mCenterIconShakeAnimator = createIconShakeAnimator(mCenterIconLayer, 16);
        }
        return mCenterIconLayer;
    }

    /**
     * 底部文案
     *
     * @return TextLayer
     */
    private TextLayer createSubTextLayer() {
        // The text is drawn center-aligned at X = width / 2. Its Y is a baseline that depends on
        // the fly target, so it moves with the card's final size.
        mSubTitleLayer = new TextLayer("", SUBTITLE_TEXT_COLOR,
                getSubTitleTextSize());
        mSubTitleLayer.setShadowLayer(1f, 1f, 1f, Utils.buildColorFromARGB(0.2f, 0, 0, 0));
        mSubTitleLayer.setTextAlign(Paint.Align.CENTER);
        mSubTitleLayer.setX(getWidth() / 2f);
        mSubTitleLayer.setY(getSubtitleTextY());
        mSubTitleLayer.setTextBold(true);
        // Hidden until createSubTitleAnimator fades it in.
        mSubTitleLayer.postAlpha(0);
        mSubTitleLayer.setAnimator(new KeepAnimator(mSubTitleLayer));
        return mSubTitleLayer;
    }

    /**
     * 关闭提示文案
     *
     * @param layerList layerList
     */
    private void createCloseBtnLayer(List<AnimatorLayer> layerList) {
        if (TextUtils.isEmpty(mCloseAdTips)) {
            return;
        }

        // The pill is black at alpha 76 of 255. Its size comes from the text: width is text + 24dp
        // and height is text height + 6dp. The text is inset 12dp and 3dp, so the padding is even
        // on each side.
        GradientDrawable shadowDrawable = new GradientDrawable();
        shadowDrawable.setShape(GradientDrawable.RECTANGLE);
        shadowDrawable.setCornerRadius(Utils.dp2px(12));
        shadowDrawable.setColor(Color.BLACK);
        shadowDrawable.setAlpha(76);
        mCloseShadowLayer = new DrawableLayer(shadowDrawable);
        mCloseShadowLayer.setX(getCloseBtnX());
        mCloseShadowLayer.setY(getCloseBtnY());
        mCloseShadowLayer.setWidth(getCloseBtnWidth());
        mCloseShadowLayer.setHeight(getCloseBtnHeight());

        mCloseTextLayer = new TextLayer(this.mCloseAdTips, CLOSE_TEXT_COLOR, getCloseTextSize());
        mCloseTextLayer.setX(getCloseTextX());
        mCloseTextLayer.setY(getCloseTextY());
        mCloseTextLayer.setTextBold(true);

        layerList.add(mCloseShadowLayer);
        layerList.add(mCloseTextLayer);
    }

    /**
     * 显示关闭提示和关闭按钮
     */
    private void createCloseBtnAnimator() {
        // Each close layer only gets a KeepAnimator that holds it in place. Unlike the subtitle,
        // it gets no fade.
        if (mCloseShadowLayer != null) {
            KeepAnimator closeBtnShadowKeepAnimator = new KeepAnimator(mCloseShadowLayer);
            mCloseShadowLayer.setAnimator(closeBtnShadowKeepAnimator);
        }
        if (mCloseTextLayer != null) {
            KeepAnimator closeBtnTextKeepAnimator = new KeepAnimator(mCloseTextLayer);
            mCloseTextLayer.setAnimator(closeBtnTextKeepAnimator);
        }
    }

    /**
     * 为ICON创建抖动动画
     *
     * @param iconLayer ICON
     * @param translateY 偏移量（按375宽度换算）
     * @return Animator
     */
    private Animator createIconShakeAnimator(AnimatorLayer iconLayer, int translateY) {
        // One cycle rises by the converted offset in 720ms, falls back in 760ms and pauses 200ms,
        // 1480ms in all. TranslateAnimator takes fromX, toX, fromY, toY, so only Y moves.
        int translateYPx = Utils.getRelativeSize375(getContext(), translateY);

        Animator upAnimator = new TranslateAnimator(iconLayer, 0f, 0f, 0f, -translateYPx);
        upAnimator.setDuration(720);
        upAnimator.setPathInterpolator(0.17f, 0.17f, 0.67f, 1f);

        Animator downAnimator = new TranslateAnimator(iconLayer, 0f, 0f, -translateYPx, 0f);
        downAnimator.setDuration(760);
        downAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);

        Animator pauseAnimator = new KeepAnimator(iconLayer);
        pauseAnimator.setDuration(200);

        SequentialAnimator animator = new SequentialAnimator(iconLayer,
                upAnimator, downAnimator, pauseAnimator);
        animator.setRepeatCount(0);
        return animator;
    }

    /**
     * 创建左边ICON结束动画
     */
    private void createLeftIconEndAnimator() {
        if (mLeftIconLayer == null) {
            return;
        }
        // Slides 166 units left while fading from 1 to 0 over 360ms; the right card mirrors this
        // with a positive offset.
        Animator translateAnimator = new TranslateAnimator(mLeftIconLayer, 0f,
                -Utils.getRelativeSize375(getContext(), 166), 0f, 0f);
        Animator alphaAnimator = new AlphaAnimator(mLeftIconLayer, 1f, 0f);
        GroupAnimator animator = new GroupAnimator(mLeftIconLayer, translateAnimator, alphaAnimator);
        animator.setDuration(360);
        animator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        mLeftIconLayer.setAnimator(animator);
    }

    /**
     * 创建右边ICON结束动画
     */
    private void createRightIconEndAnimator() {
        if (mRightIconLayer == null) {
            return;
        }
        Animator translateAnimator = new TranslateAnimator(mRightIconLayer, 0f,
                Utils.getRelativeSize375(getContext(), 166), 0f, 0f);
        Animator alphaAnimator = new AlphaAnimator(mRightIconLayer, 1f, 0f);
        GroupAnimator animator = new GroupAnimator(mRightIconLayer, translateAnimator, alphaAnimator);
        animator.setDuration(360);
        animator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        mRightIconLayer.setAnimator(animator);
    }

    /**
     * 创建中间ICON结束动画
     *
     * @param callback callback
     */
    private void createCenterIconEndAnimator(final IAnimatorCallback callback) {
        if (mCenterIconLayer == null) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // The shake animator is cleared and the layer reset before the offsets are read, so
        // getCenterY gives the card's own resting position rather than a point mid-shake.
        mCenterIconLayer.setAnimator(null);
        mCenterIconLayer.reset();
        Animator animator;
        CardFlyParams cardFlyParams = getCardFlyParams();
        // Logs the current center X as the fly-to X, since neither end path moves the card
        // horizontally.
        Logger.i(TAG, "createCenterIconEndAnimator, "
                + "cardFlyToY:" + cardFlyParams.cardFlyToY
                + ", cardFlyToX:" + mCenterIconLayer.getCenterX()
                + ", scaleTo:" + cardFlyParams.scaleTo
                + ", width:" + getWidth()
                + ", height:" + getHeight());
        if (mEasterEggAnimationType == EasterEggAnimationType.CENTER_IN) {
            // 缩放飞入
            animator = getCenterIconEndAnimatorForCenterIn(cardFlyParams);
        } else {
            // 从底部飞入中心
            animator = getCenterIconEndAnimatorForBottomToCenter(cardFlyParams);
        }
        // Success is reported only when the whole sequence finishes, flip included.
        animator.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
        mCenterIconLayer.setAnimator(animator);
    }

    /**
     * 创建底部文字结束动画
     */
    private void createSubTitleAnimator() {
        if (mSubTitleLayer == null) {
            return;
        }
        // An alpha tween from 0 to 0 serves as a 640ms delay. The 280ms fade that follows ends at
        // 920ms, just after the 880ms bottom-to-center card sequence (320 + 560).
        Animator waitAnimator = new AlphaAnimator(mSubTitleLayer, 0f, 0f);
        waitAnimator.setDuration(640);
        Animator alphaAnimator = new AlphaAnimator(mSubTitleLayer, 0f, 1f);
        alphaAnimator.setDuration(280);
        alphaAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        mSubTitleLayer.setAnimator(new SequentialAnimator(mSubTitleLayer,
                waitAnimator, alphaAnimator));
    }

    /**
     * 创建显示背景阴影动画
     */
    private void createShowBgShadowAnimator() {
        if (mBgShadowLayer == null) {
            return;
        }
        // Darkens the backdrop from transparent to 40% black in 360ms, alongside the side cards'
        // exit.
        Animator alphaAnimator = new AlphaAnimator(mBgShadowLayer, 0f, 0.4f);
        alphaAnimator.setDuration(360);
        alphaAnimator.setPathInterpolator(0.33f, 0f, 0.67f, 1f);
        mBgShadowLayer.setAnimator(alphaAnimator);
    }

    //region get/set
    public void setIconBitmap(Bitmap bitmap) {
        // Masks the image to the center-card size with rounded corners and stores its reversed
        // form as the face shown after the flip. Only layers created later pick it up, plus
        // updateAnimatorFinishUI, which reapplies it.
        if (bitmap == null) {
            return;
        }
        mBackIconBitmap = Utils.createMaskBitmap(bitmap, getCenterIconWidth(), getCenterIconHeight(),
                Utils.getRelativeSize375(getContext(), mIconCornerRadius), 0);
        mBackIconBitmap = Utils.reverse(mBackIconBitmap);
    }

    /**
     * Builds the center card's front face and, only if mGuideAnimatorEnable is already set at call
     * time, the side bitmaps. The side bitmaps come from one masked copy rotated -15 and 15
     * degrees.
     */
    public void setIconBackBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        Bitmap backBitmap;
        if (mGuideAnimatorEnable) {
            backBitmap = Utils.createMaskBitmap(bitmap, getLeftIconWidth(), getLeftIconHeight(),
                    Utils.getRelativeSize375(getContext(), Math.max(mIconCornerRadius - 2, 0)), 0x33000000);
            mLeftIconBitmap = Utils.rotateBitmap(backBitmap, -15, false);
            mRightIconBitmap = Utils.rotateBitmap(backBitmap, 15, true);
        }
        mCenterIconBitmap = Utils.createMaskBitmap(bitmap, getCenterIconWidth(), getCenterIconHeight(),
                Utils.getRelativeSize375(getContext(), mIconCornerRadius), 0);
    }

    public void setEasterEggAnimationType(int easterEggAnimationType) {
        this.mEasterEggAnimationType = easterEggAnimationType;
    }

    public void setExpectIconScaleRatio(float expectIconScaleRatio) {
        // Non-positive ratios are ignored, keeping the previous value.
        if (expectIconScaleRatio > 0) {
            this.mExpectIconScaleRatio = expectIconScaleRatio;
        }
    }

    public void setIconCornerRadius(int iconCornerRadius) {
        if (iconCornerRadius > 0) {
            this.mIconCornerRadius = iconCornerRadius;
        }
    }
    //endregion

    private int getCloseBtnHeight() {
        // Text height plus 3dp above and below.
        return (int) (Utils.getTextPaintHeight(getCloseTextSize()) + Utils.dp2px(6));
    }

    private int getCloseBtnWidth() {
        float textWidth = Utils.getTextWidth(getCloseTextSize(), true, mCloseAdTips);
        return (int) (textWidth + Utils.dp2px(24));
    }

    private float getCloseBtnX() {
        // With the 24dp of padding in getCloseBtnWidth, the pill's right edge lands at width -
        // 40dp + 24dp, that is, 16dp in from the view's right edge.
        return getWidth() - Utils.dp2px(40) - Utils.getTextWidth(getCloseTextSize(), true, mCloseAdTips);
    }

    private float getCloseBtnY() {
        CardFlyParams cardFlyParams = getCardFlyParams();
        // The pill's top sits one text height plus 18dp above the scaled card's top. With its
        // height of text + 6dp, its bottom ends 12dp above the card.
        return cardFlyParams.cardFlyToY - cardFlyParams.scaleTo * getCenterIconHeight() / 2 - Utils.dp2px(18)
                - Utils.getTextPaintHeight(getCloseTextSize());
    }

    private float getCloseTextSize() {
        return Utils.dp2px(CLOSE_TEXT_SIZE);
    }

    private float getCloseTextX() {
        return getCloseBtnX() + Utils.dp2px(12);
    }

    private float getCloseTextY() {
        // The top inset plus the baseline-to-top distance turns the pill's top into a text
        // baseline.
        return getCloseBtnY() + Utils.dp2px(3) + Utils.getTextPaintBaselineToTop(getCloseTextSize());
    }

    private int getCenterIconLayerHeight() {
        // The top edge of the resting center card, 62 units above the bottom.
        return getHeight() - Utils.getRelativeSize375(getContext(), 62);
    }

    private int getLeftIconHeight() {
        return Utils.getRelativeSize375(getContext(), 182);
    }

    private int getLeftIconWidth() {
        return Utils.getRelativeSize375(getContext(), 102);
    }

    private int getCenterIconWidth() {
        return Utils.getRelativeSize375(getContext(), 126);
    }

    private int getCenterIconHeight() {
        return Utils.getRelativeSize375(getContext(), 224);
    }

    private float getSubTitleTextSize() {
        return Utils.dp2px(SUBTITLE_TEXT_SIZE);
    }

    private float getSubtitleTextY() {
        CardFlyParams cardFlyParams = getCardFlyParams();
        // The baseline is chosen so the text's top sits 30dp below the bottom of the scaled card
        // at its target.
        return cardFlyParams.cardFlyToY
                + getCenterIconHeight() * cardFlyParams.scaleTo / 2
                + getSubtitleTopPadding()
                + Utils.getTextPaintBaselineToTop(getSubTitleTextSize());
    }

    /**
     * 获取底部文字Y坐标的最大值
     *
     * @return Y坐标
     */
    private float getSubtitleMaxY() {
        // The lowest baseline that keeps the text's descent inside the view.
        return getHeight() - Utils.getTextPaintBaselineToBottom(getSubTitleTextSize());
    }

    private float getSubtitleTopPadding() {
        return Utils.dp2px(30);
    }

    private Animator getCenterIconEndAnimatorForBottomToCenter(CardFlyParams cardFlyParams) {
        // The card's center Y is moved onto cardFlyToY. The offset is negative because the card
        // rests near the bottom and travels up.
        float cardFlyToYOffset = cardFlyParams.cardFlyToY - mCenterIconLayer.getCenterY();

        // 中间进入
        Animator cFTranslate1 = new TranslateAnimator(mCenterIconLayer, 0f, 0f,
                0f, cardFlyToYOffset);
        Animator cFScale1 = new ScaleAnimator(mCenterIconLayer, 1f, cardFlyParams.scaleTo,
                1f, cardFlyParams.scaleTo);
        GroupAnimator centerAnimator1 = new GroupAnimator(mCenterIconLayer, cFTranslate1, cFScale1);
        centerAnimator1.setDuration(320);
        centerAnimator1.setPathInterpolator(0.33f, 0f, 0.67f, 1f);

        // Scale 动画
        Animator scaleAnimator = new ScaleAnimator(mCenterIconLayer,
                cardFlyParams.scaleTo, cardFlyParams.scaleTo,
                cardFlyParams.scaleTo, cardFlyParams.scaleTo);

        // 旋转动画
        RotationAnimator rotationAnimator = new RotationYAnimator(mCenterIconLayer);
        // Turns the card from 360 to 180 degrees about Y, a half turn that ends with the reverse
        // face showing.
        rotationAnimator.setRotationDegrees(360f, 180f);

        GroupAnimator centerAnimator2 = new GroupAnimator(mCenterIconLayer,
                rotationAnimator, scaleAnimator);
        centerAnimator2.setDuration(560);
        centerAnimator2.setPathInterpolator(0.33f, 0f, 0.67f, 1f);

        return new SequentialAnimator(mCenterIconLayer, centerAnimator1, centerAnimator2);
    }

    private Animator getCenterIconEndAnimatorForCenterIn(CardFlyParams cardFlyParams) {
        // From and to Y are both the offset, so the card jumps to the target at once and then
        // fades from 0 and grows from scale 0 on the spot.
        float cardFlyToYOffset = cardFlyParams.cardFlyToY - mCenterIconLayer.getCenterY();

        // 中间进入
        Animator cFTranslate1 = new TranslateAnimator(mCenterIconLayer, 0f, 0f,
                cardFlyToYOffset, cardFlyToYOffset);
        Animator cFAlpha = new AlphaAnimator(mCenterIconLayer, 0f, 1f);
        Animator cFScale1 = new ScaleAnimator(mCenterIconLayer, 0f, cardFlyParams.scaleTo,
                0f, cardFlyParams.scaleTo);
        GroupAnimator centerAnimator1 = new GroupAnimator(mCenterIconLayer, cFTranslate1, cFAlpha, cFScale1);
        centerAnimator1.setDuration(200);
        centerAnimator1.setPathInterpolator(0.48f, 0.04f, 0.52f, 0.96f);

        // Scale 动画
        Animator scaleAnimator = new ScaleAnimator(mCenterIconLayer,
                cardFlyParams.scaleTo, cardFlyParams.scaleTo,
                cardFlyParams.scaleTo, cardFlyParams.scaleTo);
        // 旋转动画
        RotationAnimator rotationAnimator = new RotationYAnimator(mCenterIconLayer);
        rotationAnimator.setRotationDegrees(360f, 180f);

        GroupAnimator centerAnimator2 = new GroupAnimator(mCenterIconLayer,
                rotationAnimator, scaleAnimator);
        // The card appears in 200ms and flips in 300ms, 500ms in all, against 880ms for the bottom
        // path.
        centerAnimator2.setDuration(300);
        centerAnimator2.setPathInterpolator(0.48f, 0.04f, 0.52f, 0.96f);

        return new SequentialAnimator(mCenterIconLayer, centerAnimator1, centerAnimator2);
    }

    private CardFlyParams getCardFlyParams() {
        float iconScaleRatio = mExpectIconScaleRatio;
        // 底部文字Y坐标最大值
        float maxSubTitleY = getSubtitleMaxY() - Utils.getTextPaintBaselineToTop(getSubTitleTextSize());
        // 底部文字padding
        float subTitlePadding = getSubtitleTopPadding();
        float cardFlyToY = getHeight() / 2f;
        int centerIconHeight = getCenterIconHeight();
        // 判断底部文字和Icon是否重叠
        boolean overlap = (getHeight() / 2f + centerIconHeight * iconScaleRatio / 2 + subTitlePadding)
                > maxSubTitleY;
        if (overlap) {
            // 重叠了，需要重新计算飞行的Y坐标以及缩放比例，为了保证ICON与文字不重叠，适当再减小点间距
            float iconScaleAddWords = Utils.dp2px(28);
            // Example: height 560 and max 540 give 280 + 246.4 + 30 = 556.4 > 540, an overlap.
            // Then total = 510 and fly = 482. Since 482 < 492.8, the ratio becomes 482 / 224 ≈
            // 2.152, and cardFlyToY = 510 - 241 = 269, putting the card's bottom at 510. The ratio
            // can only shrink here, and the centerIconHeight > 0 check guards the division.
            float totalFlyScaleAddWords = maxSubTitleY - subTitlePadding;
            float flyScaleAddWords = totalFlyScaleAddWords - iconScaleAddWords;
            if (flyScaleAddWords < iconScaleRatio * centerIconHeight && centerIconHeight > 0) {
                iconScaleRatio = flyScaleAddWords / centerIconHeight;
            }
            cardFlyToY = totalFlyScaleAddWords - (centerIconHeight * iconScaleRatio) / 2;
            Logger.d(TAG, "createCenterIconEndAnimator " + "scaleTo: " + iconScaleRatio
                    + ", cardFlyToY:" + cardFlyToY);
        }
        return new CardFlyParams(cardFlyToY, iconScaleRatio);
    }

    /**
     * An immutable pair of the card's target center Y and scale. Its private fields are read
     * directly by the outer class.
     */
    public static class CardFlyParams {
        private final float cardFlyToY;
        private final float scaleTo;

        public CardFlyParams(float cardFlyToY, float scaleTo) {
            this.cardFlyToY = cardFlyToY;
            this.scaleTo = scaleTo;
        }
    }

    @Override
    public void updateAnimatorFinishUI() {
        if (mCenterIconLayer != null) {
            mCenterIconLayer.reset();
            if (mCenterIconBitmap != null) {
                mCenterIconLayer.setBitmap(mCenterIconBitmap);
            }
            if (mBackIconBitmap != null) {
                mCenterIconLayer.setReverseBitmap(mBackIconBitmap);
            }
            int iconWidth = getCenterIconWidth();
            int iconHeight = getCenterIconHeight();
            mCenterIconLayer.setWidth(iconWidth);
            mCenterIconLayer.setHeight(iconHeight);
            CardFlyParams cardFlyParams = getCardFlyParams();
            // Unlike the end animations, this also corrects X, so the card is centered even if the
            // width has changed since the layer was created.
            float cardFlyToXOffset = getWidth() / 2f - mCenterIconLayer.getCenterX();
            float cardFlyToYOffset = cardFlyParams.cardFlyToY - mCenterIconLayer.getCenterY();
            Animator cFTranslate = new TranslateAnimator(mCenterIconLayer, 0f, cardFlyToXOffset,
                    0f, cardFlyToYOffset);
            Animator cFRotation = new RotationYAnimator(mCenterIconLayer);
            ((RotationYAnimator) cFRotation).setRotationDegrees(360f, 180f);
            Animator cFScale = new ScaleAnimator(mCenterIconLayer, cardFlyParams.scaleTo,
                    cardFlyParams.scaleTo, cardFlyParams.scaleTo, cardFlyParams.scaleTo);

            GroupAnimator cFGroup = new GroupAnimator(mCenterIconLayer, cFRotation, cFScale,
                    cFTranslate);
            cFGroup.setDuration(0L);
            mCenterIconLayer.setAnimator(cFGroup);
        }
        if (mSubTitleLayer != null) {
            mSubTitleLayer.reset();
            mSubTitleLayer.setX(getWidth() / 2f);
            mSubTitleLayer.setY(getSubtitleTextY());
            mSubTitleLayer.setTextSize(getSubTitleTextSize());
        }
        if (mBgShadowLayer != null) {
            mBgShadowLayer.reset();
            mBgShadowLayer.setWidth(getWidth());
            mBgShadowLayer.setHeight(getHeight());
        }
        startAnimation();
    }
}
