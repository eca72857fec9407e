/*
 * Carries the values one ad load request needs. Every field is mutable and defaults to an empty
 * string, false or zero, so callers can set only the fields they have.
 */
package com.norratra.ad.operation.external

data class AdLoaderParams(var traceId: String = "",
                          var channel: String = "",
                          var oaid: String = "",
                          var userId: String = "",
                          //是否是热启动
                          var isHotStartUp: Boolean = false,

                          var sourceType: Int = 0,

                          var streamingSource: Int = 0,

                          //会员等级
                          var memberLevelType: Int = 0,

                          //开放接入id
                          var openId: String = "",

                          //登录来源
                          var loginAppId: String = ""
                          ) {
    /**
     * Shows sourceType under the label userTypeId and leaves out isHotStartUp, openId and
     * loginAppId, so log lines built from it carry only seven of the ten values.
     */
    override fun toString(): String {
        return "AdLoaderParams(traceId='$traceId', channel='$channel', oaid='$oaid', userId='$userId', userTypeId=$sourceType, streamingSource=$streamingSource, memberLevelType=$memberLevelType)"
    }


}
