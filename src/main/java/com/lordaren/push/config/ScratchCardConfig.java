package com.lordaren.push.config;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Settings of a scratch-card ad widget (com.tencent.ams.music.widget.scratch.ScratchCard): texts,
 * images (bitmap or file/URL), stroke and guide animation, and the listener. Setters chain.
 */
public class ScratchCardConfig {
    public final Context context;
    private float lineWidthDp;
    private int scratchStroke;
    private int scratchMode;
    private int animationTimeMills = 1000;
    private String title;
    private String subTitle;
    private String prizeName;
    private String prizeTips;
    private String prizeUrl;
    private Bitmap prizeBitmap;
    private String bottomBgUrl;
    private Bitmap bottomBgBitmap;
    private ScratchCardListener listener;

    public ScratchCardConfig(Context context) {
        this.context = context;
    }

    public ScratchCardConfig setLineWidthDp(float lineWidthDp) {
        this.lineWidthDp = lineWidthDp;
        return this;
    }

    public ScratchCardConfig setScratchStroke(int scratchStroke) {
        this.scratchStroke = scratchStroke;
        return this;
    }

    /** Distance in dp the user must scratch before the card counts as scraped. */
    public ScratchCardConfig setScratchMode(int scratchMode) {
        this.scratchMode = scratchMode;
        return this;
    }

    public ScratchCardConfig setAnimationTimeMills(int animationTimeMills) {
        this.animationTimeMills = animationTimeMills;
        return this;
    }

    public ScratchCardConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScratchCardConfig setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public ScratchCardConfig setPrizeName(String prizeName) {
        this.prizeName = prizeName;
        return this;
    }

    public ScratchCardConfig setPrizeTips(String prizeTips) {
        this.prizeTips = prizeTips;
        return this;
    }

    public ScratchCardConfig setPrizeUrl(String prizeUrl) {
        this.prizeUrl = prizeUrl;
        return this;
    }

    public ScratchCardConfig setPrizeBitmap(Bitmap prizeBitmap) {
        this.prizeBitmap = prizeBitmap;
        return this;
    }

    public ScratchCardConfig setBottomBgUrl(String bottomBgUrl) {
        this.bottomBgUrl = bottomBgUrl;
        return this;
    }

    public ScratchCardConfig setBottomBgBitmap(Bitmap bottomBgBitmap) {
        this.bottomBgBitmap = bottomBgBitmap;
        return this;
    }

    public ScratchCardConfig setListener(ScratchCardListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public float getLineWidthDp() {
        return lineWidthDp;
    }

    public int getScratchStroke() {
        return scratchStroke;
    }

    public int getScratchMode() {
        return scratchMode;
    }

    public int getAnimationTimeMills() {
        return animationTimeMills;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeTips() {
        return prizeTips;
    }

    public String getPrizeUrl() {
        return prizeUrl;
    }

    public Bitmap getPrizeBitmap() {
        return prizeBitmap;
    }

    public String getBottomBgUrl() {
        return bottomBgUrl;
    }

    public Bitmap getBottomBgBitmap() {
        return bottomBgBitmap;
    }

    public ScratchCardListener getListener() {
        return listener;
    }
}
