// Stand-in for the shared_preferences Flutter plugin (io.flutter.plugins.sharedpreferences, outside code): the plugin
// object that holds the application context, and the Preferences DataStore ("FlutterSharedPreferences") it keeps values in.
package io.flutter.plugins.sharedpreferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import io.flutter.embedding.engine.plugins.FlutterPlugin

class SharedPreferencesPlugin : FlutterPlugin {
    lateinit var context: Context

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}

private val Context.flutterPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "FlutterSharedPreferences")

fun Context.getSharedPreferencesDataStore(): DataStore<Preferences> = flutterPreferencesDataStore
