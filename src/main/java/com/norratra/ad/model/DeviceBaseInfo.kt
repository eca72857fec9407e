/*
 * Holds device size, locale, memory, OS and timing details together with seq, baseKey and
 * randomStr. toString prints the key array's contents. The generated equals and hashCode compare
 * baseKey by reference, so two instances with equal key bytes are unequal.
 */
package com.norratra.ad.model

data class DeviceBaseInfo(
    val deviceHeight: Long,
    val deviceWidth: Long,
    val language: String,
    val ram: Long,
    val disk: Long,
    val zone: String,
    val osVer: String,
    val manufacturer: String,
    val deviceBrandAndModel: String,
    val btime: Long,
    val time: Long,
    val seq: String?,
    val baseKey: ByteArray?,
    val randomStr: String?
) {
    override fun toString(): String =
        "DeviceBaseInfo(deviceH=$deviceHeight, deviceW=$deviceWidth, language=$language, ram=$ram, disk=$disk, " +
                "zone=$zone, osVer=$osVer, manufacturer=$manufacturer, deviceBrandAndModel=$deviceBrandAndModel, btime=$btime, " +
                "time=$time, seq=$seq, randomStr=$randomStr, baseKey=${baseKey?.contentToString()}" +
                ")"
}
