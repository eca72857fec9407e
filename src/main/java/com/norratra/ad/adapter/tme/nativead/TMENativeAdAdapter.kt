/*
 * Loads native ads for one network entry. loadAd collects request fields from params, blocks until
 * device info arrives through the init listener, then hands an AdRequest to the loader. Loaded ads
 * are wrapped and delivered on the main thread, either once to adapterCallback or as an event to
 * mAdListener. Loader errors are remapped to adapter codes, and the empty-result code also sends a
 * GET report built from the loader's request URL.
 */
package com.norratra.ad.adapter.tme.nativead

import android.content.Context
import com.qq.e.tg.tangram.TangramAdManager
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.bridge.nativead.convert.LoaderParamsConverter
import com.norratra.ad.bridge.nativead.wrapper.TMENativeAdWrapper
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.event.EventParams
import com.norratra.ad.foundation.executor.TaskExecutor
import com.norratra.ad.log2.CoreLog as Logger
import com.norratra.ad.foundation.net.HttpCallback
import com.norratra.ad.foundation.net.HttpError
import com.norratra.ad.foundation.net.HttpRequest
import com.norratra.ad.foundation.net.SystemInfo
import com.norratra.ad.common.util.AppContextHolder
import com.norratra.ad.foundation.util.JsonUtils
import com.norratra.ad.integration.nativead.model.NativeAdInfo
import com.norratra.ad.loader.nativead.NativeAdLoader
import com.norratra.ad.loader.nativead.NativeAdLoaderImpl
import com.norratra.ad.loader.nativead.model.SdkNativeAd
import com.norratra.ad.loader.request.AdRequest
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 信息流代码位广告互调adapter
 */
public class TMENativeAdAdapter(context: Context, entry: AdNetworkEntry, params: EventParams) :
  NativeADAdapter(context, entry, params) {

    /**
     * Holds the last remapped loader error, and stays -1 until one arrives.
     */
    private var mErrorCode = -1

    private val mNativeAd: NativeAdLoader = NativeAdLoaderImpl(AppContextHolder.appContext())

    /**
     * Every param set for this adapter carries its platform tag before any load.
     */
    init {
        this.params.put("platform", "TME")
    }

    /**
     * Blocks the calling thread inside getAMSDeviceInfo until the listener counts down, and only
     * then builds the request.
     */
    override fun loadAd() {
        val userId = params.getString("uin")
        val sourceType = params.getInt("source_type")
        val audioContext = params.get("audio_context") as AudioContext?
        val loginOpenId = params.getString("login_open_id", "")
        val loginAppId = params.getString("login_app_id", "")
        val experimentIds = params.get("experiment_id") as Array<String>?
        val amsDeviceInfoWithVer = getAMSDeviceInfo()
        val deviceUuid = params.getString("device_uuid", "")
        val appUserType = params.getInt("userType", 0)
        val appMemberType = params.getInt("member_level", 0)
        val customParam = JsonUtils.toJson(params.getMap("custom_param"))

        // amsDeviceInfo is the wrapper {"device_info": {...}} as a string, and amsVer is its
        // opensdk_ver, or 0 when that is absent. retryTime takes the entry timeout.
        val adRequest = AdRequest(
          appId = adnEntry.appId,
          placementId = adnEntry.placementId,
          adCount = params.getInt("ad_count", 1),
          userId = userId,
          sourceType = sourceType,
          retryTime = adnEntry.timeout,
          audioContext = audioContext?.let { LoaderParamsConverter.convert(it) },
          traceId = params.getString("trace_id", ""),
          qimei = params.getString("qimei", ""),
          qimeiVersion = params.getString("qimei_version", ""),
          loginOpenId = loginOpenId,
          loginAppId = loginAppId,
          amsDeviceInfo = amsDeviceInfoWithVer.first.toString(),
          amsVer = amsDeviceInfoWithVer.second,
          experimentId = experimentIds,
          deviceUuid = deviceUuid,
          appUserType = appUserType,
          appMemberType = appMemberType,
          customParam = customParam)
        mNativeAd.load(adRequest, NativeAdLoadCallback())
    }

    /**
     * -5004 is what NativeAdLoadCallback.onError produces for loader code -3. For that code the
     * loader's request URL is reported as an empty fill.
     */
    override fun pickAdError(errorCode: Int, errorMsg: String) {
        super.pickAdError(errorCode, errorMsg)
        //空包，上报
        if (errorCode == -5004) {
            val emptyReportUrl = mNativeAd.getRequestUrl()
            emptyReportUrl?.let {
                // The URL is expected to already hold a query string, since the timestamp is
                // appended with "&" in whole seconds, e.g. 1700000000123 ms gives
                // eventsTime=1700000000. A null URL skips the report.
                HttpRequest.Builder().url("$it&eventsTime=${System.currentTimeMillis() / 1000}").method("GET")
                  .build()
                  .let { SystemInfo.HttpDispatcher.instance().submit(httpRequest = it, httpCallback = EmptyAdReportCallback()) }
            }
        }
    }

    /**
     * 信息流广告加载回调
     */
    internal inner class NativeAdLoadCallback : NativeAdLoader.Listener {

        override fun onAdLoaded(adList: List<SdkNativeAd>) {
            // adapterCallback is cleared after its first success, so later loads fall through to
            // mAdListener.
            TaskExecutor.runOnMainThread {
                params.put("native_ad_list", convertAdList(adList))
                //同步adapter上报
                adapterCallback?.let {
                    it.onSuccess(params)
                    adapterCallback = null
                } ?: mAdListener?.onAdEvent(AdEvent.success(params))
            }
        }

        /**
         * Wraps each SDK ad with the entry and shared params, keeping order and size.
         */
        fun convertAdList(adList: List<SdkNativeAd>): MutableList<NativeAdInfo> {
            val convertedList = ArrayList<NativeAdInfo>(adList.size)
            adList.forEach { convertedList.add(TMENativeAdWrapper(it, adnEntry, params)) }
            return convertedList
        }

        override fun onError(errorCode: Int, errorMsg: String) {
            //错误码重新映射一下
            val mappedErrorCode = when (errorCode) {
                -8 -> -5001
                -3 -> -5004
                else -> -6000
            }
            onAdapterLoadFail(mappedErrorCode, errorMsg)
            // The value is stored only after onAdapterLoadFail returns, so code run inside that
            // call still sees the previous value.
            mErrorCode = mappedErrorCode
        }
    }

    /**
     * 上报空白包
     */
    private class EmptyAdReportCallback : HttpCallback<String> {
        override fun onSuccess(request: HttpRequest, response: String) {
            Logger.info(TAG, "上报空包成功 $response")
        }

        override fun onError(request: HttpRequest, error: HttpError) {
            Logger.info(TAG, "上报空包失败")
        }
    }

    /**
     * ams获取设备信息，由于是异步返回，这里进行转同步操作
     */
    private fun getAMSDeviceInfo(): Pair<JSONObject, Int> {
        // The latch is created outside the try so the catch can release it. await has no timeout
        // and waits for onSuccess or onError.
        val countdownLatch = CountDownLatch(1)
        // The version is read with optInt when the key exists and is otherwise 0, e.g.
        // {"opensdk_ver": 3} gives 3 and a non-numeric value gives 0.
        return try {
            // The holder starts as an empty object, so after onError device_info is {} and the
            // version is 0.
            val holder = Ref.ObjectRef<JSONObject>().apply { this.element = JSONObject() }
            TangramAdManager.getInstance().init(AppContextHolder.appContext(), adnEntry.amsAppId, DeviceInfoInitListener(countdownLatch, holder))
            // 等待回调执行完毕后得到执行结果
            countdownLatch.await()
            // 组装数据返回
            Pair(JSONObject().apply { put(KEY_DEVICE_INFO, holder.element) }, holder.element?.run { if (has(KEY_OPENSDK_VER)) optInt(KEY_OPENSDK_VER, 0) else null } ?: 0)
        } catch (t: Throwable) {
            // Any throwable, including an interrupted await, yields an empty device_info and
            // version 0 instead of failing the load.
            t.printStackTrace()
            countdownLatch.countDown()
            Pair(JSONObject().apply { put(KEY_DEVICE_INFO, JSONObject()) }, 0)
        }
    }

    /**
     * Holds the keys for the device-info wrapper and the version field read from it.
     */
    public companion object {
        public const val TAG: String = "TME:TMENativeAdAdapter"

        public const val KEY_DEVICE_INFO: String = "device_info"

        public const val KEY_OPENSDK_VER: String = "opensdk_ver"
    }
}
