package com.tencent.ams.mosaic;

/**
 * The page template a Mosaic view is built from: its id, its JSON layout and the JS that drives it.
 */
public class MosaicTemplate {
    private final String mTemplateId;
    private final String mTemplateContent;
    private final String mJsContent;

    public MosaicTemplate(String templateId, String templateContent, String jsContent) {
        mTemplateId = templateId;
        mTemplateContent = templateContent;
        mJsContent = jsContent;
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getTemplateContent() {
        return mTemplateContent;
    }

    public String getJsContent() {
        return mJsContent;
    }
}
