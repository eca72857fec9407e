/*
 * Detects and caches the device's network type and SIM operator, and reacts to connectivity and
 * Wi-Fi broadcasts. The network type lives in an AsyncField whose provider is getNetworkTypeInner,
 * and its change listener passes the old and new type to every reachable NetworkStatusListener in
 * listeners. getNetworkTypeValue and isNetworkAvailable read that field and compute it inline only
 * off the main thread. NetworkChangedReceiver asks the field to refresh on connectivity changes.
 * On Wi-Fi changes it may call NetworkHolder.openMobileNetwork, based on signal level and measured
 * speed.
 */
package com.norratra.ad.util

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.norratra.ad.appcontext.AppUtils2
import com.norratra.ad.concurrent.ExecutorUtils
import com.norratra.ad.concurrent.postToIo
import com.norratra.ad.config.TmeConfigManager
import com.norratra.ad.connectivity.NetworkHolder
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.http.NetSpeedManager
import com.norratra.ad.log2.CoreLog
import com.norratra.ad.network.NetworkType2
import java.lang.ref.SoftReference
import java.net.HttpURLConnection
import java.util.concurrent.CopyOnWriteArraySet

object NetworkUtils2 {
    /**
     * Cached result of readOperatorType, null until getOperatorType first runs and set to 0 after
     * a failed read, so a failure is not retried.
     */
    @Volatile
    @JvmField
    var operatorType: Int? = null

    @JvmField
    var wifiManager: WifiManager? = null

    @Volatile
    @JvmField
    var networkType: AsyncField<NetworkType2> = AsyncField(
        NetworkType2.NETWORK_UNKNOWN,
        { getNetworkTypeInner() },
        object : AsyncField.ValueChangeListener<NetworkType2> {
            override fun onValueChanged(oldValue: NetworkType2, newValue: NetworkType2) {
                CoreLog.info("NetworkUtils", "notify onStatusChanged, oldValue:$oldValue, newValue:$newValue")
                // The set's iterator works on a snapshot, so listeners added or removed during
                // this loop do not affect the current notification.
                for (reference in listeners) {
                    if (reference != null) {
                        // Each listener is called inside its own try, so one throwing listener
                        // does not stop the rest; a reference cleared by the garbage collector
                        // yields null and is skipped.
                        try {
                            reference.get()?.onStatusChanged(oldValue, newValue)
                        } catch (e: Throwable) {
                            CoreLog.errorWithThrowable("NetworkUtils", "notify onStatusChanged error", e)
                        }
                    }
                }
            }
        }
    )

    /**
     * SoftReference compares by identity, so the set itself cannot spot two references to one
     * listener; addNetworkStatusListener does that check.
     */
    @JvmField
    val listeners = CopyOnWriteArraySet<SoftReference<NetworkStatusListener>?>()

    @JvmStatic
    fun getNetworkTypeInner(): NetworkType2 {
        // Falls back to the current Application via reflection when the SDK context is not set
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        // The context lookup above sits outside this try, so a missing context propagates as
        // IllegalStateException rather than becoming NETWORK_UNKNOWN; having no active network
        // also yields NETWORK_UNKNOWN.
        val info: NetworkInfo = try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            connectivityManager?.activeNetworkInfo ?: return NetworkType2.NETWORK_UNKNOWN
        } catch (e: Throwable) {
            CoreLog.errorWithThrowable("NetworkUtils", "[getNetworkTypeInner]", e)
            return NetworkType2.NETWORK_UNKNOWN
        }
        return if (!info.isAvailable) {
            NetworkType2.NETWORK_NO
        } else {
            when (info.type) {
                // The lists below group mobile subtype codes into generations; for example,
                // subtype 13 gives NETWORK_4G.
                ConnectivityManager.TYPE_MOBILE -> when (info.subtype) {
                    1, 2, 4, 7, 11, 16 -> NetworkType2.NETWORK_2G
                    3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> NetworkType2.NETWORK_3G
                    13, 18 -> NetworkType2.NETWORK_4G
                    20 -> NetworkType2.NETWORK_5G
                    else -> {
                        // Subtypes not listed fall back to the subtype name, compared without
                        // regard to case, so an unlisted code named "wcdma" still counts as 3G.
                        val subtypeName: String = info.subtypeName
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                            || subtypeName.equals("WCDMA", ignoreCase = true)
                            || subtypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            NetworkType2.NETWORK_3G
                        } else {
                            NetworkType2.NETWORK_UNKNOWN
                        }
                    }
                }
                ConnectivityManager.TYPE_WIFI -> NetworkType2.NETWORK_WIFI
                else -> NetworkType2.NETWORK_UNKNOWN
            }
        }
    }

    @JvmStatic
    fun getNetworkTypeValue(): Int {
        val field = networkType
        var value = field.value
        if (value == null) {
            // With no cached value, the main thread only flags the field for refresh and reports
            // the default, so the system service query never runs on it.
            if (ExecutorUtils.isMainThread()) {
                field.needRefresh = true
                value = field.defaultValue
            } else {
                // Off the main thread the provider runs inline, and its result is stored for later
                // calls; the default is stored instead when it returns null or throws.
                field.value = try {
                    field.provider.get() ?: field.defaultValue
                } catch (e: Throwable) {
                    field.defaultValue
                }
                value = field.value!!
            }
        }
        // Maps the enum position to the reported network code
        return when (value.ordinal) {
            // For example, ordinal 2 maps to 4, and every ordinal above 4 maps to 0.
            0 -> 1
            1 -> 5
            2 -> 4
            3 -> 3
            4 -> 2
            else -> 0
        }
    }

    @JvmStatic
    fun getOperatorType(): Int {
        // Falls back to the current Application via reflection when the SDK context is not set
        val context: Context = if (TmeAdSdk.appContext == null) {
            try {
                if (AppUtils2.application != null) {
                    AppUtils2.application!!
                } else {
                    val method = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    method.isAccessible = true
                    val application = method.invoke(null)
                    StringBuilder("getContext from invoke ").append(application)
                    AppUtils2.application = application as Application
                    application
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
        } else {
            TmeAdSdk.appContext!!
        }
        var result = 0
        try {
            if (operatorType != null) {
                result = operatorType!!
            } else {
                // The result is cached, so the telephony service is queried once unless
                // operatorType is reset; if the read throws, result stays 0, matching the cached
                // 0.
                operatorType = readOperatorType(context)
                result = operatorType!!
            }
        } catch (e: Throwable) {
            operatorType = 0
        }
        return result
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val field = networkType
        var value = field.value
        if (value == null) {
            if (ExecutorUtils.isMainThread()) {
                field.needRefresh = true
                value = field.defaultValue
            } else {
                field.value = try {
                    field.provider.get() ?: field.defaultValue
                } catch (e: Throwable) {
                    field.defaultValue
                }
                value = field.value!!
            }
        }
        val ordinal = value.ordinal
        // Only ordinals 5 and 6 report false; all other types report true.
        return !(ordinal == 5 || ordinal == 6)
    }

    @JvmStatic
    fun safeDisconnect(connection: HttpURLConnection?) {
        // Errors from getting or closing the stream, or from disconnecting, are logged and not
        // rethrown.
        if (connection != null) {
            try {
                connection.inputStream.close()
                connection.disconnect()
            } catch (e: Throwable) {
                CoreLog.errorWithThrowable("NetworkUtils", "safeDisconnect", e)
            }
        }
    }

    @JvmStatic
    fun addNetworkStatusListener(listener: NetworkStatusListener) {
        // Duplicates are found by comparing each reference's current target with ==, so adding the
        // same listener twice keeps one entry.
        val existing = listeners.firstOrNull { it?.get() == listener }
        if (existing == null) {
            listeners.add(SoftReference(listener))
        }
    }

    @JvmStatic
    fun readOperatorType(context: Context): Int {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Any SIM state other than 5 yields 0 without reading the operator; a missing telephony
        // service fails the cast above, which getOperatorType catches.
        if (manager.simState != 5) {
            return 0
        }
        val simOperator = manager.simOperator ?: return 0
        // Listed operator codes map to 1 through 4 and any other string to 0; for example, "46001"
        // gives 2.
        return when (simOperator) {
            "46000", "46002", "46007", "46008" -> 1
            "46001", "46006", "46009" -> 2
            "46003", "46005", "46011" -> 3
            "46020" -> 4
            else -> 0
        }
    }

    @JvmStatic
    fun closeInputStream(connection: HttpURLConnection?) {
        // Unlike safeDisconnect, this only closes the stream, leaves the connection open and drops
        // errors without logging.
        if (connection != null) {
            try {
                connection.inputStream?.close()
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    interface NetworkStatusListener {
        fun onStatusChanged(oldType: NetworkType2?, newType: NetworkType2?)
    }

    /**
     * Handles two broadcast actions and ignores all others; connectivity changes only ask
     * networkType to refresh, while Wi-Fi state work is moved off onReceive through postToIo.
     */
    class NetworkChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                CoreLog.debug("NetworkUtils", "NetworkChangedReceiver onReceive $intent")
                NetworkUtils2.networkType.scheduleRefresh()
            } else if ("android.net.wifi.WIFI_STATE_CHANGED" == intent.action) {
                postToIo { handleWifiState(intent) }
            }
        }

        private fun handleWifiState(intent: Intent) {
            val wifiState = intent.getIntExtra("wifi_state", 0)
            // A missing extra reads as 0 and matches neither branch; state 1, logged as Wi-Fi
            // disabled, asks NetworkHolder to open the mobile network.
            if (wifiState == 1) {
                CoreLog.info("NetworkUtils", "wifi disable, mobile net enable, try open")
                NetworkHolder.openMobileNetwork()
            } else if (wifiState == 3) {
                // Starts at 3, so a failure below counts as the weakest level; a missing Wi-Fi
                // manager or connection info leaves rssi null, which the else branch also turns
                // into 3.
                var wifiLevel = 3
                try {
                    if (NetworkUtils2.wifiManager == null) {
                        val systemService = TmeAdSdk.appContext?.applicationContext?.getSystemService(Context.WIFI_SERVICE)
                        NetworkUtils2.wifiManager = systemService as? WifiManager
                    }
                    val rssi: Int? = NetworkUtils2.wifiManager?.connectionInfo?.rssi
                    // Ranges are tested in order, so -50 lands in level 0; rssi -75 gives 2, and
                    // anything below -80 or above 0 gives 3.
                    wifiLevel = if (rssi != null && rssi in -50..0) {
                        0
                    } else if (rssi != null && rssi in -70..-50) {
                        1
                    } else if (rssi != null && rssi in -80..-70) {
                        2
                    } else {
                        3
                    }
                    CoreLog.info("NetworkUtils", "getWifiLevel, current wifiLevel = $wifiLevel")
                } catch (e: Throwable) {
                    CoreLog.errorWithThrowable("NetworkUtils", "getWifiLevel", e)
                }
                if (wifiLevel == 3) {
                    CoreLog.info("NetworkUtils", "onReceive, wifi enable but network speed low")
                    NetworkHolder.openMobileNetwork()
                } else if (wifiLevel >= 2) {
                    val currentSpeed = NetSpeedManager.calculateAverageSpeed()
                    CoreLog.info("NetSpeedManager", "getCurrentSpeedLevel, currentSpeed = $currentSpeed")
                    // A speed of 0 or less counts as no measurement and never triggers the switch;
                    // with weakNetSpeed 100, an average of 40 opens the mobile network.
                    if (currentSpeed > 0.0 && currentSpeed < TmeConfigManager.weakNetSpeed) {
                        CoreLog.info("NetworkUtils", "onReceive, wifi enable but network speed low")
                        NetworkHolder.openMobileNetwork()
                    }
                }
                // Registers the speed listener once when speed monitoring is switched on
                if (TmeConfigManager.enableWeakNet == 1) {
                    // compareAndSet lets only the first call register, and the contains check
                    // keeps a second copy out of the shared speed listeners.
                    if (NetworkHolder.netSpeedRegistered.compareAndSet(false, true)) {
                        val listener = NetworkHolder.netSpeedListener
                        val speedListeners = NetSpeedManager.listeners
                        if (!speedListeners.contains(listener)) {
                            speedListeners.add(listener)
                        }
                    }
                } else {
                    CoreLog.info("MobileConnectivity", "registerNetSpeedChangedIfNeeded, network speed disable")
                }
            }
        }
    }
}
