/*
 * Static helper object, exposed to Java through @JvmStatic, that gathers ad utilities: reading a
 * slot id from a serialized event report, mapping resource URLs to local cache paths, judging
 * whether a view is visible enough, matching the device manufacturer, and hooking the platform URL
 * handler table for media playback. Most methods forward to other SDK helpers after turning
 * nullable flags into false. The visibility and media methods hold the only logic of their own.
 * The media method changes process-wide state in URL's handler map and in
 * MediaHttpUrlStreamHandler.enabled, so its effects persist across calls.
 */
package com.norratra.ad.integration

import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.textutil.BoolLogger
import com.norratra.ad.proxy2.MediaHttpUrlStreamHandler
import com.norratra.ad.proto.EventReport2
import com.norratra.ad.util.FileUtils
import com.norratra.ad.exposure.ExposeRatioUtil
import com.norratra.ad.visibility.ViewStrictVisibilityChecker
import com.norratra.ad.tracking.ViewVisibilityCalculator
import java.io.ByteArrayInputStream
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.MalformedURLException
import java.net.URL
import java.net.URLStreamHandler
import java.util.concurrent.atomic.AtomicBoolean

@KeepAnnotation
object TMEAdTool {

    private const val TAG = "TMEAdTool"

    @JvmStatic
    fun getAdDataSeq(byteArray: ByteArray): String? {
        var slotId: String? = null
        try {
            slotId = EventReport2.parseFrom(ByteArrayInputStream(byteArray)).slotId
        } catch (throwable: Throwable) {
            CoreLog.e(TAG, "getAdDataSeq error", throwable)
        }
        return slotId
    }

    @JvmStatic
    fun getLocalImageResourcePath(url: String): String {
        return FileUtils.getImageFilePath(url)
    }

    @JvmStatic
    fun getLocalVideoResourcePath(url: String): String {
        // The path is the video directory plus the computed MD5 of the URL, so the same URL always
        // maps to the same file name. Nothing checks here whether that file exists.
        return "${FileUtils.getVideoDir()}${File.separator}${EncryptManager.instance.computeMd5(url)}"
    }

    @JvmStatic
    fun getOperationLocalResourcePath(url: String?): String? {
        // A null or empty URL returns null before FileUtils is reached.
        if (url.isNullOrEmpty()) {
            return null
        }
        return FileUtils.getOperationFilePath(url)
    }

    @JvmStatic
    fun getPercentageOfGlobalVisibleRect(
        view: View,
        compareToScreen: Boolean? = false,
        exposeContainerRect: Rect? = null
    ): Double {
        // A null compareToScreen passed from Java is treated as false.
        return ViewVisibilityCalculator.getVisibleRatio(view, compareToScreen ?: false, exposeContainerRect)
    }

    @JvmStatic
    fun isHuaweiDevice(): Boolean {
        // Each manufacturer check compares Build.MANUFACTURER case-insensitively, so any
        // capitalization of the stored name matches.
        return "huawei".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    @JvmStatic
    fun isOPPODevice(): Boolean {
        return "oppo".equals(Build.MANUFACTURER, ignoreCase = true) ||
                "oneplus".equals(Build.MANUFACTURER, ignoreCase = true) ||
                "realme".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    @JvmStatic
    fun isViewStrictVisible(
        view: View,
        judgeArea: Float,
        posId: String?
    ): Boolean {
        // The context is resolved in order: TmeAdSdk.appContext, then the cached
        // AppUtils2.application, then ActivityThread.currentApplication through reflection. That
        // last result is cached in AppUtils2.application for later calls. Any failure there,
        // including a null result failing the cast, becomes IllegalStateException.
        val ctx: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val activityThreadClass = Class.forName("android.app.ActivityThread")
                    val method: Method =
                        activityThreadClass.getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    AppUtils2.application = application as Application
                    application as Context
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        val checker = ViewStrictVisibilityChecker(view, ctx, posId)
        // The checker gets 1 - judgeArea, so judgeArea 0.6 passes 0.4. The result is logged and
        // returned unchanged by apply.
        return checker.check(1 - judgeArea).apply {
            BoolLogger.logWithFlag("isViewStrictVisible, visible = ", this, TAG)
        }
    }

    @JvmStatic
    fun isVivoDevice(): Boolean {
        return "vivo".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    @JvmStatic
    fun isXiaomiDevice(): Boolean {
        return "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    @JvmStatic
    fun itemViewIsVisibleOfRecyclerView(
        itemView: View,
        recycleView: RecyclerView,
        judgeAreaPercent: Int
    ): Boolean {
        if (itemView.visibility == View.VISIBLE) {
            val locationOfItemView = IntArray(2)
            val locationOfRecyclerView = IntArray(2)
            itemView.getLocationOnScreen(locationOfItemView)
            recycleView.getLocationOnScreen(locationOfRecyclerView)
            // itemView 顶部相对 recyclerView 顶部的距离
            val distance = locationOfItemView[1] - locationOfRecyclerView[1]
            val visibleHeight: Int
            val visiblePercent: Float

            // There are three cases, chosen by the top offset: clipped at the top, fully inside,
            // or clipped at the bottom. For example, height 200 with distance -50 gives
            // 150*100/200 = 75. Distance 100 in a list 250 tall gives (250-100)*100/200 = 75.
            // Integer division truncates before the float conversion.
            if (distance < 0) {
                // 表示 itemView 顶部已经不在 recyclerView 中
                visibleHeight = itemView.height + distance
                visiblePercent = (visibleHeight * 100 / itemView.height).toFloat()
            } else if ((distance + itemView.height) < recycleView.height) {
                // itemView 底部未超出 recyclerView 下边缘
                visiblePercent = 100f
            } else {
                visiblePercent = ((recycleView.height - distance) * 100 / itemView.height).toFloat()
            }
            CoreLog.d(
                TAG,
                "itemViewIsVisibleOfRecyclerView, visiblePercent:$visiblePercent, judgeAreaPercent:$judgeAreaPercent"
            )
            // The comparison is strictly greater, so 75 percent against a judgeAreaPercent of 75
            // returns false.
            return visiblePercent > judgeAreaPercent
        }
        CoreLog.d(TAG, "itemViewIsVisibleOfRecyclerView, view not VISIBLE")
        return false
    }

    /**
     * Returns true only when a MediaHttpUrlStreamHandler ends up registered for the URL's protocol
     * in URL's static handler map. Non-network URLs, malformed URLs, URLs containing proxy_a and
     * any failure to reach the map all return false.
     */
    @JvmStatic
    fun supportNewPlayOnline(url: String): Boolean {
        var conn: MediaHttpUrlStreamHandler? = null
        if (URLUtil.isNetworkUrl(url)) {
            var sourceURL: URL? = null
            try {
                sourceURL = URL(url)
            } catch (e: MalformedURLException) {
                CoreLog.e("TMEAdMediaHttpURLStreamHandler", "startHandler error", e)
            }
            if (sourceURL != null) {
                if (sourceURL.toString().contains("proxy_a")) {
                    return false
                }
                // The platform probe runs only while enabled is null. Its outcome is stored in
                // MediaHttpUrlStreamHandler.enabled and reused by later calls. It is true if
                // either android.media connection class loads without initialization.
                if (MediaHttpUrlStreamHandler.enabled == null) {
                    try {
                        val mediaClasses = arrayOf("MediaHTTPConnection", "Media2HTTPConnection")
                        var found = false
                        for (className in mediaClasses) {
                            try {
                                val clazz = Class.forName(
                                    "android.media.$className",
                                    false,
                                    Thread.currentThread().contextClassLoader
                                )
                                if (clazz != null) {
                                    found = true
                                    break
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        MediaHttpUrlStreamHandler.enabled = AtomicBoolean(found)
                    } catch (e: Exception) {
                        MediaHttpUrlStreamHandler.enabled = AtomicBoolean(false)
                        e.printStackTrace()
                    }
                }
                if (MediaHttpUrlStreamHandler.enabled?.get() == true) {
                    var handlersField: Field? = null
                    val handlers = arrayOf("handlers", "streamHandlers")
                    // Each candidate name is tried first as a declared field and then as a public
                    // field. The first hit ends the search.
                    for (name in handlers) {
                        try {
                            handlersField = URL::class.java.getDeclaredField(name)
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        }
                        if (null != handlersField) {
                            break
                        }
                        try {
                            handlersField = URL::class.java.getField(name)
                        } catch (e: NoSuchFieldException) {
                            e.printStackTrace()
                        }
                        if (null != handlersField) {
                            break
                        }
                    }
                    var handlers_cache: MutableMap<String, URLStreamHandler>? = null
                    if (null != handlersField) {
                        if (!handlersField.isAccessible) {
                            handlersField.isAccessible = true
                        }
                        try {
                            // The field is read as a static map from protocol to handler, and the
                            // code below changes it in place.
                            handlers_cache =
                                handlersField.get(null) as MutableMap<String, URLStreamHandler>?
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }
                    }
                    if (handlers_cache != null) {
                        val old_handler = handlers_cache[sourceURL.protocol]
                        var proxyHandler: MediaHttpUrlStreamHandler? = null
                        // Reusing an existing wrapper keeps repeated calls from nesting wrappers.
                        // Otherwise the previous handler, which may be null, is wrapped and
                        // written back under the same protocol, so later lookups in the map for
                        // that protocol get the wrapper.
                        if (old_handler is MediaHttpUrlStreamHandler) {
                            proxyHandler = old_handler
                        }
                        if (proxyHandler == null) {
                            proxyHandler = MediaHttpUrlStreamHandler(old_handler)
                            handlers_cache[sourceURL.protocol] = proxyHandler
                        }
                        conn = proxyHandler
                    }
                }
            }
        }
        return conn != null
    }

    @JvmStatic
    fun viewIsVisible(
        view: View,
        judgeAreaPercent: Int,
        judgeLockScreen: Boolean? = false,
        judgeViewBackground: Boolean? = false,
        checkWindowFocus: Boolean? = false
    ): Boolean {
        // Null flags passed from Java become false before the call is handed to ExposeRatioUtil.
        return ExposeRatioUtil.isVisible(
            view,
            judgeAreaPercent,
            judgeLockScreen ?: false,
            judgeViewBackground ?: false,
            checkWindowFocus ?: false
        )
    }
}
