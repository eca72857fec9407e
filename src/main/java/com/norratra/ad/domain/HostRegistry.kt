package com.norratra.ad.domain

import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.url.RunMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ad server hosts. Each source and protocol ("TMEAD_HTTP") has a [DomainModeChecker] that
 * decides between the main and the standby domain of the server config (DomainConfig); without a
 * config the default host of the run mode is used.
 */
object HostRegistry {

    private const val TAG = "HostRegistry"
    private const val DEFAULT_HOST = "ad.adservice.example"
    private const val DEFAULT_TEST_HOST = "adtest.adservice.example"

    /** Domain mode of a checker: the main domain or the standby domain. */
    enum class DomainCallback { MAIN, STANDBY }

    /** Which server a host is for. */
    enum class HostType { TMEAD }

    /** Which protocol the request goes over. */
    enum class ProtocolType { HTTP }

    /** Checkers by "<HostType>_<ProtocolType>". */
    @JvmField
    val checkers: MutableMap<String, DomainModeChecker> = ConcurrentHashMap()

    /** Listeners told by [ModeChangeDispatcher] when a checker changes mode. */
    @JvmField
    val modeChangeListeners: MutableList<ModeChangeListener> = CopyOnWriteArrayList()

    /** Scenes ("native", "select", "preload") whose last request fell back to plain HTTP. */
    private val downgradedScenes: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun key(type: HostType, protocol: ProtocolType) = "${type.name}_${protocol.name}"

    /** The checker of a source, made on first use once the server sent a domain config. */
    @JvmStatic
    fun getChecker(type: HostType = HostType.TMEAD, protocol: ProtocolType = ProtocolType.HTTP): DomainModeChecker? {
        val config = TmeConfigManager.domainConfig ?: return null
        return checkers.getOrPut(key(type, protocol)) {
            DomainModeChecker(key(type, protocol), config, ModeChangeDispatcher())
        }
    }

    /**
     * The host for a source: the configured main or standby domain by the checker's mode; in
     * test mode the test domain. Falls back to the default host of the run mode.
     */
    @JvmStatic
    @JvmOverloads
    fun getHost(type: HostType = HostType.TMEAD): String {
        val config = TmeConfigManager.domainConfig
        if (TmeAdSdk.environment == RunMode.TEST) {
            return config?.tmeDomainTest?.takeIf { it.isNotEmpty() } ?: DEFAULT_TEST_HOST
        }
        if (config == null || config.maDomain.isNullOrEmpty()) {
            return DEFAULT_HOST
        }
        val mode = try {
            getChecker(type, ProtocolType.HTTP)?.getCurrentMode() ?: DomainCallback.MAIN
        } catch (e: Exception) {
            CoreLog.error(TAG, "getHost mode error: ${e.message}")
            DomainCallback.MAIN
        }
        return if (mode == DomainCallback.STANDBY && !config.maDomainStandby.isNullOrEmpty()) {
            config.maDomainStandby!!
        } else {
            config.maDomain!!
        }
    }

    /** Every host the SDK may call, for DNS pre-resolution. */
    @JvmStatic
    fun getAllHosts(): List<String> {
        val config = TmeConfigManager.domainConfig
        val hosts = LinkedHashSet<String>()
        hosts.add(getHost(HostType.TMEAD))
        listOf(config?.maDomain, config?.maDomainStandby, config?.amsDomain, config?.tmeDomain, config?.tmeDomainStandby)
            .forEach { if (!it.isNullOrEmpty()) hosts.add(it) }
        return hosts.toList()
    }

    /** A scene's request went through the normal protocol again. */
    @JvmStatic
    fun initProtocol(scene: String) {
        downgradedScenes.remove(scene)
    }

    /** A scene's request fell back to plain HTTP. */
    @JvmStatic
    fun register(scene: String) {
        downgradedScenes.add(scene)
        CoreLog.info(TAG, "downgrade to http, scene:$scene")
    }

    @JvmStatic
    fun onDowngrade(scene: String) = register(scene)
}
