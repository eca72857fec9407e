package com.qq.e.comm.plugin.velen;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what a landing page url says about its offline (Velen) resources.
 */
public class VelenUrlUtil {

    /**
     * The resources to preload for the page: the urls listed comma-separated in its
     * "_velen_res" parameter; empty when it lists none or the url is not valid.
     */
    public static List<String> getPreloadResources(String pageUrl) {
        List<String> out = new ArrayList<>();
        if (TextUtils.isEmpty(pageUrl)) {
            return out;
        }
        try {
            String list = Uri.parse(pageUrl).getQueryParameter("_velen_res");
            if (!TextUtils.isEmpty(list)) {
                for (String r : list.split(",")) {
                    if (!TextUtils.isEmpty(r.trim())) {
                        out.add(r.trim());
                    }
                }
            }
        } catch (Exception ignored) {
            // an opaque url has no query
        }
        return out;
    }
}
