/*
 * Embeds a Flutter route as a fragment on an engine taken from FlutterFragment's cachedEngineId.
 * When the fragment attaches, it reads url and params from its arguments and builds a route map.
 * It sends that map as a push command on the engine's route channel. onCreateView finds the
 * FlutterView inside the fragment's view. onResume attaches that view to the engine and onPause
 * detaches it. When the view is destroyed, the route map is saved in RouteCache under the engine
 * id.
 */
package com.tencent.kant_router.containers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lordaren.push.engine.KantEngineManager
import com.lordaren.push.router.RouteCache
import com.lordaren.push.util.ActivityTracker
import com.lordaren.push.log.Logger2
import com.lordaren.push.flutter3.ParsedRecord
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterView
import java.util.UUID

open class KantFlutterFragment : FlutterFragment() {
    var url: String = "/"
    var params: Map<String, Any> = emptyMap()
    private lateinit var uniqueId: String
    /**
     * Both fields are set by parseArguments in onAttach, so they are ready before onDestroyView
     * saves routeParams.
     */
    private lateinit var routeParams: Map<String, Any>


    /**
     * This must be found in onCreateView or onResume before onPause uses it; an uninitialized
     * lateinit throws when read.
     */
    protected lateinit var flutterView: FlutterView

    /**
     * Unlike the activity's search, this also accepts the root view itself when it is a
     * FlutterView.
     */
    private fun findFlutterView(view: View?) {
        if (view is FlutterView) {
            flutterView = view
            return
        }
        if (view !is ViewGroup) {
            return
        }

        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is FlutterView) {
                flutterView = child
                break
            }
            findFlutterView(child)
        }
    }

    private fun parseArguments() {
        url = arguments?.getString("url") ?: "/"
        // A missing "params" argument becomes an empty map; a serializable value that is not a Map
        // would fail the cast.
        params = (arguments?.getSerializable("params") ?: emptyMap<String, Any>()) as Map<String, Any>
        uniqueId = UUID.randomUUID().toString()
        routeParams = mapOf(
            "url" to this.url,
            "params" to params,
            "index" to 1,
            "entrypoint" to (cachedEngineId ?: "main"),
            "isNested" to true,
            "platform" to "flutter"
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parseArguments()
        // The push is sent only when there is an engine id and KantEngineManager returns an engine
        // for it.
        cachedEngineId?.let {
            KantEngineManager.getKantEngine(it)?.routeChannel?.apply {
                sendPushCommand(routeParams)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger2.debug("Fragment onCreateView, $url")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        findFlutterView(view)
        return view
    }

    override fun onDestroyView() {
        Logger2.debug("Fragment onDestroy, $url")
        cachedEngineId?.let {
            // The map saved here is the same one pushed in onAttach.
            RouteCache.save(it, ParsedRecord.fromMap(this.routeParams))
        }
        ActivityTracker.onDestroyView()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The view is detached on every pause and attached again in onResume.
        flutterView.detachFromFlutterEngine()
        flutterEngine?.lifecycleChannel?.appIsInactive()
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("Fragment onResume, $url")
        // The search starts from this fragment's own view, so it only finds this fragment's
        // FlutterView.
        findFlutterView(view)
        flutterEngine?.lifecycleChannel?.appIsResumed()
        flutterEngine?.let {
            // The view is attached after the lifecycle channel has already reported the app as
            // resumed.
            flutterView.attachToFlutterEngine(it)
        }
        ActivityTracker.onResume()
    }

    override fun onStop() {
        super.onStop()
        Logger2.debug("Fragment Stop, $url")
    }


}
