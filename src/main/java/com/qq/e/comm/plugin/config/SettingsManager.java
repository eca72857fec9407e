package com.qq.e.comm.plugin.config;

import com.qq.e.comm.managers.GDTADManager;

import org.json.JSONObject;

/**
 * The cloud settings as the reward, web view and click code read them (placement value first,
 * then the global one; null posId: global), plus the experiment ids of the current load.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    private volatile String[] experimentIds;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public int getInt(String posId, String key, int def) {
        return SwitchConfig.getIntForPlacement(posId, key, def);
    }

    public int getInteger(String posId, String key, int def) {
        return getInt(posId, key, def);
    }

    public String getString(String posId, String key) {
        return SwitchConfig.getStringForPlacement(posId, key, null);
    }

    /** The "funcSwitch" object of the settings (null when unset). */
    public JSONObject getFuncSwitch() {
        return getFuncSwitch(null);
    }

    public JSONObject getFuncSwitch(String posId) {
        GDTADManager m = GDTADManager.getInstance();
        if (!m.isInitialized()) {
            return null;
        }
        Object v = m.getSM().getForPlacement("funcSwitch", posId);
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    public void setExperimentIds(String[] ids) {
        this.experimentIds = ids;
    }

    public String[] getExperimentIds() {
        return experimentIds;
    }
}
