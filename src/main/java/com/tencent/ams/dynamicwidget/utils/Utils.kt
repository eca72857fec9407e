package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.DynamicUtils

object Utils {

    /**
     * Runs the task on the UI thread (at once when already there).
     */
    fun runOnUiThread(task: Runnable) {
        DynamicUtils.runOnUiThread(task)
    }
}
