/*
 * Turns an asynchronous init callback into a result for a waiting thread: success stores the ad
 * action trigger's device info into the shared holder, and each outcome releases the latch once.
 */
package com.norratra.ad.adapter.tme.nativead

import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 广点通tangram 监听器
 */
class DeviceInfoInitListener(private val latch: CountDownLatch, private val holder: Ref.ObjectRef<JSONObject>) : TangramManagerListener {

    /**
     * On error the holder keeps its prior value, so the waiting caller sees whatever it was preset
     * to.
     */
    override fun onError(errorCode: Int) {
        latch.countDown()
    }

    override fun onSuccess() {
        holder.element = TangramAdManager.getInstance().adActionTrigger.getDeviceInfo(0)
        latch.countDown()
    }
}
