/*
 * Describes one splash-ad material download and ranks it with a single integer priority, computed
 * once in the constructor. Each factor is scaled by its own decimal weight and summed. The
 * preview-or-display factor sits in the ten-millions place and outweighs the date factor in the
 * ten-thousands places, which outweighs the first-play and resource-type factors in the thousands
 * and hundreds places. The date factor compares the task date with today's date, read at
 * construction. Callers read the stored fields through getters, can replace the download URL, and
 * can overwrite the computed priority with setPriority.
 */
package com.tencent.ams.fusion.service.splash.preload.task.impl;

import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.preload.DownloadTaskModel;
import com.tencent.ams.fusion.utils.DateUtil;
import com.tencent.ams.fusion.utils.LogUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 素材下载任务，加入优先级
 */
public final class DownloadTaskModelWithPriority implements DownloadTaskModel {
    private static final String TAG = "DownloadTaskModelWithPriority";

    private static final int TENS_MILLIONS_BIT_DIFINITION = 10000000;

    private static final int TEN_THOUSAND_BIT_DIFINITION = 10000;

    private static final int THOUSAND_BIT_DIFINITION = 1000;

    private static final int HUNDRED_BIT_DIFINITION = 100;

    /**
     * Fixed date factor for orders that are not brand orders; it falls between a brand order dated
     * today (500) and one dated tomorrow (490).
     */
    private static final int EFFECT_DATE_PRIORITY = 495;

    private static final int AFFECT_SPLASH_DISPLAY_PRIORITY = 1;

    private static final int NOT_AFFECT_SPLASH_DISPLAY_PRIORITY = 0;

    private static final int PREVIEW_ORDER_PRIORITY = 5;

    private static final int FIRST_PLAY_ORDER_PRIORITY = 6;

    private static final int NOT_FIRST_PLAY_ORDER_PRIORITY = 3;

    /**
     * Largest day distance that still earns date priority: a task dated today scores 50, and one
     * dated 50 days ahead scores 0.
     */
    private static final int DAYS_DIFF_LIMIT = 50;

    private final String mDate;

    private final String mPlacementId;

    private final String mMd5;

    private final boolean mIsAffectSplashDisplay;

    private final boolean mIsFirstPlayOrder;

    private final String mNowDateStr;

    private boolean mIsHotLaunch;

    private int mResType;

    private String mTraceId;

    private String mAid; // SplashOrder 中的 cl 字段

    private boolean mIsBrandOrder;

    private boolean mIsPreviewOrder;

    private int mPriority;

    private SplashOrder order;

    private String mDownloadUrl;

    /**
     * Values are resource types and indexes are their priority bits, searched by
     * getResTypePriorityBit: type 1 maps to 9, type 3 to 7, type 2 to 6, type 0 to the first index
     * 0, and any other type is absent and falls back to 0.
     */
    private static final int[] RESOURCE_LEVEL_MAP = new int[]{0, 0, 0, 0, 0, 0, 2, 3, 0, 1};

    public DownloadTaskModelWithPriority(SplashOrder order, String placementId,
            String date, int resType, String downloadUrl, String md5,
            boolean isFirstPlayOrder, boolean isAffectSplashDisplay, boolean isHotLaunched) {
        mPlacementId = placementId;
        mDate = date;
        mDownloadUrl = downloadUrl;
        mMd5 = md5;
        mIsAffectSplashDisplay = isAffectSplashDisplay;
        mIsFirstPlayOrder = isFirstPlayOrder;
        mIsHotLaunch = isHotLaunched;
        mResType = resType;
        // With a null order the brand and preview flags stay false and the trace ID and aid stay
        // null, so the date factor becomes the fixed 495.
        if (order != null) {
            mIsBrandOrder = order.getOrderType() == 0;
            mTraceId = order.getTraceId();
            mAid = order.getCl();
            mIsPreviewOrder = order.isPreviewOrder();
            this.order = order;
        }
        // Today's date must be set before the priority is computed, because getDatePriority parses
        // it; the priority is not recalculated if the day later changes.
        mNowDateStr = DateUtil.getToday();
        mPriority = getResourceDownloadPriority();
    }

    @Override
    public String getAid() {
        return mAid;
    }

    public String getDate() {
        return mDate;
    }

    @Override
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    public SplashOrder getOrder() {
        return order;
    }

    @Override
    public String getPlacementId() {
        return mPlacementId;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    @Override
    public int getResType() {
        return mResType;
    }

    @Override
    public String getTraceId() {
        return mTraceId;
    }

    public boolean isAffectSplashDisplay() {
        return mIsAffectSplashDisplay;
    }

    public boolean isBrandOrder() {
        return mIsBrandOrder;
    }

    public boolean isFirstPlayOrder() {
        return mIsFirstPlayOrder;
    }

    public boolean isHotLaunch() {
        return mIsHotLaunch;
    }

    public boolean isPreviewOrder() {
        return mIsPreviewOrder;
    }

    private int getDateAndEffectPriority() {
        // The 0–50 day score is multiplied by 10, so brand dates span 0–500 on the same scale as
        // the fixed 495.
        int effectDatePriority = getDatePriority(getDate()) * 10;
        return isBrandOrder() ? effectDatePriority : EFFECT_DATE_PRIORITY;
    }

    private int getDatePriority(String dateStr) {
        try {
            Date date = DateUtil.getLocalDateFormat().parse(dateStr);
            Date currentDate = DateUtil.getLocalDateFormat().parse(mNowDateStr);
            if (date != null && currentDate != null) {
                long diff = date.getTime() - currentDate.getTime();
                // TimeUnit truncates toward zero, so a partial-day difference counts as fewer
                // whole days.
                long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                // Past dates and dates beyond the limit both score 0, as does a parse failure
                // caught below.
                if (days < 0 || days > DAYS_DIFF_LIMIT) {
                    return 0;
                }
                return DAYS_DIFF_LIMIT - (int) days;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "date convert exception", e);
        }
        return 0;
    }

    private int getResTypePriorityBit(int resType) {
        if (resType < 0 || resType > 9) {
            return 0;
        }
        // Returns the first index that holds the type, so the repeated 0 entries give type 0 the
        // bit 0.
        for (int i = 0; i < RESOURCE_LEVEL_MAP.length; i++) {
            if (resType == RESOURCE_LEVEL_MAP[i]) {
                return i;
            }
        }
        return 0;
    }


    // 各因素按位权相加得到下载优先级
    private int getResourceDownloadPriority() {
        int isAffectSplashDisplay = isAffectSplashDisplay() ? AFFECT_SPLASH_DISPLAY_PRIORITY : NOT_AFFECT_SPLASH_DISPLAY_PRIORITY;
        // Preview orders take 5; otherwise the display-impact flag (1 or 0) fills this top place.
        int isPreviewOrderBit = isPreviewOrder() ? PREVIEW_ORDER_PRIORITY : isAffectSplashDisplay;
        int isFirstPlayBit = isFirstPlayOrder() ? FIRST_PLAY_ORDER_PRIORITY : NOT_FIRST_PLAY_ORDER_PRIORITY;
        int dateAndEffectPriority = getDateAndEffectPriority();
        int resTypeBit = getResTypePriorityBit(getResType());

        // Example: a brand order dated three days ahead that affects display, is a first-play
        // order and has resource type 2 gives 1*10,000,000 + 470*10,000 + 6*1,000 + 6*100 =
        // 14,706,600. The largest possible sum, 55,006,900, fits in an int.
        return isPreviewOrderBit * TENS_MILLIONS_BIT_DIFINITION + dateAndEffectPriority * TEN_THOUSAND_BIT_DIFINITION
                + isFirstPlayBit * THOUSAND_BIT_DIFINITION + resTypeBit * HUNDRED_BIT_DIFINITION;
    }
}
