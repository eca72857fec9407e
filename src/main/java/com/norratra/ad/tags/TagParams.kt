package com.norratra.ad.tags

/** Inputs of the request's tag string (DeviceUtils.buildTags), in the order the callers pass them. */
class TagParams(
    val screenHeight: Long,
    val screenWidth: Long,
    val language: String,
    val memory: Long,
    val storage: Long,
    val zone: String,
    val osVer: String,
    val manufacturer: String,
    val deviceBrandAndModel: String,
    val bootTime: Long,
    val timestamp: Long,
    val ticket: String?,
    val keyBytes: ByteArray?,
    val aid: String?
)
