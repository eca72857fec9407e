package com.tencent.ams.dsdk.data;

/**
 * One JS module (bundle) of the dynamic SDK as its config names it: id, version, md5 of the bundle
 * and where it is downloaded from.
 */
public class ModuleInfo {
    private final String mId;
    private final String mVersion;
    private final String mMd5;
    private final String mUrl;

    public ModuleInfo(String id, String version, String md5, String url) {
        mId = id;
        mVersion = version;
        mMd5 = md5;
        mUrl = url;
    }

    public String getId() {
        return mId;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getUrl() {
        return mUrl;
    }
}
