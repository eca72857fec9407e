/*
 * Gathers device and display helpers: fold and pad detection, notch height, screen heights, tablet
 * detection, bitmap crop and resize, and hiding the status bar. The private context getter
 * supplies a Context to the vendor checks. It tries the SDK context first, then the cached
 * application, then a reflective lookup whose result it stores back in AppUtils2. The fold and
 * notch checks probe manufacturer strings, system features and vendor classes by reflection, and
 * most of them catch failures and return false or 0. The only shared mutable state is the lazily
 * filled windowManager, which getWindowScreenHeight reuses.
 */
package com.norratra.ad.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog

object BitmapUtils2 {

    /**
     * getWindowScreenHeight fills this once from the application context and reuses it afterwards.
     * If that lookup fails it stays null, so the next call tries again. It is public and mutable,
     * so other code can also replace it.
     */
    @JvmField
    public var windowManager: WindowManager? = null

    // 优先使用 SDK 的 Context，其次是缓存的 Application，最后通过反射获取当前 Application
    private val context: Context
        get() {
            val appContext = TmeAdSdk.appContext
            if (appContext != null) {
                return appContext
            } else {
                try {
                    val application: Application? = AppUtils2.application
                    if (application != null) {
                        return application
                    }
                    // Last resort: the hidden static ActivityThread.currentApplication, invoked
                    // with a null receiver. The result is cached in AppUtils2.application, so
                    // later reads stop at the cheaper branch above.
                    val declaredMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    declaredMethod.setAccessible(true)
                    val invoke: Any? = declaredMethod.invoke(null)
                    StringBuilder("getContext from invoke $invoke")
                    // If invoke returns null, the cast throws and ends up in the catch below.
                    return (invoke as Application).also {
                        AppUtils2.application = it
                    }
                } catch (e: Throwable) {
                    // Any failure, including blocked reflection, becomes this one exception. The
                    // fold checks catch it and report false.
                    throw IllegalStateException("sdk not init. context is null")
                }
            }
        }

    /**
     * True only when the manufacturer matches case-insensitively and the package manager declares
     * the vendor posture-sensor feature. A missing context gives false.
     */
    @JvmStatic
    public fun isHwFoldableDevice(): Boolean {
        try {
            val context = context
            if ("HUAWEI".equals(Build.MANUFACTURER, true)
                && context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")
            ) {
                return true
            }
        } catch (e: Throwable) {
        }
        return false
    }

    /**
     * Checks run in order: aspect ratio of every display, then the vendor probes. The first
     * positive check wins, and any exception is logged and gives false.
     */
    @JvmStatic
    public fun isPadFoldDevice(): Boolean {
        // The initial true is overwritten in both vendor branches below before it is ever read.
        var isVivoFold = true
        try {
            val context = context
            // Every attached display is checked, so a device with any near-square display matches
            // even when its main panel is tall.
            val displays: Array<Display> =
                (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displays
            val length: Int = displays.size
            var i = 0
            while (i < length) {
                val display = displays[i]
                val displayMetrics: DisplayMetrics = DisplayMetrics()
                display.getMetrics(displayMetrics)
                val heightPixels = displayMetrics.heightPixels
                val widthPixels = displayMetrics.widthPixels
                // A display counts as fold-like when its long side/short side is below 1.5. For example,
                // 2200x1800 gives 1.22 and matches, while 2400x1080 gives 2.22 and does not. The
                // vendor checks below run only when no display matches.
                val isFold = if (heightPixels >= 0 && widthPixels > 0) {
                    maxOf(heightPixels, widthPixels).toFloat() / minOf(heightPixels, widthPixels) < 1.5f
                } else {
                    false
                }
                CoreLog.d("DisplayUtils", "heightPixels:" + displayMetrics.heightPixels + ", widthPixels:" + displayMetrics.widthPixels + ",isFold:" + isFold)
                if (isFold) {
                    return true
                }
                i++
            }
            if (isHwFoldableDevice()) {
                CoreLog.d("DisplayUtils", "isHwFoldableDevice")
                return true
            } else if (isSamsungFold()) {
                CoreLog.d("DisplayUtils", "isSamsungFold")
                return true
            } else {
                if ("vivo".equals(Build.BRAND, true)) {
                    try {
                        // Calls the vendor class's static getDeviceType by reflection, and only
                        // the exact string "foldable" counts. A missing class or method counts as
                        // not a fold.
                        val cls = Class.forName("android.util.FtDeviceInfo")
                        isVivoFold = "foldable" == cls.getMethod("getDeviceType").invoke(cls)
                    } catch (th: Throwable) {
                        isVivoFold = false
                    }
                } else {
                    isVivoFold = false
                }
                if (isVivoFold) {
                    CoreLog.d("DisplayUtils", "isVivoFoldDevice")
                    return true
                } else if (isXiaomiFoldDevice()) {
                    CoreLog.d("DisplayUtils", "isXiaomiFoldDevice")
                    return true
                } else {
                    return false
                }
            }
        } catch (th: Throwable) {
            CoreLog.error("DisplayUtils", th.toString())
        }
        return false
    }

    @JvmStatic
    public fun isSamsungFold(): Boolean {
        var isFold: Boolean = true
        try {
            val context = context
            // device_name is a user-visible global setting that may be null; the ?: false below
            // covers that case.
            val deviceName: String? = Settings.Global.getString(context.getContentResolver(), "device_name")
            val hasSystemFeature = context.getPackageManager()
                .hasSystemFeature("com.samsung.android.feature.FoldingFeature")
            val device: String? = Build.DEVICE
            CoreLog.d(
                "DisplayUtils",
                "isSamsungFold :" + hasSystemFeature + ", " + device + "," + deviceName
            )
            // A fold is declared when the feature flag is present or Build.DEVICE has the model
            // prefix. Otherwise the device_name setting decides on the same prefix.
            if (!(hasSystemFeature || device?.startsWith("Galaxy Z Fold") == true)) {
                isFold = deviceName?.startsWith("Galaxy Z Fold") ?: false
            }
            return isFold
        } catch (th: Throwable) {
            return false
        }
    }

    /**
     * Returns Int.MIN_VALUE, not 0, when the context or its metrics are null, so callers must
     * watch for a negative result.
     */
    @JvmStatic
    public fun getScreenHeight(context: Context?): Int {
        val displayMetrics = context?.getResources()?.displayMetrics
        if (displayMetrics != null) {
            return displayMetrics.heightPixels;
        } else {
            CoreLog.error("DisplayUtils", "getScreenHeight error");
            return Int.MIN_VALUE;
        }
    }

    @JvmStatic
    public fun getScreenWidth(context: Context?): Int {
        val displayMetrics = context?.getResources()?.displayMetrics
        if (displayMetrics != null) {
            return displayMetrics.widthPixels;
        } else {
            CoreLog.error("", "getScreenWidth error");
            return Int.MIN_VALUE;
        }
    }

    /**
     * The vendor notch class is loaded through the context's class loader. On devices without it,
     * the ClassNotFoundException branch logs and the result stays false.
     */
    @JvmStatic
    public fun hasNotchInScreen(context: Context): Boolean {
        var hasNotch = false;
        try {
            val loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            hasNotch = loadClass.getMethod("hasNotchInScreen").invoke(loadClass) as Boolean;
        } catch (e: ClassNotFoundException) {
            CoreLog.error("DisplayUtils", "hasNotchInScreen ClassNotFoundException");
        } catch (e2: NoSuchMethodException) {
            CoreLog.error("DisplayUtils", "hasNotchInScreen NoSuchMethodException");
        } catch (e3: Exception) {
            CoreLog.error("DisplayUtils", "hasNotchInScreen Exception");
        }
        return hasNotch;
    }

    @JvmStatic
    public fun hasNotchInSmartisan(context: Context?): Boolean {
        var supported = false;
        try {
            val cls = context?.getClassLoader()?.loadClass("smartisanos.api.DisplayUtilsSmt");
            // Calls the static isFeatureSupport(int) with flag 1. If the context or class is null,
            // the null-to-Boolean cast throws and the catch returns false.
            supported = cls?.getMethod("isFeatureSupport", java.lang.Integer.TYPE)?.invoke(cls, 1) as Boolean;
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("DisplayUtils", "hasNotchInSmartisan", e);
        }
        return supported;
    }

    @JvmStatic
    public fun hasNotchInVivo(context: Context?): Boolean {
        var supported = false;
        try {
            val cls = context?.getClassLoader()?.loadClass("android.util.FtFeature");
            // Same pattern as hasNotchInSmartisan, with another vendor class and flag 32.
            supported = cls?.getMethod("isFeatureSupport", java.lang.Integer.TYPE)?.invoke(cls, 32) as Boolean;
        } catch (e: Exception) {
            CoreLog.errorWithThrowable("", "hasNotchInVivo", e);
        }
        return supported;
    }

    @JvmStatic
    public fun isXiaomiFoldDevice(): Boolean {
        var isFold = false;
        // Unlike the case-insensitive checks above, this comparison is case-sensitive, so only the
        // exact lowercase brand string passes.
        if (!Build.BRAND.equals("xiaomi")) {
            return false;
        } else {
            try {
                // Reads an integer system property through the hidden SystemProperties.getInt with
                // default 0. Only the value 2 means a fold, and any reflection error gives false.
                val cls = Class.forName("android.os.SystemProperties");
                return (cls.getMethod("getInt", java.lang.String::class.java, java.lang.Integer.TYPE)
                    .invoke(null, "persist.sys.muiltdisplay_type", 0) as Int) == 2;
            } catch (th: Throwable) {
                isFold = false;
            }
        }
        return isFold
    }

    /**
     * Sources are tried in a fixed order and the first that applies returns. The generic cutout
     * branch at the end is reached only when every vendor check before it misses.
     */
    @JvmStatic
    public fun getNotchHeight(context: Context?): Int {
        if (context == null) {
            return 0;
        }

        if (hasNotchInVivo(context)) {
            // A fixed 27dp converted with the application's density. For example, density 3.0
            // gives 81 px.
            val applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                27.0f,
                context.getApplicationContext().getResources().displayMetrics)
            return applyDimension.toInt();
        } else if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            // A fixed 80 px is returned whatever the density, whenever this system feature is
            // declared.
            return 80;
        } else if (hasNotchInScreen(context)) {
            var notchSize: IntArray? = intArrayOf(0, 0);
            try {
                val loadClass = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                notchSize = loadClass.getMethod("getNotchSize").invoke(loadClass) as IntArray?;
            } catch (e: ClassNotFoundException) {
                CoreLog.error("DisplayUtils", "getNotchSize ClassNotFoundException");
            } catch (e2: NoSuchMethodException) {
                CoreLog.error("DisplayUtils", "getNotchSize NoSuchMethodException");
            } catch (e3: Exception) {
                CoreLog.error("DisplayUtils", "getNotchSize Exception");
            }
            // Element 1 of the size array is taken as the height. If the class or method lookup
            // failed, the {0, 0} default stays and 0 is returned.
            return notchSize!![1];
        } else {
            var miuiNotch: String? = "0";
            try {
                val systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                // Reflective SystemProperties.get(key, default), so an unset property reads as
                // "0". Any exception also leaves "0".
                miuiNotch = systemProperties.getMethod("get", java.lang.String::class.java,
                    java.lang.String::class.java).invoke(systemProperties, "ro.miui.notch", "0") as String?;
            } catch (e4: Exception) {
                // Ignore
            }

            // For these devices the notch height is the platform status_bar_height dimension. An
            // identifier of 0 means the resource is missing, and the method falls through to
            // return 0.
            if (miuiNotch.equals("1")
                || "SM-F9000".equals(Build.MODEL)
                || hasNotchInSmartisan(context)) {
                val identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (identifier > 0) {
                    return context.getResources().getDimensionPixelSize(identifier);
                }
            } else if ("FS8010".equals(Build.MODEL)) {
                return 121;
            } else {
                // Only Activity contexts reach the cutout path; other contexts return 0. The root
                // insets, display cutout and safe top inset are read by reflection, so a missing
                // method raises an exception that is logged instead of stopping the caller.
                if (context is Activity && context.getWindow() != null && context.getWindow().getDecorView() != null) {
                    val decorView: View = context.getWindow().getDecorView();
                    try {
                        val insets = decorView.javaClass.getMethod("getRootWindowInsets").invoke(decorView);
                        if (insets != null) {
                            val cutout = insets.javaClass.getMethod("getDisplayCutout").invoke(insets);
                            if (cutout != null) {
                                val safeInsetTop = cutout.javaClass.getMethod("getSafeInsetTop").invoke(cutout);
                                if (safeInsetTop != null) {
                                    return safeInsetTop as Int;
                                }
                            }
                        }
                    } catch (e5: Exception) {
                        CoreLog.errorWithThrowable("", "hasNotchPixel", e5);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Measures the full window height and falls back to getScreenHeight when no window manager is
     * available or the result is not positive.
     */
    @JvmStatic
    public fun getWindowScreenHeight(context: Context): Int {
        if (windowManager == null) {
            try {
                windowManager = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager?;
            } catch (e: Exception) {
                CoreLog.errorWithThrowable("DisplayUtils", "getSystemWindowManager error", e);
            }
        }

        val windowManager = windowManager
        if (windowManager == null) {
            return getScreenHeight(context);
        }

        var windowScreenHeight: Int;
        // From API 30 the maximum window metrics bounds are used. Older versions read the default
        // display's real metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowScreenHeight = windowManager.getMaximumWindowMetrics().getBounds().height();
        } else {
            val displayMetrics = DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            windowScreenHeight = displayMetrics.heightPixels;
        }

        return if (windowScreenHeight <= 0) getScreenHeight(context) else windowScreenHeight;
    }

    /**
     * Does the same work as the pre-API-30 branch above, but with no caching, fallback or catch. A
     * missing window service makes the cast throw.
     */
    @JvmStatic
    public fun getRealScreenHeight(context: Context): Int {
        val defaultDisplay = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val displayMetrics = DisplayMetrics()
        defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Scales [bitmap] to cover width x height, keeping its aspect ratio, and cuts the centre part
     * of that size out (a centre crop); null for a non-positive size or out of memory.
     */
    @JvmStatic
    public fun cropBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0 || bitmap.width <= 0 || bitmap.height <= 0) return null
        // The larger ratio makes the scaled bitmap cover both target sides. For example, 1000x500
        // into 200x200 gives ratios 0.2 and 0.4, so scale is 0.4. The source rect is then 500x500
        // at left 250, top 0.
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        // The source rect is the part of the bitmap that, scaled, fills the target exactly.
        val srcW = (width / scale).toInt().coerceIn(1, bitmap.width)
        val srcH = (height / scale).toInt().coerceIn(1, bitmap.height)
        val left = (bitmap.width - srcW) / 2
        val top = (bitmap.height - srcH) / 2
        val target: Bitmap = try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } catch (e: OutOfMemoryError) {
            CoreLog.error("DisplayUtils", " cropBitmap error ")
            return null
        }
        val canvas = Canvas(target)
        canvas.drawBitmap(
            bitmap,
            Rect(left, top, left + srcW, top + srcH), Rect(0, 0, width, height),
            Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        )
        // Detaches target from the canvas before it is handed back.
        canvas.setBitmap(null)
        return target
    }

    /**
     * Stretches the whole bitmap to exactly width x height without keeping its aspect ratio. When
     * the size already matches, the same instance is returned rather than a copy.
     */
    @JvmStatic
    public fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap? {
        val w: Int = bitmap.width
        val h: Int = bitmap.height
        if (w == width && h == height) return bitmap

        // ARGB_8888 from API 26 onward, RGB_565 before that; RGB_565 stores no alpha channel.
        var dstFormat: Bitmap.Config =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        var scaleBitmap: Bitmap?
        try {
            // A non-positive target size returns null, the same as running out of memory.
            scaleBitmap =
                if (width > 0 && height > 0) Bitmap.createBitmap(width, height, dstFormat) else null
        } catch (e: OutOfMemoryError) {
            CoreLog.error("DisplayUtils", " getBitmapForModify error ")
            scaleBitmap = null
        }
        if (scaleBitmap == null) return null
        val canvas: Canvas = Canvas(scaleBitmap)
        // A null source rect draws the entire input bitmap into the destination rect.
        canvas.drawBitmap(
            bitmap,
            null, Rect(0, 0, width, height),
            Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
        )
        canvas.setBitmap(null)
        return scaleBitmap
    }

    /**
     * Both conditions must hold: a screen layout of at least large, and a height/width ratio under
     * 1.5. For example, 1600x2560 portrait gives 1.6 and fails, while 1800x2400 gives 1.33 and
     * passes.
     */
    @JvmStatic
    public fun isTablet(resources: Resources): Boolean {
        // 屏幕尺寸不小于 large
        val isLarger = (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        if (!isLarger) {
            return false
        }

        val height = resources.displayMetrics.heightPixels
        val width = resources.displayMetrics.widthPixels
        val minHwRatio = 1.5f
        // This is height over width, not long side over short side, so metrics measured in
        // landscape always give a ratio below 1.
        val hwRatio = if (height > 0 && width > 0) height * 1f / width
            else getScreenHeight(AppUtils2.getContext()) * 1f / getScreenWidth(AppUtils2.getContext())
        return hwRatio < minHwRatio
    }

    /**
     * 隐藏系统状态栏
     */
    @JvmStatic
    public fun hideStatusBar(activity: FragmentActivity) {
        // In multi-window mode the window flags are left unchanged and the call only logs.
        if (activity.isInMultiWindowMode()) {
            CoreLog.info("DisplayUtils", "[hideStatusBar] activity in MultiWindowMode")
            return
        }

        // Passing the same value as flag and mask turns FLAG_FULLSCREEN on and leaves every other
        // window flag as it was.
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }
}
