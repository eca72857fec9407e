package com.lordaren.push.orientation

import android.app.Activity

/**
 * Keeps one RotationListener for the app; a Flutter page that starts switches it on, so device
 * rotations reach Dart as "orientationChanged".
 */
object OrientationManager {
    private var listener: RotationListener? = null

    @JvmStatic
    fun onActivityStart(activity: Activity) {
        val current = listener ?: RotationListener(activity.applicationContext).also { listener = it }
        if (current.canDetectOrientation()) {
            current.enable()
        }
    }

    @JvmStatic
    fun onActivityStop() {
        listener?.disable()
    }
}
