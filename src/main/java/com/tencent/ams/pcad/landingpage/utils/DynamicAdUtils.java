/*
 * Static helpers for the landing page. One builds the page-data URL from DynamicAdConfig's host
 * and path. One rejects a Hippy promise with an error map. One reads a text file, closing its
 * streams through the quiet close helper. Failures are logged through Log and returned as null or
 * empty values rather than thrown.
 */
package com.tencent.ams.pcad.landingpage.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ams.pcad.landingpage.DynamicAdConfig;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DynamicAdUtils {
    private static final String TAG = "DynamicAdUtils";

    public static String buildPageDataUrl(String aid, String pageId, String pageType, String env) {
        // Without a page id the method returns an empty string instead of a partial URL.
        if (TextUtils.isEmpty(pageId)) {
            return "";
        }
        StringBuilder urlBuilder = new StringBuilder();
        // Produces {host}/{path}/{pageType}/{pageId}/{env}?aid=<aid>&xjCodeType=apiCode, with the
        // query values encoded by Uri.Builder.
        urlBuilder.append(DynamicAdConfig.getInstance().getXJHost())
                .append("/")
                .append(DynamicAdConfig.getInstance().getXJPath())
                .append("/")
                .append(pageType)
                .append("/")
                .append(pageId)
                .append("/")
                .append(env);
        Uri uri = Uri.parse(urlBuilder.toString());
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.appendQueryParameter("aid", aid);
        uriBuilder.appendQueryParameter("xjCodeType", "apiCode");
        return uriBuilder.toString();
    }

    public static void close(Closeable closeable) {
        try {
            // Null is ignored and any close error is only logged, so callers can pass whatever
            // they managed to open from a finally block.
            if (null != closeable) {
                closeable.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "close error: ", e);
        }
    }

    public static void handlePromiseError(int code, String message, Promise promise) {
        if (promise == null) {
            return;
        }
        HippyMap ret = new HippyMap();
        // The rejection always carries errorCode, and carries errorMessage only when the message
        // is non-empty.
        ret.pushInt("errorCode", code);
        if (!TextUtils.isEmpty(message)) {
            ret.pushString("errorMessage", message);
        }
        promise.reject(ret);
    }

    public static String readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        FileInputStream fis = null;
        BufferedReader bufferedReader = null;
        try {
            fis = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no newline between them;
            // an empty file gives an empty string.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (Exception e) {
            Log.e(TAG, "readFile error: ", e);
        } finally {
            DynamicAdUtils.close(fis);
            DynamicAdUtils.close(bufferedReader);
        }
        // Reached only after an exception, so callers get null both for a read failure and for an
        // empty path.
        return null;
    }
}
