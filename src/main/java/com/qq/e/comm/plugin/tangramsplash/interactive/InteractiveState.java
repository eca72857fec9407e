package com.qq.e.comm.plugin.tangramsplash.interactive;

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

    /** The ad has no easter egg page: the interaction ends in a plain click. */
    public static final int NO_EGG_PAGE = 1;
    /** The egg page of the ad is not in the local cache. */
    public static final int EGG_PAGE_MISSING = 2;

    private InteractiveState() {
    }
}
