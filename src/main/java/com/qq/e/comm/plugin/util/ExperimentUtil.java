package com.qq.e.comm.plugin.util;

import android.util.Pair;

import org.json.JSONArray;

/**
 * Experiment parameters a host passes with a load (LoadAdParams), in the form the request and
 * reports carry them: (experiment type, experiment ids). Null when the host gave no ids.
 */
public class ExperimentUtil {

    public static Pair<Integer, JSONArray> getExperimentParams(String posId, int experimentType, String[] experimentIds) {
        if (experimentIds == null || experimentIds.length == 0) {
            return null;
        }
        JSONArray ids = new JSONArray();
        for (String id : experimentIds) {
            if (id != null && id.length() > 0) {
                ids.put(id);
            }
        }
        return ids.length() == 0 ? null : new Pair<>(experimentType, ids);
    }

    public static Pair<Integer, JSONArray> getExperimentInfo(String posId, int experimentType, String[] experimentIds) {
        return getExperimentParams(posId, experimentType, experimentIds);
    }
}
