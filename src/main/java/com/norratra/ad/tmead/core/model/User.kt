/*
 * Identifies the logged-in user for an ad request by id, id type, and the providing app's id and
 * openid.
 */
package com.norratra.ad.tmead.core.model

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
data class User(

    /**
     * QQOpenid
     */
    var id: String,
    /**
     * ID类型
     */
    var idType: Int,
    /**
     * 提供方AppId
     */
    var loginAppId: String,
    /**
     * 提供方OpenId
     */
    var loginOpenId: String
) {
    /**
     * Prints loginOpenId under the label openId, listed before loginAppId.
     */
    override fun toString(): String {
        return "User(id='$id', idType='$idType', openId=$loginOpenId, loginAppId=$loginAppId)"
    }
}
