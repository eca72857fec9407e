package com.qq.e.comm.plugin.hippy.model;

public class ShowListener {
    public void onFailure(com.qq.e.comm.plugin.hippy.model.ShowError p0) {}
    public void onShowFailure(com.qq.e.comm.plugin.hippy.model.ShowError p0) {}
    public void onShowSuccess(com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine p0) {}
    public void onSuccess(com.tencent.ams.dsdk.core.DKEngine p0) {}
}
