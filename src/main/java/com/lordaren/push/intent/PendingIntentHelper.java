package com.lordaren.push.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * PendingIntents for views outside the app (home-screen widgets): open an activity with a deep link.
 */
public final class PendingIntentHelper {

    private PendingIntentHelper() {
    }

    /**
     * Opens activity with data as its intent data. Intents with different data stay distinct, so each
     * deep link keeps its own PendingIntent.
     */
    public static PendingIntent createActivityIntent(Context context, Class<?> activity, Uri data) {
        Intent intent = new Intent(context, activity);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = data == null ? 0 : data.toString().hashCode();
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
