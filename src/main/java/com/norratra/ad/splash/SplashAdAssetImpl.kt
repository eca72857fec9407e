/*
 * Implements TMESplashAdAsset and adds no members of its own.
 */
package com.norratra.ad.splash

import com.norratra.ad.integration.splash.TMESplashAdAsset

class SplashAdAssetImpl: TMESplashAdAsset {
}
