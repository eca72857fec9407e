/*
 * Gives a view an accessibility delegate that can shield it from accessibility services. The
 * shield is on when any package in the configured "|"-separated ban-auto-skip list is installed. A
 * shielded view hides its node bounds and swallows accessibility clicks, except while touch
 * exploration is enabled. The install check runs once, when the delegate is set. Touch exploration
 * state is read each time node info is built and stored in a variable that
 * performAccessibilityAction reads later. The first accessibility click or long click fires the
 * callback once, whether shielded or not.
 */
package com.norratra.ad.util

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import com.norratra.ad.cache4.BooleanAppendLogUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import java.lang.ref.SoftReference

object AccessibilityInjector {
    fun injectAccessibility(
        view: View?,
        resultCallback: SoftReference<PerformActionCallback>
    ) {
        if (view == null) {
            return
        }
        val shieldClickArray = TmeConfigManager.banAutoSkipList?.split("|")
        // A null config list leaves the view without a delegate, so the callback never fires.
        if (!shieldClickArray.isNullOrEmpty()) {
            // 列表中的应用已安装时启用屏蔽
            val appContext = TmeAdSdk.getInstance().getAppContext()
            // Any one installed app of the list is enough.
            val shieldClick = appContext != null &&
                shieldClickArray.any { DeviceUtils2.isAppInstalled(appContext, it) }
            // This flag starts false, so a shielded view swallows clicks until node info has been
            // built with touch exploration on.
            var isTouchExplorationEnabled = false
            CoreLog.info(TAG, "ab shield click ?$shieldClickArray")
            view.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
                // Makes onAction fire at most once for this delegate.
                private var actionFired = false

                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
                ) {
                    // Runs before any changes below, so the super call's standard node fields
                    // (screen bounds among them) do not undo the shield.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    if (shieldClick) {
                        try {
                            val manager: AccessibilityManager =
                                (host.context ?: return).getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            isTouchExplorationEnabled =
                                manager.isEnabled && manager.isTouchExplorationEnabled
                            CoreLog.info(
                                TAG,
                                "onInitializeAccessibilityNodeInfo ${manager.isEnabled} ${manager.isTouchExplorationEnabled}"
                            )
                            // The node is made non-checkable and given a -1 screen rectangle only
                            // when touch exploration is off.
                            if (!isTouchExplorationEnabled) {
                                CoreLog.info(TAG, "isTouchExplorationEnabled ")
                                info.isCheckable = false
                                info.setBoundsInScreen(Rect(-1, -1, -1, -1))
                            }
                        } catch (throwable: Throwable) {
                            CoreLog.error(TAG, throwable.message.toString())
                        }
                    }
                }

                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
                ): Boolean {
                    if (AccessibilityNodeInfo.ACTION_CLICK == action
                        || AccessibilityNodeInfo.ACTION_LONG_CLICK == action
                    ) {
                        if (!actionFired) {
                            actionFired = true
                            // The callback is held through a soft reference and is skipped if it
                            // has already been cleared.
                            resultCallback.get()?.onAction()
                        }
                        BooleanAppendLogUtils.logAppendBoolean(
                            StringBuilder("performAccessibilityAction "),
                            isTouchExplorationEnabled,
                            TAG
                        )
                        // Returning true reports the action as handled without passing it to the
                        // view, so no click reaches it.
                        if (shieldClick && !isTouchExplorationEnabled) {
                            CoreLog.info(TAG, "AccessibilityInjector shield")
                            return true
                        }
                    }
                    return super.performAccessibilityAction(host, action, args)
                }

                override fun sendAccessibilityEvent(host: View, eventType: Int) {
                    super.sendAccessibilityEvent(host, eventType)
                }
            })
        }

    }

    interface PerformActionCallback {
        fun onAction()
    }

    private const val TAG = "AccessibilityInjector"
}
