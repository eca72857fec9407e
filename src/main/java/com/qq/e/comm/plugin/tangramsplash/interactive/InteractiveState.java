package com.qq.e.comm.plugin.tangramsplash.interactive;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ams.fusion.widget.animatorview.AnimatorView;

/**
 * Codes of the interactive splash: the widget types of InteractiveInfo.getInteractiveType() and the
 * states of InteractiveInfo.getInteractiveState() (Integer.MIN_VALUE = no error known).
 */
public final class InteractiveState {
    /** Ad without an interactive widget. */
    public static final int NONE = 0;
    public static final int SHAKE = 1;
    public static final int SHAKE_EASTER_EGG = 2;
    public static final int LONG_PRESS = 3;
    public static final int SCRATCH_CARD = 4;
    /** Physics animation (InteractiveAnimationAd): items fall on the splash, a tap on a clickable one is the ad's click. */
    public static final int PHYSICS_ANIMATION = 5;
    /** Semi-arc (SemiArcSlopeAd): tilting the phone or tapping the half circle is the ad's click. */
    public static final int SEMI_ARC_SLOPE = 6;

    /** Multi hot area click slide (MultiHotAreaClickSlideAd): a slide up, or a tap on a hot area while it is active, is the ad's click. */
    public static final int MULTI_HOT_AREA_CLICK_SLIDE = 7;
    /** Flip card (FlipCardTask): turning the phone flips the card over the splash image; a finished flip is the ad's click. */
    public static final int FLIP_CARD = 8;
    /** Flip the phone (CustomizedFlipAd): the frames of the ad's icon zip follow the turn; a finished flip is the ad's click. */
    public static final int TYPE_FLIP = 9;
    /** Twist the phone (CustomizedTwistAd): like TYPE_FLIP, for a twist to either side. */
    public static final int TYPE_TWIST = 10;
    /** Icon follow slide (IconFollowSlideAd): the ad's icon follows the finger; slid up past the threshold it flies out and is the ad's click. */
    public static final int TYPE_ICON_FOLLOW_SLIDE = 11;

    /** The ad has no easter egg page: the interaction ends in a plain click. */
    public static final int NO_EGG_PAGE = 1;
    /** The egg page of the ad is not in the local cache. */
    public static final int EGG_PAGE_MISSING = 2;

    private InteractiveState() {
    }

    /**
     * What the splash layer hands its interactive widget before the widget starts: the frames of the
     * ad's icon zip (null when they could not be loaded) and views of the splash that stay drawn over
     * the widget's animation (null for none).
     */
    public static class InteractiveStateHolder {
        public Bitmap[] iconBitmaps;
        public AnimatorView.ViewShowOnTop[] viewsShowOnTop;
        /** The splash's own image (null when the splash shows none): the flip card turns it. */
        public ImageView imageView;
    }
}
