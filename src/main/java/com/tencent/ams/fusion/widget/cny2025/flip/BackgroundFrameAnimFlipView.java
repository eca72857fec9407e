/*
 * Shows a flip-card animation as frame sequences drawn over the lower part of the view, with a
 * title and a subtitle text above it. When icons are supplied, the full frame set is kept and a
 * trimmed copy without its first and last frames becomes the idle guide loop. start() builds the
 * text and frame layers and starts the rotation sensor. onInteractStart swaps the full frame set
 * into the frame layer, and each progress update is then posted to the animation thread to seek
 * that layer.
 */
package com.tencent.ams.fusion.widget.cny2025.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.FrameLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.TextLayer;
import com.tencent.ams.fusion.widget.flipcard.FlipRotationHandler;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.Utils;

import java.util.Arrays;

public class BackgroundFrameAnimFlipView extends FrameAnimFlipView {

    private static final String TAG = "BackgroundFrameAnimFlipView";

    /**
     * 前后摇流程的间隔动画时长
     */
    protected static final long GUIDE_ANIMATOR_GAP_TIME = 500;

    /**
     * 前后摇流程中，需要裁剪的帧数
     */
    protected static final int CUT_UP_FRAMES = 6;

    /**
     * 反转文案层
     */
    protected TextLayer mReverseTextLayer;
    /**
     * 标题文案相对背景图顶部的间距
     */
    protected static final int TITLE_TEXT_TOP_MARGIN = (int) Utils.dp2px(12);

    protected static final int SUB_TITLE_TEXT_TOP_MARGIN = (int) Utils.dp2px(36);

    protected FlipFrameLayer mFrameLayer;
    /**
     * Trimmed guide frames; stays null until a frame set longer than twice the cut count arrives.
     */
    protected Bitmap[] mGuidAnimationBitmaps;

    /**
     * 前后截断数量
     */
    protected int mCutupFrameCount = CUT_UP_FRAMES;

    public BackgroundFrameAnimFlipView(Context context) {
        super(context);
    }

    /**
     * Trims mCutupFrameCount frames from each end, e.g. 30 frames with a count of 6 copy indices 6
     * to 23, giving 18 frames. Both callers assign mFlipFrameIcons to the same array first, so the
     * length check and the copy refer to one array. With 12 or fewer frames at a count of 6, the
     * previous guide frames are left unchanged.
     */
    private void cutupOriginFrames(Bitmap[] allBitmaps) {
        try {
            if (allBitmaps != null && allBitmaps.length > 0) {
                if (allBitmaps.length > mCutupFrameCount * 2) {
                    mGuidAnimationBitmaps = Arrays.copyOfRange(mFlipFrameIcons,
                            mCutupFrameCount, allBitmaps.length - mCutupFrameCount);
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "cutupOriginFrames error:", e);
        }
    }

    @Override
    public FrameLayer createFlipIcon() {
        // Starts with the trimmed guide frames and loops them until onInteractStart supplies the
        // full sequence.
        mFrameLayer = new FlipFrameLayer(mGuidAnimationBitmaps, true);
        mFrameLayer.setAnimatorDuration(2125L);
        double imageOffset = 0.69325;
        int viewWidth = getWidth();
        // Before layout the width is 0, so the screen width stands in for it.
        if (viewWidth <= 0) {
            viewWidth = Utils.getScreenWidth(getContext());
        }
        mFrameLayer.setWidth(viewWidth);
        mFrameLayer.setHeight(Utils.getScreenHeight(getContext()));

        // Places the layer so that 0.69325 of the width sits above the bottom, e.g. a width of
        // 1080 and a height of 2340 give 2340 - 748.71, truncated to 1591.
        int layerY = (int) (getHeight() - viewWidth * imageOffset);
        mFrameLayer.setY(layerY);
        return mFrameLayer;
    }

    @Override
    public GroupLayer createGroupLayer() {
        // The title layer is kept so that onBackInteractStart can replace its text later.
        mReverseTextLayer = createTitleTextLayer();
        TextLayer mSubTitleTextLayer = createSubTitleTextLayer();
        // mFlipFrameLayer and mFrameLayer now refer to the same layer, and progress updates and
        // icon loads go through mFlipFrameLayer.
        mFlipFrameLayer = createFlipIcon();
        return new GroupLayer(new AnimatorLayer[]{mReverseTextLayer, mSubTitleTextLayer, mFlipFrameLayer});
    }

    @Override
    public TextLayer createSubTitleTextLayer() {
        float x = getWidth() / 2f;
        double imageOffset = 0.69325;
        // Uses the same 0.69325 offset as the frame layer, but from the screen width rather than
        // the view width, so the text lines up only when the two widths match.
        float y = (float) (getHeight() - Utils.getScreenWidth(getContext()) * imageOffset
                + SUB_TITLE_TEXT_TOP_MARGIN);
        return createTextLayer(mSubTitleText, COLOR_SUBTITLE, TEXT_SIZE_SUBTITLE_PX, x, y, false);
    }

    @Override
    public TextLayer createTitleTextLayer() {
        float x = getWidth() / 2f;
        double imageOffset = 0.69325;
        float y = (float) (getHeight() - Utils.getScreenWidth(getContext()) * imageOffset
                + TITLE_TEXT_TOP_MARGIN);
        return createTextLayer(mTitleText, Color.WHITE, TEXT_SIZE_TITLE_PX, x, y, true);
    }

    @Override
    public void onBackInteractStart() {
        Logger.i(TAG, "onBackInteractStart");
        if (mReverseTextLayer != null) {
            mReverseTextLayer.setText(getReverseTitleText());
        }
    }

    @Override
    public void onInteractStart() {
        Logger.i(TAG, "onInteractStart");
        // Swaps the looping guide frames for the untrimmed sequence, so that progress seeks across
        // every frame.
        if (mFrameLayer != null) {
            mFrameLayer.setFrameBitmaps(mFlipFrameIcons);
        }
    }

    @Override
    public void postUpdateProgress(float rotation, final float progress) {
        Logger.d(TAG, "postUpdateProgress, rotation = "
                + rotation + ", progress = " + progress);
        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            Logger.e(TAG, "postUpdateProgress animatorView == null");
            return;
        }
        // Runs on the next animation frame, so layer changes happen on the drawing thread. The
        // interaction progress is mapped to animation progress first.
        animatorView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (mFlipFrameLayer != null) {
                    mFlipFrameLayer.postProgress(switchInteractProgressToAnimProgress(progress));
                }
            }
        });
    }

    public void setCutUpFrameCount(int count) {
        Logger.i(TAG, "setCutUpFrameCount count :" + count);
        // Non-positive counts are ignored. The count only affects frames set after this call,
        // because trimming happens when the bitmaps are assigned.
        if (count > 0) {
            mCutupFrameCount = count;
        }
    }

    @Override
    public void setIconBitmapArray(Bitmap[] bitmapArray) {
        // A null first element rejects the whole array, keeping any earlier frames.
        if (bitmapArray != null && bitmapArray.length > 0 && bitmapArray[0] != null) {
            Logger.i(TAG, "setIconBitmapArray count :" + bitmapArray.length);
            mFlipFrameIcons = bitmapArray;
            cutupOriginFrames(bitmapArray);
        }
    }

    @Override
    public void setIconPath(final String iconPath) {
        if (TextUtils.isEmpty(iconPath)) {
            Logger.e(TAG, "setIconPath path is null return");
            return;
        }

        // Decoding runs off the main thread. The fields are assigned there, and only the layer
        // update is posted back to the animation thread.
        Utils.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                Bitmap[] bitmapArray = getBitmapArray(iconPath);
                if (bitmapArray == null || bitmapArray.length == 0) {
                    Logger.w(TAG, "setIconPath failed: "
                            + "empty bitmap array, please check. path: " + iconPath);
                    return;
                }
                mFlipFrameIcons = bitmapArray;
                cutupOriginFrames(bitmapArray);
                if (mAnimatorView != null) {
                    mAnimatorView.postOnAnimation(new Runnable() {
                        @Override
                        public void run() {
                            // If start() has not yet built the layer, nothing is posted, and
                            // createFlipIcon later picks up the trimmed frames.
                            if (mFlipFrameLayer != null) {
                                mFlipFrameLayer.setFrameBitmaps(mGuidAnimationBitmaps);
                            }
                        }
                    });
                }
            }
        });
    }

    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] views) {
        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            return;
        }
        if (views == null || views.length == 0) {
            return;
        }

        for (AnimatorView.ViewShowOnTop view : views) {
            if (view != null) {
                // Each overlay draws through this view before it is registered with the animator
                // view.
                view.setDrawView(this);
            }
        }
        animatorView.setViewsShowOnTop(views);
    }

    @Override
    public void start() {
        Logger.i(TAG, "start");
        mIsUserStarted = true;
        // Clears the previous state before new layers are added, so repeated starts rebuild rather
        // than stack layers.
        reset();

        GroupLayer groupLayer = createGroupLayer();
        AnimatorView animatorView = mAnimatorView;
        if (animatorView != null) {
            animatorView.addLayer(groupLayer);
            animatorView.startAnimation();
        }

        FlipRotationHandler flipRotationHandler = mFlipRotationHandler;
        if (flipRotationHandler != null) {
            // Thresholds are pushed to the handler on every start, so values changed between
            // starts take effect.
            flipRotationHandler.setTargetRotationThreshold(mTargetRotationThreshold);
            flipRotationHandler.setReverseRotationThreshold(mReverseRotationThreshold);
        }
        RotationSensor sensor = mSensor;
        if (sensor != null) {
            sensor.start();
        }
    }

}
