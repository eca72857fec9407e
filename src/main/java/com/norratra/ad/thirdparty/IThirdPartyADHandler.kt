package com.norratra.ad.thirdparty

import android.webkit.ValueCallback
import com.norratra.ad.runtime.Params

/**
 * @Description 联盟广告处理器接口
 */
interface IThirdPartyADHandler {

    /**
     * 初始化第三方广告
     * @param appId 流量主appId
     * @param initCallback 初始化成功or失败结果返回
     */
    fun initSDK(appId: String?, initCallback: ValueCallback<Boolean>?)

    /**
     * 由AdToken获取AdType
     */
    fun getThirdPartyADType(adType: String, slotAdType: Int?): Int

    /**
     * 获取请求TMe广告服务器所需ADToken
     */
    fun getADToken(params: Params, adType: String, adPosId: String, subADType: Int?): String?

}
