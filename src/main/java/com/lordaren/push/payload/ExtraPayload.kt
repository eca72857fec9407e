package com.lordaren.push.payload

/**
 * 按需存储的信息载体
 */
interface ExtraPayload : TypedPayload
