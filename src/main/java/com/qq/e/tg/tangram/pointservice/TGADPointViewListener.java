package com.qq.e.tg.tangram.pointservice;

public class TGADPointViewListener {
    public void onAdPointViewInitSuccess(com.qq.e.tg.tangram.pointservice.TGAdPointView p0) {}
    public void onDismiss() {}
    public void onVideoPlayComplete() {}
    public void onVideoPlayError(int p0) {}
    public void onVideoPlayPause() {}
    public void onVideoPlayStart() {}
    public void onVideoPlayStop() {}
    public void onVideoPlayUpdate(long p0) {}
    public void onViewClick(int p0) {}
    public void onViewMaterialsDownloadComplete() {}
    public void onViewMaterialsDownloadFailed() {}
    public void onViewMaterialsDownloadStart() {}
}
