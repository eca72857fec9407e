package com.norratra.ad.integration.splash

import com.norratra.ad.keep.KeepAnnotation

/**
 * The splash ad handed to the app with a splash load result (params key "splash_ad_asset").
 * It declares no members: nothing in the SDK or the app reads one, the AMS splash adapter only
 * puts a SplashAdAssetImpl in.
 */
@KeepAnnotation
interface TMESplashAdAsset
