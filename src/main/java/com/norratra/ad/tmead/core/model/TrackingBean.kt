/*
 * Carries the tracking data attached to one ad: error and feedback URLs, exposure, play and click
 * event beans, a negative-feedback URL and per-segment video play monitors. Gson fills the fields
 * named by SerializedName. customNfbUrl and customExpoEndUrl carry only @Expose, so Gson reads
 * them under their own field names. The annotation changes Gson's behaviour only when Gson is
 * built to require it. equals and hashCode cover all nine fields, so two beans match only when
 * every nested bean and list matches.
 */
package com.norratra.ad.tmead.core.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
data class TrackingBean(
        @SerializedName("error")
        var errorUrl: String = "",
        @SerializedName("feedback")
        var feedbackUrl: String = "",
        @SerializedName("expo")
        var expo: NormalEventBean? = null,
        @SerializedName("play")
        var play: NormalEventBean? = null,
        @SerializedName("click")
        var click: ClickEventBean? = null,
        @SerializedName("amsFeedback")  //负反馈url
        var amsFeedback: String? = "",
        //多段视频播放完成率监测
        @SerializedName("multi_video_play_monitor_urls")
        var multiVideoPlayMonitorUrls: List<VideoPlayMonitorUrl>? = null,
        //自定义曝光监测
        @Expose
        var customNfbUrl: List<String>? = null,
        @Expose
        var customExpoEndUrl: List<String>? = null
) {

    /**
     * Nested beans and lists compare through their own equals, so list order matters and null
     * equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingBean) return false

        if (errorUrl != other.errorUrl) return false
        if (feedbackUrl != other.feedbackUrl) return false
        if (expo != other.expo) return false
        if (play != other.play) return false
        if (click != other.click) return false
        if (amsFeedback != other.amsFeedback) return false
        if (multiVideoPlayMonitorUrls != other.multiVideoPlayMonitorUrls) return false
        if (customNfbUrl != other.customNfbUrl) return false
        if (customExpoEndUrl != other.customExpoEndUrl) return false

        return true
    }

    /**
     * A null field adds 0 at its step, so each later field still takes its fixed place in the
     * chain of multiplications by 31.
     */
    override fun hashCode(): Int {
        var result = errorUrl.hashCode()
        result = 31 * result + feedbackUrl.hashCode()
        result = 31 * result + (expo?.hashCode() ?: 0)
        result = 31 * result + (play?.hashCode() ?: 0)
        result = 31 * result + (click?.hashCode() ?: 0)
        result = 31 * result + (amsFeedback?.hashCode() ?: 0)
        result = 31 * result + (multiVideoPlayMonitorUrls?.hashCode() ?: 0)
        result = 31 * result + (customNfbUrl?.hashCode() ?: 0)
        result = 31 * result + (customExpoEndUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Shows only the two plain URL strings and leaves out the event beans and URL lists.
     */
    override fun toString(): String {
        return "TrackingBean(errorUrl='$errorUrl', feedbackUrl='$feedbackUrl')"
    }
}
