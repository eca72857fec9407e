package com.norratra.ad.operation.external.splash

/**
 * 开屏错误码
 */
object SplashAdError {
    /**
     * 未知错误
     */
    const val UNKNOWN = -1

    /**
     * SDK 未初始化
     */
    const val SDK_NOT_INIT = -100

    /**
     * 鉴权失败
     */
    const val IDENTITY_AUTHORIZATION_FAIL = -101

    /**
     * 应用前后台状态错误
     */
    const val NOT_IS_FOREGROUND = -102

    /**
     * 网络异常
     */
    const val NO_NETWORK = -103

    /**
     * 广告位 ID 为空
     */
    const val PARAMS_ERROR_POS_ID_EMPTY = -200

    /**
     * 广告位 ID 非法
     */
    const val PARAMS_ERROR_POS_ID_INVALID = -201

    /**
     * 广告位配置不请求广告
     */
    const val POS_CONFIG_NO_NEED_REQUEST = -300

    /**
     * 广告位频率限制
     */
    const val POS_CONFIG_FREQUENCY_LIMIT = -301

    /**
     * 广告请求错误
     */
    const val REQUEST_ERROR = -400

    /**
     * 广告请求超时
     */
    const val REQUEST_TIMEOUT = -401

    /**
     * HTTP 请求返回失败状态码
     */
    const val REQUEST_RESPONSE_CODE_UNSUCCESSFUL = -402

    /**
     * IO 异常
     */
    const val REQUEST_IO_EXCEPTION = -403

    /**
     * 响应解析失败
     */
    const val RESPONSE_PARSE_ERROR = -404

    /**
     * 广告无填充
     */
    const val RESPONSE_AD_EMPTY = -500

    /**
     * 无有效广告
     */
    const val RESPONSE_AD_NO_VALID = -501

    /**
     * 广告无更新
     */
    const val RESPONSE_AD_NO_UPDATE = -502

    /**
     * 广告无缓存
     */
    const val NO_AD_CACHE = -600

    /**
     * 图片素材不可用
     */
    const val CACHE_IMG_UNAVAILABLE = -601

    /**
     * 图片素材类型不一致
     */
    const val CACHE_IMG_TYPE_ERROR = -602

    /**
     * 最大等待超时
     */
    const val MAX_WAIT_TIMEOUT = -700
}
