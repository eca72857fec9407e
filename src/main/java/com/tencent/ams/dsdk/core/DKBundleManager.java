package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.data.ModuleInfo;
import com.tencent.ams.dsdk.fodder.BundleEventListener;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Where the downloaded JS bundles of the dynamic SDK lie: one folder per module id and version under
 * the app's files folder (dsdk/bundles/<id>/<version>); page templates lie beside them (dsdk/templates).
 */
public class DKBundleManager {
    private static final String TAG = "DKBundleManager";
    private static final int TIMEOUT_MS = 10000;
    private static final DKBundleManager INSTANCE = new DKBundleManager();
    private volatile File mRoot;
    private volatile File mTemplateRoot;

    public static DKBundleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            mRoot = new File(context.getFilesDir(), "dsdk/bundles");
            mTemplateRoot = new File(context.getFilesDir(), "dsdk/templates");
        }
    }

    /** The folder page templates are kept in, or null before init. */
    public File getTemplateRoot() {
        return mTemplateRoot;
    }

    /** The version of the module in the config, or null when the module is unknown. */
    public static String getModuleVersion(String moduleId) {
        ModuleInfo moduleInfo = ModuleConfigCache.getModuleInfo(moduleId);
        return moduleInfo != null ? moduleInfo.getVersion() : null;
    }

    /** The bundle folder of the module's version when it is on disk, else null. */
    public String getModuleBundleFilePath(ModuleInfo moduleInfo) {
        File root = mRoot;
        if (root == null || moduleInfo == null || TextUtils.isEmpty(moduleInfo.getId())
                || TextUtils.isEmpty(moduleInfo.getVersion())) {
            return null;
        }
        File dir = new File(new File(root, moduleInfo.getId()), moduleInfo.getVersion());
        return dir.exists() ? dir.getAbsolutePath() : null;
    }

    /**
     * Requests the bundle config ({"modules": [{"id", "version", "md5", "url"}]}) and keeps each
     * module's info; a module whose version is not on disk yet is downloaded into its folder
     * (the file keeps the url's name, index.js when it has none) and checked against its md5.
     * The listener, if any, hears every step. Runs on the calling thread.
     */
    public void updateBundles(String configUrl, BundleEventListener listener) {
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }
        if (listener != null) {
            listener.onRequestBundleConfigStart();
        }
        long start = System.currentTimeMillis();
        String body = HttpUtils.getHttpJson(configUrl, TIMEOUT_MS, 1);
        JSONArray modules = null;
        int status = -1;
        if (body != null) {
            try {
                modules = new JSONObject(body).optJSONArray("modules");
                status = 200;
            } catch (Exception e) {
                status = -2;
            }
        }
        if (listener != null) {
            listener.onRequestBundleConfigFinish(status, System.currentTimeMillis() - start);
        }
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject m = modules.optJSONObject(i);
            if (m == null || TextUtils.isEmpty(m.optString("id")) || TextUtils.isEmpty(m.optString("version"))) {
                continue;
            }
            ModuleInfo info = new ModuleInfo(m.optString("id"), m.optString("version"), m.optString("md5"),
                    m.optString("url"));
            ModuleConfigCache.putModuleInfo(info.getId(), info);
            if (getModuleBundleFilePath(info) == null) {
                download(info, listener);
            }
        }
    }

    private void download(ModuleInfo info, BundleEventListener listener) {
        if (listener != null) {
            listener.onDownloadStart(info.getId());
        }
        long start = System.currentTimeMillis();
        int code = fetch(info);
        if (listener != null) {
            listener.onDownloadFinish(info.getId(), code, System.currentTimeMillis() - start);
        }
    }

    private int fetch(ModuleInfo info) {
        File root = mRoot;
        if (root == null || TextUtils.isEmpty(info.getUrl())) {
            return TextUtils.isEmpty(info.getUrl()) ? BundleEventListener.ErrorCode.DOWNLOAD_FAILED
                    : BundleEventListener.ErrorCode.STORAGE_FAILED;
        }
        File dir = new File(new File(root, info.getId()), info.getVersion());
        File tmp = new File(root, info.getId() + "." + info.getVersion() + ".tmp");
        String name = lastSegment(info.getUrl());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() / 100 != 2) {
                return BundleEventListener.ErrorCode.DOWNLOAD_FAILED;
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (!root.exists() && !root.mkdirs()) {
                return BundleEventListener.ErrorCode.STORAGE_FAILED;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                }
            }
            String digest = String.format("%032x", new BigInteger(1, md5.digest()));
            if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equalsIgnoreCase(digest)) {
                tmp.delete();
                return BundleEventListener.ErrorCode.MD5_MISMATCH;
            }
            if ((!dir.exists() && !dir.mkdirs()) || !tmp.renameTo(new File(dir, name))) {
                tmp.delete();
                return BundleEventListener.ErrorCode.STORAGE_FAILED;
            }
            return BundleEventListener.ErrorCode.SUCCESS;
        } catch (Exception e) {
            DLog.w(TAG, "bundle download failed: " + info.getId(), e);
            tmp.delete();
            return BundleEventListener.ErrorCode.DOWNLOAD_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The file name at the end of the url's path, index.js when it has none. */
    private static String lastSegment(String url) {
        String path = url;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(scheme + 3);
        }
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : "";
        return TextUtils.isEmpty(name) ? "index.js" : name;
    }
}
