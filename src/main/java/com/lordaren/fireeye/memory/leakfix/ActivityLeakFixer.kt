package com.lordaren.fireeye.memory.leakfix

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import com.lordaren.fireeye.memory.util.MLog

/**
 * Clears framework references that keep a destroyed activity alive.
 */
object ActivityLeakFixer {
    private const val TAG = "ActivityLeakFixer"

    /**
     * Huawei's HwWindowCtrl keeps the last activity in a static field.
     */
    @JvmStatic
    fun fixHWWindowCtrlLeak(activity: Activity) {
        if (!"HUAWEI".equals(Build.MANUFACTURER, ignoreCase = true)) {
            return
        }
        try {
            val clazz = Class.forName("android.app.HwWindowCtrl")
            val field = clazz.getDeclaredField("mActivity")
            field.isAccessible = true
            if (field.get(null) === activity) {
                field.set(null, null)
            }
        } catch (t: Throwable) {
            MLog.i(TAG, "fixHWWindowCtrlLeak skip: $t")
        }
    }

    /**
     * InputMethodManager keeps the last focused views; drop them when they belong to the
     * activity.
     */
    @JvmStatic
    fun fixInputMethodManagerLeak(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView", "mLastSrvView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? android.view.View ?: continue
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (t: Throwable) {
                // field not on this version
            }
        }
    }

    /**
     * On Android P the ViewLocationHolder pool keeps the last root view.
     */
    @JvmStatic
    fun fixViewLocationHolderLeakApi28(context: Context) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return
        }
        try {
            val clazz = Class.forName("android.view.ViewGroup\$ViewLocationHolder")
            val poolField = clazz.getDeclaredField("sPool")
            poolField.isAccessible = true
            val pool = poolField.get(null) ?: return
            synchronized(pool) {
                val acquire = pool.javaClass.getMethod("acquire")
                val holder = acquire.invoke(pool) ?: return
                val clear = clazz.getDeclaredMethod("clear")
                clear.isAccessible = true
                clear.invoke(holder)
            }
        } catch (t: Throwable) {
            MLog.i(TAG, "fixViewLocationHolderLeakApi28 skip: $t")
        }
    }
}
