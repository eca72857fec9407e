package com.lordaren.push.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows an unread count on the launcher icon: the count is kept, and launchers that read the
 * badge broadcast are told (Samsung, LG, HTC, Sony and others use "android.intent.action.BADGE_COUNT_UPDATE").
 */
public final class BadgeManager {
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String PREFS = "badge_manager";
    private static final String KEY_COUNT = "badge_count";

    private BadgeManager() {
    }

    /** Sets the count; 0 removes the badge. Negative counts are treated as 0. */
    public static void setBadgeCount(Context context, int count) {
        int value = Math.max(0, count);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_COUNT, value).apply();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", value);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        try {
            context.sendBroadcast(intent);
        } catch (Throwable ignored) {
            // a launcher without badges: the count stays stored only
        }
    }

    public static int getBadgeCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }
}
