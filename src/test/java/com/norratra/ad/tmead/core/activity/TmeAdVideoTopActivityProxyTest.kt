package com.norratra.ad.tmead.core.activity

import android.net.Uri
import android.os.Parcelable
import cn.obretor.bodian.App
import com.google.gson.Gson
import com.lordaren.push.ad2.AdSdkBridge
import com.lordaren.push.app2.AppContextHolder
import com.norratra.ad.exposure.AdClickHandler
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.model.AdBean
import com.norratra.ad.tmead.nativead.activity.TMEAdVideoTopActivity
import com.norratra.ad.url.UrlBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A click on a TME ad with jump mode 5 and a video opens the ad screen (TMECoreActivity) as
 * "videoTop"; the screen passes the ad on to the video top page and closes.
 */
@RunWith(RobolectricTestRunner::class)
class TmeAdVideoTopActivityProxyTest {
    private lateinit var app: App

    @Before
    fun setUp() {
        System.setProperty(UrlBuilder.SERVER_SETTING, "http://127.0.0.1:9/")
        app = RuntimeEnvironment.getApplication() as App
        app.contentResolver.getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"))
        AppContextHolder.init(app)
        AdSdkBridge.initSdk(hashMapOf<String, Any>("userId" to "u5", "memberLevel" to 0))
    }

    @After
    fun tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING)
    }

    @Test
    fun videoTopClickOpensTheVideoTopPageWithTheAd() {
        val video = "http://127.0.0.1:9/ad.mp4"
        val landing = "http://127.0.0.1:9/landing"
        val ad = Gson().fromJson(
            "{\"base\":{\"cl\":\"cl-7\",\"ad_source\":8}," +
                "\"ui\":{\"video\":\"$video\",\"img\":\"http://127.0.0.1:9/cover.jpg\",\"corporateImageName\":\"Label\"}," +
                "\"landing_page\":{\"enum_ad_jump_mode\":5,\"landing_page\":\"$landing\"}}",
            AdInfo::class.java
        )
        assertEquals(3, AdClickHandler.handleClick(app, ad))
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(ActivityProxy.KEY_VIDEO_TOP_H5, screen.getStringExtra(ActivityProxy.KEY_PROXY_NAME))

        val core = Robolectric.buildActivity(TMECoreActivity::class.java, screen).setup().get()
        val page = shadowOf(core).nextStartedActivity
        assertEquals(TMEAdVideoTopActivity::class.java.name, page.component?.className)
        val bean = page.getParcelableExtra<Parcelable>("ad_bean") as AdBean
        assertEquals(video, bean.creative?.elements?.first { it.elementType == 3 }?.elementResource?.resourceUrl)
        assertEquals(landing, bean.creative?.landingPage?.clickUrl)
        assertEquals("Label", bean.adTitle)
        assertTrue(core.isFinishing)
        println("video top: ${bean.creative?.elements}, landing ${bean.creative?.landingPage?.clickUrl}")
    }
}
