package com.norratra.ad.broadcast

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.norratra.ad.appcontext.AppUtils2
import java.lang.ref.SoftReference

/**
 * In-process broadcasts between SDK parts (like LocalBroadcastManager). Receivers are registered
 * through a SoftReference, and that reference object is the key: unregistering and matching go by
 * identity of the reference, so a receiver that was collected is simply skipped.
 *
 * Both maps are guarded by the lock on [receiversByRef]. Delivery is posted to the main thread,
 * after send returns.
 */
class ReceiverManager private constructor() {

    /** One registration of a receiver for one filter. */
    class ReceiverRecord(
        val filter: IntentFilter,
        val receiverRef: SoftReference<BroadcastReceiver>
    ) {
        @Volatile
        var removed = false

        var broadcasting = false
    }

    val receiversByRef = HashMap<SoftReference<BroadcastReceiver>, ArrayList<ReceiverRecord>>()

    val receiversByAction = HashMap<String, ArrayList<ReceiverRecord>>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun register(receiverRef: SoftReference<BroadcastReceiver>, filter: IntentFilter) {
        synchronized(receiversByRef) {
            val record = ReceiverRecord(filter, receiverRef)
            receiversByRef.getOrPut(receiverRef) { ArrayList(1) }.add(record)
            for (i in 0 until filter.countActions()) {
                receiversByAction.getOrPut(filter.getAction(i)) { ArrayList(1) }.add(record)
            }
        }
    }

    fun unregister(receiverRef: SoftReference<BroadcastReceiver>) {
        synchronized(receiversByRef) {
            val records = receiversByRef.remove(receiverRef) ?: return
            for (record in records) {
                record.removed = true
                for (i in 0 until record.filter.countActions()) {
                    val action = record.filter.getAction(i)
                    val entries = receiversByAction[action] ?: continue
                    entries.removeAll { it.receiverRef === receiverRef }
                    if (entries.isEmpty()) receiversByAction.remove(action)
                }
            }
        }
    }

    /**
     * Delivers [intent] to every receiver whose filter matches its action (and type, scheme, data,
     * categories as IntentFilter.match checks them). Returns whether any receiver matched.
     */
    fun send(intent: Intent): Boolean {
        val action = intent.action
        val targets = ArrayList<ReceiverRecord>()
        synchronized(receiversByRef) {
            val entries = (if (action != null) receiversByAction[action] else null) ?: return false
            for (record in entries) {
                if (record.broadcasting || record.removed) continue
                val match = record.filter.match(
                    action, intent.type, intent.scheme, intent.data, intent.categories, "ReceiverManager"
                )
                if (match >= 0) {
                    record.broadcasting = true
                    targets.add(record)
                }
            }
            for (record in targets) record.broadcasting = false
        }
        if (targets.isEmpty()) return false
        mainHandler.post {
            val context = AppUtils2.application
            for (record in targets) {
                if (record.removed) continue
                record.receiverRef.get()?.onReceive(context, intent)
            }
        }
        return true
    }

    companion object {
        private val shared by lazy { ReceiverManager() }

        @JvmStatic
        fun getInstance(): ReceiverManager = shared
    }
}
