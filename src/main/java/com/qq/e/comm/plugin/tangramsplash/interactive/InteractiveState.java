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
    /** Shake (DoubleElevenShakeTask) without an easter egg page: a finished shake or icon tap is the ad's click. */
    public static final int SHAKE_NO_EGG = 12;
    /** Like SHAKE_NO_EGG, for a bidding ad: its egg page is not even loaded. */
    public static final int SHAKE_NO_EGG_BIDDING = 13;
    /** Shake with a gift box icon (GiftBoxShakeTask), without an easter egg page. */
    public static final int GIFT_BOX_NO_EGG = 14;
    /** Another gift box shake without an easter egg page (as GIFT_BOX_NO_EGG). */
    public static final int GIFT_BOX_NO_EGG_ALT = 15;
    /** A third gift box shake without an easter egg page (as GIFT_BOX_NO_EGG). */
    public static final int GIFT_BOX_NO_EGG_EXTRA = 16;
    /** Slide the vinyl (SlideVinylAd): the vinyl slid up past the threshold is the ad's click; its bonus page then ends the splash. */
    public static final int SLIDE_VINYL = 17;
    /**
     * Click, slide or shake (ClickSlideShakeInteractiveView) without an easter egg page: a tap on the
     * widget, a slide up past the threshold or a finished shake is the ad's click.
     */
    public static final int DOUBLE_ELEVEN_SHAKE = 18;
    /** Like DOUBLE_ELEVEN_SHAKE with the ad's easter egg page, which may take the click over. */
    public static final int WEB_INTERACTIVE = 19;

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
