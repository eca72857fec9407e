/*
 * Gives the string cause sent with a reported action. Callers should send value rather than the
 * enum name, because the two differ in case (for example NFB_SKIP sends "nfb_skip").
 */
package com.norratra.ad.tmead.core.track.mad

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
enum class ActionCause(val value: String) {
    SELECT_START("select_start"),
    SELECT_AMS("select_ams"),
    SELECT_TME("select_tme"),
    SELECT_NO_AD("select_no_ad"),
    SELECT_TIME_OUT("select_time_out"),
    PRELOAD_START("preload_start"),
    PRELOAD_SUCCESS("preload_success"),
    PRELOAD_FAIL("preload_fail"),
    NFB_SKIP("nfb_skip"),
    REWARD_EXPIRED("reward_expired"),
    NFB_CLOSE("nfb_close"),
    REQUEST_FAIL("request_fail"),
    REQUEST_NOAD("request_noad"),
}
