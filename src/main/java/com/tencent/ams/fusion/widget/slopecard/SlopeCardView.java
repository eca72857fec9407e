package com.tencent.ams.fusion.widget.slopecard;

public class SlopeCardView extends com.tencent.ams.fusion.widget.slopeslide.SlopeSlideView {
    public SlopeCardView() {}
    public SlopeCardView(android.content.Context p0) {}
    public boolean post(java.lang.Runnable p0) { return false; }
    public java.lang.Object postDelayed(java.lang.Runnable p0, java.lang.Object p1) { return null; }
    public void removeCallbacks(java.lang.Runnable p0) {}
    public void setEnableShowStroke(boolean p0) {}
    public void setEnabled(boolean p0) {}
    public boolean setEndCardClickListener(java.lang.Object p0) { return false; }
    public boolean setHotArea(int p0, int p1, int p2, int p3, int p4) { return false; }
    public void setIconBackBitmap(java.lang.Object p0) {}
    public void setIconBitmap(java.lang.Object p0) {}
    public void setJumpTipsText(java.lang.String p0) {}
    public void setOnSlopeSlideInteractListener(com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide.LeanForwardSlideCardAd.AnimatorListener p0) {}
    public void setOnSlopeSlideInteractListener(java.lang.Object p0) {}
    public void setReverseRotationThreshold(java.lang.Object p0) {}
    public void setRotationThreshold(java.lang.Object p0) {}
    public void setSlideThreshold(int p0, java.lang.Object p1) {}
    public void setStrokeColor(int p0) {}
    public void setStrokeWidthDp(float p0) {}
    public boolean setSubTitle(java.lang.Object p0) { return false; }
    public boolean setTitle(java.lang.Object p0) { return false; }
    public void setVisibility(int p0) {}
    public void start() {}
    public void stopAnimation() {}
    public void updateEnableOrientationCheck(boolean p0) {}
    public static class EndCardClickListener {
        public java.lang.Object mPlayerHelper;
        public void onClick(float p0, float p1) {}
        public void onEndCardClick() {}
    }
}
