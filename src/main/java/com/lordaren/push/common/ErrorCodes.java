package com.lordaren.push.common;

/**
 * Result codes the video player plugin answers Dart with (a LongMessage value): 0 for success, a negative code
 * for each way a call on the core player can fail.
 */
public final class ErrorCodes {
    public static final long CORE_SUCCESS = 0L;
    /** The player is in a state where the call is not allowed. */
    public static final long CORE_ERROR_STATE_ILLEGALSTATE = -1L;
    /** An argument was missing or refused by the player. */
    public static final long CORE_ERROR_STATE_ILLIGALARGUMENT = -2L;
    /** Reading the media failed. */
    public static final long CORE_ERROR_STATE_IO = -3L;
    /** No data source was given or it could not be opened. */
    public static final long CORE_ERROR_STATE_NOSOURCE = -4L;

    private ErrorCodes() {
    }
}
