package com.qq.e.comm.plugin.util;

import android.view.View;

/**
 * Watches a view for clicks made through accessibility services (not by touch) and tells the
 * callback; with shield set, such clicks are also swallowed.
 */
public class AccessibilityDelegateHelper {

    public interface Callback {
        /** A click on view came through accessibility; isClickAll tells whether it was let through. */
        void onAccessibilityRecord(View view, boolean isClickAll);
    }

    public static void install(View view, final boolean shield, final Callback callback) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, android.os.Bundle args) {
                if (action == android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK) {
                    if (callback != null) {
                        callback.onAccessibilityRecord(host, !shield);
                    }
                    if (shield) {
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }
}
