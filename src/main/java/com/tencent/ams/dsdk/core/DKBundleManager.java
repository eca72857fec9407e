package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.data.ModuleInfo;

import java.io.File;

/**
 * Where the downloaded JS bundles of the dynamic SDK lie: one folder per module id and version under
 * the app's files folder (dsdk/bundles/<id>/<version>); page templates lie beside them (dsdk/templates).
 */
public class DKBundleManager {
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
}
