/*
 * Stores a Long under the given key in the plugin context's preferences DataStore, suspending
 * until the edit transaction completes, so readers must use a long preferences key of the same
 * name.
 */
package io.flutter.plugins.sharedpreferences

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

class SetIntBlock internal constructor(
    private val key: String,
    private val plugin: SharedPreferencesPlugin,
    private val value: Long) {
    suspend fun execute() {
        val preferencesKey = longPreferencesKey(key)
        val context = this.plugin.context
        val dataStore = context.getSharedPreferencesDataStore()
        dataStore.edit { preferences ->
            preferences[preferencesKey] = this.value
        }
    }
}
