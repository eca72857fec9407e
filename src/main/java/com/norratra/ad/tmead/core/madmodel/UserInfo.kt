/*
 * Holds a user's identity and login fields, which Gson maps from snake_case JSON keys. Every field
 * is mutable and defaults to null except adSigned, which defaults to 0 when its key is absent.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName
import com.norratra.ad.base.annotation.KeepSignature

/**
 * 用户信息
 */
@KeepSignature
data class UserInfo(
        /*用户id*/
        @SerializedName("id") var id: String? = null,
        /*用户类型*/
        @SerializedName("type") var type: Int? = null,
        @SerializedName("login_state") var loginState: Int? = null,
        @SerializedName("member_level") var memberLevel: Int? = null,
        @SerializedName("login_app_id") var loginAppId: String? = null,
        @SerializedName("login_open_id") var loginOpenId: String? = null,
        @SerializedName("ad_signed") var adSigned: Int = 0,
        @SerializedName("guid") var guid: String? = null
) {
    /**
     * Lists all eight fields in declaration order, and null values print as the text null.
     */
    override fun toString(): String {
        return "UserInfo(id=$id, type=$type, loginState=$loginState, memberLevel=$memberLevel, loginAppId=$loginAppId, loginOpenId=$loginOpenId, adSigned=$adSigned, guid=$guid)"
    }
}
