/*
 * Collects the texts, images, sizes, duration, link and callback for a scratch card through
 * chained setters, each storing one value and returning the same builder. Defaults are applied
 * only when a value is read. Numeric getters replace non-positive values, and text getters replace
 * null or empty strings, while the fields keep whatever was set. Because every field is public,
 * code that reads a field directly sees the raw value instead of the default. attachTask is the
 * one setter that stores nothing here: it passes the task on to Logger2.
 */
package com.lordaren.push.scratch;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lordaren.push.scratch2.Logger2;

/**
 * Builder for the settings of a scratch card; getters fall back to defaults for unset values.
 */
@SuppressWarnings("unused")
public class ScratchCardBuilder {

    public String rewardTitle;
    public String description;
    public int percentage;
    public String scratchHint;
    public String buttonText;
    public Context context;
    public String linkUrl;
    public float lineWidth;
    public Bitmap backgroundImage;
    public Bitmap coverImage;
    public float brushWidth;
    public int duration;
    public ScratchCallback callback;
    public String jumpText;

    /**
     * Context is the only value taken at construction. No setter exists for it, though the public
     * field can still be reassigned.
     */
    public ScratchCardBuilder(Context context) {
        this.context = context;
    }

    public ScratchCardBuilder setJumpText(String jumpText) {
        this.jumpText = jumpText;
        return this;
    }

    public ScratchCardBuilder setScratchHint(String scratchHint) {
        this.scratchHint = scratchHint;
        return this;
    }

    public ScratchCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public int getDuration() {
        // Any value of 500 or less, including the unset 0, reads as 1000. For example, 300 gives
        // 1000 and 501 stays 501.
        return duration <= 500 ? 1000 : duration;
    }

    public float getBrushWidth() {
        // Non-positive widths, including the unset 0, read as 15.
        return brushWidth <= 0 ? 15 : brushWidth;
    }

    public int getPercentage() {
        // An unset or non-positive percentage reads as 65. No upper bound is checked, so 150 is
        // returned unchanged.
        return percentage <= 0 ? 65 : percentage;
    }

    public float getLineWidth() {
        return lineWidth <= 0 ? 15 : lineWidth;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        // Null and empty strings both fall back to a built-in default text. A string of only
        // spaces is not empty, so it is kept.
        return TextUtils.isEmpty(description) ? "请前往任务中心使用" : description;
    }

    public String getRewardTitle() {
        return TextUtils.isEmpty(rewardTitle) ? "恭喜获得金币" : rewardTitle;
    }

    public String getJumpText() {
        return TextUtils.isEmpty(jumpText) ? "跳转详情页或第三方应用" : jumpText;
    }

    public String getScratchHint() {
        return TextUtils.isEmpty(scratchHint) ? "刮一刮赢金币" : scratchHint;
    }

    public ScratchCardBuilder setCallback(ScratchCallback callback) {
        this.callback = callback;
        return this;
    }

    public ScratchCardBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ScratchCardBuilder setBrushWidth(float brushWidth) {
        this.brushWidth = brushWidth;
        return this;

    }

    public ScratchCardBuilder attachTask(ScratchTask scratchTask) {
        // The task is handed to Logger2 through a static call and is not kept in this builder.
        Logger2.setTask(scratchTask);
        return this;
    }

    public ScratchCardBuilder setPercentage(int percentage) {
        this.percentage = percentage;
        return this;
    }

    public ScratchCardBuilder setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public ScratchCardBuilder setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    /**
     * The parameter fills linkUrl, which getLinkUrl reads back. The text stored by setJumpText
     * lives in the separate jumpText field.
     */
    public ScratchCardBuilder setLinkUrl(String jumpUrl) {
        this.linkUrl = jumpUrl;
        return this;
    }

    public ScratchCardBuilder setBackgroundImage(Bitmap backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public ScratchCardBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public ScratchCardBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ScratchCardBuilder setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
        return this;
    }
}
