/*
 * Declares what an ad network adapter must provide: its network entry and advertiser name, error
 * intake by code and message, and hooks for a result listener and a load callback.
 */
package com.norratra.ad.core.adapter

import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.download2.DownloadListener2
import com.norratra.ad.runtime.ResultCallback

/**
 * 广告adn
 *
 */
public interface AdAdapter {
    public val adnEntry: AdNetworkEntry
    public val advertiserName: String

    public fun pickAdError(errorCode: Int, errorMsg: String)

    public fun setAdListener(listener: ResultCallback?)

    public fun setAdapterLoadCallback(callback: DownloadListener2)
}
