/*
 * Threshold settings with defaults, mapped to JSON keys by SerializedName. A parsed config keeps
 * the default for any key it leaves out.
 */
package com.lordaren.fireeye.memory.common

import com.google.gson.annotations.SerializedName

class MemoryThresholdConfig {
    @SerializedName("fd")
    var fd = 1000

    @SerializedName("thread")
    var thread = 450

    @SerializedName("dalvik")
    var dalvik = 80

    @SerializedName("native")
    var native = 100

    /**
     * The default is 950 * 4 * 1024 * 1024 = 3,984,588,800. The trailing L makes the last
     * multiplication Long, which is needed because the result is beyond Int range.
     */
    @SerializedName("vm")
    var vm32: Long = 950 * 4 * 1024 * 1024L

    @SerializedName("pss")
    var pss = 1024 * 1024 * 1024L

    @SerializedName("big_bitmap")
    var bigBitmap = 5 * 1024 * 1024  // 5M, 大图一般超过该值

    /**
     * Evaluates to 1.5f.
     */
    @SerializedName("exceed_bitmap")
    var exceedBitmap = 0.5f + 1f

    @SerializedName("exceed_invisible_bitmap")
    var exceedInvisibleBitmapSize = 500 * 1024  // 500KB，不可见bitmap内存超过500KB上报

    @SerializedName("invisible_view")
    var invisibleView = 0.5f  // 0.5s，不可见view时间超过0.5s上报

    @SerializedName("big_object")
    var bigObject = 5 * 1024 * 1024 // 5M

    @SerializedName("big_object_path")
    var bigObjectPath = 20 * 1024 * 1024 // 20M
}
