package com.lordaren.push.payload

/**
 * 信息载体基类
 */
interface Payload
