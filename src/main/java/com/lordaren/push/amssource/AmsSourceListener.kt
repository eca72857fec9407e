package com.lordaren.push.amssource

/**
 * Splash source download callback handed to the AMS load params (AmsHelper.attachSrcDownloadCallback).
 * The params keep it only through a WeakReference; nothing in the app calls into it, the AMS SDK
 * side owns the calls.
 */
class AmsSourceListener
