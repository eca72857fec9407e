/*
 * Declares an asset provider type that adds nothing beyond PreloadCallback.
 */
package com.norratra.ad.asset

import com.norratra.ad.nativeload.PreloadCallback

interface AdAssetProvider : PreloadCallback
