package com.qq.e.comm.plugin.tangramsplash.interactive.gallery;

public class BaseInteractiveView {
    public com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData adData;
    public java.lang.Object interactResult;
    public boolean interacted;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public java.lang.Object interactiveView;
    public boolean listener;
    public BaseInteractiveView() {}
    public BaseInteractiveView(com.qq.e.comm.plugin.base.ad.model.AdData p0, com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback p1) {}
    public void bindExtraElement(java.lang.Object p0, com.qq.e.comm.plugin.base.ad.model.AdData p1, com.tencent.ams.fusion.widget.olympic2024.OlympicFlipView p2) {}
    public void clearFromOutSide() {}
    public void createInteractiveView() {}
    public java.util.List<com.tencent.ams.fusion.widget.olympic2024.GalleryItem> getGalleryItems() { return null; }
    public void onInteractFail() {}
    public void onInteractSuccess() {}
    public void pauseInteractive() {}
    public void release() {}
    public void resumeInteractive() {}
    public void startInteractive() {}
    public static class GalleryItem {
    }
    public static class OlympicTwistView {
        public static class OlympicTwistView {
        }
    }
}
