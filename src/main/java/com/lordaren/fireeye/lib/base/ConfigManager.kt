package com.lordaren.fireeye.lib.base

import android.content.Context
import com.lordaren.fireeye.lib.base.protocol.fireeye.RqdStrategy
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant
import org.json.JSONObject

/**
 * Keeps the plugin config the server sends with a UV answer (RqdStrategy). The JSON is keyed by
 * plugin name; FireEye.start hands each plugin its section.
 */
object ConfigManager {
    private const val TAG = "ConfigManager"
    private const val SP_NAME = "fireeye_config"
    private const val KEY_CFG = "perf_cfg"
    private const val KEY_CFG_URL = "perf_cfg_url"
    private const val KEY_CFG_TS = "perf_cfg_ts"

    /**
     * Whether strategies from the server are applied at all.
     */
    const val OPEN = true

    private fun sp() = Global.app?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    /**
     * The stored config, or null when none was stored or it does not parse.
     */
    fun getLocalConfig(): JSONObject? {
        val text = sp()?.getString(KEY_CFG, null) ?: return null
        return try {
            JSONObject(text)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[getLocalConfig] bad config", t)
            null
        }
    }

    fun getLocalCfgUrl(): String? = sp()?.getString(KEY_CFG_URL, null)

    @JvmStatic
    fun getLocalCfgUpdateTime(): Long = sp()?.getLong(KEY_CFG_TS, 0L) ?: 0L

    /**
     * Stores the config of a strategy newer than the local one; an older or equal one, or one
     * without a config, is ignored. Plugins read it at the next start.
     */
    @JvmStatic
    fun updateConfig(strategy: RqdStrategy) {
        val sp = sp() ?: return
        val cfg = strategy.valueMap?.get("perfCfg")
        if (cfg.isNullOrEmpty()) {
            FireEyeLog.i(TAG, "[updateConfig] no config in strategy")
            return
        }
        if (strategy.strategylastUpdateTime <= getLocalCfgUpdateTime()) {
            FireEyeLog.i(TAG, "[updateConfig] config not newer, ignore")
            return
        }
        try {
            JSONObject(cfg)
        } catch (t: Throwable) {
            FireEyeLog.e(TAG, "[updateConfig] config is not json", t)
            return
        }
        sp.edit()
            .putString(KEY_CFG, cfg)
            .putString(KEY_CFG_URL, strategy.valueMap?.get(Constant.PERF_CFG_URL) ?: strategy.url)
            .putLong(KEY_CFG_TS, strategy.strategylastUpdateTime)
            .apply()
        FireEyeLog.i(TAG, "[updateConfig] saved, ts=${strategy.strategylastUpdateTime}")
    }
}
