/*
 * Sends the mini-player widget provider in this app's package a broadcast with the title, article,
 * play state and next-button shield flag.
 */
package com.lordaren.push.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WidgetUpdater {
    public static void updateWidget(Context context, String title, String article, boolean isPlaying, boolean isShieldNext) {
        Intent intent = new Intent();
        intent.setAction("cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider.ACTION_UPDATE_WIDGET");
        intent.putExtra("title", title);
        intent.putExtra("article", article);
        intent.putExtra("isPlaying", isPlaying);
        intent.putExtra("isShieldNext", isShieldNext);
        // Setting the component makes the broadcast explicit, so only that provider class in this
        // package receives it.
        intent.setComponent(new ComponentName(context.getPackageName(), "cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider"));
        context.sendBroadcast(intent);
    }
}
