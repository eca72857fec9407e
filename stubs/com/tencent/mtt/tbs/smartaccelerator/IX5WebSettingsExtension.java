// Stand-in for the X5 (TBS) smart accelerator SDK (com.tencent.mtt.tbs.smartaccelerator, outside code): the settings of an X5 web view.
package com.tencent.mtt.tbs.smartaccelerator;

public interface IX5WebSettingsExtension {
    String getUserAgentString();

    void setUserAgentString(String userAgent);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setJavaScriptEnabled(boolean enabled);

    void setTextZoom(int textZoom);

    void setMixedContentMode(int mode);

    void setLoadWithOverviewMode(boolean overview);

    void setUseWideViewPort(boolean use);

    void setAppCachePath(String path);

    void setAppCacheMaxSize(long size);

    void setAppCacheEnabled(boolean enabled);

    void setLoadsImagesAutomatically(boolean flag);

    void setCacheMode(int mode);

    void setDomStorageEnabled(boolean flag);

    void setSupportMultipleWindows(boolean support);

    void setSaveFormData(boolean save);

    void setDatabaseEnabled(boolean flag);

    void setDatabasePath(String path);

    void setGeolocationEnabled(boolean flag);

    void setGeolocationDatabasePath(String path);
}
