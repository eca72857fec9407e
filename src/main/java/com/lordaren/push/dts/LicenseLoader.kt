/*
 * Holds the license bytes used by DTSEffectManager, loaded from an app asset when the object is
 * first used and replaceable through updateLicenseData.
 */
package com.lordaren.push.dts

import com.blankj.utilcode.util.Utils
import java.io.IOException

object LicenseLoader {
    var licenseData: ByteArray? = null
        private set

    init {
        readAsset("")?.let {
            updateLicenseData(it)
        }
    }

    /**
     * Reads as many bytes as available() reports, in a single read call; an IOException yields
     * null.
     */
    fun readAsset(assetName: String): ByteArray? {
        return try {
            val inputStream =
                Utils.getApp().applicationContext.assets.open(assetName)

            val size = inputStream.available()

            ByteArray(size).also {
                inputStream.read(it)
                inputStream.close()
            }
        } catch (ex: IOException) {
            return null
        }
    }

    fun updateLicenseData(licenseData: ByteArray) {
        this.licenseData = licenseData
    }
}
