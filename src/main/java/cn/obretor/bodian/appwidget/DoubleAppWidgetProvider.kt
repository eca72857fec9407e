/*
 * Runs a two-sided home screen widget that shows the signed-in user on the left and one paired
 * friend on the right. Enabling the widget clears the cached sync keys, marks it enabled and
 * starts a repeating alarm. That alarm's broadcast returns through onReceive, which refreshes
 * every placed instance; disabling cancels the alarm and removes the same keys. Each refresh sends
 * one HTTP request per widget id, stamped with the stored timestamp, and hands the response to a
 * callback closure. updateUI then reads the appWidget field, which must already hold data, and
 * fills a RemoteViews with themes, avatars and pictures loaded asynchronously, listening progress,
 * the latest moments and the tap target.
 */
package cn.obretor.bodian.appwidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import cn.obretor.bodian.MainActivity
import cn.obretor.bodian.entity.AppWidget
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.lordaren.push.account.SignedInUser
import com.lordaren.push.image.CornerTransformation
import com.lordaren.push.image.ImageLoader
import com.lordaren.push.intent.PendingIntentHelper
import com.lordaren.push.net.HttpManager
import es.antonborri.home_widget.HomeWidgetPlugin
import es.antonborri.home_widget.HomeWidgetProvider
import okhttp3.Callback
import okhttp3.Request

class DoubleAppWidgetProvider : HomeWidgetProvider() {

    /**
     * Broadcast action that ties the alarm to this provider: createClockTickIntent stamps it on
     * the alarm's intent, and onReceive checks for it to tell alarm ticks from system widget
     * broadcasts.
     */
    val CLOCK_WIDGET_UPDATE = "cn.obretor.bodian.appwidget.DOUBLE_CLEANCLOCK_UPDATE"

    /**
     * updateUI dereferences this with !!, along with its widget and pic, so it must be assigned
     * before any call to updateUI or a NullPointerException is thrown.
     */
    var appWidget: AppWidget? = null
    var currentJson: String = ""

    /**
     * Builds the alarm's broadcast back to this same provider. Both setupAlarm and onDisabled call
     * it with the same action and request code, so the alarm that onDisabled cancels is built the
     * same way as the one that was scheduled.
     */
    private fun createClockTickIntent(context: Context): PendingIntent {
        val intent = Intent(context, DoubleAppWidgetProvider::class.java)
        intent.action = CLOCK_WIDGET_UPDATE
        val pendingIntent = PendingIntent.getBroadcast(
            context, 1192850, intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    /**
     * Runs when the last instance of this widget is removed; it undoes what onEnabled set up.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // A null context fails here at the cast, before the !! on the next line is reached.
        val sm = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        sm.cancel(createClockTickIntent(context!!))
        // Each key is removed with its own editor and apply. Dropping "timestamp" means the next
        // getData sends timestamp=0, because its default is "0".
        HomeWidgetPlugin.getData(context).edit().remove("app_widget_double").apply()
        HomeWidgetPlugin.getData(context).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
    }

    /**
     * Runs when the first instance is placed. It clears the stored timestamp and response so the
     * first request starts from timestamp=0, then records that the double widget is enabled.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        HomeWidgetPlugin.getData(context!!).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
        HomeWidgetPlugin.getData(context).edit().putBoolean("app_widget_double", true)
            .apply()
        // The alarm's first trigger is the current elapsed time, so a refresh follows almost at
        // once instead of after the first interval.
        setupAlarm(context)
    }

    /**
     * The default handling runs first, so normal widget broadcasts still reach the update path;
     * the alarm action is then handled on top of it.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            super.onReceive(context, intent)
        } catch (e: Exception) {
            // failures of the default handling are ignored
        }
        // Alarm ticks carry no widget ids, so every id registered for this provider is looked up
        // and refreshed. The three-argument onUpdate is the inherited one, which
        // HomeWidgetProvider routes to the four-argument override below.
        if (CLOCK_WIDGET_UPDATE == intent.action) {
            val mgr = AppWidgetManager.getInstance(context)
            val cn = ComponentName(context, DoubleAppWidgetProvider::class.java)
            val appWidgetIds = mgr.getAppWidgetIds(cn)
            onUpdate(context, mgr, appWidgetIds)
        }
    }

    /**
     * Starts one asynchronous request per widget id. Each callback closure gets its own widgetId
     * and the manager, so replies that arrive in any order are matched to the right instance. An
     * empty id array sends nothing.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        appWidgetIds.forEach { widgetId ->
            getData(
                context,
                DoubleAppWidgetProviderOnUpdateClosure1x1(context, this, widgetId, appWidgetManager)
            )
        }
    }

    /**
     * Sends the stored "timestamp" (or "0" when absent) as a query parameter on the widget
     * endpoint relative to the app's base URL. enqueue returns at once; OkHttp calls the callback
     * later on one of its background threads, on success or on failure.
     */
    fun getData(context: Context, callback: Callback) {
        val preferences = HomeWidgetPlugin.getData(context)
        val timestamp = preferences.getString("timestamp", "0")
        val map = Request.Builder().url(
            HttpManager.getBaseUrl(context) + "service/private/friends/moment/widget?timestamp=$timestamp"
        ).get().build()
        HttpManager.getInstance().getOkHttpClient().newCall(map).enqueue(callback)
    }

    /**
     * INTERVAL_FIFTEEN_MINUTES is 900000 ms: divided by 15 gives 60000, times 2 gives 120000, and
     * /1000*1000 leaves 120000 ms. ELAPSED_REALTIME does not wake the device, so ticks that fall
     * due while it sleeps are delivered when it wakes. Since API 19, setRepeating is inexact, so
     * the spacing is approximate.
     */
    fun setupAlarm(context: Context) {

        val sm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // repeats every two minutes
        sm.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            AlarmManager.INTERVAL_FIFTEEN_MINUTES / 15 * 2 / 1000 * 1000,
            createClockTickIntent(context)
        )
    }

    /**
     * Fallback layout: a tap opens MainActivity with the main deep link, six content views are
     * hidden, and the two image views get fixed drawables in place of downloaded pictures.
     */
    fun updateDefaultUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        remoteViews.setOnClickPendingIntent(
            2131296367, PendingIntentHelper.createActivityIntent(
                context, MainActivity::class.java,
                Uri.parse("bodianAppWidget://confident/main")
            )
        )
        remoteViews.setViewVisibility(2131296655, View.GONE)
        remoteViews.setViewVisibility(2131296658, View.GONE)
        remoteViews.setViewVisibility(2131296656, View.GONE)
        remoteViews.setViewVisibility(2131296370, View.GONE)
        remoteViews.setViewVisibility(2131296487, View.GONE)
        remoteViews.setViewVisibility(2131296491, View.GONE)
        remoteViews.setImageViewResource(2131296357, 2131230964)
        remoteViews.setImageViewResource(2131296359, 2131230967)
    }

    /**
     * Loads a picture through the image loader and decodes it to width by height pixels.
     * skipMemoryCache makes each refresh load the image again instead of reusing an in-memory
     * bitmap. A null options falls back to default RequestOptions. submit() starts the load
     * without blocking, and the result goes to a listener closure built with the context and
     * viewId.
     */
    fun updateBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        viewId: Int,
        options: RequestOptions?
    ) {
        ImageLoader.with(context).asBitmap().skipMemoryCache(true).load(url).override(width, height)
            .apply(options ?: RequestOptions())
            .listener(DoubleAppWidgetProviderUpdateBitmapClosure(context, viewId)).submit()
    }

    /**
     * type 0 selects the first set of backgrounds, icons and dark text; any other value selects
     * the second set with light text. Exactly one of the two progress bars stays visible. updateUI
     * gives both bars the same percent, so the theme only decides which bar is shown.
     */
    fun setRightTheme(remoteViews: RemoteViews, type: Int) {
        if (type == 0) {
            remoteViews.setInt(
                2131296491,
                "setBackgroundResource",
                2131230821
            )
            remoteViews.setInt(
                2131296490,
                "setBackgroundResource",
                2131230822
            )
            remoteViews.setViewVisibility(2131296836, View.VISIBLE)
            remoteViews.setViewVisibility(2131296837, View.GONE)
            // ARGB hex: B3 is 179 of 255, about 70% opaque black. The smaller 80 alpha used for
            // the third text is 128 of 255, about 50%.
            remoteViews.setTextColor(2131296775, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(2131296832, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(2131296839, Color.parseColor("#80000000"))
            remoteViews.setImageViewResource(
                2131296835,
                2131231051
            )
            remoteViews.setImageViewResource(
                2131296833,
                2131231047
            )
            remoteViews.setImageViewResource(
                2131296834,
                2131231049
            )
        } else {
            remoteViews.setInt(
                2131296491,
                "setBackgroundResource",
                2131230828
            )
            remoteViews.setInt(
                2131296490,
                "setBackgroundResource",
                2131230825
            )
            remoteViews.setViewVisibility(2131296836, View.GONE)
            remoteViews.setViewVisibility(2131296837, View.VISIBLE)
            // CC is 204 of 255, about 80% opaque white, and 80FFFFFF is about 50% white, the light
            // counterparts of the dark theme's colors.
            remoteViews.setTextColor(2131296775, Color.parseColor("#CCFFFFFF"))
            remoteViews.setTextColor(2131296832, Color.parseColor("#CCFFFFFF"))
            remoteViews.setTextColor(2131296839, Color.parseColor("#80FFFFFF"))
            remoteViews.setImageViewResource(
                2131296835,
                2131231052
            )
            remoteViews.setImageViewResource(
                2131296833,
                2131231048
            )
            remoteViews.setImageViewResource(
                2131296834,
                2131231050
            )
        }
    }

    /**
     * Mirrors setRightTheme for the left half. It uses the same drawable resources and the same
     * 0-versus-other rule, so both halves look alike when given the same type.
     */
    fun setLeftTheme(remoteViews: RemoteViews, type: Int) {

        if (type == 0) {
            remoteViews.setInt(
                2131296487,
                "setBackgroundResource",
                2131230821
            )
            remoteViews.setInt(
                2131296488,
                "setBackgroundResource",
                2131230822
            )
            remoteViews.setViewVisibility(2131296644, View.VISIBLE)
            remoteViews.setViewVisibility(2131296645, View.GONE)
            remoteViews.setTextColor(2131296640, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(2131296774, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(2131296646, Color.parseColor("#80000000"))
            remoteViews.setImageViewResource(
                2131296643,
                2131231051
            )
            remoteViews.setImageViewResource(
                2131296641,
                2131231047
            )
            remoteViews.setImageViewResource(
                2131296642,
                2131231049
            )
        } else {
            remoteViews.setInt(
                2131296487,
                "setBackgroundResource",
                2131230828
            )
            remoteViews.setInt(
                2131296488,
                "setBackgroundResource",
                2131230825
            )
            remoteViews.setViewVisibility(2131296644, View.GONE)
            remoteViews.setViewVisibility(2131296645, View.VISIBLE)
            remoteViews.setTextColor(2131296640, Color.parseColor("#CCFFFFFF"))
            remoteViews.setTextColor(2131296774, Color.parseColor("#CCFFFFFF"))
            remoteViews.setTextColor(2131296646, Color.parseColor("#80FFFFFF"))
            remoteViews.setImageViewResource(
                2131296643,
                2131231052
            )
            remoteViews.setImageViewResource(
                2131296641,
                2131231048
            )
            remoteViews.setImageViewResource(
                2131296642,
                2131231050
            )
        }

    }

    /**
     * Fills the views in several passes that can overwrite one another: themes first, then the two
     * main images, then the left status, distance, and finally either both latest moments or the
     * friend's right-hand status. RemoteViews applies its actions in order, so for the click
     * target and for visibility the last call in this method wins.
     */
    fun updateUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        val lastMoment = appWidget!!.widget!!.lastMoment
        val mySendLastMoment = appWidget!!.widget!!.mySendLastMoment
        val priFriUserInfo = appWidget!!.widget!!.priFriUserInfo
        val priFriListen = appWidget!!.widget!!.priFriListen
        val myListen = appWidget!!.widget!!.myListen
        val myUserInfo = appWidget!!.widget!!.myUserInfo
        val pic = appWidget!!.widget!!.pic!!
        // loadLocal is true only when the server sends exactly 1. It selects bundled drawables
        // instead of downloading pic.left and pic.right.
        val loadLocal = appWidget!!.widget!!.loadLocal == 1
        // A uid of -1 is treated as not signed in.
        val connect = SignedInUser.getUid() != -1L
        setLeftTheme(remoteViews, pic.leftTheme)
        setRightTheme(remoteViews, pic.rightTheme)
        // The branch below runs only when there is no friend and no signed-in user. It shows a
        // single message on the left, hides everything else, and returns before any friend or
        // moment data is read.
        if (appWidget!!.widget!!.hasFri || connect) {
        } else {
            remoteViews.setOnClickPendingIntent(
                2131296367, PendingIntentHelper.createActivityIntent(
                    context, MainActivity::class.java,
                    Uri.parse("bodianAppWidget://confident/main")
                )
            )
            // Both sides of this if set the same placeholder on the second image. The download
            // path also fetches pic.left into the first image at 222 by 217 px.
            if (loadLocal) {
                remoteViews.setImageViewResource(
                    2131296359,
                    if (pic.leftTheme == 0) 2131230966 else 2131230863
                )
            } else {
                updateBitmap(context, pic.left, 222, 217, 2131296357, null)
                remoteViews.setImageViewResource(
                    2131296359,
                    if (pic.leftTheme == 0) 2131230966 else 2131230863
                )
            }
            remoteViews.setViewVisibility(2131296487, View.VISIBLE)
            remoteViews.setViewVisibility(2131296774, View.VISIBLE)
            remoteViews.setViewVisibility(2131296645, View.GONE)
            remoteViews.setViewVisibility(2131296644, View.GONE)
            remoteViews.setViewVisibility(2131296640, View.GONE)
            remoteViews.setViewVisibility(2131296654, View.GONE)
            remoteViews.setViewVisibility(2131296655, View.GONE)
            remoteViews.setViewVisibility(2131296658, View.GONE)
            remoteViews.setViewVisibility(2131296656, View.GONE)
            remoteViews.setViewVisibility(2131296370, View.GONE)
            remoteViews.setViewVisibility(2131296491, View.GONE)
            remoteViews.setViewVisibility(2131296358, View.GONE)
            if (!connect) {
                remoteViews.setTextViewText(2131296774, "你还没登录哦~")
            }
            return
        }
        // With local images, the drawable depends on gender and on leftTheme. Gender 2 or 4 picks
        // one drawable pair and any other value, null included, picks the other. For example,
        // gender 4 with leftTheme 0 gives the first option of the first pair.
        if (loadLocal) {
            if ((myUserInfo?.gender == 2 || myUserInfo?.gender == 4) == true) {
                remoteViews.setImageViewResource(
                    2131296357,
                    if (pic.leftTheme == 0) 2131230965 else 2131230862
                )
            } else {
                remoteViews.setImageViewResource(
                    2131296357,
                    if (pic.leftTheme == 0) 2131230964 else 2131230861
                )
            }
            // Without a friend, the second image gets the same placeholder drawable as in the
            // early-return branch, whatever loadLocal is.
            if (!appWidget!!.widget!!.hasFri) {
                remoteViews.setImageViewResource(
                    2131296359,
                    if (pic.leftTheme == 0) 2131230966 else 2131230863
                )
            } else {
                if ((priFriUserInfo?.gender == 2 || priFriUserInfo?.gender == 4) == true) {
                    remoteViews.setImageViewResource(
                        2131296359,
                        if (pic.leftTheme == 0) 2131230968 else 2131230865
                    )
                } else {
                    remoteViews.setImageViewResource(
                        2131296359,
                        if (pic.leftTheme == 0) 2131230967 else 2131230864
                    )
                }
            }
        } else {
            // When downloading, the friend's image is fetched only if a friend exists; otherwise
            // the local placeholder is used.
            updateBitmap(context, pic.left, 222, 217, 2131296357, null)
            if (!appWidget!!.widget!!.hasFri) {
                remoteViews.setImageViewResource(
                    2131296359,
                    if (pic.leftTheme == 0) 2131230966 else 2131230863
                )
            } else {
                updateBitmap(context, pic.right, 222, 217, 2131296359, null)
            }
        }
        // These four views are reset to hidden on every refresh. The branches below show only what
        // applies, so nothing stays visible from an earlier refresh.
        remoteViews.setViewVisibility(2131296774, View.GONE)
        remoteViews.setViewVisibility(2131296658, View.GONE)
        remoteViews.setViewVisibility(2131296655, View.GONE)
        remoteViews.setViewVisibility(2131296358, View.GONE)
        // The left-hand listening status is shown only when the user has no latest moment of their
        // own. When they do, their moment is shown in the lastMoment branch further down.
        if (mySendLastMoment == null) {
            // A null listen or an empty music name both fall through to the resting message. The
            // progress bars take percent against a maximum of 100, and myUserInfo must be non-null
            // here for the avatar load.
            if (myListen != null && !TextUtils.isEmpty(myListen.musicName)) {
                remoteViews.setViewVisibility(2131296487, View.VISIBLE)
                remoteViews.setViewVisibility(2131296655, View.VISIBLE)
                remoteViews.setViewVisibility(2131296640, View.VISIBLE)
                remoteViews.setViewVisibility(2131296654, View.VISIBLE)
                remoteViews.setTextViewText(2131296640, myListen.musicName)
                remoteViews.setTextViewText(2131296646, "我")
                remoteViews.setProgressBar(2131296644, 100, myListen.percent, false)
                remoteViews.setProgressBar(
                    2131296645,
                    100,
                    myListen.percent,
                    false
                )
                updateBitmap(
                    context, myUserInfo!!.headImg, 50, 50, 2131296579,
                    RequestOptions.circleCropTransform()
                )
            } else {
                // Message shown when there is nothing to show, depending on sign-in state: not
                // signed in, or the user's ears are resting.
                remoteViews.setViewVisibility(2131296487, View.VISIBLE)
                remoteViews.setViewVisibility(2131296774, View.VISIBLE)
                remoteViews.setViewVisibility(2131296645, View.GONE)
                remoteViews.setViewVisibility(2131296644, View.GONE)
                remoteViews.setViewVisibility(2131296640, View.GONE)
                remoteViews.setViewVisibility(2131296654, View.GONE)
                if (!connect) {
                    remoteViews.setTextViewText(2131296774, "你还没登录哦~")
                } else {
                    remoteViews.setTextViewText(2131296774, "我的耳朵在休息")
                }
                remoteViews.setViewVisibility(2131296655, View.GONE)
            }
        }
        // The distance view is visible exactly when distance is non-empty, and its text is set
        // only then, so an empty value never overwrites the old text with blank.
        remoteViews.setViewVisibility(
            2131296656,
            if (TextUtils.isEmpty(appWidget!!.widget!!.distance)) View.GONE else View.VISIBLE
        )
        if (!TextUtils.isEmpty(appWidget!!.widget!!.distance)) {
            remoteViews.setTextViewText(2131296360, appWidget!!.widget!!.distance)
        }
        // A friend's latest moment switches the right half to a moment view. A tap then opens a
        // chat with that friend, so priFriUserInfo must be non-null here; after the !! the
        // compiler treats it as non-null for the rest of this block.
        if (lastMoment != null) {
            remoteViews.setOnClickPendingIntent(
                2131296367, PendingIntentHelper.createActivityIntent(
                    context, MainActivity::class.java,
                    Uri.parse("bodianAppWidget://confident/chat?toUid=" + priFriUserInfo!!.id)
                )
            )
            remoteViews.setViewVisibility(2131296491, View.GONE)
            remoteViews.setViewVisibility(2131296658, View.GONE)
            remoteViews.setViewVisibility(2131296370, View.VISIBLE)
            updateBitmap(
                context,
                priFriUserInfo.headImg,
                50,
                50,
                2131296714,
                RequestOptions.circleCropTransform()
            )
            remoteViews.setTextViewText(2131296722, priFriUserInfo.nickname)
            if (!TextUtils.isEmpty(lastMoment.text)) {
                remoteViews.setViewVisibility(2131296713, View.VISIBLE)
                remoteViews.setTextViewText(2131296713, lastMoment.text)
            } else {
                remoteViews.setViewVisibility(2131296713, View.GONE)
            }
            if (!TextUtils.isEmpty(lastMoment.pic)) {
                remoteViews.setViewVisibility(2131296720, View.VISIBLE)
                // Pictures are center-cropped to 280 by 280 px with a 20 dp corner radius. The
                // friend's picture passes false and the user's own passes true as the second
                // CornerTransformation argument.
                val requestOptions = RequestOptions().transform(
                    CenterCrop(),
                    CornerTransformation(SizeUtils.dp2px(20f), false)
                )
                updateBitmap(
                    context, lastMoment.pic, 280, 280, 2131296720,
                    requestOptions
                )
            } else {
                remoteViews.setViewVisibility(2131296720, View.GONE)
            }
            // The user's own moment appears only together with a friend's moment. It hides the
            // left listening row and requires myUserInfo to be non-null for the avatar.
            if (mySendLastMoment != null) {
                remoteViews.setViewVisibility(2131296655, View.GONE)
                remoteViews.setViewVisibility(2131296358, View.VISIBLE)
                updateBitmap(
                    context,
                    myUserInfo!!.headImg,
                    50,
                    50,
                    2131296717,
                    RequestOptions.circleCropTransform()
                )
                remoteViews.setTextViewText(2131296719, "我")
                if (!TextUtils.isEmpty(mySendLastMoment.text)) {
                    remoteViews.setViewVisibility(2131296716, View.VISIBLE)
                    remoteViews.setTextViewText(2131296716, mySendLastMoment.text)
                } else {
                    remoteViews.setViewVisibility(2131296716, View.GONE)
                }
                if (!TextUtils.isEmpty(mySendLastMoment.pic)) {
                    remoteViews.setViewVisibility(2131296718, View.VISIBLE)
                    val requestOptions = RequestOptions().transform(
                        CenterCrop(),
                        CornerTransformation(SizeUtils.dp2px(20f), true)
                    )
                    updateBitmap(
                        context, mySendLastMoment.pic, 280, 280, 2131296718,
                        requestOptions
                    )
                } else {
                    remoteViews.setViewVisibility(2131296718, View.GONE)
                }
            }
        } else {
            // Without a friend moment, the right half shows the friend's status. setRightTheme
            // runs again here and sets the same resources as at the top of this method.
            remoteViews.setViewVisibility(2131296491, View.VISIBLE)
            remoteViews.setViewVisibility(2131296370, View.GONE)
            setRightTheme(remoteViews, pic.rightTheme)
            // No friend: the tap falls back to the main screen and every right-hand element is
            // hidden, so only the placeholder image remains.
            if (!appWidget!!.widget!!.hasFri) {
                remoteViews.setOnClickPendingIntent(
                    2131296367, PendingIntentHelper.createActivityIntent(
                        context, MainActivity::class.java,
                        Uri.parse("bodianAppWidget://confident/main")
                    )
                )
                remoteViews.setViewVisibility(2131296491, View.GONE)
                remoteViews.setViewVisibility(2131296775, View.GONE)
                remoteViews.setViewVisibility(2131296658, View.GONE)
                remoteViews.setViewVisibility(2131296832, View.GONE)
                remoteViews.setViewVisibility(2131296836, View.GONE)
                remoteViews.setViewVisibility(2131296837, View.GONE)
                remoteViews.setViewVisibility(2131296657, View.GONE)
            } else {
                // The friend's music name and progress are shown when present. Both bars get the
                // same percent, and the theme decides which one is visible.
                if (priFriListen != null && !TextUtils.isEmpty(priFriListen.musicName)) {
                    remoteViews.setViewVisibility(2131296775, View.GONE)
                    remoteViews.setViewVisibility(2131296832, View.VISIBLE)
                    remoteViews.setViewVisibility(2131296657, View.VISIBLE)
                    remoteViews.setTextViewText(2131296832, priFriListen.musicName)
                    remoteViews.setProgressBar(
                        2131296836,
                        100,
                        priFriListen.percent,
                        false
                    )
                    remoteViews.setProgressBar(
                        2131296837,
                        100,
                        priFriListen.percent,
                        false
                    )
                } else {
                    // Sets the main-screen tap target. If priFriUserInfo is non-null, the chat
                    // link set just below replaces it, so this target is kept only when that info
                    // is missing.
                    remoteViews.setOnClickPendingIntent(
                        2131296367, PendingIntentHelper.createActivityIntent(
                            context, MainActivity::class.java,
                            Uri.parse("bodianAppWidget://confident/main")
                        )
                    )
                    remoteViews.setViewVisibility(2131296775, View.VISIBLE)
                    remoteViews.setTextViewText(2131296775, "TA的耳朵在休息")
                    remoteViews.setViewVisibility(2131296832, View.GONE)
                    remoteViews.setViewVisibility(2131296657, View.GONE)
                    remoteViews.setViewVisibility(2131296836, View.GONE)
                    remoteViews.setViewVisibility(2131296837, View.GONE)
                }
                // With friend info present, the nickname and a 50 by 50 px circular avatar are
                // shown and a tap opens a chat with that friend's id. Without it, the nickname row
                // stays hidden.
                if (priFriUserInfo != null) {
                    remoteViews.setOnClickPendingIntent(
                        2131296367, PendingIntentHelper.createActivityIntent(
                            context, MainActivity::class.java,
                            Uri.parse("bodianAppWidget://confident/chat?toUid=" + priFriUserInfo.id)
                        )
                    )
                    remoteViews.setViewVisibility(2131296658, View.VISIBLE)
                    remoteViews.setTextViewText(2131296839, priFriUserInfo.nickname)
                    remoteViews.setViewVisibility(2131296492, View.VISIBLE)
                    updateBitmap(
                        context,
                        priFriUserInfo.headImg,
                        50,
                        50,
                        2131296580,
                        RequestOptions.circleCropTransform()
                    )
                } else {
                    remoteViews.setViewVisibility(2131296658, View.GONE)
                }
            }
        }
    }

}
