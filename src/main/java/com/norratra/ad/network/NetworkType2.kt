package com.norratra.ad.network

/**
 * Network type as NetworkUtils2 reads it. The order matters: NetworkUtils2 maps the ordinal to the
 * reported code (WIFI 1, 5G 5, 4G 4, 3G 3, 2G 2) and counts ordinals 5 and 6 as unavailable.
 */
enum class NetworkType2 {
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
