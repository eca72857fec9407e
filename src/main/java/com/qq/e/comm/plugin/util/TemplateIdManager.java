/*
 * Keeps one process-wide list of template IDs whose files are present on disk, built from the
 * cached template config. getTemplateIds starts a background refresh and returns the list from the
 * last refresh that completed, so early calls can return null. Each call also reports the list
 * size and the time the call took. updateIds runs under the instance lock and replaces the array
 * as a whole.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.cache.TemplateConfigCache;
import com.tencent.ams.dsdk.data.TemplateInfo;
import com.tencent.ams.dsdk.fodder.TemplateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 为Template提供ID
 */
public class TemplateIdManager {

    /**
     * Null until updateIds has completed with a non-empty config; it is only ever reassigned,
     * never changed in place.
     */
    private String[] templateIds = null;

    private static volatile TemplateIdManager instance = null;

    /**
     * Double-checked lazy creation; the volatile field makes the finished instance visible to
     * other threads.
     */
    public static TemplateIdManager getInstance() {
        if (instance == null) {
            synchronized (TemplateIdManager.class) {
                if (instance == null) {
                    instance = new TemplateIdManager();
                }
            }
        }
        return instance;
    }

    private TemplateIdManager() {
    }

    private void updateIdsAsync() {
        // Skipped entirely when BlackListUtil disallows it, which leaves the previous IDs in
        // place.
        if (BlackListUtil.isAllowed()) {
            ExecutorHolder.getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    updateIds();
                }
            });
        }
    }

    /**
     * @return 获取全局的模板ID列表
     */
    public String[] getTemplateIds() {
        final long start = System.currentTimeMillis();
        // The refresh runs asynchronously, so the value returned below does not yet reflect it.
        updateIdsAsync();
        GDTLogger.i("getTemplateIds cost :" + (System.currentTimeMillis() - start) + " id list :" + Arrays.toString(templateIds));
        reportUpdateCost(start);
        return templateIds;
    }

    public synchronized void updateIds() {
        GDTLogger.i("TemplateIdManager updateIds");
        List<TemplateInfo> templateList = TemplateConfigCache.getInstance().getTemplateList();
        // An empty config leaves the earlier IDs untouched instead of clearing them.
        if (ListUtil.isEmpty(templateList)) {
            return;
        }

        List tempList = new ArrayList();
        for (TemplateInfo templateInfo : templateList) {
            String id = templateInfo.getTemplateId();
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            try {
                // Only IDs whose template file exists are kept; a lookup that throws drops that ID
                // and the loop moves on.
                File file = TemplateManager.getInstance().getTemplateFileWithoutLastModifiedUpdated(id);
                if (file != null && file.exists()) {
                    tempList.add(id);
                }
            } catch (Throwable e) {
                GDTLogger.e("getTemplateFileWithoutLastModifiedUpdated error :", e);
            }
        }
        templateIds = (String[]) tempList.toArray(new String[0]);
        GDTLogger.i("TemplateIdManager updateIds :" + Arrays.toString(templateIds));
    }

    private void reportUpdateCost(final long start) {
        // Note the "error" value is 0 when the list is empty and 1 when it has entries.
        boolean error = ListUtil.isArrayEmpty(templateIds);
        // Event 30103 carries the ID count and 30104 the time since start, and both carry the same
        // error param.
        int size = error ? 0 : templateIds.length;
        int hasEntries = error ? 0 : 1;

        try {
            StatParam errorParam = StatParam.create("error", String.valueOf(hasEntries));
            StatReporter.reportValue(30103L, size, new StatParam[]{errorParam});
            StatReporter.reportValue(30104L, System.currentTimeMillis() - start, new StatParam[]{errorParam});
        } catch (Throwable e) {
            GDTLogger.e("doReport error :", e);
        }
    }
}
