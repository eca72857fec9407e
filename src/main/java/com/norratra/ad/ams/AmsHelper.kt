/*
 * Builds the LoadAdParams for an ad request from a Params bag and the position config, and holds
 * the small AMS setup hooks. createLoadAdParams copies the login, source, experiment, noble and
 * pass-through keys into the params. It then hands the filled object to addUserTypes, which adds
 * user-type codes taken from the config's extMap. attachSrcDownloadCallback is applied separately
 * to params that are already built.
 */
package com.norratra.ad.ams

import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.comm.constants.LoginType
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.runtime.Params
import com.lordaren.push.amssource.AmsSourceListener
import java.lang.ref.WeakReference

object AmsHelper {
    fun checkAppId(appId: String) {
        // 暂时先不用检测长bundleID
    }

    /**
     * 设置并发下载数量
     */
    fun setSrcDownloadConcurrency(srcDownloadConcurrentCount: Int) {
        CoreLog.d("AMSHelper",
            "handleAmsSrcDownload, srcDownloadConcurrentCount: $srcDownloadConcurrentCount")
        TmeAdSdk.initState = srcDownloadConcurrentCount
    }

    /**
     * 构造广告请求参数
     */
    fun createLoadAdParams(params: Params, bean: PosConfigBean?): LoadAdParams {
        val loadAdParams = LoadAdParams()
        // Any Throwable in here is only logged, so the caller always gets a LoadAdParams back;
        // fields set before the failing step stay set and every later step is skipped.
        try {
            with(params) {
                loadAdParams.setBlockEffectValue(if (getBoolean("bloack_effect", false)) 1 else 0)
                // Only the exact strings "qq" and "weixin" pick a login type; any other value,
                // including the empty default, leaves LoginType.Unknow.
                var loginType = LoginType.Unknow
                val tmeLoginType = getString("login_type", "")
                when (tmeLoginType) {
                    "qq" -> loginType = LoginType.QQ
                    "weixin" -> loginType = LoginType.WeiXin
                }
                loadAdParams.setLoginType(loginType)
                loadAdParams.setMediaSource(TmeAdSdk.amsMediaSource)
                loadAdParams.setFlowSourceId(getInt("flow_source_id", 0))
                loadAdParams.setLoginAppId(getString("login_app_id", ""))
                loadAdParams.setLoginOpenid(getString("login_open_id", ""))
                loadAdParams.setHotStart(getBoolean("hot_start", false))
                // The uin is sent only when source_type is 7 and key_ams_splash_request_remove_uin
                // is not true.
                if (getInt("source_type", 0) == 7 &&
                    !getBoolean("key_ams_splash_request_remove_uin", false)) {
                    loadAdParams.setUin(getString("uin", ""))
                }
                // 获取原 experimentId
                val originalExperimentId: Array<String>? = (try { map["experiment_id"] } catch (e: Exception) { null }) as Array<String>?
                loadAdParams.setExperimentId(originalExperimentId)
                loadAdParams.setExperimentType(getInt("experiment_type", 0))
                val isXLevel = getInt("is_x_level", 0)
                val hasXLevel = isXLevel == 1
                val noble = getInt("noble_type", -1)
                CoreLog.info("AMSHelper", "get noble: $noble ")
                // The value is noble_type when it is not -1; otherwise, for an is_x_level user,
                // key_level_ad_type with 0 turned into 1; otherwise 0. For example, noble_type -1,
                // is_x_level 1 and key_level_ad_type 0 give 1, while is_x_level 0 gives 0.
                val nobleType = noble.takeIf { it != -1 }
                    ?: getInt("key_level_ad_type", 0).takeIf { hasXLevel }?.let { if (it == 0) 1 else it }
                    ?: 0
                // 透传参数map
                val passThroughMap = HashMap<String, Any>().apply {
                    // 透传原有参数
                    putAll(getMap("pass_throught") as Map<String, Any>)
                    // 追加额外开关
                    put("is_noble", isXLevel)
                    put("noble_type", nobleType)
                    put("ve_user_type", getInt("ve_user_type", 0))
                    // 透传自定义参数
                    if (getMap("custom_param").isNotEmpty()) {
                        // Custom params are added last, so a key they share with pass_throught,
                        // is_noble, noble_type or ve_user_type overrides the earlier value.
                        putAll(getMap("custom_param") as Map<String, Any>)
                    }
                }
                loadAdParams.setPassThroughInfo(passThroughMap)
                // 增加uid
                loadAdParams.setUid(getString("uid", ""))
                fun Params.getOrNull(key: String): Any? = try { map[key] } catch (e: Exception) { null }

                val newExperimentId = getOrNull("new_experiment_id") as? Array<String>
                val experimentId = getOrNull("experiment_id") as? Array<String>

                // Old ids come first, then new ones, so ["a"] and ["b","c"] give ["a","b","c"]. If
                // both arrays are empty the result is null and the earlier experiment id stays.
                val mergedExperimentId = if (newExperimentId != null && experimentId != null) {
                    Array<String>(experimentId.size + newExperimentId.size) { "" }
                        .apply {
                            experimentId.copyInto(this, 0)
                            newExperimentId.copyInto(this, experimentId.size)
                        }
                        .takeIf { it.isNotEmpty() }
                } else {
                    null
                }

                // 合并后的 experimentId 设置到 loadAdParams
                mergedExperimentId?.let { loadAdParams.setExperimentId(it) }
                // The flag is inverted: firstSplashHotLaunchenable true sends false, and the false
                // default sends true.
                loadAdParams.setHotLaunchNotShowFirstPlayAd(!getBoolean("firstSplashHotLaunchenable", false))
                loadAdParams.setIaaInfo(PosConfigManager.getIaaInfo())
                addUserTypes(params, loadAdParams, bean)
            }
        } catch (e: Throwable) {
            CoreLog.error("AMSHelper",
                "[createLoadAdParamsFromParams], error = $e")
        }
        return loadAdParams
    }

    /**
     * 挂载src下载的Callback
     */
    fun attachSrcDownloadCallback(loadAdParams: LoadAdParams) {
        try {
            // A NoClassDefFoundError, raised when the listener class cannot be loaded at runtime,
            // is only logged, and the params go on without a download callback.
            loadAdParams.setSplashSrcDownloadCallback(WeakReference(
                AmsSourceListener()))
        } catch (e: NoClassDefFoundError) {
            CoreLog.error("AMSHelper",
                "handleAmsSrcDownload, error = $e")
        }
    }

    /**
     * 增加AMS的额外频控参数
     * */
    fun addUserTypes(params: Params, loadAdParams: LoadAdParams, posConfigBean: PosConfigBean?) {
        // The list is always set on loadAdParams, and it stays empty when posConfigBean is null.
        val userTypeList = mutableListOf<Int>()
        if (posConfigBean != null) {
            with(params) {
                val memberLevel = getInt("member_level", 0)
                val enableShopMemberLevel = getString("ams_enable_member_level", "")
                // extMap values are read as strings and parsed; a missing, non-string or
                // non-numeric value counts as 0. Only exactly 1 adds code 300007.
                val sensitiveCrowd = (posConfigBean.extMap?.get("sensitiveCrowdProtection") as? String)?.toIntOrNull() ?: 0
                CoreLog.d("AMSHelper", "sensitiveCrowd: $sensitiveCrowd")
                if (sensitiveCrowd == 1) {
                    // 敏感人群不展示
                    userTypeList.add(300007)
                }
                val isXLevel = getInt("is_x_level", 0)
                if (isXLevel == 1) {
                    // 如果是会员用户
                    val vipCanDisplayOneShot = posConfigBean.extMap?.get("vipCanDisplayOneshot") as? String
                    // For an is_x_level user, 300008 is added unless vipCanDisplayOneshot parses
                    // to a non-zero number; a missing value counts as 0 and so adds it.
                    if ((vipCanDisplayOneShot?.toIntOrNull() ?: 0) == 0) {
                        // 会员用户不展示
                        userTypeList.add(300008)
                    }
                }
            }
        }
        loadAdParams.setUserTypeList(userTypeList.toIntArray())
        if (TmeAdSdk.isTestMode()) {
            CoreLog.info("AMSHelper", "addExtraFreqControlParam, userTypeList: $userTypeList")
        }
    }

}
