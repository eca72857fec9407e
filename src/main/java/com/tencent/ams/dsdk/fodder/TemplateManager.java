package com.tencent.ams.dsdk.fodder;

public interface TemplateManager {
    static com.tencent.ams.dsdk.fodder.TemplateManager getInstance() { return null; }
    default java.io.File getTemplateFileWithoutLastModifiedUpdated(java.lang.String p0) { return null; }
    default java.lang.String getTemplatePath(java.lang.String p0, boolean p1, long p2, java.lang.String p3) { return null; }
    public interface UpdateTemplateListenerV2 {
        void onFinish();
        void onItemCancelled(com.tencent.ams.dsdk.data.TemplateInfo p0);
        void onItemExisted(com.tencent.ams.dsdk.data.TemplateInfo p0);
        void onItemFailed(com.tencent.ams.dsdk.data.TemplateInfo p0);
        void onItemStart(com.tencent.ams.dsdk.data.TemplateInfo p0);
        void onItemSuccess(com.tencent.ams.dsdk.data.TemplateInfo p0);
        void onStart();
    }
}
