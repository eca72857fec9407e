/*
 * Renders the mini-player home-screen widget and keeps its play info. Play info arrives in
 * ACTION_UPDATE_WIDGET broadcasts, is cached in static fields and stored in the home_widget data,
 * and then every placed instance is redrawn. updateUI fills in the texts and chooses the play or
 * pause button. It also points every clickable view at AppWidgetReceiver with a matching action.
 * onEnabled and onDisabled keep a flag marking that the widget is placed.
 */
package cn.obretor.bodian.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import cn.obretor.bodian.App;
import cn.obretor.bodian.R;

import es.antonborri.home_widget.HomeWidgetPlugin;
import es.antonborri.home_widget.HomeWidgetProvider;

public class MiniPlayAppWidgetProvider extends HomeWidgetProvider {
    public static final String ACTION_UPDATE_WIDGET = "cn.obretor.bodian.appwidget.MiniPlayAppWidgetProvider.ACTION_UPDATE_WIDGET";
    /**
     * These static fields hold cached play info shared across broadcasts. An empty or null title
     * means nothing is loaded yet, so updateUI reloads all three values from the stored widget
     * data.
     */
    static String title = "";
    static String article = "";
    static boolean isPlaying = false;
    static boolean isShieldNext = false;
    /**
     * The button follows the stored "isPlaying" value, not the static field. True shows the pause
     * icon wired to ACTION_PAUSE, and false shows the play icon wired to ACTION_PLAY.
     */
    private void updateUI(Context context, RemoteViews views, int appWidgetId) {
        if (title == null || title.isEmpty()) {
            title = HomeWidgetPlugin.Companion.getData(context).getString("mini_play_title", "私人推荐");
            article = HomeWidgetPlugin.Companion.getData(context).getString("mini_play_article", "波点每日好歌");
            isShieldNext = HomeWidgetPlugin.Companion.getData(context).getBoolean("mini_play_isShieldNext", false);
        }
        views.setTextViewText(R.id.mini_play_title, title);
        views.setTextViewText(R.id.mini_play_article, article);
        // Pushes the texts first. The full view, including the click handlers, is pushed again at
        // the end.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
        if (HomeWidgetPlugin.Companion.getData(context).getBoolean("isPlaying", false)) {
            Intent playIntent = new Intent();
            playIntent.setAction(AppWidgetReceiver.ACTION_PAUSE);
            playIntent.setPackage(App.mApp.getPackageName());
            playIntent.setComponent(new ComponentName(context, AppWidgetReceiver.class));
            int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            // All broadcasts use request code 0 but carry different actions. The system therefore
            // keeps them as separate PendingIntents, and FLAG_UPDATE_CURRENT only refreshes the
            // one with the same action.
            PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 0, playIntent, pendingIntentFlag);
            views.setOnClickPendingIntent(R.id.mini_play_play, pendingPlayIntent);
            views.setImageViewResource(R.id.mini_play_play, R.drawable.mini_play_pause);
        }
        else {
            Intent playIntent = new Intent();
            playIntent.setAction(AppWidgetReceiver.ACTION_PLAY);
            playIntent.setPackage(App.mApp.getPackageName());
            playIntent.setComponent(new ComponentName(context, AppWidgetReceiver.class));
            int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 0, playIntent, pendingIntentFlag);
            views.setOnClickPendingIntent(R.id.mini_play_play, pendingPlayIntent);
            views.setImageViewResource(R.id.mini_play_play, R.drawable.mini_play_play);
        }
        // When isShieldNext is true, GONE removes the next button from the layout entirely.
        views.setViewVisibility(R.id.mini_play_next, isShieldNext ? View.GONE : View.VISIBLE);
        Intent nextIntent = new Intent();
        nextIntent.setAction(AppWidgetReceiver.ACTION_NEXT);
        nextIntent.setPackage(App.mApp.getPackageName());
        nextIntent.setComponent(new ComponentName(context, AppWidgetReceiver.class));
        int pendingIntentFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextIntent, pendingIntentFlag);
        views.setOnClickPendingIntent(R.id.mini_play_next, pendingNextIntent);
        // This string equals AppWidgetReceiver.ACTION_STARTAPP, so taps on the logo, title or
        // article open the app through the receiver.
        Intent startAppIntent = new Intent("cn.obretor.bodian.appwidget.startApp");
        startAppIntent.setPackage(App.mApp.getPackageName());
        startAppIntent.setComponent(new ComponentName(context, AppWidgetReceiver.class));
        PendingIntent pendingStartAppIntent = PendingIntent.getBroadcast(context, 0,
                startAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.mini_play_logo, pendingStartAppIntent);
        views.setOnClickPendingIntent(R.id.mini_play_title, pendingStartAppIntent);
        views.setOnClickPendingIntent(R.id.mini_play_article, pendingStartAppIntent);
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }

    private void updateWidgetWithPlayInfo(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            ComponentName thisAppWidget = new ComponentName(context, MiniPlayAppWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            // Redraws every placed instance with a fresh RemoteViews. With none placed, nothing
            // happens.
            for (int appWidgetId : appWidgetIds) {
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.mini_play_appwidget_provider_layout);
                updateUI(context, views, appWidgetId);
            }
        }
    }
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onEnabled sets this flag when the first instance is added, so it exists only while at
        // least one mini-player widget is placed.
        HomeWidgetPlugin.Companion.getData(context).edit().remove("app_widget_mini_play").apply();
    }
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        HomeWidgetPlugin.Companion.getData(context).edit().putBoolean("app_widget_mini_play", true).apply();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass runs first so the standard widget update broadcasts are still handled.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ACTION_UPDATE_WIDGET)) {
            // A missing title extra gives null, and putString with null removes the key. updateUI
            // then reloads and shows the default title and article.
            title = intent.getStringExtra("title");
            article = intent.getStringExtra("article");
            isPlaying = intent.getBooleanExtra("isPlaying", false);
            isShieldNext = intent.getBooleanExtra("isShieldNext", false);
            // Persisting the values lets a fresh process restore the widget without another update
            // broadcast.
            HomeWidgetPlugin.Companion.getData(context).edit().putBoolean("isPlaying", isPlaying).apply();
            HomeWidgetPlugin.Companion.getData(context).edit().putString("mini_play_title", title).apply();
            HomeWidgetPlugin.Companion.getData(context).edit().putString("mini_play_article", article).apply();
            HomeWidgetPlugin.Companion.getData(context).edit().putBoolean("mini_play_isShieldNext", isShieldNext).apply();
            updateWidgetWithPlayInfo(context);
        }
    }
    @Override
    public void onUpdate(
            @NonNull Context context,
            @NonNull AppWidgetManager appWidgetManager,
            @NonNull int[] appWidgetIds,
            @NonNull SharedPreferences widgetData
    ) {
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.mini_play_appwidget_provider_layout);
            // Open App on Widget Click
            updateUI(context, views, widgetId);
            // Each widget is rebuilt from a fresh layout. updateUI already applies it, and
            // partiallyUpdateAppWidget applies the same views again.
            appWidgetManager.partiallyUpdateAppWidget(widgetId, views);
        }
    }
}
