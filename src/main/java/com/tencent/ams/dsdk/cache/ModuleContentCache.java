/*
 * Keeps the JS content lists read from module bundle files in memory, keyed by module info
 * records. preReadJsBundle resolves a module id to its info and bundle path, reads the file into a
 * list, stores it and returns one of the int status codes. fetchJsBundleCache returns a stored
 * list only when a cached key has both the id and the version of the module's current info, so a
 * version change makes an older entry miss. removeCache drops the first cached entry whose id
 * matches, whatever its version. One lazily created shared instance holds the map.
 */
package com.tencent.ams.dsdk.cache;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.data.ModuleInfo;
import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.dsdk.utils.FileUtils;
import com.tencent.ams.mosaic.MosaicJsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleContentCache {
    private static final String TAG = "ModuleContentCache_";
    /**
     * Status codes returned by preReadJsBundle: zero means stored, each negative value names the
     * step that stopped it.
     */
    public static final int SUCCESS = 0;
    public static final int TEMPLATE_FILE_PATH_NULL = -1;      // 模板模联文件路径null
    public static final int GET_MODULE_INFO_FAIL = -2;         // 获取ModuleInfo失败
    public static final int BUNDLE_PATH_NULL = -3;             // bundle file路径null
    public static final int READ_JS_CONTENTS_FROM_FILE_FAIL = -4;  // 读取js contents出错
    public static final int MODULE_ID_NULL = -5;                // 缓存的Id null

    /**
     * Lookups below scan the keys and compare id and version fields instead of using get with a
     * fresh key.
     */
    private final ConcurrentHashMap<ModuleInfo, List<MosaicJsContent>> mModuleContentCache;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ModuleContentCache sInstance;

    private ModuleContentCache() {
        mModuleContentCache = new ConcurrentHashMap<>();
    }

    public static ModuleContentCache getInstance() {
        if (sInstance == null) {
            synchronized (ModuleContentCache.class) {
                // The second check under the lock stops two threads that both saw null from
                // creating two instances.
                if (sInstance == null) {
                    sInstance = new ModuleContentCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * FileUtils fills the list in place; the list may come back empty if nothing could be read.
     */
    private List<MosaicJsContent> readJsContentList(ModuleInfo moduleInfo, String path) {
        ArrayList<MosaicJsContent> list = new ArrayList<>();
        FileUtils.readJsContentsFromFile(list, path, moduleInfo);
        return list;
    }

    public List<MosaicJsContent> fetchJsBundleCache(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            DLog.e(TAG, "fetchJsBundleCache fail moduleId null");
            return null;
        }
        // The current config decides the wanted version, e.g. cache holds id "a" version "1" but
        // config now says "2", so the scan finds no match and null is returned.
        ModuleInfo moduleInfo = ModuleConfigCache.getModuleInfo(moduleId);
        if (moduleInfo == null) {
            DLog.e(TAG, "fetchJsBundleCache fail bundleInfo null");
            return null;
        }
        String version = moduleInfo.getVersion();
        String id = moduleInfo.getId();
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(id)) {
            DLog.e(TAG, "fetchJsBundleCache fail version or id null");
            return null;
        }
        // The scan returns the first key matching both fields; null keys are skipped.
        for (ModuleInfo moduleInfo_ : mModuleContentCache.keySet()) {
            if (moduleInfo_ == null) {
                continue;
            }
            String versionCache = moduleInfo_.getVersion();
            if (TextUtils.equals(id, moduleInfo_.getId())
                    && TextUtils.equals(version, versionCache)) {
                DLog.i(TAG, "fetchJsBundleCache success id :" + id
                        + " version :" + version);
                return mModuleContentCache.get(moduleInfo_);
            }
        }
        DLog.i(TAG, "fetchJsBundleCache fail, cache not found");
        return null;
    }

    public int preReadJsBundle(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return MODULE_ID_NULL;
        }
        try {
            ModuleInfo moduleInfo = ModuleConfigCache.getModuleInfo(moduleId);
            if (moduleInfo == null) {
                return GET_MODULE_INFO_FAIL;
            }
            String path = DKBundleManager.getInstance().getModuleBundleFilePath(moduleInfo);
            if (TextUtils.isEmpty(path)) {
                return BUNDLE_PATH_NULL;
            }
            List<MosaicJsContent> jsBundleList = readJsContentList(moduleInfo, path);
            // An empty list is not cached and falls through to the read-failure code.
            if (!DynamicUtils.isEmpty(jsBundleList)) {
                mModuleContentCache.put(moduleInfo, jsBundleList);
                return SUCCESS;
            }
        } catch (Throwable e) {
            DLog.e("preReadJsBundle error :", e);
        }
        return READ_JS_CONTENTS_FROM_FILE_FAIL;
    }

    public void removeCache(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        ModuleInfo moduleInfo = ModuleConfigCache.getModuleInfo(moduleId);
        if (moduleInfo == null) {
            return;
        }
        // Only the id is compared below, so an entry of any version can be the one removed.
        String bundleId = moduleInfo.getId();
        if (TextUtils.isEmpty(bundleId)) {
            return;
        }
        ModuleInfo moduleInfo_ = null;
        Set<ModuleInfo> set = mModuleContentCache.keySet();
        for (ModuleInfo tempModuleInfo : set) {
            if (tempModuleInfo == null) {
                continue;
            }
            if (TextUtils.equals(bundleId, tempModuleInfo.getId())) {
                moduleInfo_ = tempModuleInfo;
                break;
            }
        }
        // If no key matched, nothing is removed.
        if (moduleInfo_ != null) {
            DLog.i(TAG, "removeCache :" + moduleId);
            mModuleContentCache.remove(moduleInfo_);
        }
    }
}
