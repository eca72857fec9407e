package com.norratra.ad.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.norratra.ad.core.TmeAdSdk
import com.norratra.ad.http.NetSpeedManager
import com.norratra.ad.log2.CoreLog
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Falls back to mobile data while Wi-Fi is too weak or slow for ad media: [openMobileNetwork] asks
 * the system for a cellular network (once; the request stays until the process ends), and
 * [netSpeedListener] does the same when the measured speed level drops.
 */
object NetworkHolder {
    private const val TAG = "MobileConnectivity"

    /** Whether [netSpeedListener] was added to NetSpeedManager. */
    @JvmField
    val netSpeedRegistered = AtomicBoolean(false)

    private val requested = AtomicBoolean(false)

    @Volatile
    @JvmStatic
    var mobileNetwork: Network? = null
        private set

    /**
     * The network an ad download binds its next connection to: the opened mobile network, held
     * until [release] (the download drops it after each connection) or until it is lost.
     */
    @Volatile
    @JvmField
    var network: Network? = null

    /** Drops the held network; the next connection takes the default route. */
    @JvmStatic
    fun release() {
        network = null
    }

    /** Opens mobile data when the speed level falls below the previous one. */
    @JvmField
    val netSpeedListener: NetSpeedManager.SpeedListener = object : NetSpeedManager.SpeedListener {
        override fun onLevelChanged(currentLevel: Int, originLevel: Int) {
            if (currentLevel < originLevel) {
                CoreLog.i(TAG, "speed level $originLevel -> $currentLevel, open mobile network")
                openMobileNetwork()
            }
        }
    }

    @JvmStatic
    fun openMobileNetwork() {
        if (!requested.compareAndSet(false, true)) return
        try {
            val manager = TmeAdSdk.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (manager == null) {
                requested.set(false)
                return
            }
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            manager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    mobileNetwork = network
                    NetworkHolder.network = network
                    CoreLog.i(TAG, "mobile network available")
                }

                override fun onLost(network: Network) {
                    if (mobileNetwork == network) mobileNetwork = null
                    if (NetworkHolder.network == network) NetworkHolder.network = null
                }
            })
        } catch (t: Throwable) {
            requested.set(false)
            CoreLog.e(TAG, "openMobileNetwork error", t)
        }
    }
}
