/*
 * Receives the Tangram init result and, on success, passes the OAID to the optional callback.
 */
package com.norratra.ad.adapter.ams

import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener

class InitListener(private val callback: ((String)->Unit)?) : TangramManagerListener {

    override fun onSuccess() {
        // The OAID is the second element of the taid/OAID pair; a null becomes "", so the callback
        // never receives null.
        val oaid = TangramAdManager.getInstance().adActionTrigger.taidAndOaid.second ?: ""
        callback?.invoke(oaid)
    }

    override fun onError(errorCode: Int) {

    }
}
