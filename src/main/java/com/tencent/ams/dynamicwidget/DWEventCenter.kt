/*
 * Broadcasts lifecycle events to registered listeners: engine start-up and native library loading,
 * template config loading, and widget view creation, display and rendering. Listeners are held in
 * one process-wide copy-on-write list. Each fire method walks that list and calls the matching
 * callback synchronously on the caller's thread, in registration order. Events are not stored, so
 * a listener added after an event never receives it.
 */
package com.tencent.ams.dynamicwidget

import com.tencent.ams.dynamicwidget.data.AdInfo
import java.util.concurrent.CopyOnWriteArrayList

object DWEventCenter {

    /**
     * Copy-on-write means each add or remove copies the backing array, while every loop over it
     * reads a fixed snapshot without locking. A listener added or removed during a fire loop
     * therefore affects only later events.
     */
    private val eventObservers = CopyOnWriteArrayList<EventListener>()

    /**
     * No callback has a default body, so an implementer must override all sixteen, even those it
     * ignores.
     */
    interface EventListener {

        fun onEngineInitStart(moduleId: String?)

        fun onEngineInitSuccess(moduleId: String?)

        fun onEngineInitFailed(moduleId: String?, failReason: Int)

        fun onEngineSoLoadSuccess(moduleId: String?, state: Int)

        fun onEngineSoLoadFailed(moduleId: String?, failReason: Int)

        fun onTemplateConfigLoadStart(moduleId: String?)

        fun onTemplateConfigLoadSuccess(moduleId: String?)

        fun onTemplateConfigLoadFailed(moduleId: String?, error: Int?)

        fun onViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long)

        fun onViewCreateSuccess(moduleId: String?, ad: AdInfo?)

        fun onViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int)

        fun onEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int)

        fun onViewWillShow(moduleId: String?, ad: AdInfo?)

        fun onViewRenderFinish(moduleId: String?, ad: AdInfo?)

        fun onViewRenderTimeout(moduleId: String?, ad: AdInfo?)

        fun onJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?)
    }

    /**
     * Null is ignored. The contains check compares with equals, so registering the same listener
     * twice still yields one callback per event.
     */
    fun addEventListener(l: EventListener?) {
        l?.run {
            if (!eventObservers.contains(this)) {
                eventObservers.add(this)
            }
        }
    }

    /**
     * Null is ignored, and removing a listener that was never added leaves the list unchanged.
     */
    fun removeEventListener(l: EventListener?) {
        l?.run {
            eventObservers.remove(this)
        }
    }

    /**
     * Every fire method uses the same loop. If a listener throws, the exception reaches the caller
     * of the fire method, and listeners later in the list do not get that event.
     */
    fun fireEngineInitStart(moduleId: String?) {
        for (observer in eventObservers) {
            observer.onEngineInitStart(moduleId)
        }
    }

    fun fireEngineInitSuccess(moduleId: String?) {
        for (observer in eventObservers) {
            observer.onEngineInitSuccess(moduleId)
        }
    }

    fun fireEngineInitFailed(moduleId: String?, failReason: Int) {
        for (observer in eventObservers) {
            observer.onEngineInitFailed(moduleId, failReason)
        }
    }

    fun fireEngineSoLoadSuccess(moduleId: String?, state: Int) {
        for (observer in eventObservers) {
            observer.onEngineSoLoadSuccess(moduleId, state)
        }
    }

    fun fireEngineSoLoadFailed(moduleId: String?, failReason: Int) {
        for (observer in eventObservers) {
            observer.onEngineSoLoadFailed(moduleId, failReason)
        }
    }

    fun fireTemplateConfigLoadStart(moduleId: String?) {
        for (observer in eventObservers) {
            observer.onTemplateConfigLoadStart(moduleId)
        }
    }

    fun fireTemplateConfigLoadSuccess(moduleId: String?) {
        for (observer in eventObservers) {
            observer.onTemplateConfigLoadSuccess(moduleId)
        }
    }

    /**
     * The error code is nullable here, unlike the Int codes of the other failure events, and it is
     * passed on unchanged.
     */
    fun fireTemplateConfigLoadFailed(moduleId: String?, error: Int?) {
        for (observer in eventObservers) {
            observer.onTemplateConfigLoadFailed(moduleId, error)
        }
    }

    /**
     * The cost value is passed through as given; nothing here measures or checks it.
     */
    fun fireViewCreateStart(moduleId: String?, ad: AdInfo?, cost: Long) {
        for (observer in eventObservers) {
            observer.onViewCreateStart(moduleId, ad, cost)
        }
    }

    fun fireViewCreateSuccess(moduleId: String?, ad: AdInfo?) {
        for (observer in eventObservers) {
            observer.onViewCreateSuccess(moduleId, ad)
        }
    }

    fun fireViewCreateFailed(moduleId: String?, ad: AdInfo?, code: Int) {
        for (observer in eventObservers) {
            observer.onViewCreateFailed(moduleId, ad, code)
        }
    }

    fun fireEngineNotReady(moduleId: String?, ad: AdInfo?, cost: Long, error: Int) {
        for (observer in eventObservers) {
            observer.onEngineNotReady(moduleId, ad, cost, error)
        }
    }

    fun fireViewWillShow(moduleId: String?, ad: AdInfo?) {
        for (observer in eventObservers) {
            observer.onViewWillShow(moduleId, ad)
        }
    }

    fun fireViewRenderFinish(moduleId: String?, ad: AdInfo?) {
        for (observer in eventObservers) {
            observer.onViewRenderFinish(moduleId, ad)
        }
    }

    fun fireViewRenderTimeout(moduleId: String?, ad: AdInfo?) {
        for (observer in eventObservers) {
            observer.onViewRenderTimeout(moduleId, ad)
        }
    }

    /**
     * The message is forwarded exactly as received, including null.
     */
    fun fireJsRuntimeError(moduleId: String?, ad: AdInfo?, errorMsg: String?) {
        for (observer in eventObservers) {
            observer.onJsRuntimeError(moduleId, ad, errorMsg)
        }
    }
}
