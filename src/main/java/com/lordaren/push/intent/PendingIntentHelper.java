package com.lordaren.push.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import es.antonborri.home_widget.HomeWidgetLaunchIntent;

/**
 * PendingIntents for views outside the app (home-screen widgets): open an activity with a deep link, as the
 * home_widget plugin's launch intents do, so the plugin hands the link on to Dart.
 */
public final class PendingIntentHelper {

    private PendingIntentHelper() {
    }

    /**
     * Opens activity with data as its intent data. Intents with different data stay distinct, so each
     * deep link keeps its own PendingIntent. A running activity gets the link as a new intent.
     */
    public static PendingIntent createActivityIntent(Context context, Class<?> activity, Uri data) {
        Intent intent = new Intent(context, activity);
        intent.setAction(HomeWidgetLaunchIntent.HOME_WIDGET_LAUNCH_ACTION);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestCode = data == null ? 0 : data.toString().hashCode();
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
