/*
 * Keeps a device id in a key-value store named STORAGE_NAME and hands out one shared AppStorage.
 * getCid first checks memory, then the store. Only when both are empty does it build a token from
 * screen size, locale, device data, clocks and a random number, then hash and save it, so the id
 * stays the same across restarts once written.
 */
package com.norratra.ad.store

import com.norratra.ad.util.ScreenUtils2
import android.os.SystemClock
import com.norratra.ad.appcontext.AppUtils
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.storage.BaseKvStorageHolder
import com.norratra.ad.util.BitmapUtils
import com.norratra.ad.util.DeviceUtils

internal class AppStorage : BaseKvStorageHolder(STORAGE_NAME) {
    /**
     * 将一些比较固定的信息替换唯一id之后留作备份
     */
    fun getCid(): String {
        if (cid.isNotEmpty()) {
            return cid
        }

        cid = getString("tmesdk_cid", "")
        if (cid.isEmpty()) {
            val str = EncryptManager.instance.generateBaseTokenString(
                ScreenUtils2.getScreenHeight(AppUtils.getContext()).toLong(),
                ScreenUtils2.getScreenWidth(AppUtils.getContext()).toLong(),
                DeviceUtils.getLanguage2(),
                DeviceUtils.getRandomIdA(),
                DeviceUtils.getRandomIdB(),
                DeviceUtils.getTimeZoneName(),
                DeviceUtils.getOsVersion(),
                DeviceUtils.getBrand(),
                DeviceUtils.getModel(),
                SystemClock.elapsedRealtime(),
                AdTimeUtils.getCurrentTime(),
                DeviceUtils.getKeyBytes(),
                (Math.random() * 1000).toString()
            )
            // The clock readings and Math.random make each generation differ, so losing the stored
            // entry produces a new id.
            cid = EncryptManager.instance.computeMd5(str)
            storage.put("tmesdk_cid", cid)
        }

        return cid
    }

    companion object {

        internal const val STORAGE_NAME = "tme_sdk_app_storage"

        private fun create(): AppStorage {
            return AppStorage()
        }

        internal val lazyInstance = lazy { create() }
    }

    object InstanceHolder {
        // 静态内部类
        val instance: AppStorage by lazyInstance
    }

    private var cid = ""
}
