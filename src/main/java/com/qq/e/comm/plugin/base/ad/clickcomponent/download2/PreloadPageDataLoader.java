/*
 * Resolves preloaded landing-page data files for the dynamic page provider. Both interface methods
 * build the same path, inside the preload directory, from the version, driver and md5 arguments,
 * and ignore appId. checkPageData reports whether that file exists. getPageData returns the
 * absolute path without checking that the file is there.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.download2;

import android.text.TextUtils;

import com.qq.e.comm.plugin.base.ad.dynamic2.HippyPageDataPreloader;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.pcad.landingpage.provider.DynamicAdPageDataLoader;

import java.io.File;

public class PreloadPageDataLoader implements DynamicAdPageDataLoader {

    /**
     * 获取预下载文件的File对象
     */
    private File getPreloadFile(String traceId, String url, String md5) {
        // Returns null when the preload directory is absent or the derived file name is empty, and
        // both callers treat that null as "no data".
        File dir = DynamicImageFileUtil.getPreloadDir();
        if (dir == null || !dir.exists()) {
            return null;
        }
        String fileName = HippyPageDataPreloader.getFileName(traceId, url, md5);
        if (TextUtils.isEmpty(fileName)) {
            GDTLogger.d("getPreloadFile, fileName is null");
            return null;
        }
        return new File(dir, fileName);
    }

    @Override
    public boolean checkPageData(String appId, String version, String driver, String md5) {
        // The version argument fills the traceId slot and driver fills the url slot, so both
        // methods must keep this argument order to name the same file.
        File file = getPreloadFile(version, driver, md5);
        return file != null && file.exists();
    }

    @Override
    public String getPageData(String appId, String version, String driver, String md5) {
        File file = getPreloadFile(version, driver, md5);
        return file == null ? null : file.getAbsolutePath();
    }
}
