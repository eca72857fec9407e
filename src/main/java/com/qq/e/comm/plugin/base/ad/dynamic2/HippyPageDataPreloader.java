/*
 * Downloads landing-page data for each ad into a local preload directory. doPreload works only
 * while its switch is on: it first trims the directory in cleanPageDataDir, then calls
 * preloadPageData for each ad. preloadPageData parses an AdModel, checks its destination info, and
 * builds a file name with getFileName from the page id, cache key and cache version. A file that
 * is not yet there is fetched asynchronously and written only on a 200 response with a non-empty
 * body. A stat event is sent before the request and another after the write.
 */
package com.qq.e.comm.plugin.base.ad.dynamic2;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.ResourceInfo2;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HippyPageDataPreloader extends BasePreloader {
    private static final String TAG = "";

    /**
     * Clears the preload directory when it is switched off or too large, otherwise removes expired files.
     */
    private void cleanPageDataDir(String posId) {
        // If the directory is absent there is nothing to clean. Otherwise three rules apply in
        // order: the delete-all switch, then the size cap, then per-file age.
        File preloadDir = DynamicImageFileUtil.getPreloadDir();
        if (preloadDir != null && preloadDir.exists()) {
            GDTLogger.d(preloadDir.getAbsolutePath());
            if (SwitchConfig.isEnabled(posId, "hippyLpPageDataDeleteAll", 0, 1)) {
                DynamicImageFileUtil.deleteAll(preloadDir);
                return;
            }
            // The cap is hippyLpPageDataMaxDirSize in megabytes, default 5. With the default, the
            // whole directory is wiped once it holds 5 × 1048576 = 5,242,880 bytes or more. The
            // cast to long before multiplying keeps large settings from overflowing int.
            if (DynamicImageFileUtil.getDirSize(preloadDir) >= ((long) SwitchConfig.getInt(posId, "hippyLpPageDataMaxDirSize", 5)) * 1048576) {
                DynamicImageFileUtil.deleteAll(preloadDir);
                return;
            }
            List<File> files = CacheFileUtil.listFiles(preloadDir.getAbsolutePath(), new ArrayList());
            if (!ListUtil.isEmpty(files)) {
                long currentTimeMillis = System.currentTimeMillis();
                // Expiry is in hours, default 12. With the default, a file goes once now minus its
                // last-modified time is at least 12 × 3600000 = 43,200,000 ms.
                int expireHours = SwitchConfig.getInt(posId, "hippyLpPageDataExpireTime", 12);
                for (File file : files) {
                    if (file != null && currentTimeMillis - file.lastModified() >= expireHours * 3600000L) {
                        try {
                            // A failed delete is only logged, so the remaining files are still
                            // checked.
                            file.delete();
                        } catch (Throwable th) {
                            GDTLogger.e(th.getMessage());
                        }
                    }
                }
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void doPreload(JSONArray ads, String posId) {
        // Cleaning runs whenever the switch is on, even if ads is empty.
        if (SwitchConfig.isEnabled(posId, "hippyLpPreloadPageData", 1, 1)) {
            cleanPageDataDir(posId);
            if (!JsonUtil.isEmpty(ads)) {
                for (int i = 0; i < ads.length(); i++) {
                    // optJSONObject yields null for entries that are not JSON objects. Each entry
                    // is handled on its own.
                    preloadPageData(ads.optJSONObject(i), posId);
                }
            }
        }
    }

    private void preloadPageData(JSONObject ad, final String posId) {
        if (JsonUtil.isNotEmpty(ad)) {
            AdModel adModel = new AdModel();
            adModel.parse(ad);
            // Only ads whose model passes ClickValidator.isSupported with 1 are preloaded; the
            // rest are skipped without a log.
            if (ClickValidator.isSupported(1, adModel)) {
                ResourceInfo2 destInfo = adModel.getDestInfo();
                if (destInfo != null) {
                    String url = destInfo.getUrl();
                    String pageId = destInfo.getPageId();
                    String cacheKey = adModel.getCacheKey();
                    String cacheVersion = adModel.getCacheVersion();
                    // All four values must be non-empty: url is fetched, and the other three form
                    // the file name.
                    if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(cacheVersion)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(TAG);
                        sb.append(" illegal destInfo");
                        GDTLogger.d(sb.toString());
                        return;
                    }
                    // The directory is not created here; if it is absent, the ad is skipped.
                    final File preloadDir = DynamicImageFileUtil.getPreloadDir();
                    if (preloadDir == null || !preloadDir.exists()) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(TAG);
                        sb2.append(" hippy preloadDir is not exist");
                        GDTLogger.d(sb2.toString());
                        return;
                    }
                    // The emptiness check has already passed, so this is the MD5 of the three
                    // parts joined. For example, page p1, key k and version 3 hash the string
                    // p1k3.
                    final String fileName = getFileName(pageId, cacheKey, cacheVersion);
                    // A file for the same page, key and version is never fetched again. Only a new
                    // cache version gets fresh data, and stale names are left to the age and size
                    // cleanup.
                    if (TextUtils.isEmpty(fileName) || isFileExists(preloadDir, fileName)) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(TAG);
                        sb3.append(" fileName is empty ");
                        sb3.append("or already exist");
                        sb3.append(", fileName = ");
                        sb3.append(fileName);
                        GDTLogger.d(sb3.toString());
                        return;
                    }
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(TAG);
                    sb4.append("update hippy page data file, url = ");
                    sb4.append(url);
                    sb4.append(", fileName = ");
                    sb4.append(fileName);
                    GDTLogger.d(sb4.toString());
                    // The same event object is reused for the completion event, which adds
                    // cost_time.
                    final StatEvent statEvent = new StatEvent();
                    statEvent.put("pid", posId);
                    statEvent.put("", adModel.getCl());
                    statEvent.put("traceid", adModel.getTraceId());
                    statEvent.put("producttype", adModel.getProductType());
                    StatTracer.trackEvent(4003043, 0, statEvent, null);
                    final long currentTimeMillis = System.currentTimeMillis();
                    Request plainRequest = new PlainRequest(url, 1, null);
                    // The request is sent asynchronously, so the callback only uses the final
                    // locals captured here.
                    NetworkClientImpl.getInstance().submit(plainRequest, 2, new NetworkCallBack() {
                        @Override
                        public void onResponse(Request request, Response response) {
                            // Non-200 responses are dropped without a log. No file is written, so
                            // a later preload can try again.
                            if (response.getStatusCode() == 200) {
                                String content = null;
                                try {
                                    content = response.getStringContent();
                                    // Empty bodies are not written, so an empty file is never
                                    // taken as cached.
                                    if (!TextUtils.isEmpty(content)) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("hippy cdn response result: ");
                                        sb.append(content);
                                        GDTLogger.d(sb.toString());
                                        DynamicImageFileUtil.writeString(new File(preloadDir, fileName), content);
                                        // Milliseconds from just before submit until after the
                                        // write.
                                        statEvent.put("cost_time", System.currentTimeMillis() - currentTimeMillis);
                                        StatTracer.trackEvent(4003044, 0, statEvent, null);
                                    }
                                } catch (Throwable th) {
                                    // Any failure while reading or writing the body is caught and
                                    // logged, so the callback does not throw.
                                    GDTLogger.e("JSONExceptionWhileParseClickADResponse");
                                }
                            }
                        }

                        @Override
                        public void onException(Exception exc) {
                            // Network failures are only logged; no stat event is sent.
                            StringBuilder sb = new StringBuilder();
                            sb.append(HippyPageDataPreloader.getTag());
                            sb.append(" cdn response exception");
                            GDTLogger.e(sb.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * A null or empty fileName returns false instead of testing the directory path itself.
     */
    public static boolean isFileExists(File dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(dir.getAbsolutePath());
        sb.append(File.separator);
        sb.append(fileName);
        return new File(sb.toString()).exists();
    }

    /**
     * Returns null rather than an empty string when any part is empty.
     */
    public static String getFileName(String pageId, String cacheKey, String cacheVersion) {
        if (TextUtils.isEmpty(pageId) || TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(cacheVersion)) {
            StringBuilder sb = new StringBuilder();
            sb.append(TAG);
            sb.append(" getFileName failed");
            GDTLogger.d(sb.toString());
            return null;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(pageId);
        sb2.append(cacheKey);
        sb2.append(cacheVersion);
        return Md5Util.encode(sb2.toString());
    }
}
