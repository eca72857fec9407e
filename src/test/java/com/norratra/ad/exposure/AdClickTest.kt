package com.norratra.ad.exposure

import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.obretor.bodian.App
import com.google.gson.Gson
import com.lordaren.push.ad2.AdSdkBridge
import com.lordaren.push.app2.AppContextHolder
import com.norratra.ad.store.VideoCache
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.url.UrlBuilder
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.action.TangramAdActionParams
import com.qq.e.tg.tangram.action.TangramClickResult
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Click job: a click on an ad (AdClickHandler.handleClick, as the native/feed assets call it) is
 * reported to the ad's report address (a stand-in on 127.0.0.1) and opens the ad's target in a
 * fixed order: the ad's own invoke link (deep link) first, else its landing page in the SDK's web
 * page screen.
 */
@RunWith(RobolectricTestRunner::class)
class AdClickTest {
    private val reports = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer
    private lateinit var app: App

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = String(exchange.requestBody.readAllBytes())
            if (exchange.requestURI.path.startsWith("/mareport/action")) reports.add(body)
            val bytes = "{\"retCode\":0}".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(UrlBuilder.SERVER_SETTING, base())
        app = RuntimeEnvironment.getApplication() as App
        app.contentResolver.getType(Uri.parse("content://cn.obretor.bodian.TMEAdsContentProvider"))
        AppContextHolder.init(app)
        AdSdkBridge.initSdk(hashMapOf<String, Any>("userId" to "u5", "memberLevel" to 0))
    }

    @After
    fun tearDown() {
        System.clearProperty(UrlBuilder.SERVER_SETTING)
        server.stop(0)
    }

    private fun base() = "http://127.0.0.1:${server.address.port}/"

    /** An ad as the ad server sends it. */
    private fun ad(ticket: String, landingPage: String): AdInfo = Gson().fromJson(
        "{\"report\":{\"liujin_rl\":\"${base()}mareport/action\",\"ticket\":\"$ticket\"},\"landing_page\":$landingPage}",
        AdInfo::class.java
    )

    private fun waitForReport(ticket: String) {
        val end = System.currentTimeMillis() + 10_000
        while (reports.none { it.contains(ticket) } && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun deepLinkOpensFirstAndTheClickIsReported() {
        val ad = ad("c-1", "{\"customized_invoke_url\":\"bodiantest://ad/1\",\"landing_page\":\"${base()}page\"}")
        val result = AdClickHandler.handleClick(app, ad, clickPos = 2)
        assertEquals(5, result)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("bodiantest://ad/1", opened.dataString)
        waitForReport("c-1")
        assertTrue(reports.toString(), reports.any { it.contains("c-1") && it.contains("click") })
        println("click result $result, opened ${opened.dataString}, reports ${reports.size}")
    }

    @Test
    fun withoutDeepLinkTheLandingPageOpensInTheSdkWebScreenAndOnlyReportOpensNothing() {
        val ad = ad("c-2", "{\"landing_page\":\"${base()}page2\"}")
        assertEquals(7, AdClickHandler.handleClick(app, ad))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(TMECoreActivity::class.java.name, opened.component?.className)
        assertEquals("commonH5", opened.getStringExtra("proxyName"))
        assertEquals("${base()}page2", opened.getStringExtra("web_url"))

        // onlyReport: the click is reported but nothing opens
        val quiet = ad("c-3", "{\"landing_page\":\"${base()}page3\"}")
        assertEquals(0, AdClickHandler.handleClick(app, quiet, onlyReport = true))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        waitForReport("c-3")
        assertTrue(reports.any { it.contains("c-3") })
    }

    @Test
    fun amsClickResultAndVideoPositionReachTheCallerAfterGarbageCollection() {
        val results = CopyOnWriteArrayList<String>()
        val ad = Gson().fromJson("{\"ui\":{\"video\":\"${base()}v.mp4\"}}", AdInfo::class.java)
        // the params of an ad source 32 click, as doJump builds them
        val params = AdClickHandler.buildActionParams(ad, false, null, object : TangramAdActionParams.ClickCallback {
            override fun onSuccess(result: TangramClickResult?) { results.add("success") }
            override fun onFail(result: TangramClickResult?) { results.add("fail") }
        }, null)
        repeat(3) { System.gc(); Thread.sleep(50) }
        // the SDK reports the click's result and the landing page video's position later
        TangramAdManager.getInstance().adActionTrigger.doClick("{\"rl\":\"${base()}page4\"}", "p4", View(app), params)
        params.resultReceiver?.get()?.send(-1, Bundle().apply { putLong("key_video_position", 1234L) })
        val end = System.currentTimeMillis() + 10_000
        while (VideoCache.getPlayPosition(ad.playSeq) != 1234L && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("success"), results)
        assertEquals(1234L, VideoCache.getPlayPosition(ad.playSeq))
    }
}
