/*
 * Abstract base for ad loaders; it adds nothing beyond DowngradeListener.
 */
package com.norratra.ad.loader

import com.norratra.ad.runtime.DowngradeListener

abstract class AbstractAdLoader: DowngradeListener {
}
