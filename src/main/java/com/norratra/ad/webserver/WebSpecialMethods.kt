package com.norratra.ad.webserver

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.config2.ConfigResourcePreloadManager
import com.norratra.ad.core.IWebViewBridgeProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.store.AppStorage
import com.norratra.ad.jsbridge.WebBridge
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.util.BitmapUtils2
import com.norratra.ad.util.DeviceUtils2
import com.norratra.ad.util.HashUtils
import com.norratra.ad.util.NetworkUtils2
import org.json.JSONObject
import java.io.File

internal object WebSpecialMethods {

    /**
     * Each handler closure keeps the webView and loadAdParams given here, so every later call
     * checks the whitelist against that view's current URL. getAllResourceLocalPath ignores the
     * page's data and receives null.
     */
    fun registerHandlers(webBridge: WebBridge, webView: IWebViewBridgeProxy, loadAdParams: LoadAdParams) {
        webBridge.registerHandler("getAllResourceLocalPath") { _, callback ->
            getAllResourceLocalPath(webView, null, callback)
        }
        // 获取单个素材的本地路径
        webBridge.registerHandler("getResourceLocalPath") { data, callback ->
            getResourceLocalPath(webView, data, callback)
        }
        webBridge.registerHandler("tmeAdSignature") { data, callback ->
            getTmeAdSignature(webView, data, callback)
        }
        // 关闭本地 web 服务
        webBridge.registerHandler("stopWebServer") { data, callback ->
            stopWebServer(data, callback)
        }
        // 获取应用/用户信息
        webBridge.registerHandler("userInfo") { data, callback ->
            getUserInfo(webView, loadAdParams, data, callback)
        }
        // 获取设备相关信息
        webBridge.registerHandler("phoneInfo") { data, callback ->
            getPhoneInfo(webView, data, callback)
        }
    }

    private fun getPhoneInfo(
        webView: IWebViewBridgeProxy,
        data: Any?,
        callback: WebBridge.BridgeCallback
    ) {
        CoreLog.i("WebSpecialMethod", "get phoneInfo")
        // runCatching is inline, so the return after a failed whitelist check leaves getPhoneInfo
        // entirely. onFailure does not run, and the callback gets only the "no white list" reply.
        kotlin.runCatching {
            if (checkWhitelist(webView, callback)) return
            val data = JSONObject()
            val onResult = callback::onResult
            data.put("muid", AmsDeviceUtil.muidStr)
            data.put("conn", NetworkUtils2.getNetworkTypeValue())
            data.put("carrier", NetworkUtils2.getOperatorType())
            data.put("muid_type", AmsDeviceUtil.muidType)
            data.put("os_ver", DeviceUtils2.getOsVersion())
            // Joins version name and version code with a dot, for example "5.2" and 120 give
            // "5.2.120".
            data.put("app_ver", DeviceUtils2.getAppVersion() + "." + DeviceUtils2.getVersionCode())
            "0.0.0.0".let {
                if (TextUtils.isEmpty(it)) {
                    "0.0.0.0"
                } else {
                    it
                }
            }.let {
                data.put("client_ip", it)
            }
            data.put("appid", TmeAdSdk.appId)
            data.put("os_type", 2)
            data.put("mac", null)
            data.put("manufacturer", DeviceUtils2.getBrand())
            data.put("device_brand_and_model", DeviceUtils2.getModel())
            data.put("qadid", null)
            data.put("oaid", AmsDeviceUtil.m10)
            data.put("taid", AmsDeviceUtil.m11)
            DeviceUtils2.getAndroidId()
            data.put("androidid", "")
            data.put("client_ipv4", "0.0.0.0")
            data.put("mobile_id", "")
            data.put("enc_mobile_id", DeviceUtils2.deviceIdentifier)
            data.put("idfa", null)
            data.put("wx_ver", null)
            data.put("qimei", TmeAdSdk.qimei)
            data.put("qimei_ver", TmeAdSdk.qimeiVersion)
            data.put("sdk_ver", "2.37.4")
            data.put("app_name", DeviceUtils2.getPackageName())
            data.put("openudid", TmeAdSdk.openUdid)
            data.put("deviceH", BitmapUtils2.getScreenHeight(AppUtils2.getContext()).toLong())
            data.put("deviceW", BitmapUtils2.getScreenWidth(AppUtils2.getContext()).toLong())
            data.put("language", DeviceUtils2.getLanguage2())
            // Milliseconds since boot from the monotonic clock, not wall-clock time.
            data.put("btime", SystemClock.elapsedRealtime())
            data.put("ram", DeviceUtils2.getRamSize())
            data.put("disk", DeviceUtils2.getDiskSize())
            data.put("zone", DeviceUtils2.getTimeZoneName())
            data.put("maid", AppStorage.InstanceHolder.instance.getCid())
            // 1 when the resources are classed as a tablet, otherwise 0.
            data.put("device_type", if (BitmapUtils2.isTablet(AppUtils2.getContext().resources)) 1 else 0)
            data.put("device_level", TmeAdSdk.deviceLevel)
            data.put("inner_app_ver", TmeAdSdk.innerAppVersion)
            onResult(data)
        }.onFailure {
            CoreLog.e("WebSpecialMethod", "phoneInfo error", it)
            // An exception from any getter above lands here, and the page gets an empty string
            // instead of a JSON object.
            callback.onResult("")
        }
    }

    private fun getAllResourceLocalPath(
        webView: IWebViewBridgeProxy,
        data: Any?,
        callback: WebBridge.BridgeCallback
    ) {
        if (checkWhitelist(webView, callback)) return
        // Starts (or reuses) the server on the configured port. If that fails, the page gets ret 2
        // and no resource data.
        if (!WebServerManager.startServer(TmeConfigManager.webServerPort)) {
            CoreLog.i("WebSpecialMethod", "server error")
            val result = JSONObject()
            result.put("ret", 2)
            result.put("msg", "server error")
            callback.onResult(result)
            return
        }
        val resourceUrlList = HashMap<String, String>()
        val service = WebServerManager.instance
        // Built from boundPort of the running instance rather than the configured port.
        val serviceUrl = if (service != null) "http://127.0.0.1:" + service.boundPort else null
        var urlArray = ConfigResourcePreloadManager.resourceList

        // Falls back to the position config's preload list when the preload manager holds no list
        // of its own.
        if (urlArray == null) {
            CoreLog.i("ConfigResourcePreloadManager", "getCacheResourceList use cache")
            urlArray = PosConfigManager.config?.materialsPreload
        }
        urlArray?.let { it ->
            for (url in it) {
                if (url.isNotEmpty()) {
                    val file = File(ConfigResourcePreloadManager.localPath(url))
                    if (file.exists()) {
                        resourceUrlList[url] = serviceUrl + File.separator + file.name
                    }
                }
            }
        }
        CoreLog.i("WebSpecialMethod", "GET_ALL_RESOURCE_LOCALPATH size :${resourceUrlList.size}")
        val result = JSONObject()
        val mapData = JSONObject()
        for ((key, value) in resourceUrlList) {
            mapData.put(key, value)
        }
        result.put("data", mapData)
        // ret is 1 when no cached file was found (empty list included) and 0 otherwise, and data
        // is always present, possibly as an empty object.
        result.put("ret", if (resourceUrlList.isEmpty()) 1 else 0)
        callback.onResult(result)
    }

    private fun getResourceLocalPath(
        webView: IWebViewBridgeProxy,
        data: Any?,
        callback: WebBridge.BridgeCallback
    ) {
        CoreLog.i("WebSpecialMethod", "GET_RESOURCE_LOCALPATH $data :: " + TmeConfigManager.webServerPort)
        if (checkWhitelist(webView, callback)) return
        // If data is not a JSONObject or its url is empty, the method returns without invoking
        // callback.
        if (data is JSONObject) {
            if (!WebServerManager.startServer(TmeConfigManager.webServerPort)) {
                CoreLog.i("WebSpecialMethod", "server error")
                val result = JSONObject()
                result.put("ret", 2)
                result.put("msg", "server error")
                callback.onResult(result)
                return
            }
            val service = WebServerManager.instance
            val serviceUrl = if (service != null) "http://127.0.0.1:" + service.boundPort else null
            val url = data.optString("url")
            if (url.isNotEmpty()) {
                val file = File(ConfigResourcePreloadManager.localPath(url))
                // ret 1 means the URL maps to no cached file. The server is already started by
                // this point.
                if (!file.exists()) {
                    val result = JSONObject()
                    result.put("ret", 1)
                    result.put("msg", "resource not found")
                    callback.onResult(result)
                    return
                }
                val resourceUrl = serviceUrl + File.separator + file.name
                CoreLog.i("WebSpecialMethod", "resourceUrl:${resourceUrl}  path:${file.absolutePath}")
                val result = JSONObject()
                result.put("ret", 0)
                result.put("url", resourceUrl)
                callback.onResult(result)
            }
        }
    }

    private fun getTmeAdSignature(
        webView: IWebViewBridgeProxy,
        data: Any?,
        callback: WebBridge.BridgeCallback
    ) {
        CoreLog.i("WebSpecialMethod", "get tmeAdSignature")
        if (checkWhitelist(webView, callback)) return
        // 从 js 取出 ticket 和 nonce
        if (data is JSONObject) {
            val uniqueText = data.optString("ticket")
            val nonce = data.optString("nonce")
            // Whole seconds, for example 12345678 ms becomes 12345.
            val timeStamp = AdTimeUtils.getCurrentTime() / 1000
            // Concatenates ticket, nonce, seconds and a fixed suffix with no separators. A missing
            // ticket or nonce contributes "" because optString defaults to empty.
            val sign = uniqueText + nonce + timeStamp + "SIGNATURE_SECRET_PLACEHOLDER"
            val result = JSONObject()
            result.put("timestamp", timeStamp)
            // The page receives the timestamp used, so the same string can be rebuilt from ticket,
            // nonce and that timestamp.
            result.put("signature", HashUtils.hash(sign))
            callback?.onResult(result)
        } else {
            val result = JSONObject()
            result.put("ret", 1)
            // Non-object input gets only ret 1, with no timestamp or signature.
            callback?.onResult(result)
        }
    }

    private fun stopWebServer(data: Any?, callback: WebBridge.BridgeCallback) {
        CoreLog.i("WebSpecialMethod", "STOP_WEBSERVER")
        try {
            // If stop() throws, the assignment below is skipped and the old instance stays
            // referenced.
            WebServerManager.instance?.stop()
            WebServerManager.instance = null
        } catch (e: Exception) {
            CoreLog.e("LocalWebViewManager", "Failed to stopServer server", e)
        }
        val result = JSONObject()
        // The reply is ret 0 whether or not stopping succeeded.
        result.put("ret", 0)
        callback.onResult(result)
    }

    private fun getUserInfo(
        webView: IWebViewBridgeProxy,
        loadAdParams: LoadAdParams,
        data: Any?,
        callback: WebBridge.BridgeCallback
    ) {
        CoreLog.i("WebSpecialMethod", "get userInfo")
        kotlin.runCatching {
            if (checkWhitelist(webView, callback)) return
            // Values passed to loadAd in params take precedence, and TmeAdSdk fields are the
            // defaults when a key is absent.
            val params = loadAdParams.params
            // loadAd传入的参数使用传入参数
            val uin = params.getString(
                "uin", TmeAdSdk.userId
            )
            val loginType = loadAdParams.params.getString(
                "login_type", TmeAdSdk.loginType
            )
            var sourceType = loadAdParams.params.getInt(
                "source_type", TmeAdSdk.sourceType
            )
            val loginOpenId = loadAdParams.params.getString(
                "login_open_id", TmeAdSdk.loginOpenid
            )
            val loginAppId = loadAdParams.params.getString(
                "login_app_id", TmeAdSdk.loginAppId
            )
            val vipLevel = loadAdParams.params.getInt(
                "member_level", TmeAdSdk.memberLevel
            )
            val encId = loadAdParams.params.getInt(
                "ad_signed", 0
            )
            // Logged in means a non-empty login type other than "unknown".
            val isLogin = if (loginType.isNotEmpty() && loginType != "unknown") 1 else 0
            // The login type overrides any source_type: "qq" gives 1 and "weixin" gives 2. For
            // example, login_type "weixin" with source_type 5 reports type 2 and login_state 1.
            when {
                loginType == "qq" -> {
                    sourceType = 1
                }
                loginType == "weixin" -> {
                    sourceType = 2
                }
            }
            val data = JSONObject()
            val onResult = callback::onResult
            data.put("id", uin)
            data.put("type", sourceType)
            data.put("login_state", isLogin)
            data.put("member_level", vipLevel)
            data.put("login_app_id", loginAppId)
            data.put("login_open_id", loginOpenId)
            data.put("ad_signed", encId)
            onResult(data)
        }.onFailure {
            CoreLog.e("WebSpecialMethod", "userinfo error", it)
            callback.onResult("")
        }
    }

    /**
     * 检查域名白名单
     */
    internal fun checkWhitelist(
        webView: IWebViewBridgeProxy,
        callback: WebBridge.BridgeCallback?
    ): Boolean {
        // Returns true when the page is rejected, having already replied ret 1 to a non-null
        // callback. It returns false when allowed and sends nothing.
        val url = webView.getUrl()
        if (url != null && url.isNotEmpty()) {
            CoreLog.i("TMEConfig", "checkWhitelist url:$url whitelist:${TmeConfigManager.domainWhitelist}")
            var pass = false
            // A URL without a host compares as "", so only a whitelist entry matched by the URL
            // prefix can still pass.
            val host = Uri.parse(url).host ?: ""
            // For host "m.example.com", entry "example.com" passes via the subdomain suffix, while
            // "ample.com" fails because the suffix check requires the leading dot. A null
            // whitelist rejects every page.
            TmeConfigManager.domainWhitelist?.let { it ->
                for (domain in it) {
                    // An entry is a domain (the page's host or a subdomain of it) or a URL prefix on the page's host.
                    if ((url.startsWith(domain) && Uri.parse(domain).host == host) || host == domain || host.endsWith(".$domain")) {
                        pass = true
                        break
                    }
                }
            }
            // The first matching entry ends the loop, and a null or empty URL never reaches this
            // point, so it is always rejected.
            if (pass) {
                return false
            }
        }

        CoreLog.i("WebSpecialMethod", " no white list return")
        // With a null callback nothing is sent, but the caller is still told to stop.
        callback?.let {
            val result = JSONObject()
            result.put("ret", 1)
            result.put("msg", "no white list")
            callback?.onResult(result)
        }
        return true
    }
}
