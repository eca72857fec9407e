package com.tencent.ams.dsdk.data;

/**
 * One page template as its config names it: id, version, where to fetch it and the md5 of its file.
 */
public class TemplateInfo {
    private final String templateId;
    private final String version;
    private final String url;
    private final String md5;
    private final int downloadType;
    private final boolean forceUpdate;

    public TemplateInfo(String templateId, String version, String url, String md5) {
        this(templateId, version, url, md5, 0, false);
    }

    /** downloadType: how the template is fetched; forceUpdate: a newer copy replaces the one on disk. */
    public TemplateInfo(String templateId, String version, String url, String md5, int downloadType,
            boolean forceUpdate) {
        this.templateId = templateId;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.downloadType = downloadType;
        this.forceUpdate = forceUpdate;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    @Override
    public String toString() {
        return "TemplateInfo{" + templateId + ", " + version + "}";
    }
}
