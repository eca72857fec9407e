/*
 * Holds a listener's identity and paid-membership fields for reporting. Because the constructor is
 * private, build() on the chaining Builder is the only way to create one. All four fields remain
 * var, so a built bean can still be changed, and nothing keeps isPaidUpMember and paidUpMemberType
 * consistent.
 */
package com.norratra.ad.core.stat.model

/**
 * ```
 * musicId	        String	                听众身份ID(uid)
 * isPaidUpMember	Boolean	                听众是否是付费会员
 * paidUpMemberType	int	                    付费增值服务包
 * uuid	            String	                听众在广告SDK中的唯一ID
 * ```
 */
class ReportAudienceBean private constructor(builder: Builder) {
    /**
     * 听众是否是付费会员
     */
    var isPaidUpMember = builder.isPaidUpMember
    /**
     * 听众身份ID(uid)
     */
    var musicId = builder.musicId
    /**
     * - 0 不是付费用户
     * - 1 绿钻
     * - 2 黄钻
     * - 3 黑钻
     * - 4 紫钻(含阅读 服务)
     * - 5 黑胶VIP
     */
    var paidUpMemberType = builder.paidUpMemberType
    /**
     * 听众在广告SDK中的唯一ID
     */
    var uuid: String = builder.uuid
    /**
     * The defaults describe an unpaid listener: false, type 0 and empty ids.
     */
    class Builder {
        var isPaidUpMember = false
        var paidUpMemberType = 0
        var musicId: String = ""
        var uuid: String = ""

        fun musicId(musicId: String) = apply { this.musicId = musicId }
        fun paidUpMemberType(paidUpMemberType: Int) = apply { this.paidUpMemberType = paidUpMemberType }
        fun uuid(value: String) = apply { this.uuid = value }
        fun isPaidUpMember(isPaidUpMember: Boolean) = apply { this.isPaidUpMember = isPaidUpMember }

        fun build() = ReportAudienceBean(this)
    }
    /**
     * The text leaves out uuid.
     */
    override fun toString(): String {
        return "ReportAudienceBean(isPaidUpMember='$isPaidUpMember', musicId='$musicId, " +
                "paidUpMemberType=$paidUpMemberType')"
    }
}
