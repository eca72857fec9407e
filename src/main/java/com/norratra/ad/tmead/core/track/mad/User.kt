/*
 * Carries the account, login state, membership and device id of a report, as fields with Gson
 * names. The valid method accepts every instance. parseAdReportInfo fills in the account from the
 * report info and then works out the login flag from it.
 */
package com.norratra.ad.tmead.core.track.mad

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepAnnotation
import com.norratra.ad.integration.track.report.model.AdReportBase
import com.norratra.ad.integration.track.report.model.AdReportInfo

@KeepAnnotation
data class User(

        /**
         * 用户账号
         */
        @SerializedName("uin") var uin: String? = null,
        /**
         * 是否登录
         */
        @SerializedName("is_login") var isLogin: Int? = null,
        /**
         * 是否为付费会员
         */
        @SerializedName("is_paid_up_member") var isPaidUpMember: Int? = null,
        /**
         * 会员类型
         */
        @SerializedName("member_type") var memberType: Int? = null,
        /**
         * 设备id
         */
        @SerializedName("guid") var guid: String? = null
) : AdReportBase() {
    override fun valid(): Boolean {
        return true
    }

    override fun parseAdReportInfo(adReportInfo: AdReportInfo) {
        // A uin that is already set wins over reportData.userId; only a null or blank uin is
        // replaced.
        if (uin.isNullOrBlank()) {
            uin = adReportInfo.reportData.userId
        }
        // Replaces any isLogin set earlier. For example, a null uin with userId "" gives 0, while
        // userId "42" gives uin "42" and isLogin 1.
        isLogin = if (uin.isNullOrBlank()) 0 else 1
    }
}
