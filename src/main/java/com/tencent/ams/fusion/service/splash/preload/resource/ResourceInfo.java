package com.tencent.ams.fusion.service.splash.preload.resource;

/**
 * One file a splash order needs on the device: its URL, its kind (image, video, zip, ...) and its MD5.
 */
public class ResourceInfo {
    private final String mDownloadUrl;
    private final int mResourceType;
    private final String mMd5;

    public ResourceInfo(String downloadUrl, int resourceType, String md5) {
        mDownloadUrl = downloadUrl;
        mResourceType = resourceType;
        mMd5 = md5;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getMd5() {
        return mMd5;
    }

    @Override
    public String toString() {
        return "ResourceInfo{" + mResourceType + ", " + mDownloadUrl + "}";
    }
}
