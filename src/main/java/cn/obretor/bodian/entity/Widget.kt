/*
 * Bundles nullable moment, listen, picture and two UserInfo values with a non-null timestamp;
 * loadLocal alone is mutable.
 */
package cn.obretor.bodian.entity

data class Widget(
    val distance: String?,
    val lastMoment: LastMoment?,
    val mySendLastMoment: LastMoment?,
    val myListen: MyListen?,
    val myUserInfo: UserInfo?,
    val pic: Pic?,
    val priFriListen: MyListen?,
    val priFriUserInfo: UserInfo?,
    val timestamp: String,
    val hasFri: Boolean,
    var loadLocal: Int
)
