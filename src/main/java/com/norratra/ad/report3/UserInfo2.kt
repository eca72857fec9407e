/*
 * Holds the user section of a report. fill completes the identity fields the caller left empty,
 * using the SDK-wide values on TmeAdSdk or the ad's own values depending on
 * TmeConfigManager.madReportBeanOpt. It then derives isLogin from the resulting uin. equals,
 * hashCode and toString cover the five constructor properties but not gender, age or openId.
 */
package com.norratra.ad.report3

import com.google.gson.annotations.SerializedName
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk

class UserInfo2(
        @SerializedName("uin") var uin: String? = null,
        @SerializedName("is_login") var isLogin: Int? = null,
        @SerializedName("is_paid_up_member") val isPaidUpMember: Int? = null,
        @SerializedName("member_type") var memberType: Int? = null,
        @SerializedName("guid") val guid: String? = null
) : ReportModel() {
    // Proto-only fields of this section (see MadReportObj.buildProto); unset ones are sent as defaults.
    var gender: Int? = null
    var age: Int? = null
    var openId: String? = null


    /**
     * This answers true regardless of content, so the user section is always offered for
     * serialization.
     */
    override fun isSerializable() = true

    /**
     * Caller-supplied values take precedence: a non-blank uin and a non-null memberType are kept
     * as they are. A blank uin or a null memberType is looked up again on each call.
     */
    override fun fill(adReportInfo: AdReportInfo) {
        if (uin.isNullOrBlank()) {
            // Only a setting of exactly 1 reads TmeAdSdk. Any other value, including 0, reads the
            // userId carried by the ad.
            uin = if(TmeConfigManager.madReportBeanOpt == 1){
                TmeAdSdk.userId
            }else{
                adReportInfo.ad.userId
            }
        }
        // This is recomputed on every call and overrides any constructor value. For example, uin "
        // " with both sources blank gives 0, while uin "123" gives 1.
        isLogin = if (uin.isNullOrBlank()) 0 else 1
        if (memberType == null) {
            // Uses the same switch as uin, choosing between the SDK-wide member level and the ad's
            // own memberLevel.
            memberType = if(TmeConfigManager.madReportBeanOpt == 1){
                TmeAdSdk.memberLevel
            }else{
                adReportInfo.ad.memberLevel
            }
        }
    }

    override fun toString(): String {
        return "User(uin=$uin, isLogin=$isLogin, isPaidUpMember=$isPaidUpMember, memberType=$memberType, guid=$guid)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserInfo2) return false

        if (uin != other.uin) return false
        if (isLogin != other.isLogin) return false
        if (isPaidUpMember != other.isPaidUpMember) return false
        if (memberType != other.memberType) return false
        if (guid != other.guid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uin?.hashCode() ?: 0
        result = 31 * result + (isLogin?.hashCode() ?: 0)
        result = 31 * result + (isPaidUpMember?.hashCode() ?: 0)
        result = 31 * result + (memberType?.hashCode() ?: 0)
        result = 31 * result + (guid?.hashCode() ?: 0)
        return result
    }
}
