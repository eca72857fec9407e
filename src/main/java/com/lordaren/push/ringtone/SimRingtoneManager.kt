package com.lordaren.push.ringtone

import android.content.Context
import android.net.Uri
import android.os.Build

/**
 * Sets the ringtone of the second SIM. Makers store it under different settings keys: Huawei and
 * Honor use "ringtone2" (Slot2RingtoneSetter), Xiaomi, OPPO and vivo "ringtone_sim2"
 * (SimSlotRingtoneSetter); other devices have no second-SIM key (DefaultRingtoneSetter).
 */
object SimRingtoneManager {

    @JvmStatic
    fun setterFor(manufacturer: String?): RingtoneSetter {
        val m = manufacturer?.lowercase() ?: ""
        return when {
            m.contains("huawei") || m.contains("honor") -> Slot2RingtoneSetter()
            m.contains("xiaomi") || m.contains("redmi") || m.contains("oppo") || m.contains("vivo") ->
                SimSlotRingtoneSetter()
            else -> DefaultRingtoneSetter()
        }
    }

    @JvmStatic
    fun setSecondSimRingtone(context: Context, uri: Uri, ringtoneType: Int): Boolean =
        setterFor(Build.MANUFACTURER).setRingtone(context, uri, ringtoneType)
}
