/*
 * Immutable data for one local notification: id, texts, fire time, extra payload.
 */
package com.lordaren.push.notification2

data class LocalNotification (
    val id:Int,
    val title:String?,
    val content:String?,
    val fireTime:Long,
    val extra:String?,
)
