package helper.app

import android.app.Activity

/**
 * The ad demo's host state: the screen in front, which toasts and ad requests use as their context.
 */
object AppHost {
    @JvmField
    var currentActivity: Activity? = null

    /** Makes activity the current screen (BaseActivity calls it when a screen is created). */
    @JvmStatic
    fun attach(activity: Activity) {
        currentActivity = activity
    }
}
