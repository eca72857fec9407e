/*
 * Drives a music card home-screen widget. On each update it finds the card whose showDate is
 * today, from a cached JSON list or from a fresh request, and renders that card. getData chooses
 * between the cache and the network. dealWidthData parses the list and stores the match in entity,
 * which updateUI reads to fill the texts and the click intent before it starts the image load. The
 * widget gets several partial updates: the texts go to one widget id, while the image and the
 * colours derived from it go to every instance of the provider as they become ready.
 */
package cn.obretor.bodian.appwidget.music_card

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.graphics.toColorInt
import cn.obretor.bodian.MainActivity
import cn.obretor.bodian.R
import cn.obretor.bodian.entity.MusicCardEntity
import cn.obretor.bodian.entity.MusicCardListEntity
import cn.obretor.bodian.net.BaseResponseEntity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lordaren.push.image.ImageLoader
import com.lordaren.push.intent.PendingIntentHelper
import com.lordaren.push.net.HttpManager
import com.google.gson.reflect.TypeToken
import com.lordaren.push.util.ColorUtils
import com.lordaren.push.util.SchemeUtils
import es.antonborri.home_widget.HomeWidgetPlugin
import es.antonborri.home_widget.HomeWidgetProvider
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

class MusicCardLargeWidgetProvider: HomeWidgetProvider() {

    /**
     * Set by dealWidthData and read by updateUI, getMonth and getDay. dealWidthData sets it only
     * on a match and never clears it, so a card found for one widget id stays in place for the
     * next id this instance handles.
     */
    var entity: MusicCardEntity? = null

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // Each id goes through getData on its own, so when the cache holds no card for today,
        // every id starts its own request and gets its own partial update.
        appWidgetIds.forEach { widgetId ->
            getData(context, appWidgetManager, widgetId)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Runs when the first instance is placed. The flag in the plugin's shared data stays set
        // while any instance exists, and onDisabled removes it when the last instance goes.
        HomeWidgetPlugin.getData(context!!).edit()
            .putBoolean("app_widget_music_card_large", true).apply()
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        HomeWidgetPlugin.getData(context!!).edit().remove("app_widget_music_card_large").apply()
    }

    /**
     * The cached response is reused only when it parses and holds a card dated today. An empty
     * cache, unparseable JSON, null data or an empty list all lead to a request. Both paths end in
     * dealWidthData, which parses the JSON again to pick the card.
     */
    fun getData(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        val sp: SPUtils = SPUtils.getInstance("music_calendar_info")
        val musicCalendarInfo = sp.getString("music_calendar", "")
        var isNeedRequest = true
        if (musicCalendarInfo.isNotEmpty()) {
            try {
                val type = object : TypeToken<BaseResponseEntity<MusicCardListEntity?>?>() {}.type
                val musicCardListEntityBaseResponseEntity =
                    GsonUtils.fromJson<BaseResponseEntity<MusicCardListEntity?>>(musicCalendarInfo, type)
                val musicCardListEntity = musicCardListEntityBaseResponseEntity.data
                if (musicCardListEntity != null) {
                    val musicCardList = musicCardListEntity.list
                    if (musicCardList!=null && musicCardList.isNotEmpty()) {
                        //当前日期
                        val calendar = Calendar.getInstance(Locale.CHINA)
                        // 从 Calendar 中获取年、月和日
                        val currentYear = calendar.get(Calendar.YEAR)
                        val currentMonth = calendar.get(Calendar.MONTH) + 1 // 月份从 0 开始计数，所以要加 1
                        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                        for (item in musicCardList) {
                            try {
                                // showDate is split on dashes and read as year, month and day
                                // numbers, so "03" and "3" both give 3. A null showDate, a part
                                // missing or a non-number part throws, and that item is skipped.
                                val itemArr = item.showDate?.split("-")
                                val year = itemArr!![0].toInt()
                                val month = itemArr[1].toInt()
                                val day = itemArr[2].toInt()
                                if(currentYear == year && currentMonth == month && currentDay == day){
                                    isNeedRequest = false
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        isNeedRequest = true
                    }
                }

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        } else {
            isNeedRequest = true
        }

        if(isNeedRequest){
            val okHttpClient = HttpManager.getInstance().getClient()
            // The path is appended directly, so the base URL must end with a slash for the request
            // to reach this endpoint.
            val url = HttpManager.getBaseUrl(context) + "service/musicCalendar/list/future"
            val request = Request.Builder().url(url).get().build()
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks, and the
            // dealWidthData work they start, run off the main thread.
            okHttpClient.newCall(request).enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    // An empty string parses to no data, so the widget shows the default UI unless
                    // entity already holds a card.
                    dealWidthData(context, appWidgetManager, widgetId, "")
                }

                override fun onResponse(call: Call, response: Response) {
                    // Any body is cached, whatever the HTTP status. The next getData reuses it
                    // only if it parses and contains today's card.
                    val responseString = response.body!!.string()
                    sp.put("music_calendar",responseString)
                    dealWidthData(context, appWidgetManager, widgetId, responseString)
                }
            })
        }else{
            dealWidthData(context, appWidgetManager, widgetId, musicCalendarInfo)
        }
    }

    /**
     * Parse errors are printed and ignored, so a fresh RemoteViews is always built, filled by
     * updateUI and sent as a partial update to this widgetId alone.
     */
    fun dealWidthData(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetId: Int,
        json: String
    ) {
        try {
            val type = object : TypeToken<BaseResponseEntity<MusicCardListEntity?>?>() {}.type
            val musicCardListEntityBaseResponseEntity =
                GsonUtils.fromJson<BaseResponseEntity<MusicCardListEntity?>?>(json, type)
            val musicCardListEntity = musicCardListEntityBaseResponseEntity?.data
            if (musicCardListEntity != null) {
                val musicCardList = musicCardListEntity.list
                if (musicCardList!=null && musicCardList.isNotEmpty()) {
                    //当前日期
                    val calendar = Calendar.getInstance(Locale.CHINA)
                    // 从 Calendar 中获取年、月和日
                    val currentYear = calendar.get(Calendar.YEAR)
                    val currentMonth = calendar.get(Calendar.MONTH) + 1 // 月份从 0 开始计数，所以要加 1
                    val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
                    for (item in musicCardList) {
                        try {
                            val itemArr = item.showDate?.split("-")
                            val year = itemArr!![0].toInt()
                            val month = itemArr[1].toInt()
                            val day = itemArr[2].toInt()
                            if(currentYear == year && currentMonth == month && currentDay == day){
                                // The loop does not stop at a match, so when several items share
                                // today's date, the last one wins.
                                this.entity = item
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }catch (exception:Exception){
            exception.printStackTrace()
        }
        val views = RemoteViews(context.packageName, R.layout.music_card_large_app_widget)
        updateUI(context,views,widgetId)
        // A partial update merges these actions into the widget's current views instead of
        // replacing the layout, so the image and colour updates sent separately are kept.
        appWidgetManager.partiallyUpdateAppWidget(widgetId,views)
    }

    //将日期中的月份转为英文缩写
    fun getMonth(): String {
        try {
            // Takes the middle dash-separated part of showDate, so a part of 3 yields "Mar". A
            // null entity or showDate, a short date or a non-number part returns an empty string.
            val month: Int = entity!!.showDate!!.split("-")[1].toInt()
            return getMonthAbbreviation(month)
        } catch (e: Exception) {
            return ""
        }
    }

    //取出日期中的日
    fun getDay(): String {
        try {
            // Parsing to Int drops leading zeros, so a part of "07" is shown as 7.
            val day: Int = entity!!.showDate!!.split("-")[2].toInt()
            return day.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec" by index monthNumber - 1. Anything outside 1..12 returns
     * the text "Invalid month".
     */
    fun getMonthAbbreviation(monthNumber: Int): String {
        val months = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        return if (monthNumber in 1..12) {
            months[monthNumber - 1]
        } else {
            "Invalid month"
        }
    }

    /**
     * Loads url asynchronously as a bitmap and applies it to viewId on every instance of this
     * provider. A successful load also drives qsColor, so the band colours follow the picture.
     */
    fun updateBitmap(
        context: Context,
        url: String,
        width: Int,
        height: Int,
        viewId: Int,
        options: RequestOptions?
    ) {

        // skipMemoryCache forces a fresh decode each time. submit() starts the load without a view
        // target, so the listener is the only place the result reaches the widget.
        ImageLoader.with(context)
            .asBitmap()
            .skipMemoryCache(true)
            .load(url)
            .apply(options ?: RequestOptions())
            .listener(object : RequestListener<Bitmap>{
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    val views = RemoteViews(
                        context.packageName, R.layout.music_card_large_app_widget).apply {
                        setImageViewResource(viewId, 0)
                    }
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    appWidgetManager.partiallyUpdateAppWidget(
                        appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, MusicCardLargeWidgetProvider::class.java.name)),
                        views
                    )
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource!=null&&!resource.isRecycled){
                        var remoteViews = RemoteViews(context.packageName, R.layout.music_card_large_app_widget).apply {
                            setImageViewBitmap(viewId,resource)
                        }
                        // qsColor sends its own partial update for the colour views, before the
                        // bitmap update below is sent.
                        qsColor(context,resource)

                        val appWidgetManager = AppWidgetManager.getInstance(context)
                        appWidgetManager.partiallyUpdateAppWidget(
                            appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, MusicCardLargeWidgetProvider::class.java.name)),
                            remoteViews
                        )
                    }
                    return false
                }
            }).submit()

    }

    /**
     * Derives three colours from the image's colour groups and sends them to every instance. The
     * first group is used unless its level is below 6, in which case the second is taken, so a
     * second group must exist then.
     */
    fun qsColor(context: Context,resource: Bitmap){
        var groupList = ColorUtils.getColorGroups(resource)
        var colorHSL = groupList[0]
        if(colorHSL.level<6){
            colorHSL = groupList[1]
        }

        var mainColor = _qsColor(colorHSL.color,1)//背景颜色
        var colorMid = _qsColor(colorHSL.color,2)//中间彩带
        var colorEnd = _qsColor(colorHSL.color,3)//结尾框框

        var views = RemoteViews(context.packageName, R.layout.music_card_large_app_widget).apply {
            setInt(R.id.middle_line_bg, "setBackgroundColor", colorMid)
            setInt(R.id.end_line_bg, "setBackgroundColor", colorEnd)
            // The background is a 317 by 345 pixel bitmap with 32-pixel rounded corners in the
            // main colour, and it stays transparent outside the corners.
            setImageViewBitmap(R.id.iv_color_bg,createRoundedBitmap(context,mainColor,
                317,345,32f))
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.partiallyUpdateAppWidget(
            appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, MusicCardLargeWidgetProvider::class.java.name)),
            views
        )
    }

    /**
     * colorType picks the shade: 1 is the background, 2 the middle band, 3 the end frame. The hue
     * level picks a case. Levels 6 to 13 keep the hue and set a fixed saturation and value for
     * types 1 and 2, and return a fixed colour for type 3. For example, level 6 with type 2 gives
     * saturation 0.38 and value 1.0.
     */
    fun _qsColor(baseColor:Int,colorType:Int):Int{
        //这里为了更有颜色的感觉，要调整 旗帜 色值
        val hsv = ColorUtils.colorToHsv(baseColor)
        // 提取HSV值
        val hue = ColorUtils.getHueLevel(hsv)
        val saturation: Double? = null
        var value:Double? = null
        when(hue) {
            0,1,2,3,4,5 -> {

            }

            6 -> {
                if(colorType==1){
                    // hsv holds hue, saturation and value at indexes 0, 1 and 2. Only the last two
                    // change, so the picture's hue is kept.
                    hsv[1] = 0.66f
                    hsv[2] = 0.92f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.38f
                    hsv[2] = 1.0f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FFE2CE4F".toColorInt()
                }

            }

            7 -> {
                if(colorType==1){
                    hsv[1] = 0.65f
                    hsv[2] = 0.86f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.44f
                    hsv[2] = 0.98f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FFACDA49".toColorInt()
                }

            }

            8 -> {
                if(colorType==1){
                    hsv[1] = 0.70f
                    hsv[2] = 0.90f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.44f
                    hsv[2] = 0.94f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FF6AD368".toColorInt()
                }

            }

            9 -> {
                if(colorType==1){
                    hsv[1] = 0.66f
                    hsv[2] = 0.88f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.38f
                    hsv[2] = 0.94f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FF3CB5E7".toColorInt()
                }

            }

            10 -> {
                if(colorType==1){
                    hsv[1] = 0.74f
                    hsv[2] = 0.92f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.44f
                    hsv[2] = 0.96f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FFDEF487".toColorInt()
                }

            }

            11 -> {
                if(colorType==1){
                    hsv[1] = 0.64f
                    hsv[2] = 0.99f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中間彩带
                    hsv[1] = 0.38f
                    hsv[2] = 0.99f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FFF0E15E".toColorInt()
                }

            }

            12 -> {
                if(colorType==1){
                    hsv[1] = 0.62f
                    hsv[2] = 0.98f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中間彩带
                    hsv[1] = 0.34f
                    hsv[2] = 0.99f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FF59D6D6".toColorInt()
                }

            }

            13 -> {
                if(colorType==1){
                    hsv[1] = 0.48f
                    hsv[2] = 0.90f
                    return Color.HSVToColor(hsv)
                }else if(colorType==2){
                    //中间彩带
                    hsv[1] = 0.42f
                    hsv[2] = 0.90f
                    return Color.HSVToColor(hsv)
                }else if(colorType==3){
                    //末尾颜色
                    return "#FFB956F7".toColorInt()
                }

            }

        }

        // Reached for levels 0 to 5, for levels not listed, and for a colorType outside 1 to 3.
        // saturation is a val set to null, so colorTypes 1 to 3 get the fixed fallback colours
        // here.
        if(saturation==null){
            if(colorType==1){
                //背景颜色
                return "#FF49D694".toColorInt()
            }else if(colorType==2){
                //中间彩带
                return "#FF1BE08D".toColorInt()
            }else if(colorType==3){
                //末尾颜色
                return "#FF1BE08D".toColorInt()
            }
        }
        hsv[1] = saturation!!.toFloat()
        hsv[2] = value!!.toFloat()
        return Color.HSVToColor(hsv)
    }

    /**
     * Fills a width by height ARGB_8888 bitmap with an anti-aliased rounded rectangle in color.
     * Pixels outside the corners stay transparent.
     */
    fun createRoundedBitmap(context:Context, color: Int, width: Int, height: Int, cornerRadius: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = color
        paint.isAntiAlias = true

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        return bitmap
    }


    /**
     * Falls back to the default UI when no card matched today. A card without pic, sourceType or
     * source also gets the default UI.
     */
    fun updateUI(context: Context, remoteViews: RemoteViews, widgetId: Int){
        if(entity==null || entity?.pic==null || entity?.sourceType==null || entity?.source==null){
            updateDefaultUI(context,remoteViews,widgetId)
            return
        }
        val bg = entity!!.pic!!
        val title = entity?.title
        // Puts a dot after the month and the day on a new line. A month part of 3 and a day part
        // of 07 give "Mar.\n7".
        val day = "${getMonth()}.\n${getDay()}"
        val place = entity?.tag
        val data = SchemeUtils.buildSchemeUrl(entity!!.sourceType!!,entity!!.source!!)
        // The click opens MainActivity with a scheme URL built from the card's source type and
        // source, with widget_source=1 appended after an ampersand.
        val pendingIntent = PendingIntentHelper.createActivityIntent(context, MainActivity::class.java, Uri.parse(data + "&widget_source=1"))
        remoteViews.setOnClickPendingIntent(R.id.layout_root, pendingIntent)
        // setViewOutlinePreferredRadius exists only from API 31, so older versions keep the
        // layout's own corners.
        if(Build.VERSION.SDK_INT >= 31){
            remoteViews.setViewOutlinePreferredRadius(R.id.layout_root,50f, TypedValue.COMPLEX_UNIT_DIP)
        }

        remoteViews.setTextViewText(R.id.tv_message, title)
        remoteViews.setTextViewText(R.id.tv_date, day)
        remoteViews.setTextViewText(R.id.tv_place, place)

        // The image loads asynchronously and arrives in a separate partial update after this
        // one.
        updateBitmap(context,bg,450,486,R.id.iv_bg,null)
    }

    /**
     * Fills the given views for one widget with a fixed title, today's date and a fixed click
     * target. Unlike updateUI, it sets the image and colours right away from a bundled drawable,
     * sending them to every instance.
     */
    fun updateDefaultUI(context: Context, remoteViews: RemoteViews, widgetId: Int){
        //当前日期
        val calendar = Calendar.getInstance(Locale.CHINA)
        // 从 Calendar 中获取年、月和日
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH) + 1 // 月份从 0 开始计数，所以要加 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        val title = "想和你一起感受星河的浪漫"
        // No dot after the month here, so today shows as "Mar\n5" while a card for the same day
        // shows "Mar.\n5".
        val day = "${getMonthAbbreviation(currentMonth)}\n$currentDay"

        val data = SchemeUtils.buildSchemeUrl(2,"436774257")
        val pendingIntent = PendingIntentHelper.createActivityIntent(context, MainActivity::class.java, Uri.parse(data + "&widget_source=1"))
        remoteViews.setOnClickPendingIntent(R.id.layout_root, pendingIntent)
        if(Build.VERSION.SDK_INT >= 31){
            remoteViews.setViewOutlinePreferredRadius(R.id.layout_root,50f, TypedValue.COMPLEX_UNIT_DIP)
        }

        remoteViews.setTextViewText(R.id.tv_message, title)
        remoteViews.setTextViewText(R.id.tv_date, day)
        remoteViews.setTextViewText(R.id.tv_place, "")

        val defaultPic = BitmapFactory.decodeResource(context.resources, R.drawable.bg_music_card_message)
        // The drawable shown below is decoded here only to derive the band colours, so the default
        // card gets colours that match its picture.
        qsColor(context,defaultPic!!)

        val views = RemoteViews(context.packageName, R.layout.music_card_large_app_widget).apply {
            setImageViewResource(R.id.iv_bg, R.drawable.bg_music_card_message)
        }
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.partiallyUpdateAppWidget(
            appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, MusicCardLargeWidgetProvider::class.java.name)),
            views
        )
    }

}
