/*
 * Static helpers: isEnabled returns false unconditionally, getVelenApi looks up the module API,
 * and isEnabledForPosType checks whether a position type appears in the comma-separated
 * velen_switch_for_pos_type switch.
 */
package com.qq.e.comm.plugin.velen;

import android.text.TextUtils;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;

import java.util.Arrays;

public class VelenHelper {

    public static boolean isEnabled() {
        return false;
    }

    public static PublicApi.VelenApi getVelenApi() {
        return PublicApiHelper.getModuleApi(PublicApi.VelenApi.class);
    }

    public static boolean isEnabledForPosType(int posType) {

        String posTypeString = SwitchConfig.getString(null, "velen_switch_for_pos_type", "");
        String posTypeStringTarget = String.valueOf(posType);

        try {
            // Matches whole tokens only, so "1,12" enables 12 but not 2, and spaces around commas
            // prevent a match.
            if (!TextUtils.isEmpty(posTypeString) &&
                    Arrays.asList(posTypeString.split(",")).contains(posTypeStringTarget)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
