package com.tencent.ams.fusion.widget.cny2025.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.FrameLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.apng.decode.APNGDecoder;
import com.tencent.ams.fusion.widget.apng.decode.APNGParser;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.flip.FlipView;
import com.tencent.ams.fusion.widget.utils.Logger;
import com.tencent.ams.fusion.widget.utils.Utils;

/**
 * Flip widget whose picture is a frame animation (FlipFrameLayer): the frames loop as a guide until the
 * flip starts, then the frame follows the phone's turn (progress -1..1 mapped onto the frames 0..1, the
 * middle frame for the phone held straight).
 */
public class FrameAnimFlipView extends FlipView {

    private static final String TAG = "FrameAnimFlipView";

    private static final int ICON_SIZE_PX = (int) Utils.dp2px(120);
    private static final long FRAME_DURATION_MS = 40L;

    protected Bitmap[] mFlipFrameIcons;
    protected FrameLayer mFlipFrameLayer;

    public FrameAnimFlipView(Context context) {
        super(context);
    }

    /** The frame layer, centred above the title. */
    public FrameLayer createFlipIcon() {
        FlipFrameLayer layer = new FlipFrameLayer(mFlipFrameIcons, true);
        int count = mFlipFrameIcons == null ? 0 : mFlipFrameIcons.length;
        layer.setAnimatorDuration(Math.max(1, count) * FRAME_DURATION_MS);
        layer.setWidth(ICON_SIZE_PX);
        layer.setHeight(ICON_SIZE_PX);
        layer.setX((getWidth() - ICON_SIZE_PX) / 2f);
        layer.setY(getHeight() - Utils.dp2px(96) - TEXT_SIZE_TITLE_PX - ICON_SIZE_PX);
        return layer;
    }

    @Override
    public GroupLayer createGroupLayer() {
        mFlipFrameLayer = createFlipIcon();
        return new GroupLayer(new AnimatorLayer[]{createTitleTextLayer(), createSubTitleTextLayer(), mFlipFrameLayer});
    }

    public void setIconBitmapArray(Bitmap[] bitmapArray) {
        mFlipFrameIcons = bitmapArray;
        FrameLayer layer = mFlipFrameLayer;
        if (layer != null) {
            layer.setFrameBitmaps(bitmapArray);
        }
    }

    /** Loads the frames from a file (an animated PNG gives all its frames) off the main thread. */
    public void setIconPath(final String iconPath) {
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        Utils.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                final Bitmap[] frames = getBitmapArray(iconPath);
                if (frames == null || frames.length == 0) {
                    return;
                }
                mFlipFrameIcons = frames;
                AnimatorView animatorView = mAnimatorView;
                if (animatorView != null) {
                    animatorView.postOnAnimation(new Runnable() {
                        @Override
                        public void run() {
                            if (mFlipFrameLayer != null) {
                                mFlipFrameLayer.setFrameBitmaps(frames);
                            }
                        }
                    });
                }
            }
        });
    }

    /** The frames of the image at path: every frame of an animated PNG, else the one picture; null if unreadable. */
    protected Bitmap[] getBitmapArray(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            if (APNGParser.isAPNG(path)) {
                APNGDecoder decoder = new APNGDecoder(new FileLoader(path));
                Bitmap[] frames = new Bitmap[decoder.getFrameCount()];
                for (int i = 0; i < frames.length; i++) {
                    frames[i] = decoder.renderNextFrame();
                }
                return frames;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap == null ? null : new Bitmap[]{bitmap};
        } catch (Throwable e) {
            Logger.e(TAG, "getBitmapArray error, path: " + path, e);
            return null;
        }
    }

    /** Turn progress -1..1 onto the frames: 0 the first frame, 0.5 the middle one, 1 the last. */
    protected float switchInteractProgressToAnimProgress(float progress) {
        return Math.max(0f, Math.min(1f, (progress + 1f) / 2f));
    }

    @Override
    public void postUpdateProgress(float rotation, final float progress) {
        AnimatorView animatorView = mAnimatorView;
        if (animatorView == null) {
            return;
        }
        animatorView.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (mFlipFrameLayer != null) {
                    mFlipFrameLayer.postProgress(switchInteractProgressToAnimProgress(progress));
                }
            }
        });
    }

    @Override
    public void tryStopEntranceAnimation() {
        // The guide loop stops on the frame of the phone held straight.
        if (mIsShowingEntranceAnimation && mFlipFrameLayer != null) {
            mFlipFrameLayer.postProgress(switchInteractProgressToAnimProgress(0f));
        }
        super.tryStopEntranceAnimation();
    }
}
