/*
 * Collects start-up settings such as user and device identifiers, logging switches, proxies, an IO
 * executor and an extra map through a chained Builder, then fixes them in an InitParams. Callers
 * get a Builder from newBuilder() or Builder(), call setters that each store one field and return
 * the same builder, then call build(). build() hands the builder to the private constructor, whose
 * init block copies every builder field once. Most properties are read-only afterwards, but
 * fontScaleRatio, amsAppId, wxAppId and iLinkAppId stay reassignable. The extra map is handed over
 * by reference, so the builder and the built object share it.
 */
package com.norratra.ad.core

import android.text.TextUtils
import com.norratra.ad.ams2.AmsDeviceUtil
import com.norratra.ad.base.annotation.KeepSignature
import com.norratra.ad.base.log.TMELog
import com.norratra.ad.base.quic.proxy.LibraryLoadProxy
import com.norratra.ad.integration.IHandlerThreadProxy
import com.norratra.ad.integration.ITMEAdKVFactoryProxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so instances come only from Builder.build(). Each property therefore
 * holds either a value a setter stored or that builder field's default.
 */
@KeepSignature
class InitParams private constructor(builder: Builder) {

    /** 日志proxy **/
    val logProxy: Class<out TMELog>?

    /** 是否开启Log **/
    val enableLog: Boolean

    /** 用户id **/
    val userId: String

    /** 平台版本号 **/
    val sourceType: Int

    /** qimei **/
    val qimei: String

    /**
     * 注入 HandlerThread Proxy
     */
    val handlerThreadProxy: IHandlerThreadProxy?

    val deviceImei: String

    /** android id **/
    val androidId: String

    /** 灰度 **/
    val gray: Boolean

    /**
     * 定向服务类型
     * @deprecated 已弃用，请勿使用
     */
    @Deprecated(
        message = "已弃用，请勿使用",
        level = DeprecationLevel.WARNING,
    )
    /**
     * Stays null unless Builder.setServiceType was called, because the builder field starts as
     * null.
     */
    val serviceType: Int?

    /**
     * 库加载代理
     */
    val libraryLoadProxy: LibraryLoadProxy?

    val innerVersion: String?

    /**
     * 扩展数据
     */
    val extraMap: ConcurrentHashMap<String, Any>

    /**
     * 调试模式
     */
    val debugMode: Boolean

    /**
     * 开发者自定义线程池
     */
    val ioExecutor: ExecutorService?

    /**
     * 自定义或额外的KV实例
     */
    val kvProxy: ITMEAdKVFactoryProxy?

    /** 账号系统ID **/
    val loginOpenid: String

    /** 登录AppID **/
    val loginAppId: String

    /**
     * QIMEI 版本号
     */
    val qimeiVersion: String

    /**
     * Android 系统的 OpenUdid
     */
    val openUdid: String

    /**
     * 用户会员等级
     */
    val memberLevel: Int

    /**
     * 登录类型
     */
    val loginType: String

    /** 用户tags **/
    val userTags: String?

    /**
     * 字体放大倍数
     */
    var fontScaleRatio: Double

    /**
     * ams 分发渠道 id
     */
    var amsAppId: String?

    /**
     * ams 分发渠道 source_type
     */
    val amsMediaSource: String?

    /**
     * host 微信 appId
     */
    var wxAppId: String?

    /**
     * host 微信 iLink appId
     */
    var iLinkAppId: String?

    init {
        /** 日志proxy **/
        logProxy = builder.logProxy
        /** 是否开启Log **/
        enableLog = builder.enableLog
        /** 用户id **/
        userId = builder.userId
        /** 平台版本号 **/
        sourceType = builder.sourceType
        /** qimei **/
        qimei = builder.qimei
        /**
         * 注入 HandlerThread Proxy
         */
        handlerThreadProxy = builder.handlerThreadProxy
        // Values are read here only once, so setter calls made later on the same builder leave
        // this instance unchanged. The exception is extraMap, which is the builder's own
        // ConcurrentHashMap object rather than a copy, so later Builder.extraMap() calls still
        // show up in it.
        deviceImei = builder.deviceImei
        /** android id **/
        androidId = builder.androidId
        /** 灰度 **/
        gray = builder.gray
        /**
         * 定向服务类型
         */
        serviceType = builder.serviceType
        /**
         * 库加载代理
         */
        libraryLoadProxy = builder.libraryLoadProxy
        /**
         * K-V存储代理
         */
        kvProxy = builder.kvProxy
        /**
         * 扩展数据
         */
        extraMap = builder.extra
        /**
         * 调试模式
         */
        debugMode = builder.debugMode
        /**
         * 自定义线程池
         */
        ioExecutor = builder.ioExecutor
        /**
         * 登录用户openid
         */
        loginOpenid = builder.loginOpenid
        /**
         * 登录appid
         */
        loginAppId = builder.loginAppId
        /**
         * QIMEI版本号
         */
        qimeiVersion = builder.qimeiVersion
        openUdid = builder.openUdid
        memberLevel = builder.memberLevel
        loginType = builder.loginType
        // innerVersion and userTags come from the builder fields innerVer and userTag, which
        // setInnerVersion and setUserTags fill; both stay null if those setters never ran.
        innerVersion = builder.innerVer
        userTags = builder.userTag
        // These last four properties are var, so the built object can be changed after build();
        // fontScaleRatio is 1.0 unless fontScaleRatio() was called.
        fontScaleRatio = builder.fontScaleRatio
        amsAppId = builder.amsAppId
        amsMediaSource = builder.amsMediaSource
        // wxAppId and iLinkAppId come from public builder properties that have no chained setter,
        // so callers assign them directly on the Builder before build().
        wxAppId = builder.wxAppId
        iLinkAppId = builder.iLinkAppId
    }

    /**
     * Defaults kept when no setter runs are empty strings, 0, false and null, except that
     * enableLog is true, loginType is "unknown" and fontScaleRatio is 1.0. Each setter stores its
     * argument inside apply and returns this builder, and calling a setter twice keeps the last
     * value.
     */
    class Builder {

        /**
         * oaid
         */
        internal var oaid = ""

        /** 日志proxy **/
        internal var logProxy: Class<out TMELog>? = null

        /** 是否开启Log **/
        internal var enableLog = true

        /** 用户id **/
        internal var userId: String = ""

        /** 平台版本号 **/
        internal var sourceType: Int = 0

        /** qimei **/
        internal var qimei: String = ""
        internal var qimeiVersion: String = ""

        internal var deviceImei: String = ""

        /** android id **/
        internal var androidId: String = ""
        internal var openUdid: String = ""

        /** 灰度 **/
        internal var gray = false

        /**
         * 定向服务类型
         * @deprecated 不再使用
         */
        @Deprecated(
            message = "不再使用",
            level = DeprecationLevel.WARNING,
        )
        /**
         * setServiceType is not deprecated itself and is the only setter that fills this field.
         */
        internal var serviceType: Int? = null

        /**
         * 库加载代理
         */
        internal var libraryLoadProxy: LibraryLoadProxy? = null

        /**
         * 自定义线程池
         */
        internal var ioExecutor: ExecutorService? = null

        /**
         * HandlerThread 代理
         */
        internal var handlerThreadProxy: IHandlerThreadProxy? = null

        /**
         * 自定义或额外的KV实例
         */
        internal var kvProxy: ITMEAdKVFactoryProxy? = null

        /**
         * 开发者是否测试模式
         */
        internal var debugMode: Boolean = false

        /** 账号系统ID **/
        internal var loginOpenid: String = ""

        /** 登录AppID **/
        internal var loginAppId: String = ""

        /**
         * 用户会员等级
         */
        internal var memberLevel: Int = 0

        /**
         * 登录类型
         */
        internal var loginType: String = "unknown"

        /**
         * 仅供内部使用
         * @hide
         */
        internal var amsAppId: String? = null

        /**
         * 仅供内部使用
         * @hide
         */
        internal var amsMediaSource: String? = null

        /**
         * 测试分支版本号
         */
        @Deprecated("已弃用，请勿使用")
        internal var innerVer: String? = null

        /**
         * user tag
         */
        internal var userTag: String? = null

        /**
         * 字体放大倍数
         */
        internal var fontScaleRatio = 1.0

        /**
         * host 微信 appId
         */
        var wxAppId: String? = null

        /**
         * host 微信 iLink appId
         */
        var iLinkAppId: String? = null

        /**
         * 扩展信息
         */
        internal var extra: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

        /**
         * Stores the class object, not an instance, and InitParams hands that Class on unchanged.
         */
        fun setLogProxy(clazz: Class<out TMELog>) = apply {
            this.logProxy = clazz
        }

        fun enableLog(enable: Boolean) = apply {
            this.enableLog = enable
        }

        fun userId(value: String) = apply { this.userId = value }

        fun sourceType(value: Int) = apply { this.sourceType = value }

        fun setQimei(value: String) = apply { this.qimei = value }

        fun setQimeiVersion(value: String) = apply { this.qimeiVersion = value }

        fun setHandlerThreadProxy(handlerThreadProxy: IHandlerThreadProxy) =
            apply { this.handlerThreadProxy = handlerThreadProxy }

        fun setDeviceImei(value: String) = apply { this.deviceImei = value }

        fun setAndroidId(value: String) = apply { this.androidId = value }

        fun setOpenUdid(value: String) = apply { this.openUdid = value }

        fun gray(value: Boolean) = apply { this.gray = value }

        fun setServiceType(value: Int) = apply { this.serviceType = value }

        fun libraryLoadProxy(value: LibraryLoadProxy) =
            apply { this.libraryLoadProxy = value }

        fun ioExecutor(value: ExecutorService) = apply { this.ioExecutor = value }

        fun kvProxy(value: ITMEAdKVFactoryProxy) = apply { this.kvProxy = value }

        fun debugMode(debug: Boolean) = apply { this.debugMode = debug }

        fun loginOpenid(value: String) = apply { this.loginOpenid = value }

        fun loginAppId(value: String) = apply { this.loginAppId = value }

        fun loginType(type: String) = apply { this.loginType = type }

        fun setMemberLevel(value: Int) = apply { this.memberLevel = value }

        @Deprecated("已弃用，请勿使用")
        fun setInnerVersion(innerVersion: String) = apply { this.innerVer = innerVersion }

        fun setUserTags(userTags: String) = apply { this.userTag = userTags }

        fun fontScaleRatio(value: Double) = apply { this.fontScaleRatio = value }

        /**
         * Besides storing the value, this calls AmsDeviceUtil.updateAmsId at once. That call runs
         * when the setter runs, even if build() never follows, and runs again on every repeated
         * call.
         */
        fun amsAppId(value: String) = apply {
            this.amsAppId = value
            AmsDeviceUtil.updateAmsId(value)
        }

        /**
         * Unlike most setters this accepts null, so it can clear a value set earlier.
         */
        fun amsMediaSource(value: String?) = apply { this.amsMediaSource = value }

        /**
         * Drops the entry when key is null or empty or value is null, since ConcurrentHashMap
         * rejects null keys and values. The extra key != null check gives Kotlin the smart cast
         * that TextUtils.isEmpty cannot. A repeated key replaces the earlier value: extraMap("a",
         * 1) then extraMap("a", 2) leaves "a" mapped to 2.
         */
        fun extraMap(key: String?, value: Any?) = apply {
            if (!TextUtils.isEmpty(key) && value != null && key != null) {
                extra[key] = value
            }
        }

        /**
         * Each call makes a new InitParams from the builder's fields as they are at that moment.
         */
        fun build() = InitParams(this)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
