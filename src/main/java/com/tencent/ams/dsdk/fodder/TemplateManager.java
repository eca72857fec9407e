package com.tencent.ams.dsdk.fodder;

import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKBundleManager;
import com.tencent.ams.dsdk.data.TemplateInfo;

import java.io.File;

/**
 * The dynamic SDK's page template store; UpdateTemplateListener is told how an update of templates
 * goes: its start, each template's start and outcome, and its end.
 */
public class TemplateManager {
    public interface UpdateTemplateListener {
        void onStart();

        void onItemStart(TemplateInfo templateInfo);

        void onItemCancelled(TemplateInfo templateInfo);

        void onItemSuccess(TemplateInfo templateInfo);

        void onItemFailed(TemplateInfo templateInfo);

        void onFinish();
    }

    /** Also told when a template is already on disk. */
    public interface UpdateTemplateListenerV2 extends UpdateTemplateListener {
        void onItemExisted(TemplateInfo templateInfo);
    }

    private static final TemplateManager INSTANCE = new TemplateManager();

    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /** The template's file (one per id in DKBundleManager's template folder), on disk or not; null before init. */
    public File getTemplateFileWithoutLastModifiedUpdated(String templateId) {
        File root = DKBundleManager.getInstance().getTemplateRoot();
        return root == null || TextUtils.isEmpty(templateId) ? null : new File(root, templateId);
    }

    /**
     * Path of the template on disk, or null when it is not there. With markUsed its last-modified
     * time is set to now (templates unused for long are the ones cleaned up); timestamp and version
     * only name the request and do not change the lookup.
     */
    public String getTemplatePath(String templateId, boolean markUsed, long timestamp, String version) {
        File file = getTemplateFileWithoutLastModifiedUpdated(templateId);
        if (file == null || !file.isFile()) {
            return null;
        }
        if (markUsed) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file.getAbsolutePath();
    }
}
