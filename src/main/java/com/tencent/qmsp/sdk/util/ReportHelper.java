/*
 * Builds JSON report payloads and passes them to ReportManager. reportLog wraps a log string
 * together with app details from addAppInfo into {"arr": [entry]}. It then schedules report
 * through TaskExecutor. Each report is logged under logTag first, and sendReport drops a null
 * payload before anything is sent.
 */
package com.tencent.qmsp.sdk.util;

import com.tencent.qmsp.sdk.app.QmspSDK;
import com.tencent.qmsp.sdk.app.TaskExecutor;
import com.tencent.qmsp.sdk.common.Logger;
import com.tencent.qmsp.sdk.report.ReportCallback;
import com.tencent.qmsp.sdk.report.ReportManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {

    private static String logTag = "";

    public static String getLogTag(){
        return logTag;
    }

    /**
     * A null payload returns early, before both logging and ReportManager.
     */
    private static void sendReport(final int reportType, final JSONObject reportInfo)
    {
        if (reportInfo == null) {
            return;
        }
        Logger.log(logTag, 0, reportInfo + "");

        // The first argument is always 3, and QmspSDK supplies the app ID. The callback does
        // nothing except log when the result code is 161.
        ReportManager.getInstance().report(3, QmspSDK.getAppID(), reportType, reportInfo, new ReportCallback() {
            @Override
            public void onResult(int resultCode, JSONObject result) {
                if (resultCode == 161) {
                    Logger.log(ReportHelper.getLogTag(), 1, String.format(
                            "", new Object[] {Integer.valueOf(161)}));
                }
            }
        });
    }

    public static void report(final int reportType, final JSONObject reportInfo)
    {
        sendReport(reportType, reportInfo);
    }

    public static void reportLog(String logText, final int reportType) {
        if (logText != null)
        {
            // The request is declared final so the Runnable below can capture it. Its shape is
            // {"arr": [entry]}, where the entry holds the app info and a {"log": logText} object.
            final JSONObject request = new JSONObject();
            JSONArray entries = new JSONArray();
            JSONObject entry = new JSONObject();
            // The app-info object comes from pendingForeground.build(3) and is then filled in by
            // addAppInfo.
            JSONObject appInfo = pendingForeground.build(3);
            // If app details cannot be added, the whole log is dropped and nothing is scheduled.
            if (!addAppInfo(appInfo))
                return;
            try {
                entry.put(EncodedStrings.getString(15), appInfo);

                JSONObject logJson = new JSONObject();

                logJson.put("log", logText);
                entry.put(EncodedStrings.getString(16), logJson);

                entries.put(entry);
                request.put("arr", entries);

                Logger.log(logTag, 1, entry.toString());

                // The finished request is logged first and only then handed to TaskExecutor.
                // Sending happens whenever that executor runs the Runnable, not inside this call.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ReportHelper.report(reportType, request);
                    }
                });
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The package name, signature digest and APK size are added under three keys in that order. A
     * JSONException returns false and may leave appInfo partly filled.
     */
    public static boolean addAppInfo(JSONObject appInfo) {
        try {
            appInfo.put(EncodedStrings.getString(12), PackageUtils.getPackageName());
            appInfo.put(EncodedStrings.getString(13), PackageUtils.signatureDigest());
            appInfo.put(EncodedStrings.getString(14), PackageUtils.getApkSize());
            // true means all three puts completed, even when the helpers fell back to null, "" or
            // 0.
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
