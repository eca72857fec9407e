package com.qq.e.comm.plugin.tangramsplash.interactive.base;

public class BaseInteractiveTask {
    public java.lang.Object adCallback;
    public com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData adData;
    public com.qq.e.comm.plugin.base.ad.model.AdData adInfo;
    public boolean eggPageController;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo interactiveInfo;
    public boolean jsHandler;
    public com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener lifeListener;
    public boolean loader;
    public java.lang.Object mAdInfo;
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo mInteractiveInfo;
    public java.lang.Object mInteractiveItem;
    public java.lang.Object mInteractiveLoader;
    public java.lang.Object mLifeListener;
    public java.lang.Object mReportInfo;
    public java.lang.Object reportInfo;
    public java.lang.Object splashParams;
    public java.lang.Object startInfo;
    public boolean webView;
    public BaseInteractiveTask() {}
    public BaseInteractiveTask(com.qq.e.comm.plugin.base.ad.model.AdData p0, com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback p1) {}
    public void bindView(com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState.InteractiveStateHolder p0) {}
    public void buildView() {}
    public boolean canShow() { return false; }
    public boolean checkAndShow() { return false; }
    public boolean checkNeedShowInteractiveView() { return false; }
    public boolean checkParams() { return false; }
    public void clearFromOutside() {}
    public void clearView() {}
    public void destroy() {}
    public void drawInteractiveView() {}
    public void finish() {}
    public void finish(java.lang.String p0) {}
    public java.lang.Object getAdData() { return null; }
    public int getClickedResult() { return 0; }
    public com.qq.e.comm.plugin.base.ad.model.InteractiveInfo getInteractiveInfo() { return null; }
    public java.lang.Object getReportParams() { return null; }
    public void initShakeView() {}
    public void initWidget() {}
    public void initWidgets() {}
    public boolean isSoundOn() { return false; }
    public void loadCachedFile(java.lang.String p0) {}
    public void loadInteractiveFile(java.lang.String p0) {}
    public void loadInteractiveResource(java.lang.String p0) {}
    public void loadLocalPage(java.lang.String p0) {}
    public void loadResource(java.lang.String p0) {}
    public void onAppBackground() {}
    public void onAppForeground() {}
    public void onAttach() {}
    public void onBaseDestroy() {}
    public void onClear() {}
    public void onClearFromOutside() {}
    public void onClearOutside() {}
    public void onClose() {}
    public void onComplete() {}
    public void onDestroy() {}
    public void onDetach() {}
    public void onEndingCardShow() {}
    public void onError(int p0, java.lang.String p1) {}
    public void onFlipEnd() {}
    public void onInteractiveEnd() {}
    public void onMuted() {}
    public void onPause() {}
    public void onPlayerPlay() {}
    public void onRelease() {}
    public void onResume() {}
    public void onStartNotified() {}
    public void onUnmuted() {}
    public void pauseAnimation() {}
    public void performClick(boolean p0) {}
    public boolean play() { return false; }
    public void prepare() {}
    public void prepareInteractive() {}
    public boolean prepareResource() { return false; }
    public void release() {}
    public boolean renderFromCache() { return false; }
    public void reportBridgeMissing() {}
    public void reportNotReady() {}
    public void reportNotStarted() {}
    public void reportReady(long p0) {}
    public void reportStart(long p0) {}
    public void reportTransitStart(long p0) {}
    public void resumeAnimation() {}
    public void setEasterEggPath(java.lang.String p0) {}
    public void setEasterEggState(java.lang.String p0) {}
    public void setMainSplashLayerInfo(com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState.InteractiveStateHolder p0) {}
    public void setResourcePath(java.lang.String p0) {}
    public void showEasterEgg() {}
    public void startEnableDraw() {}
    public void stopInteract() {}
    public static class AnimationPlayInfo {
    }
    public static class FlipCardWidgetBuilder {
    }
    public static class FlipDirection {
    }
    public static class ShakeScrollWidget {
    }
    public static class SlideVinylInfo extends com.tencent.ams.fusion.widget.slidevinyl.SlideVinylInfo {
    }
}
