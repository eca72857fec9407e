package com.lordaren.push.ev;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.lordaren.push.dv.b;

import java.util.Collections;
import java.util.List;

public class BroadcastUtil {

    public static List<ResolveInfo> queryBroadcastReceivers2(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Never returns null, so callers can call size() and iterate directly.
        return receivers == null ? Collections.emptyList() : receivers;
    }

    public static void sendBadgeBroadcast(Context context, Intent intent) throws b {
        // On API 26 and later, a copy with the badge action is tried first, leaving the caller's
        // intent unchanged. If no receiver resolves it, the original intent is sent instead.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent badgeIntent = new Intent(intent);
            badgeIntent.setAction("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE");
            try {
                sendToReceivers(context, badgeIntent);
                return;
            } catch (b ex) {
                // fall back to the original intent
            }
        }
        sendToReceivers(context, intent);
    }

    public static void sendToReceivers(Context context, Intent intent) throws b {
        List<ResolveInfo> receivers = queryBroadcastReceivers2(context, intent);
        // Throws b when nothing resolves. That throw is what triggers the fallback in
        // sendBadgeBroadcast.
        if (receivers.size() == 0) {
            throw new b(
                    "unable to resolve intent: " + intent.toString());
        }
        for (ResolveInfo receiver : receivers) {
            // Each receiver gets a fresh copy limited to its resolvePackageName, or to its own
            // package when that is null. Null entries are
            // skipped, so a list of only nulls sends nothing and does not throw.
            Intent broadcastIntent = new Intent(intent);
            if (receiver != null) {
                broadcastIntent.setPackage(receiver.resolvePackageName != null
                        ? receiver.resolvePackageName : receiver.activityInfo.packageName);
                context.sendBroadcast(broadcastIntent);
            }
        }
    }
}
