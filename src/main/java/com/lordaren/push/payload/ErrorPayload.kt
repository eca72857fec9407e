package com.lordaren.push.payload

/**
 * 异常和错误的信息载体
 */
interface ErrorPayload : Payload
