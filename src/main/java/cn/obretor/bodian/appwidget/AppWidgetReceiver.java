/*
 * Turns taps on the home-screen mini player into playback actions. When there is no intent, or the
 * "agreeAcp" flag is false, it opens EntryActivity instead. When Dart or the engine is not
 * running, it sets a "playFromAppWidget" flag and then either opens the app or starts Dart. In the
 * second case it keeps the intent in static lastIntent, and a later ACTION_PLAYLIST_INIT broadcast
 * replays it. handlePlayEvent drives ScreenViewPlugin and reports an "appWidgetEvent" over the
 * native channel.
 */
package cn.obretor.bodian.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.obretor.bodian.App;
import cn.obretor.bodian.EntryActivity;
import cn.obretor.bodian.MainActivity;

import com.lordaren.push.audio.ScreenViewPlugin;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.playback2.ConfigManager2;
import com.lordaren.push.plugin.NativeChannelPlugin;

import es.antonborri.home_widget.HomeWidgetPlugin;

import java.util.HashMap;
import java.util.Map;

public class AppWidgetReceiver extends BroadcastReceiver {
    public static final String ACTION_PLAYLIST_INIT = "cn.obretor.bodian.playlist.inited";
    public static final String ACTION_STARTAPP = "cn.obretor.bodian.appwidget.startApp";
    public static final String ACTION_NEXT = "cn.obretor.bodian.appwidget.next";
    public static final String ACTION_PAUSE = "cn.obretor.bodian.appwidget.pause";
    public static final String ACTION_PLAY = "cn.obretor.bodian.appwidget.play";

    boolean isRunning = false;
    static Intent lastIntent;

    /**
     * Play and pause both send "start_music_play", next sends "start_music_play_nextsong", and any
     * other action sends an empty string. The channel call is skipped when the plugin or its
     * channel is unset.
     */
    public void handlePlayEvent(String action, boolean isComeFromPlaylistInited, Context context) {
        String playEvent = "";
        switch (action) {
            case ACTION_PLAY:
                playEvent = "start_music_play";
                ScreenViewPlugin.instance.stopDeskLyric();
                break;
            case ACTION_PAUSE:
                playEvent = "start_music_play";
                // During a replay, this clears the stored playing flag and asks every mini-player
                // widget to redraw, so each button shows the play icon.
                if (isComeFromPlaylistInited) {
                    HomeWidgetPlugin.Companion.getData(context).edit().putBoolean("isPlaying", false).apply();
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName thisWidget = new ComponentName(context, MiniPlayAppWidgetProvider.class);
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                    context.sendBroadcast(intent);
                    ScreenViewPlugin.instance.stopDeskLyric();
                }
                else {
                    ScreenViewPlugin.instance.stopMusicServiceCompat();
                }
                break;
            case ACTION_NEXT:
                playEvent = "start_music_play_nextsong";
                ScreenViewPlugin.instance.startMusicService();
                break;
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("action", playEvent);
        if (NativeChannelPlugin.instance != null && NativeChannelPlugin.instance.channel != null) {
            NativeChannelPlugin.instance.channel.invokeMethod("appWidgetEvent", arguments);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an intent, or before agreement, the widget only opens EntryActivity and runs no
        // playback action.
        if (intent == null || !FlutterPrefs.getBoolean2("agreeAcp")) {
            Intent entryIntent = new Intent(context, EntryActivity.class);
            entryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(entryIntent);
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Blocks re-entry while a broadcast is being handled. The finally block clears the flag on
        // every exit, including the early returns.
        if (isRunning) {
            return;
        }
        isRunning = true;
        try {
            if (action.equals(ACTION_PLAYLIST_INIT)) {
                // Replays the action saved while Dart had not started. lastIntent is not cleared,
                // so each later playlist-ready broadcast replays it.
                Intent tmplastIntent = lastIntent;
                if (tmplastIntent != null) {
                    handlePlayEvent(tmplastIntent.getAction(), true, context);
                }
                return;
            }
            boolean notLaunchedApp = false;
            // only handle the event directly when Dart is started and the engine is running
            if (!ConfigManager2.isDartStarted()
                    || App.mApp == null || !App.mApp.isEngineRunning()) {
                notLaunchedApp = true;
            }
            // If Dart has started but the engine is not running, the tap becomes a start-app
            // request. If Dart has not started, it is launched and the intent is kept for replay.
            if (notLaunchedApp) {
                HomeWidgetPlugin.Companion.getData(context).edit().putBoolean("playFromAppWidget", true).apply();
                if (ConfigManager2.isDartStarted()) {
                    action = ACTION_STARTAPP;
                }
                else {
                    App.mApp.executeDart(false, "appWidget");
                    ConfigManager2.post(() -> {});
                }
            }
            // Opens MainActivity in a new task and, if the channel is available, tells Flutter the
            // app was entered from the widget.
            if (action.equals(ACTION_STARTAPP)) {
                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                String playEvent = "start_music_play_intoapp";
                if (NativeChannelPlugin.instance != null && NativeChannelPlugin.instance.channel != null) {
                    Map<String, Object> arguments = new HashMap<>();
                    arguments.put("action", playEvent);
                    NativeChannelPlugin.instance.channel.invokeMethod("appWidgetEvent", arguments);
                }
                return;
            }
            if (!notLaunchedApp) {
                handlePlayEvent(action, false, context);
                return;
            }
            // Reached only when Dart had not started, so the tap waits here until
            // ACTION_PLAYLIST_INIT arrives.
            lastIntent = intent;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isRunning = false;
        }
    }
}
