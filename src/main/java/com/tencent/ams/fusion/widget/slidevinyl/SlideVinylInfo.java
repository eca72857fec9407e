package com.tencent.ams.fusion.widget.slidevinyl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * What the slide-the-vinyl widget shows and how it reacts: texts, pictures, the slide hot area (dp), the
 * gesture stroke, the bonus page jump and the listener. Built with the chained setters.
 */
public class SlideVinylInfo {
    String mTitle;
    String mSubTitle;
    String mBonusTips;
    Bitmap mVinylBitmap;
    Bitmap mBonusBitmap;
    Bitmap mGuideBitmap;
    boolean mBonusPageAutoJump;
    long mBonusPageAutoJumpDelayMills;
    boolean mEnableBonusPageClick;
    float mHotAreaLeftMargin;
    float mHotAreaRightMargin;
    float mHotAreaBottomMargin;
    float mHotAreaHeight;
    float mSlideThreshold;
    int mStrokeColor;
    float mStrokeWidthDp;
    boolean mEnableShowStroke;
    boolean mUseRealScreenSize;
    SlideVinylInteractiveListener mListener;

    public SlideVinylInfo setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SlideVinylInfo setSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public SlideVinylInfo setBonusTips(String bonusTips) {
        mBonusTips = bonusTips;
        return this;
    }

    public SlideVinylInfo setVinylBitmap(Bitmap bitmap) {
        mVinylBitmap = bitmap;
        return this;
    }

    public SlideVinylInfo setBonusBitmap(Bitmap bitmap) {
        mBonusBitmap = bitmap;
        return this;
    }

    public SlideVinylInfo setGuideBitmap(Bitmap bitmap) {
        mGuideBitmap = bitmap;
        return this;
    }

    public SlideVinylInfo setBonusPageAutoJump(boolean autoJump) {
        mBonusPageAutoJump = autoJump;
        return this;
    }

    public SlideVinylInfo setBonusPageAutoJumpDelayMills(long delayMills) {
        mBonusPageAutoJumpDelayMills = delayMills;
        return this;
    }

    public SlideVinylInfo setEnableBonusPageClick(boolean enable) {
        mEnableBonusPageClick = enable;
        return this;
    }

    /** The slide hot area in dp: margins from the left, right and bottom edges, and its height. */
    public SlideVinylInfo setSlideHotAreaDp(float leftMargin, float rightMargin, float bottomMargin, float height) {
        mHotAreaLeftMargin = leftMargin;
        mHotAreaRightMargin = rightMargin;
        mHotAreaBottomMargin = bottomMargin;
        mHotAreaHeight = height;
        return this;
    }

    public SlideVinylInfo setSlideThreshold(float threshold) {
        mSlideThreshold = threshold;
        return this;
    }

    public SlideVinylInfo setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public SlideVinylInfo setStrokeWidthDp(float widthDp) {
        mStrokeWidthDp = widthDp;
        return this;
    }

    public SlideVinylInfo setEnableShowStroke(boolean show) {
        mEnableShowStroke = show;
        return this;
    }

    public SlideVinylInfo setUseRealScreenSize(boolean useRealScreenSize) {
        mUseRealScreenSize = useRealScreenSize;
        return this;
    }

    public SlideVinylInfo setListener(SlideVinylInteractiveListener listener) {
        mListener = listener;
        return this;
    }

    /** The widget can be shown: a context, the vinyl and guide pictures, a title and a listener are there. */
    public boolean checkInfoValid(Context context) {
        return context != null && mVinylBitmap != null && mGuideBitmap != null && !TextUtils.isEmpty(mTitle)
                && mListener != null;
    }
}
