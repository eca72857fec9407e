/*
 * Drives a large home-screen widget that polls a server and draws a friend's status through
 * RemoteViews. Enabling clears the cached preferences and starts a repeating alarm whose broadcast
 * comes back to onReceive, which reruns onUpdate for every placed instance. Disabling cancels that
 * alarm and clears the same keys. onUpdate fetches through getData and keeps the parsed result in
 * appWidget and the raw JSON in currentJson and the plugin's preferences. updateUI then picks a
 * layout variant, using updateBitmap for remote images and setTheme for the listening card, and
 * any exception switches to updateDefaultUI.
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
import cn.obretor.bodian.R
import cn.obretor.bodian.entity.AppWidget
import cn.obretor.bodian.net.BaseResponseEntity

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.lordaren.push.account.SignedInUser
import com.lordaren.push.image.ImageLoader
import com.lordaren.push.intent.PendingIntentHelper
import com.lordaren.push.net.HttpManager
import com.google.gson.reflect.TypeToken
import com.lordaren.push.image.CornerTransformation

import es.antonborri.home_widget.HomeWidgetPlugin
import es.antonborri.home_widget.HomeWidgetProvider

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import java.io.IOException

/**
 * Every path that draws the widget reads the appWidget field, so onUpdate must set it before
 * calling updateUI.
 */
class SingleLargeWidgetProvider : HomeWidgetProvider() {
    /**
     * Raw JSON of the response currently drawn; the fallback path compares the cached JSON against
     * it to decide whether a redraw is needed. Both fields live on the provider instance, so they
     * last only as long as that instance.
     */
    var currentJson: String = ""
    /**
     * Parsed form of currentJson; updateUI dereferences it with !!, so it must be non-null before
     * any draw.
     */
    var appWidget: AppWidget? = null
    /**
     * Custom broadcast action carried by the alarm's PendingIntent; onReceive matches on it to
     * trigger a refresh.
     */
    val CLOCK_WIDGET_UPDATE: String = "cn.obretor.bodian.appwidget.LARGE_CLEANCLOCK_UPDATE"

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Dropping the stored timestamp makes the first request after enabling send the default
        // "0" in getData. Dropping the stored response empties the fallback cache.
        HomeWidgetPlugin.getData(context!!).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
        // Marks this widget type as placed in the shared plugin preferences; onDisabled removes
        // the key again.
        HomeWidgetPlugin.getData(context).edit().putBoolean("app_widget_large_single", true).apply()
        // Starts the two-minute refresh cycle; without it the widget only updates when the system
        // sends its own update broadcasts.
        setupAlarm(context)
    }


    /**
     * Runs when the last instance is removed. It stops the alarm and removes the three keys
     * written by onEnabled and onUpdate.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        (context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
            createClockTickIntent(
                context!!
            )
        )
        HomeWidgetPlugin.getData(context!!).edit().remove("app_widget_large_single").apply()
        HomeWidgetPlugin.getData(context).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
    }


    /**
     * Issues one asynchronous request per widget id. Each callback writes the shared currentJson
     * and appWidget fields before drawing, so the last response to arrive decides what those
     * fields hold.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        for (appWidgetId in appWidgetIds) {
            getData(context, object : Callback {
                // Network failures leave the widget untouched; no fallback layout is drawn here.
                override fun onFailure(call: Call, e: IOException) {

                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body can be read only once, so the string is kept both for parsing
                        // and for caching.
                        val responseJson = response.body!!.string()
                        val baseInfoEntity = GsonUtils.fromJson<BaseResponseEntity<AppWidget>>(
                            responseJson,
                            object : TypeToken<BaseResponseEntity<AppWidget>>() {}.type
                        )
                        // A response lacking data, widget or pic counts as unusable, and the
                        // previously cached response is drawn instead. A missing or unparseable
                        // cache makes the code below throw, and the catch then draws the default
                        // layout.
                        if (baseInfoEntity.data == null || baseInfoEntity.data?.widget == null || baseInfoEntity.data?.widget?.pic == null) {
                            // No usable widget data from the server: fall back to the last cached response
                            val json = HomeWidgetPlugin.getData(context).getString("response", "")
                            val cachedAppWidget =
                                GsonUtils.fromJson<BaseResponseEntity<AppWidget>>(
                                    json,
                                    object : TypeToken<BaseResponseEntity<AppWidget>>() {}.type
                                ).data
                            // A redraw is needed at least when the cached JSON differs from what
                            // is currently shown.
                            var shouldUpdate = currentJson != json
                            // The server's loadLocal flag is merged into the cached widget only
                            // when both widgets exist and the values differ. Example: server
                            // loadLocal 1, cached 0, so the cached copy becomes 1.
                            if (!(baseInfoEntity.data == null ||
                                        baseInfoEntity.data?.widget == null ||
                                        cachedAppWidget?.widget != null &&
                                        cachedAppWidget?.widget?.loadLocal == baseInfoEntity.data?.widget?.loadLocal
                                        )
                            ) {
                                if (cachedAppWidget?.widget != null) {
                                    cachedAppWidget?.widget?.loadLocal =
                                        baseInfoEntity.data!!.widget!!.loadLocal
                                }
                                // Even with identical JSON, a changed loadLocal after the merge
                                // still forces a redraw, because loadLocal switches between local
                                // and remote images.
                                if (!shouldUpdate) {
                                    shouldUpdate =
                                        cachedAppWidget?.widget?.loadLocal != appWidget?.widget?.loadLocal
                                }
                            }
                            if (shouldUpdate) {
                                currentJson = json!!
                                appWidget = cachedAppWidget
                            } else {
                                // Nothing changed, so the method returns without touching the
                                // timestamp or the views.
                                return
                            }
                        } else {
                            // A usable response replaces both in-memory fields and becomes the new
                            // fallback cache.
                            currentJson = responseJson
                            appWidget = baseInfoEntity.data
                            HomeWidgetPlugin.getData(context)
                                .edit().putString("response", currentJson).apply()
                        }
                        // The stored timestamp is sent with the next getData call. On the fallback
                        // path it comes from the cached widget.
                        HomeWidgetPlugin.getData(context).edit()
                            .putString("timestamp", appWidget!!.widget!!.timestamp).apply()
                        // A fresh RemoteViews per id; partiallyUpdateAppWidget merges only the
                        // actions set on it into the widget's current views.
                        val views =
                            RemoteViews(context.packageName, R.layout.layout_appwidget_large_single)
                        updateUI(context, views, appWidgetId)
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
                    } catch (e: Exception) {
                        // Any exception, including the !! dereferences in updateUI, lands here and
                        // draws the default layout on a fresh RemoteViews.
                        e.printStackTrace()
                        val views =
                            RemoteViews(context.packageName, R.layout.layout_appwidget_large_single)
                        updateDefaultUI(context, views, appWidgetId)
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
                    }

                }
            })
        }
    }

    /**
     * Exceptions from the base class's broadcast handling are swallowed so that the clock action
     * below is still checked.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            super.onReceive(context, intent)
        } catch (e: Exception) {
        }
        // On each alarm tick, every placed instance of this provider is looked up and refreshed.
        if (CLOCK_WIDGET_UPDATE == intent.action) {
            val thisWidget = ComponentName(
                context.packageName,
                SingleLargeWidgetProvider::class.java.name
            )
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(thisWidget)
            onUpdate(context, appWidgetManager, ids)
        }
    }

    /**
     * The fixed request code, together with the component and action, identifies this alarm's
     * PendingIntent for both setRepeating and cancel.
     */
    private fun createClockTickIntent(context: Context): PendingIntent {
        val intent = Intent(context, SingleLargeWidgetProvider::class.java)
        intent.action = CLOCK_WIDGET_UPDATE
        // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent before creating a new
        // one; FLAG_IMMUTABLE keeps receivers from changing the intent.
        return PendingIntent.getBroadcast(
            context,
            1192851,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
    }


    /**
     * Fires at once (elapsedRealtime) and then every 1000 × 60 × 2 = 120000 ms, i.e. two minutes.
     * ELAPSED_REALTIME does not wake a sleeping device, and repeating alarms are inexact on
     * current Android versions.
     */
    fun setupAlarm(context: Context) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime(),
            1000 * 60 * 2.toLong(),
            createClockTickIntent(context)
        )
    }

    /**
     * Builds the widget GET request from the base URL and the last stored timestamp, or "0" when
     * none is stored.
     */
    fun getData(context: Context, callback: Callback) {
        val timestamp = HomeWidgetPlugin.getData(context).getString("timestamp", "0");
        val request: Request = Request.Builder()
            .url(HttpManager.getBaseUrl(context) + "service/private/friends/moment/widget?timestamp=" + timestamp)
            .get()
            .build()
        // enqueue returns at once; the callback runs later on OkHttp's worker thread, not on the
        // broadcast thread.
        HttpManager.getInstance().getClient().newCall(request).enqueue(callback)
    }

    /**
     * Loads a bitmap asynchronously at the given size and hands the result to a listener built
     * from the context and viewId, not to the RemoteViews being built in updateUI. The memory
     * cache is skipped, and when options is null an empty RequestOptions is applied.
     */
    fun updateBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        viewId: Int,
        options: RequestOptions?
    ) {
        ImageLoader.with(context)
            .asBitmap()
            .skipMemoryCache(true)
            .load(url)
            .override(width, height)
            .apply(options ?: RequestOptions())
            .listener(SingleLargeWidgetProviderUpdateBitmapClosure(context, viewId))
            .submit()
    }

    /**
     * Fallback layout: every detail section is hidden, the default big image is shown, and a tap
     * opens the main screen. It uses no appWidget data, so it works when parsing failed.
     */
    fun updateDefaultUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        remoteViews.setOnClickPendingIntent(
            R.id.ll_content,
            PendingIntentHelper.createActivityIntent(
                context, MainActivity::class.java,
                Uri.parse("bodianAppWidget://confident/main")
            )
        )
        remoteViews.setViewVisibility(R.id.tv_new_nonf, View.GONE)
        remoteViews.setViewVisibility(R.id.content_layout, View.GONE)
        remoteViews.setViewVisibility(R.id.ll_nf, View.GONE)
        remoteViews.setViewVisibility(R.id.ll_listen, View.GONE)
        remoteViews.setImageViewResource(R.id.iv_big_image, R.drawable.widget_big_default)
    }

    /**
     * Draws from the appWidget field; a null widget or a required null such as pic throws, and
     * onUpdate catches that.
     */
    fun updateUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        val lastMoment = appWidget!!.widget!!.lastMoment
        val priFriUserInfo = appWidget!!.widget!!.priFriUserInfo
        val priFriListen = appWidget!!.widget!!.priFriListen
        val pic = appWidget!!.widget!!.pic
        val distance = appWidget!!.widget!!.distance
        // loadLocal == 1 selects bundled drawables instead of downloading pic.big.
        val showDefaultTheme = appWidget!!.widget!!.loadLocal == 1

        // Every refresh calls SignedInUser.refresh() before the layout is chosen.
        SignedInUser.refresh()
        // Without a friend, only the no-friend picture is drawn; leftTheme 0 picks the first
        // variant and any other value picks the new one. All sections are hidden and the method
        // returns early.
        if (!appWidget!!.widget!!.hasFri) {
            remoteViews.setOnClickPendingIntent(
                R.id.ll_content,
                PendingIntentHelper.createActivityIntent(
                    context, MainActivity::class.java,
                    Uri.parse("bodianAppWidget://confident/main")
                )
            )
            remoteViews.setImageViewResource(
                R.id.iv_big_image,
                if (pic!!.leftTheme == 0) R.drawable.widget_big_no_friend else R.drawable.widget_big_new_no_friend
            )
            remoteViews.setViewVisibility(R.id.content_layout, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_listen, View.GONE)
            remoteViews.setViewVisibility(R.id.tv_new_nonf, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_nf, View.GONE)
            return
        }
        if (showDefaultTheme) {
            if (priFriUserInfo != null) {
                // Gender codes 2 and 4 pick the boy1 images; any other gender, or no friend info,
                // gets the plain defaults.
                if (priFriUserInfo.gender == 2 || priFriUserInfo.gender == 4) {
                    remoteViews.setImageViewResource(
                        R.id.iv_big_image,
                        if (pic!!.leftTheme == 0) R.drawable.widget_big_default_boy1 else R.drawable.widget_big_new_default_boy1
                    )
                } else {
                    remoteViews.setImageViewResource(
                        R.id.iv_big_image,
                        if (pic!!.leftTheme == 0) R.drawable.widget_big_default else R.drawable.widget_big_new_default
                    )
                }
            } else {
                remoteViews.setImageViewResource(
                    R.id.iv_big_image,
                    if (pic!!.leftTheme == 0) R.drawable.widget_big_default else R.drawable.widget_big_new_default
                )
            }
        } else {
            // Remote big image at 450×486, with no extra transform.
            updateBitmap(context, pic!!.big, 450, 486, R.id.iv_big_image, null)
        }
        // A last moment takes priority over listening info. Tapping opens the chat with the
        // friend's id, which requires priFriUserInfo non-null.
        if (lastMoment != null) {
            remoteViews.setOnClickPendingIntent(
                R.id.ll_content,
                PendingIntentHelper.createActivityIntent(
                    context, MainActivity::class.java,
                    Uri.parse("bodianAppWidget://confident/chat?toUid=" + priFriUserInfo!!.id)
                )
            )
            remoteViews.setViewVisibility(R.id.ll_listen, View.GONE)
            remoteViews.setViewVisibility(R.id.tv_new_nonf, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_nf, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.content_layout, View.VISIBLE)
            remoteViews.setTextViewText(R.id.tv_distance, appWidget!!.widget!!.distance)
            updateBitmap(
                context,
                priFriUserInfo.headImg,
                50,
                50,
                R.id.iv_head2,
                RequestOptions.circleCropTransform()
            )
            remoteViews.setTextViewText(R.id.tv_name2, priFriUserInfo.nickname)
            // Empty or null moment text hides the text view, so no blank line is left.
            if (!TextUtils.isEmpty(lastMoment.text)) {
                remoteViews.setViewVisibility(R.id.tv_text, View.VISIBLE)
                remoteViews.setTextViewText(R.id.tv_text, lastMoment.text)
            } else {
                remoteViews.setViewVisibility(R.id.tv_text, View.GONE)
            }
            // A moment picture is center-cropped and given rounded corners (20 dp converted to
            // pixels) at 280×280.
            if (!TextUtils.isEmpty(lastMoment.pic)) {
                remoteViews.setViewVisibility(R.id.icon_moment, View.VISIBLE)
                val requestOptions = RequestOptions()
                    .transform(
                        CenterCrop(),
                        CornerTransformation(SizeUtils.dp2px(20F), false)
                    )
                updateBitmap(context, lastMoment.pic, 280, 280, R.id.icon_moment, requestOptions)
            } else {
                remoteViews.setViewVisibility(R.id.icon_moment, View.GONE)
            }
        } else {
            // Listening card: the distance row is shown only when distance is non-empty.
            remoteViews.setViewVisibility(
                R.id.content_layout,
                if (TextUtils.isEmpty(distance)) View.GONE else View.VISIBLE
            )
            if (!TextUtils.isEmpty(distance)) {
                remoteViews.setTextViewText(R.id.tv_distance, distance)
            }
            remoteViews.setViewVisibility(R.id.ll_nf, View.GONE)
            remoteViews.setViewVisibility(R.id.ll_listen, View.VISIBLE)
            // setTheme runs first and shows one of the two progress bars. The branches below can
            // hide both again, so this order must be kept.
            setTheme(remoteViews, pic!!.rightTheme)
            if (!appWidget!!.widget!!.hasFri) {
                remoteViews.setOnClickPendingIntent(
                    R.id.ll_content,
                    PendingIntentHelper.createActivityIntent(
                        context, MainActivity::class.java,
                        Uri.parse("bodianAppWidget://confident/main")
                    )
                )
                remoteViews.setViewVisibility(R.id.ll_listen, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_listen_none_text, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_new_nonf, View.GONE)
                remoteViews.setViewVisibility(R.id.tv_listen_title, View.GONE)
                remoteViews.setViewVisibility(R.id.progress, View.GONE)
                remoteViews.setViewVisibility(R.id.progress2, View.GONE)
                remoteViews.setViewVisibility(R.id.iv_listen_icon, View.GONE)
            } else {
                // With no listening record or an empty song name, a fixed placeholder text
                // replaces the title, icon and both progress bars. A tap opens the main screen.
                if (priFriListen == null || TextUtils.isEmpty(priFriListen.musicName)) {
                    remoteViews.setOnClickPendingIntent(
                        R.id.ll_content,
                        PendingIntentHelper.createActivityIntent(
                            context, MainActivity::class.java,
                            Uri.parse("bodianAppWidget://confident/main")
                        )
                    )
                    remoteViews.setViewVisibility(R.id.tv_listen_none_text, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.tv_listen_none_text, "TA的耳朵在休息")
                    remoteViews.setViewVisibility(R.id.tv_listen_title, View.GONE)
                    remoteViews.setViewVisibility(R.id.iv_listen_icon, View.GONE)
                    remoteViews.setViewVisibility(R.id.progress, View.GONE)
                    remoteViews.setViewVisibility(R.id.progress2, View.GONE)
                } else {
                    remoteViews.setViewVisibility(R.id.tv_listen_none_text, View.GONE)
                    remoteViews.setViewVisibility(R.id.tv_listen_title, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.iv_listen_icon, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.tv_listen_title, priFriListen.musicName)
                    // Both bars get the same value out of 100; percent 40 fills 40% of whichever
                    // bar setTheme made visible.
                    remoteViews.setProgressBar(R.id.progress, 100, priFriListen.percent, false)
                    remoteViews.setProgressBar(R.id.progress2, 100, priFriListen.percent, false)
                }
                remoteViews.setViewVisibility(R.id.suggest_layout, View.VISIBLE)
                // A later setOnClickPendingIntent on ll_content replaces the earlier one, so with
                // friend info a tap opens that friend's chat.
                if (priFriUserInfo != null) {
                    remoteViews.setOnClickPendingIntent(
                        R.id.ll_content,
                        PendingIntentHelper.createActivityIntent(
                            context, MainActivity::class.java,
                            Uri.parse("bodianAppWidget://confident/chat?toUid=" + priFriUserInfo.id)
                        )
                    )
                    remoteViews.setViewVisibility(R.id.tv_new_nonf, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.tv_listen_title3, priFriUserInfo.nickname)
                    updateBitmap(
                        context,
                        priFriUserInfo.headImg,
                        50,
                        50,
                        R.id.iv_listen_head,
                        RequestOptions.circleCropTransform()
                    )
                } else {
                    remoteViews.setViewVisibility(R.id.tv_new_nonf, View.GONE)
                }
            }
        }
    }

    /**
     * Applies the listening card's colors and drawables: type 0 selects the light set with
     * progress, and any other value selects the dark set with progress2. Example: rightTheme 2
     * takes the dark branch.
     */
    fun setTheme(remoteViews: RemoteViews, type: Int) {
        if (type == 0) {
            remoteViews.setInt(R.id.ll_listen, "setBackgroundResource", R.drawable.light_listen_bg)
            remoteViews.setInt(R.id.ll_bar1, "setBackgroundResource", R.drawable.listen_bar_bg1)
            remoteViews.setViewVisibility(R.id.progress, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.progress2, View.GONE)
            remoteViews.setTextColor(
                R.id.tv_listen_none_text,
                Color.parseColor("#B3000000")
            )
            remoteViews.setTextColor(
                R.id.tv_listen_title,
                Color.parseColor("#B3000000")
            )
            remoteViews.setTextColor(
                R.id.tv_listen_title3,
                Color.parseColor("#80000000")
            )
            remoteViews.setImageViewResource(
                R.id.iv_dear_block,
                R.drawable.dear_block
            )
            remoteViews.setImageViewResource(
                R.id.iv_listen_suggest_icon,
                R.drawable.suggest_icon
            )
            remoteViews.setImageViewResource(R.id.iv_listen_bar1, R.drawable.listen_bar1)

        } else {
            // Dark variant: the same views as the light branch, with lighter text colors, the
            // alternate drawables and progress2 visible instead of progress.
            remoteViews.setInt(R.id.ll_listen, "setBackgroundResource", R.drawable.dark_listen_bg)
            remoteViews.setInt(R.id.ll_bar1, "setBackgroundResource", R.drawable.listen_bar_bg2)
            remoteViews.setViewVisibility(R.id.progress, View.GONE)
            remoteViews.setViewVisibility(R.id.progress2, View.VISIBLE)
            remoteViews.setTextColor(
                R.id.tv_listen_none_text,
                Color.parseColor("#CCFFFFFF")
            )
            remoteViews.setTextColor(
                R.id.tv_listen_title3,
                Color.parseColor("#80FFFFFF")
            )
            remoteViews.setTextColor(
                R.id.tv_listen_title,
                Color.parseColor("#CCFFFFFF")
            )
            remoteViews.setImageViewResource(
                R.id.iv_dear_block,
                R.drawable.dear_block2
            )
            remoteViews.setImageViewResource(
                R.id.iv_listen_suggest_icon,
                R.drawable.suggest_icon2
            )
            remoteViews.setImageViewResource(
                R.id.iv_listen_bar1,
                R.drawable.listen_bar2
            )
        }
    }
}
