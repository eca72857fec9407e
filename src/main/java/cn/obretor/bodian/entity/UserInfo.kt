/*
 * Holds one user's profile as immutable, non-null fields; the data class derives equals, hashCode,
 * copy and toString from all sixteen.
 */
package cn.obretor.bodian.entity

data class UserInfo(
    val address: String,
    val authType: Int,
    val bgImg: String,
    val city: String,
    val createTime: String,
    val description: String,
    val email: String,
    val gender: Int,
    val headImg: String,
    val id: Long,
    val isVip: Int,
    val mobile: String,
    val nickname: String,
    val prov: String,
    val status: Int,
    val updateTime: String
)
