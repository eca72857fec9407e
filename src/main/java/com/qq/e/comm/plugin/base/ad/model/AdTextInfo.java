package com.qq.e.comm.plugin.base.ad.model;

/**
 * Text of an ad shown by its widgets (e.g. the prize of a scratch card): a title and a description.
 */
public class AdTextInfo {
    private final String title;
    private final String description;

    public AdTextInfo(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
