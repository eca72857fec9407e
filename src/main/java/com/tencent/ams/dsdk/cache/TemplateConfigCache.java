package com.tencent.ams.dsdk.cache;

import com.tencent.ams.dsdk.data.TemplateInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The page template configs last received (id, version, url, md5 of each template).
 */
public class TemplateConfigCache {
    private static final TemplateConfigCache INSTANCE = new TemplateConfigCache();

    private volatile List<TemplateInfo> templateList = Collections.emptyList();

    public static TemplateConfigCache getInstance() {
        return INSTANCE;
    }

    /** A copy of the stored list; empty before any config arrived. */
    public List<TemplateInfo> getTemplateList() {
        return new ArrayList<>(templateList);
    }

    public void setTemplateList(List<TemplateInfo> list) {
        templateList = list == null ? Collections.<TemplateInfo>emptyList() : new ArrayList<>(list);
    }
}
