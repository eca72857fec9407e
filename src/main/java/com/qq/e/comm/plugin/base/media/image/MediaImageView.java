package com.qq.e.comm.plugin.base.media.image;

public class MediaImageView extends android.view.View {
    public void setAdapter(java.lang.ref.WeakReference<com.tencent.ad.tangram.downloader.AdDownloadTaskAdapter> p0) {}
}
