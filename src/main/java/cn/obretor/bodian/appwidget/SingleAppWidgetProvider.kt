/*
 * Drives a home-screen widget that shows a friend's latest moment, a map picture, the distance and
 * the friend's current music, all fetched from the server. Enabling the widget starts a repeating
 * two-minute alarm. Its broadcast comes back through onReceive into onUpdate, which sends one GET
 * request per widget id carrying the cached timestamp. A complete reply becomes the new cached
 * response; an incomplete one makes the code reuse the cached reply. The chosen AppWidget is kept
 * in the appWidget field, which updateUI reads to fill a RemoteViews, while images load separately
 * and are pushed as partial updates.
 */
package cn.obretor.bodian.appwidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.net.toUri
import cn.obretor.bodian.MainActivity
import cn.obretor.bodian.R
import cn.obretor.bodian.entity.AppWidget
import cn.obretor.bodian.entity.MyListen
import cn.obretor.bodian.entity.UserInfo
import cn.obretor.bodian.net.BaseResponseEntity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lordaren.push.account.SignedInUser
import com.lordaren.push.image.ImageLoader
import com.lordaren.push.intent.PendingIntentHelper
import com.lordaren.push.net.HttpManager
import com.google.gson.reflect.TypeToken
import com.lordaren.push.image.CornerTransformation
import es.antonborri.home_widget.HomeWidgetPlugin
import es.antonborri.home_widget.HomeWidgetProvider
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class SingleAppWidgetProvider : HomeWidgetProvider() {

    /**
     * Custom action that marks alarm broadcasts. onReceive reacts only to this action, and
     * createClockTickIntent must use it so that setting and cancelling the alarm refer to the same
     * PendingIntent.
     */
    val CLOCK_WIDGET_UPDATE: String = "cn.obretor.bodian.appwidget.CLEANCLOCK_UPDATE"

    /**
     * Builds the broadcast PendingIntent the alarm fires. The fixed request code and action make
     * every call produce an equal PendingIntent, so the one built in onDisabled matches the one
     * registered in setupAlarm and cancel can find it.
     */
    private fun createClockTickIntent(context: Context): PendingIntent {
        val intent = Intent(context, SingleAppWidgetProvider::class.java)
        intent.action = CLOCK_WIDGET_UPDATE
        return PendingIntent.getBroadcast(context, 1192849, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Runs when the last widget of this provider is removed. It stops the two-minute alarm and
     * deletes the flag, the timestamp and the cached response, so a later onEnabled starts from
     * nothing.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        val alarmManager = context!!.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createClockTickIntent(context))
        // Each removal opens its own editor and applies it on its own; the three keys are cleared
        // independently rather than in one batch.
        HomeWidgetPlugin.getData(context).edit().remove("app_widget_single").apply()
        HomeWidgetPlugin.getData(context).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
    }

    /**
     * Runs when the first widget is placed. Clearing timestamp makes the first request send the
     * default "0", and clearing response leaves no stale fallback data before the flag is set and
     * the alarm is started.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        HomeWidgetPlugin.getData(context!!).edit().remove("timestamp").apply()
        HomeWidgetPlugin.getData(context).edit().remove("response").apply()
        HomeWidgetPlugin.getData(context).edit().putBoolean("app_widget_single", true).apply()
        setupAlarm(context)
    }

    /**
     * Exceptions thrown by the base receiver are swallowed so the alarm branch below still runs.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            super.onReceive(context, intent)
        } catch (_: Exception) {
        }
        when {
            // For an alarm tick, looks up every widget id of this provider and calls the
            // three-argument onUpdate, which the home_widget base provider forwards to the
            // four-argument override with its shared preferences.
            CLOCK_WIDGET_UPDATE == intent.action -> {
                val thisAppWidget = ComponentName(context.packageName, SingleAppWidgetProvider::class.java.name)
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }
    }

    /**
     * Starts one asynchronous request per widget id, so N widgets mean N requests. Each response
     * is handled on the OkHttp callback thread, and its result lands in the shared appWidget and
     * currentJson fields before it is drawn.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, widgetData: SharedPreferences) {
        appWidgetIds.forEach { widgetId ->
            getData(context, object : Callback {
                // A network failure leaves the widget as it is: no views are pushed and nothing is
                // cached.
                override fun onFailure(call: Call, e: IOException) {
                }


                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body can be read only once, so the raw text is kept both for parsing
                        // and for storing in the cache.
                        val text = response.body!!.string()
                        //成功了
                        val baseResponseEntity: BaseResponseEntity<AppWidget> = GsonUtils.fromJson(text, object : TypeToken<BaseResponseEntity<AppWidget?>?>() {}.type)
                        // The reply counts as incomplete when it has no data, no widget or no pic.
                        // In that case the last complete reply stored under "response" is parsed
                        // and used instead.
                        if (baseResponseEntity.data == null || baseResponseEntity.data!!.widget == null || baseResponseEntity.data!!.widget!!.pic == null) {
                            // 新数据不完整，回退到缓存的数据
                            val oldText = HomeWidgetPlugin.getData(context).getString("response", "")
                            val oldBaseResponseEntity: BaseResponseEntity<AppWidget> = GsonUtils.fromJson(oldText, object : TypeToken<BaseResponseEntity<AppWidget?>?>() {}.type)
                            val oldAppWidget = oldBaseResponseEntity.data
                            // isCurrent is true when the widget already shows the cached reply. If
                            // it shows something else, the cached reply is redrawn.
                            val isCurrent = currentJson == oldText
                            //如果现在不是旧的，更新使用旧数据
                            var needUpdate = !isCurrent
                            // 新数据的 loadLocal 与缓存不同时，写入缓存数据，并在与当前显示不同时刷新
                            if (baseResponseEntity.data != null &&
                                baseResponseEntity.data!!.widget != null &&
                                !(oldAppWidget?.widget != null && oldAppWidget.widget!!.loadLocal == baseResponseEntity.data!!.widget!!.loadLocal)
                            ) {
                                // Only the parsed copy takes the new loadLocal; the stored JSON
                                // keeps the old value. Example: cached loadLocal 0, new reply
                                // loadLocal 1 with no pic, display already from cache with 0, so
                                // the copy becomes 1, differs from the shown 0, and a redraw is
                                // forced.
                                oldAppWidget?.widget?.loadLocal = baseResponseEntity.data!!.widget!!.loadLocal
                                if (isCurrent && oldAppWidget?.widget?.loadLocal != appWidget?.widget?.loadLocal) {
                                    needUpdate = true
                                }
                            }
                            // Nothing changed from what is on screen, so the update stops here and
                            // no views are pushed.
                            if (!needUpdate) {
                                return
                            }
                            currentJson = oldText!!
                            // From here on, the cached data is what updateUI draws.
                            oldAppWidget.also { appWidget = it }
                        } else {
                            //不为空，保存为最新数据
                            currentJson = text
                            appWidget = baseResponseEntity.data
                            // Only complete replies are written to the cache, so "response" always
                            // holds the last reply that had a widget and a pic.
                            HomeWidgetPlugin.getData(context).edit().putString("response", text).apply()
                        }
                        // The timestamp of the data being shown is stored and becomes the query
                        // parameter of the next getData request.
                        HomeWidgetPlugin.getData(context).edit().putString("timestamp", appWidget!!.widget!!.timestamp).apply()
                        // updateUI must run after appWidget is assigned above, because it reads
                        // that field rather than taking the data as a parameter.
                        val views = RemoteViews(context.packageName, R.layout.app_widget_layout).apply {
                            updateUI(context, this, widgetId)
                        }
                        // A partial update merges these actions into the widget's existing views
                        // instead of replacing the whole layout.
                        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
                    } catch (e: Exception) {
                        // Any failure while parsing, falling back or drawing ends here and
                        // switches that widget to the default look.
                        e.printStackTrace()
                        val views = RemoteViews(context.packageName, R.layout.app_widget_layout).apply {
                            updateDefaultUI(context, this, widgetId)
                        }
                        appWidgetManager.partiallyUpdateAppWidget(widgetId, views)
                    }
                }
            })
        }
    }

    /**
     * Default look: tapping opens the main screen, the big map block and both time and picture
     * views are hidden, and the small picture shows the day placeholder head.
     */
    internal fun updateDefaultUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
          MainActivity::class.java, "bodianAppWidget://confident/main".toUri()))
        remoteViews.setViewVisibility(R.id.big_head_layout, View.GONE)
        remoteViews.setViewVisibility(R.id.tv_time_small, View.GONE)
        remoteViews.setViewVisibility(R.id.big_pic, View.GONE)
        remoteViews.setViewVisibility(R.id.tv_time, View.GONE)
        remoteViews.setImageViewResource(R.id.small_pic, R.drawable.map_left_man_head_background)
    }

    /**
     * The data that updateUI draws. It is set by onResponse either from the new reply or from the
     * cached one.
     */
    var appWidget: AppWidget? = null

    /**
     * The raw JSON behind the data last drawn by this instance. It is compared with the cached
     * text to decide whether a fallback needs a redraw.
     */
    var currentJson: String = ""

    /**
     * Sends a GET request to the widget endpoint with the stored timestamp, or "0" when none is
     * stored. enqueue returns at once, and the callback runs later on an OkHttp thread.
     */
    fun getData(context: Context, callback: Callback) {
        val timestamp = HomeWidgetPlugin.getData(context).getString("timestamp", "0")
        val requestURL: Request = Request.Builder().url(
            "${HttpManager.baseUrl(context)}service/private/friends/moment/widget?timestamp=${timestamp}"
        ).get().build()
        val call = HttpManager.getInstance().getOkHttpClient().newCall(requestURL)
        call.enqueue(callback)
    }

    //更新组件数据
    fun updateUI(context: Context, remoteViews: RemoteViews, widgetId: Int) {
        // The double !! requires appWidget and its widget to be set; onResponse guarantees this
        // before calling, and a missing value throws into its catch.
        val widget = appWidget!!.widget!!
        val widgetDynamic = widget.lastMoment
        val priFriUserInfo: UserInfo? = widget.priFriUserInfo
        val priFriListen: MyListen? = widget.priFriListen
        val pic = widget.pic
        val distance = widget.distance
        val loadLocal = widget.loadLocal
        // Refreshes the signed-in user singleton before the views are built.
        SignedInUser.instance.refresh()
        // loadLocal of 1 means a local placeholder drawable is shown instead of downloading the
        // small picture.
        val isLocation = loadLocal == 1
        // With no friend, only the themed small map picture and a tap target to the main screen
        // are set, and the method returns early.
        if (!widget.hasFri) {
            remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
              MainActivity::class.java, "bodianAppWidget://confident/main".toUri()))
            // 加载图片
            remoteViews.setImageViewResource(R.id.small_pic, if (pic!!.leftTheme == 0) R.drawable.map_head_background else R.drawable.map_head_background_night)
            remoteViews.setViewVisibility(R.id.tv_time_small, View.GONE)
            remoteViews.setViewVisibility(R.id.big_pic, View.GONE)
            remoteViews.setViewVisibility(R.id.tv_time, View.GONE)
            return
        }
        if (!isLocation) {
            //高清图
            updateBitmap(context, pic!!.small, 217, 217, R.id.small_pic, null)
        } else {
            //本地占位图
            if (priFriUserInfo != null && (priFriUserInfo.gender == 2 || priFriUserInfo.gender == 4)) {
                // Gender 2 or 4 picks the girl placeholder. Any other value, or a missing user,
                // picks the man one; a leftTheme of 0 picks the day variant.
                remoteViews.setImageViewResource(R.id.small_pic, if (pic!!.leftTheme == 0) R.drawable.map_left_girl_head_background else R.drawable.map_left_girl_head_background_night)
            } else {
                remoteViews.setImageViewResource(R.id.small_pic, if (pic!!.leftTheme == 0) R.drawable.map_left_man_head_background else R.drawable.map_left_man_head_background_night)
            }
        }
        //有回忆，显示回忆样式
        if (widgetDynamic != null) {
            // A moment requires priFriUserInfo; a null here throws, and onResponse then shows the
            // default UI.
            remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
              MainActivity::class.java, "bodianAppWidget://confident/chat?toUid=${priFriUserInfo!!.id}".toUri()))
            remoteViews.setViewVisibility(R.id.big_pic, View.GONE)
            remoteViews.setViewVisibility(R.id.tv_time, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.tv_time_small, View.VISIBLE)
            // widget.distance is the same value as the local distance; it is set here without an
            // emptiness check, unlike the branch without a moment.
            remoteViews.setTextViewText(R.id.tv_distance_small, widget.distance)
            // Images are not put into remoteViews. updateBitmap loads them asynchronously and
            // pushes its own partial update for every widget once a bitmap is ready.
            updateBitmap(context, priFriUserInfo.headImg, 50, 50, R.id.aiv_head, RequestOptions.circleCropTransform())

            // 显示文本
            remoteViews.setTextViewText(R.id.text_message, priFriUserInfo.nickname)
            // The moment text view is shown only when the text is non-empty, and it is hidden
            // otherwise.
            if (!TextUtils.isEmpty(widgetDynamic.text)) {
                remoteViews.setViewVisibility(R.id.aiv_message, View.VISIBLE)
                remoteViews.setTextViewText(R.id.aiv_message, widgetDynamic.text)
            } else {
                remoteViews.setViewVisibility(R.id.aiv_message, View.GONE)
            }
            // 加载图片
            if (!TextUtils.isEmpty(widgetDynamic.pic)) {
                remoteViews.setViewVisibility(R.id.tv_message, View.VISIBLE)
                // The moment picture is center-cropped and given corners of 20 dp, converted to
                // pixels for the current screen density.
                updateBitmap(context, widgetDynamic.pic!!, 280, 280, R.id.tv_message, RequestOptions().transform(
                    CenterCrop(), CornerTransformation(SizeUtils.dp2px(20f), false)))
            } else {
                remoteViews.setViewVisibility(R.id.tv_message, View.GONE)
            }
        } else {
            //显示距离
            remoteViews.setViewVisibility(R.id.tv_time_small, if (TextUtils.isEmpty(distance)) View.GONE else View.VISIBLE)
            if (!TextUtils.isEmpty(distance)) {
                remoteViews.setTextViewText(R.id.tv_distance_small, distance)
            }
            remoteViews.setViewVisibility(R.id.tv_time, View.GONE)
            remoteViews.setViewVisibility(R.id.big_pic, View.GONE)
            remoteViews.setViewVisibility(R.id.music_bar_layout, View.GONE)
            // rightTheme 0 selects the day styling, and any other value selects night.
            setTheme(remoteViews, pic!!.rightTheme)
            if (!widget.hasFri) {
                remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
                  MainActivity::class.java, "bodianAppWidget://confident/main".toUri()))
                remoteViews.setViewVisibility(R.id.music_name, View.GONE)
                remoteViews.setViewVisibility(R.id.big_head_layout, View.GONE)
                remoteViews.setViewVisibility(R.id.music_bar, View.GONE)
                remoteViews.setViewVisibility(R.id.pb_music_value, View.GONE)
                remoteViews.setViewVisibility(R.id.pb_music_value_night, View.GONE)
                remoteViews.setViewVisibility(R.id.pb_music_center, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.big_pic, View.VISIBLE)
                remoteViews.setViewVisibility(R.id.music_bar_layout, View.VISIBLE)
                if (priFriListen != null && !TextUtils.isEmpty(priFriListen.musicName)) {
                    remoteViews.setViewVisibility(R.id.music_name, View.GONE)
                    remoteViews.setViewVisibility(R.id.music_bar, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.pb_music_center, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.music_bar, priFriListen.musicName)
                    // The progress is set on both the day and night bars with a maximum of 100;
                    // setTheme decides which of the two is visible.
                    remoteViews.setProgressBar(R.id.pb_music_value, 100, priFriListen.percent, false)
                    remoteViews.setProgressBar(R.id.pb_music_value_night, 100, priFriListen.percent, false)
                } else {
                    remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
                      MainActivity::class.java, "bodianAppWidget://confident/main".toUri()))
                    remoteViews.setViewVisibility(R.id.music_name, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.music_name, "TA的耳朵在休息")
                    remoteViews.setViewVisibility(R.id.music_bar, View.GONE)
                    remoteViews.setViewVisibility(R.id.pb_music_center, View.GONE)

                    // 隐藏音乐条和音乐波浪线
                    remoteViews.setViewVisibility(R.id.pb_music_value, View.GONE)
                    remoteViews.setViewVisibility(R.id.pb_music_value_night, View.GONE)
                }
                if (priFriUserInfo != null) {
                    remoteViews.setOnClickPendingIntent(R.id.base_widget_container, PendingIntentHelper.createActivityIntent(context,
                      MainActivity::class.java, "bodianAppWidget://confident/chat?toUid=${priFriUserInfo.id}".toUri()))
                    // 显示大地图用户信息
                    remoteViews.setViewVisibility(R.id.big_head_layout, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.tv_nickname, priFriUserInfo.nickname)
                    updateBitmap(context, priFriUserInfo.headImg, 50, 50, R.id.aiv_big_head, RequestOptions.circleCropTransform())
                } else {
                    remoteViews.setViewVisibility(R.id.big_head_layout, View.GONE)
                }
            }
        }
    }

    //根据半夜模式，设置不同的样式
    fun setTheme(remoteViews: RemoteViews, type: Int) {
        if (type == 0) {
            remoteViews.setInt(R.id.music_bar_layout, "setBackgroundResource", R.drawable.music_bar_background)
            remoteViews.setInt(R.id.map_container, "setBackgroundResource", R.drawable.map_layout_background)
            remoteViews.setViewVisibility(R.id.pb_music_value, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.pb_music_value_night, View.GONE)
            remoteViews.setTextColor(R.id.music_name, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(R.id.music_bar, Color.parseColor("#B3000000"))
            remoteViews.setTextColor(R.id.tv_nickname, Color.parseColor("#80000000"))
            remoteViews.setImageViewResource(R.id.location_pic, R.drawable.location_pic_ring)
            remoteViews.setImageViewResource(R.id.aiv_head_circle, R.drawable.circle_background_small)
            remoteViews.setImageViewResource(R.id.big_head_background, R.drawable.head_circle_background)
        } else {
            remoteViews.setInt(R.id.music_bar_layout, "setBackgroundResource", R.drawable.music_bar_background_night)
            remoteViews.setInt(R.id.map_container, "setBackgroundResource", R.drawable.map_layout_background_night)
            remoteViews.setViewVisibility(R.id.pb_music_value, View.GONE)
            remoteViews.setViewVisibility(R.id.pb_music_value_night, View.VISIBLE)
            remoteViews.setTextColor(R.id.music_name, Color.parseColor("#CCFFFFFF"))
            remoteViews.setTextColor(R.id.tv_nickname, Color.parseColor("#80FFFFFF"))
            remoteViews.setTextColor(R.id.music_bar, Color.parseColor("#CCFFFFFF"))
            remoteViews.setImageViewResource(R.id.location_pic, R.drawable.location_pic_circle)
            remoteViews.setImageViewResource(R.id.aiv_head_circle, R.drawable.circle_background_small_night)
            remoteViews.setImageViewResource(R.id.big_head_background, R.drawable.head_circle_background_night)
        }
    }

    /**
     * Loads the image outside any ImageView, skipping Glide's memory cache and scaling it to width
     * by height. The optional options are applied after the size override, and submit() runs the
     * request in the background.
     */
    fun updateBitmap(context: Context, url: String, width: Int, height: Int, viewId: Int, options: RequestOptions?) {
        ImageLoader.requestManager(context).asBitmap().skipMemoryCache(true).load(url).override(width, height).apply(options ?: RequestOptions()).listener(object : RequestListener<Bitmap> {
            // The view built here is never sent to the widget, so a failed load leaves the
            // previous image in place.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                val views = RemoteViews(context.packageName, R.layout.layout_bottom_app_widget_layout).apply {
                    setImageViewResource(viewId, 0)
                }
                return false
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // Recycled bitmaps are skipped, because RemoteViews would need to copy a bitmap
                // that is still valid.
                resource?.takeIf { !it.isRecycled }?.let { bitmap ->
                    val views = RemoteViews(context.packageName, R.layout.app_widget_layout).apply {
                        setImageViewBitmap(viewId, bitmap)
                    }
                    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetComponent = ComponentName(context.packageName, SingleAppWidgetProvider::class.java.name)
                    // Applies to every widget of this provider, not only the id being rendered,
                    // and changes only this bitmap, keeping the other view state.
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), views)
                }
                return false // 让Glide处理ImageView的显示
            }
        }).submit()
    }

    //设置时钟间隔，根据时间发生变化
    fun setupAlarm(context: Context) {
        // 设置定时器，每两分钟更新一次
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // 120 seconds times 1000 gives the 120000 ms interval in milliseconds.
        val intervalMillis = 120 * 1000L // 两分钟
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), intervalMillis, createClockTickIntent(context))
    }
}
