/*
 * Opens a Flutter page whose route, engine id and route params come from its launch intent, read
 * through the lordaren flutter3 extension functions. The Builder collects those values and packs
 * them into an Intent aimed at a chosen KantFlutterActivity subclass. The Intent carries them both
 * as separate extras and as a single "arguments" map.
 */
package com.tencent.kant_router.containers

import android.content.Context
import android.content.Intent
import com.lordaren.push.flutter3.BackgroundMode
import com.lordaren.push.flutter3.getCachedEngineId
import com.lordaren.push.flutter3.getRoute
import com.lordaren.push.flutter3.getRouteParams
import java.util.UUID

open class KantFlutterActivity : KantFlutterBaseActivity() {
    /**
     * The base class calls these three hooks: initEntryPoint runs early in onCreate, and all three
     * run in initRouteParams.
     */
    override fun initUrl(): String {
        return intent.getRoute()
    }

    override fun initEntryPoint(): String {
        return intent.getCachedEngineId()
    }

    override fun initUrlParams(): Any? {
        return intent.getRouteParams()
    }

    /**
     * The setters return the builder so calls can be chained. Every value stays in its field until
     * createIntent reads it.
     */
    class Builder(
        private val activityClass: Class<out KantFlutterActivity>,
        private val cachedEngineId: String
    ) {
        var destroyEngineWithActivity: Boolean = false
            private set
        var url: String? = null
            private set
        var params: HashMap<String, Any>? = null
            private set
        /**
         * Nothing in this Builder assigns this field, so it stays null. The "arguments" entry is
         * therefore null, while the "uniqueId" extra gets a new random UUID on each createIntent
         * call.
         */
        var uniqueId: String? = null
            private set
        /**
         * Unlike the other fields, this one has a public setter and has no builder method of its
         * own.
         */
        var backgroundMode: String = BackgroundMode.defaultMode

        fun setDestroyEngineWithActivity(destroyEngine: Boolean): Builder {
            destroyEngineWithActivity = destroyEngine
            return this
        }

        fun setUrl(url: String?): Builder {
            this.url = url
            return this
        }

        fun setParams(params: Map<String, Any>): Builder {
            // A HashMap is kept as the same instance, while any other map is copied into a new
            // HashMap. That lets it go through the Serializable overload of putExtra.
            this.params = if (params is HashMap<String, Any>) params else HashMap(params)
            return this
        }

        fun createIntent(context: Context): Intent {
            val arguments: HashMap<String, Any?> = hashMapOf(
                "url" to url,
                "params" to params,
                "index" to 1,
                "entrypoint" to cachedEngineId,
                "uniqueId" to this.uniqueId,
                "platform" to "flutter"
            )

            // Every call builds a new Intent from the builder's current fields.
            return Intent(context, this.activityClass)
                .putExtra("cached_engine_id", cachedEngineId)
                .putExtra("destroy_engine_with_activity", destroyEngineWithActivity)
                .putExtra("background_mode", backgroundMode)
                .putExtra("url", url)
                .putExtra("params", params)
                .putExtra("uniqueId", uniqueId ?: UUID.randomUUID().toString())
                .putExtra("arguments", arguments)
        }
    }
}
