package com.norratra.ad.integration.operationsplash

import com.qq.e.comm.pi.CustomLandingPageListener
import com.norratra.ad.annotation.KeepAnnotation

/**
 * 功能：自定义落地页的监听器
 */
@KeepAnnotation
interface TmeCustomLandingPageListener : CustomLandingPageListener {}
