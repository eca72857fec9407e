package com.norratra.ad.base.util

import android.content.Context
import android.net.ConnectivityManager
import com.norratra.ad.network.NetworkType2
import com.norratra.ad.util.NetworkUtils2

/**
 * Connection type and carrier of the device, as the stat reports name them.
 */
class NetworkStateHelper private constructor(private val context: Context) {

    /**
     * WIFI, ETHERNET, CELL_5G, CELL_4G, CELL_3G, CELL_2G, CELL_GENERAL (mobile, generation not
     * known), CELL_UNKNOWN (mobile type unreadable) or UNKNOWN (no active connection).
     */
    @Suppress("DEPRECATION")
    fun type(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return "UNKNOWN"
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_ETHERNET -> "ETHERNET"
            ConnectivityManager.TYPE_MOBILE -> try {
                when (NetworkUtils2.getNetworkTypeInner()) {
                    NetworkType2.NETWORK_5G -> "CELL_5G"
                    NetworkType2.NETWORK_4G -> "CELL_4G"
                    NetworkType2.NETWORK_3G -> "CELL_3G"
                    NetworkType2.NETWORK_2G -> "CELL_2G"
                    else -> "CELL_GENERAL"
                }
            } catch (e: Throwable) {
                "CELL_UNKNOWN"
            }
            else -> "UNKNOWN"
        }
    }

    companion object {
        @Volatile
        private var helper: NetworkStateHelper? = null

        @JvmStatic
        fun getInstance(context: Context): NetworkStateHelper =
            helper ?: synchronized(this) {
                helper ?: NetworkStateHelper(context.applicationContext ?: context).also { helper = it }
            }

        /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or no SIM, -1 when unreadable. */
        @JvmStatic
        fun carrier(): Int = try {
            NetworkUtils2.getOperatorType().let { if (it in 1..3) it else 0 }
        } catch (e: Throwable) {
            -1
        }
    }
}
