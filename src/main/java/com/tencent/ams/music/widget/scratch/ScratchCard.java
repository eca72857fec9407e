/*
 * Builds a scratch-card widget: a translucent rounded panel with a title and subtitle above a card
 * area. In the card area, a prize image, prize name and tips sit on a bottom layer handed to
 * ScratchViewHelper together with a yellow gradient cover, and a GuideView overlay is stacked on
 * top. The constructor starts the image loader before building views because the prize and
 * background may be fetched through it. Scratch callbacks are forwarded to the config's
 * ScratchCardListener, and the start of a scratch removes the guide. When the view gets a new
 * size, a 400 ms rotationX flip plays and its end starts the guide; destroy sets a flag that later
 * guide calls check.
 */
package com.tencent.ams.music.widget.scratch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ams.music.widget.scratch.impl.GuideView;
import com.lordaren.push.config.ScratchCardConfig;
import com.lordaren.push.config.ScratchCardListener;
import com.lordaren.push.util.ImageLoader;
import com.lordaren.push.util.Logger;
import com.lordaren.push.util.RoundCornerDrawable;
import com.lordaren.push.scratch2.ScratchViewHelper;
import com.lordaren.push.util.ViewUtils;

public class ScratchCard extends LinearLayout {

    /**
     * Created in initViews and released and nulled by destroy.
     */
    public ScratchViewHelper scratchController;
    /**
     * Nulled by hideGuideView, so every later use checks for null first.
     */
    public GuideView guideView;
    /**
     * Replaced on each playStartAnimation call; kept so its listeners can be removed later.
     */
    public ObjectAnimator startAnimator;
    /**
     * Once true, pauseGuideView, resumeGuideView and the flip's end callback no longer touch the
     * guide.
     */
    public boolean destroyed = false;
    public ScratchCardConfig config;

    /**
     * config is dereferenced before super runs, so a null config throws. initImageLoader must come
     * first because initViews calls ImageLoader.getInstance().
     */
    public ScratchCard(ScratchCardConfig config) {
        super(config.getContext());
        this.config = config;
        initImageLoader();
        initViews();
    }

    /**
     * Picks the card background in priority order: a ready bitmap, then a URL to load, then a
     * yellow gradient fallback. All three use a 7 dp corner radius so the bottom layer matches the
     * rounded cover.
     */
    private void setBottomContainerBg(final FrameLayout cardContainer) {
        Logger.debug("ScratchCard", "setBottomContainerBg, url: " + this.config.getBottomBgUrl());
        Bitmap bitmap = this.config.getBottomBgBitmap();
        if (bitmap != null) {
            Logger.debug("ScratchCard", "setBottomContainerBg, has bitmap: " + bitmap);
            // Posted to the main thread because setBackground changes a view.
            ViewUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        float radius = ViewUtils.dpToPx(7.0f);
                        RoundCornerDrawable rd = new RoundCornerDrawable(
                                bd,
                                new float[]{
                                        radius, radius, radius, radius, radius, radius, radius, radius
                                }
                        );
                        cardContainer.setBackground(rd);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (!TextUtils.isEmpty(this.config.getBottomBgUrl())) {
            // The drawable arrives through a callback, so applying it is wrapped in
            // runOnMainThread before it touches the view.
            ImageLoader.getInstance().loadDrawable(this.config.getBottomBgUrl(), 0, 0, ViewUtils.dpToPx(7.0f), new ValueCallback<Drawable>() {
                @Override
                public void onReceiveValue(final Drawable background) {
                    ViewUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (background != null) {
                                cardContainer.setBackground(background);
                            } else {
                                // Same gradient as the no-URL branch, so a failed or empty load
                                // looks like no URL was given.
                                GradientDrawable gd = ViewUtils.createGradientDrawable(
                                        new int[]{0xffffe865, 0xffff9d0b},
                                        (int) ViewUtils.dpToPxFloat(7.0f)
                                );
                                cardContainer.setBackground(gd);
                            }
                        }
                    });
                }
            });
        } else {
            // No loading is needed here, so the background is set at once on the calling thread.
            GradientDrawable gd = ViewUtils.createGradientDrawable(
                    new int[]{0xffffe865, 0xffff9d0b},
                    (int) ViewUtils.dpToPxFloat(7.0f));
            cardContainer.setBackground(gd);
        }
    }

    /**
     * The flag is set before anything else so pending animator or guide calls see the card as
     * gone. Errors are logged rather than thrown, so teardown always returns.
     */
    public void destroy() {
        Logger.debug("ScratchCard", "destroy");
        this.destroyed = true;
        try {
            if (this.scratchController != null) {
                this.scratchController.destroy();
                this.scratchController = null;
            }
            if (this.startAnimator != null) {
                // Removing listeners keeps a still-running flip from starting the guide after
                // destroy.
                this.startAnimator.removeAllListeners();
                this.startAnimator = null;
            }
            if (this.guideView != null) {
                this.guideView.destroy();
            }
        } catch (Throwable e) {
            Logger.error("ScratchCard", "destroy error", e);
        }
    }

    /**
     * Detaches and destroys the guide, then nulls it, so repeated calls (one per scratch start) do
     * nothing after the first.
     */
    public final void hideGuideView() {
        Logger.debug("ScratchCard", "hideGuideView");
        try {
            if (this.guideView != null) {
                ViewUtils.removeFromParent(this.guideView);
                this.guideView.destroy();
                this.guideView = null;
            }
        } catch (Throwable e) {
            Logger.error("ScratchCard", "hideGuideView error", e);
        }
    }

    /**
     * Builds the whole hierarchy once, from the constructor: title, subtitle, then a card
     * container that stacks the scratchable bottom layer under the guide layer.
     */
    public final void initViews() {
        // Children may draw outside their bounds; the guide container below does the same.
        setClipChildren(false);
        setClipToPadding(true);
        // Called from the constructor, the view has no parent yet, so this branch only has an
        // effect when initViews runs after the card is attached.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) parent;
            root.setClipChildren(false);
            root.setClipToPadding(true);
        }
        // Both colour arguments are the same black at alpha 0x4d (about 30% opacity), giving a
        // translucent panel with 7 dp corners.
        setBackground(ViewUtils.createShapeDrawable(
                Color.parseColor("#4d000000"),
                Color.parseColor("#4d000000"),
                0,
                (int) ViewUtils.dpToPxFloat(7.0f)
        ));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Left, right and bottom padding is 7 dp; the top gets 12 dp to give the title room.
        setPadding(ViewUtils.dpToPx(7.0f), ViewUtils.dpToPx(12.0f), ViewUtils.dpToPx(7.0f), ViewUtils.dpToPx(7.0f));

        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setMaxLines(1);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        tvTitle.setText(config.getTitle());
        LinearLayout.LayoutParams tvTitleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(tvTitle, tvTitleParams);

        TextView tvDesc = new TextView(getContext());
        tvDesc.setTextColor(Color.parseColor("#ccffffff"));
        tvDesc.setMaxLines(1);
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        tvDesc.setText(config.getSubTitle());
        tvDesc.setPadding(0, ViewUtils.dpToPx(4.0f), 0, 0);
        LinearLayout.LayoutParams tvDescParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(tvDesc, tvDescParams);

        // MATCH_PARENT in this vertical layout lets the card take the height left below the two
        // text lines, 12 dp under the subtitle.
        FrameLayout cardContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams cardContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        cardContainerParams.topMargin = ViewUtils.dpToPx(12.0f);
        addView(cardContainer, cardContainerParams);

        FrameLayout bottomContainer = new FrameLayout(getContext());
        // The background is requested before children are added; with a URL it is applied later
        // from the load callback.
        setBottomContainerBg(bottomContainer);
        cardContainer.addView(
                bottomContainer,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        ImageView prizeIv = new ImageView(getContext());
        // A ready bitmap wins over the URL. With neither, the ImageView stays empty but keeps its
        // 67.5 x 45 dp slot.
        Bitmap prizeBitmap = config.getPrizeBitmap();
        if (prizeBitmap != null) {
            prizeIv.setImageBitmap(prizeBitmap);
        } else if (!TextUtils.isEmpty(config.getPrizeUrl())) {
            // The image is requested at the same 67.5 x 45 dp size as its layout slot.
            ImageLoader.getInstance().loadImage(prizeIv, config.getPrizeUrl(), ViewUtils.dpToPx(67.5f), ViewUtils.dpToPx(45.0f), 0.0f);
        }
        FrameLayout.LayoutParams prizeIvParams = new FrameLayout.LayoutParams(
                ViewUtils.dpToPx(67.5f),
                ViewUtils.dpToPx(45f));
        prizeIvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        prizeIvParams.topMargin = ViewUtils.dpToPx(10.0f);
        bottomContainer.addView(prizeIv, prizeIvParams);

        TextView prizeNameTv = new TextView(getContext());
        prizeNameTv.setTextColor(Color.BLACK);
        prizeNameTv.setMaxLines(1);
        prizeNameTv.setEllipsize(TextUtils.TruncateAt.END);
        prizeNameTv.setTypeface(Typeface.DEFAULT_BOLD);
        prizeNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        prizeNameTv.setText(config.getPrizeName());
        FrameLayout.LayoutParams prizeNameTvParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        prizeNameTvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The name sits 27.5 dp above the bottom, and the tips at 10 dp, so the tips line falls
        // under the name.
        prizeNameTvParams.bottomMargin = ViewUtils.dpToPx(27.5f);
        bottomContainer.addView(prizeNameTv, prizeNameTvParams);

        TextView prizeNameTipsTv = new TextView(getContext());
        prizeNameTipsTv.setTextColor(Color.parseColor("#80000000"));
        prizeNameTipsTv.setMaxLines(1);
        prizeNameTipsTv.setEllipsize(TextUtils.TruncateAt.END);
        prizeNameTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        prizeNameTipsTv.setText(config.getPrizeTips());
        FrameLayout.LayoutParams prizeNameTipsTvParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        prizeNameTipsTvParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        prizeNameTipsTvParams.bottomMargin = ViewUtils.dpToPx(10.0f);
        bottomContainer.addView(prizeNameTipsTv, prizeNameTipsTvParams);

        // The cover runs from a pale yellow into the first colour of the bottom gradient, with the
        // same 7 dp corners.
        GradientDrawable drawable = ViewUtils.createGradientDrawable(
                new int[]{0xffffFAC5, 0xffffe865},
                (int) ViewUtils.dpToPxFloat(7.0f)
        );
        this.scratchController = new ScratchViewHelper();
        // The listener may be null, so each forwarded callback checks it.
        final ScratchCardListener callback = config.getListener();
        // bottomContainer and the cover are passed with the configured scratch mode and stroke.
        // The four callbacks below map to the listener's onScratchUpdate, onComplete and
        // onCompleteAnimationEnd, while onStart only hides the guide.
        this.scratchController.attach(
                bottomContainer,
                drawable,
                95,
                config.getScratchMode(),
                config.getScratchStroke(),
                new ScratchViewHelper.ScratchListener() {
                    @Override
                    public void onStart() {
                        Logger.debug("ScratchCard", "onStart");
                        // post defers removing the guide to a later main-thread message, outside
                        // the callback that reported the scratch.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                hideGuideView();
                            }
                        });
                    }

                    @Override
                    public void onProgress(View view, int percent, int pt) {
                        Logger.debug("ScratchCard", "onScratchUpdate, scrapedPercent:" + percent + ", scrapedDp:" + pt);
                        if (callback != null) {
                            // percent and pt are passed through unchanged; the log labels them as
                            // scraped percent and scraped dp.
                            callback.onScratchUpdate(percent, pt);
                        }
                    }

                    @Override
                    public void onThresholdReached(View view) {
                        // Reaching the helper's threshold is what the listener sees as completion.
                        Logger.debug("ScratchCard", "onComplete");
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onCompleteAnimationEnd() {
                        Logger.debug("ScratchCard", "onCompleteAnimationEnd");
                        if (callback != null) {
                            callback.onCompleteAnimationEnd();
                        }
                    }
                }
        );

        // Added after bottomContainer, so the guide is drawn above the scratch area. Unclipped so
        // the guide's drawing can extend past the container.
        FrameLayout guideViewContainer = new FrameLayout(getContext());
        guideViewContainer.setClipChildren(false);
        cardContainer.addView(
                guideViewContainer,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // The guide is configured from the config here, but it only starts once the flip animation
        // ends.
        this.guideView = new GuideView(getContext());
        this.guideView.setAnimationTimeMills(config.getAnimationTimeMills());
        this.guideView.setLineWidthDp(config.getLineWidthDp());
        guideViewContainer.addView(this.guideView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Must run before any ImageLoader.getInstance() call in initViews.
     */
    public final void initImageLoader() {
        ImageLoader.init(getContext());
    }

    /**
     * Does nothing after destroy, or once the guide has been hidden by a scratch.
     */
    public void pauseGuideView() {
        if (this.destroyed) {
            return;
        }
        if (this.guideView != null) {
            this.guideView.pause();
        }
    }

    /**
     * Each call builds a new animator. An earlier one loses its listeners first, so only the
     * newest flip's end starts the guide.
     */
    public final void playStartAnimation() {
        Logger.debug("ScratchCard", "playStartAnimation");
        if (this.startAnimator != null) {
            this.startAnimator.removeAllListeners();
        }

        // Starts edge-on at 90 degrees and turns flat to 0 over 400 ms.
        this.startAnimator = ObjectAnimator.ofFloat(this, "rotationX", 90, 0);
        // Camera distance scales with screen density, e.g. density 3.0 gives 10500 px. A larger
        // distance keeps the perspective of the flip from stretching the card.
        setCameraDistance(getContext().getResources().getDisplayMetrics().density * 3500);
        this.startAnimator.setDuration(400);
        this.startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                Logger.debug("ScratchCard", "playStartAnimation, onAnimationEnd");
                // The guide starts only if it was not already hidden by a scratch and the card is
                // not destroyed.
                if (guideView != null) {
                    if (destroyed) {
                        return;
                    }
                    Logger.debug("ScratchCard", "playStartAnimation, onAnimationEnd, start guide view");
                    guideView.start();
                }
            }
        });
        this.startAnimator.start();
    }

    /**
     * Same guards as pauseGuideView: ignored after destroy or after the guide is gone.
     */
    public void resumeGuideView() {
        if (this.destroyed) {
            return;
        }
        if (this.guideView != null) {
            this.guideView.resume();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Flip the card in once it gets a new non-empty size
        if (w > 0 && h > 0 && w != oldw && h != oldh) {
            // Both sides must change. The first layout from 0x0 to 1000x600 flips the card, but
            // 1000x600 to 1000x700 does not, nor does a return to 0x0.
            playStartAnimation();
        }
    }
}
