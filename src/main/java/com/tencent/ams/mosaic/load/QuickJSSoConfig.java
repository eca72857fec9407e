package com.tencent.ams.mosaic.load;

/**
 * Where one build of the QuickJS native library can be fetched: its version, the download URL and the
 * MD5 of the file.
 */
public class QuickJSSoConfig {
    private final String mVersion;
    private final String mUrl;
    private final String mMd5;

    public QuickJSSoConfig(String version, String url, String md5) {
        mVersion = version;
        mUrl = url;
        mMd5 = md5;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMd5() {
        return mMd5;
    }

    /** A config is usable when it names a version and a URL. */
    public boolean isValid() {
        return mVersion != null && !mVersion.isEmpty() && mUrl != null && !mUrl.isEmpty();
    }
}
