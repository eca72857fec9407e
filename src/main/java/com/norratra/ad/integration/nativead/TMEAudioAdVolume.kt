/*
 * Holds an audio ad's gain, peak and lra values, each defaulting to 0.0.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.x.KeepAnnotation

@KeepAnnotation
data class TMEAudioAdVolume(val gain: Double = 0.0, val peak: Double = 0.0, val lra: Double = 0.0)
