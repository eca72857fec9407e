package cn.obretor.bodian.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.obretor.bodian.App;
import cn.obretor.bodian.FlutterRootActivity;
import cn.obretor.bodian.MainActivity;
import cn.obretor.bodian.R;
import cn.obretor.bodian.appwidget.music_card.MusicCardLargeWidgetProvider;

import com.blankj.utilcode.util.SPUtils;
import com.lordaren.push.net.HttpManager;

import es.antonborri.home_widget.HomeWidgetPlugin;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Friends' moments and music-calendar widgets fetching from the app's server (a stand-in on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndMusicCardWidgetTest {
    private WidgetServer server;

    @After
    public void stop() {
        if (server != null) {
            server.close();
        }
        HttpManager.setBaseUrl(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets callbacks already under way finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The server's answer: a moment whose timestamp is the request's timestamp plus one; "nopic" leaves the pic out. */
    private static String momentAnswer(String uri, boolean withPic) {
        String ts = uri.substring(uri.indexOf("timestamp=") + "timestamp=".length());
        String next = String.valueOf(Long.parseLong(ts) + 1);
        String pic = withPic ? "\"pic\":{\"small\":\"\",\"left\":\"\",\"right\":\"\",\"big\":\"\",\"leftTheme\":0,\"rightTheme\":1}," : "";
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"widget\":{" + pic
                + "\"distance\":\"1km\",\"lastMoment\":{\"text\":\"hello " + ts + "\"},\"timestamp\":\"" + next
                + "\",\"hasFri\":true,\"loadLocal\":1}}}";
    }

    @Test
    public void largeFriendsWidgetFetchesOnUpdateAndSendsBackTheServersTimestampOnTheAlarm() throws Exception {
        server = new WidgetServer(uri -> momentAnswer(uri, !uri.endsWith("timestamp=1")));
        HttpManager.setBaseUrl(server.baseUrl());
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.createWidget(SingleLargeWidgetProvider.class, R.layout.layout_appwidget_large_single);
        waitFor(() -> "1".equals(HomeWidgetPlugin.getData(app).getString("timestamp", null)));

        assertEquals("/service/private/friends/moment/widget?timestamp=0", server.requests.get(0));
        String cached = HomeWidgetPlugin.getData(app).getString("response", "");
        assertTrue(cached.contains("\"timestamp\":\"1\""));

        // the 2-minute alarm: the next request carries the stored timestamp; an answer without a pic is not cached
        Intent tick = new Intent(app, SingleLargeWidgetProvider.class).setAction("cn.obretor.bodian.appwidget.LARGE_CLEANCLOCK_UPDATE");
        app.sendBroadcast(tick);
        waitFor(() -> server.requests.size() >= 2);
        settle();
        assertEquals("/service/private/friends/moment/widget?timestamp=1", server.requests.get(1));
        assertEquals(cached, HomeWidgetPlugin.getData(app).getString("response", ""));
    }

    /** The widget host merging a partial update into the shown views and taking a provider's update (Robolectric's host shows only full updates by id). */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdateHost extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId));
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            for (int appWidgetId : appWidgetIds) {
                partiallyUpdateAppWidget(appWidgetId, views);
            }
        }

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = PartialUpdateHost.class)
    public void smallFriendsWidgetShowsTheFriendsRestingEarAndRefreshesOnItsClockTick() throws Exception {
        // a friend with no moment and no song: the map with the distance and the resting ear
        server = new WidgetServer(uri -> momentAnswer(uri, true).replaceFirst("\"lastMoment\":\\{[^}]*\\},", ""));
        HttpManager.setBaseUrl(server.baseUrl());
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(SingleAppWidgetProvider.class, R.layout.app_widget_layout);
        waitFor(() -> "1".equals(HomeWidgetPlugin.getData(app).getString("timestamp", null)));
        settle();

        assertEquals("/service/private/friends/moment/widget?timestamp=0", server.requests.get(0));
        TextView ear = widgets.getViewFor(id).findViewById(R.id.music_name);
        assertEquals(View.VISIBLE, ear.getVisibility());
        assertEquals("TA的耳朵在休息", ear.getText().toString());
        assertEquals("1km", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_distance_small)).getText().toString());

        // its own clock tick, delivered through the manifest, asks again with the stored timestamp
        app.sendBroadcast(new Intent(app, SingleAppWidgetProvider.class).setAction("cn.obretor.bodian.appwidget.CLEANCLOCK_UPDATE"));
        waitFor(() -> server.requests.size() >= 2);
        assertEquals("/service/private/friends/moment/widget?timestamp=1", server.requests.get(1));

        // a tap opens the main screen; Dart, starting, asks for the widget's link
        widgets.getViewFor(id).findViewById(R.id.base_widget_container).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        DartExecutor dart = app.getFlutterEngine().getDartExecutor();
        Object link = dart.invokeFromDart("home_widget", "initiallyLaunchedFromHomeWidget", null).value;
        assertEquals("bodianAppWidget://confident/main", link);
        // a tap while the app runs, a route page holding the engine: Dart's widgetClicked stream gets the link
        dart.listenFromDart("home_widget/updates", null);
        Robolectric.buildActivity(FlutterRootActivity.class,
                new Intent(app, FlutterRootActivity.class).putExtra("cached_engine_id", App.ENGINE_ID)).setup();
        main.newIntent(launch);
        assertEquals(link, dart.eventsToDart("home_widget/updates").get(0).value);
    }

    @Test
    @Config(shadows = PartialUpdateHost.class)
    public void musicCardShowsTodaysCardAndThenServesItFromItsCache() throws Exception {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        String[] base = new String[1];
        server = new WidgetServer(uri -> "{\"code\":200,\"msg\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":1,\"sourceType\":2,\"title\":\"Old card\",\"pic\":\"\",\"source\":\"1\",\"showDate\":\"2001-1-1\"},"
                + "{\"id\":2,\"sourceType\":2,\"title\":\"Card of today\",\"pic\":\"" + base[0] + "card42.png\",\"source\":\"42\",\"showDate\":\"" + today + "\"}]}}");
        base[0] = server.baseUrl();
        HttpManager.setBaseUrl(server.baseUrl());
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MusicCardLargeWidgetProvider.class, R.layout.music_card_large_app_widget);
        MusicCardLargeWidgetProvider provider = (MusicCardLargeWidgetProvider) widgets.getAppWidgetProviderFor(id);
        waitFor(() -> provider.getEntity() != null);
        assertEquals("Card of today", provider.getEntity().getTitle());
        assertEquals("/service/musicCalendar/list/future", server.requests.get(0));
        assertTrue(app.getSharedPreferences("music_calendar_info", Context.MODE_PRIVATE)
                .getString("music_calendar", "").contains("Card of today"));
        // the card's picture, fetched by Glide from the server, becomes the widget's background
        waitFor(() -> ((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_bg)).getDrawable() instanceof BitmapDrawable);
        assertEquals("/card42.png", server.requests.get(1));
        assertTrue(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_bg)).getDrawable() instanceof BitmapDrawable);

        // today's card is in the cache: the next update picks it at once and asks the server nothing
        MusicCardLargeWidgetProvider next = new MusicCardLargeWidgetProvider();
        next.onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id}, HomeWidgetPlugin.getData(app));
        assertEquals("Card of today", next.getEntity().getTitle());
        settle();
        assertEquals(2, server.requests.size());
    }

    /** No card dated today: the default message, coloured from the bundled background (decoded by the host's real decoder). */
    @Test
    @Config(shadows = PartialUpdateHost.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicCardWithoutTodaysCardShowsItsOwnMessageInTheColoursOfItsBackground() throws Exception {
        // SPUtils keeps its preferences across tests: an earlier test's card of today would be read from there
        SPUtils.getInstance("music_calendar_info").clear();
        server = new WidgetServer(uri -> "{\"code\":200,\"msg\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":1,\"sourceType\":2,\"title\":\"Old card\",\"pic\":\"\",\"source\":\"1\",\"showDate\":\"2001-1-1\"}]}}");
        HttpManager.setBaseUrl(server.baseUrl());
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MusicCardLargeWidgetProvider.class, R.layout.music_card_large_app_widget);
        waitFor(() -> ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_message)).getText().length() > 0);
        assertEquals("想和你一起感受星河的浪漫", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_message)).getText().toString());
        assertTrue(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_color_bg)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void musicCardOfTodayWithoutAPictureShowsTheDefaultMessage() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        App app = (App) RuntimeEnvironment.getApplication();
        MusicCardLargeWidgetProvider provider = new MusicCardLargeWidgetProvider();
        // the server's answer, as the network callback hands it on
        provider.dealWidthData(app, AppWidgetManager.getInstance(app), 1, "{\"code\":200,\"msg\":\"ok\",\"data\":{\"list\":["
                + "{\"id\":3,\"sourceType\":2,\"title\":\"Card without picture\",\"source\":\"7\",\"showDate\":\"" + today + "\"}]}}");
        RemoteViews views = new RemoteViews(app.getPackageName(), R.layout.music_card_large_app_widget);
        provider.updateUI(app, views, 1);
        TextView message = views.apply(app, null).findViewById(R.id.tv_message);
        assertEquals("想和你一起感受星河的浪漫", message.getText().toString());
    }

    @Test
    public void doubleWidgetRefreshesOnTheTwoMinuteAlarmSetWhenEnabledAndCancelledWhenDisabled() throws Exception {
        server = new WidgetServer(uri -> momentAnswer(uri, true));
        HttpManager.setBaseUrl(server.baseUrl());
        App app = (App) RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, DoubleAppWidgetProvider.class);
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(DoubleAppWidgetProvider.class, R.layout.widget7);
        // the system tells the provider that its first widget is placed
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(120000, alarm.getIntervalMs());

        int before = server.requests.size();
        alarm.operation.send();
        waitFor(() -> server.requests.size() > before);
        assertTrue(server.requests.get(before).startsWith("/service/private/friends/moment/widget?timestamp="));

        // the last widget is removed: the alarm and the widget's state go
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());
        assertFalse(HomeWidgetPlugin.getData(app).contains("app_widget_double"));
    }
}
