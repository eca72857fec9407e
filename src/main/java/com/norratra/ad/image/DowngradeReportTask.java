/*
 * Builds a "monitor_img" performance record with sub-action "downgrade" when invoked. The record
 * carries both URLs, the SDK user id as ticket, the persisted AVIF failure count as result,
 * Build.DISPLAY in the HTTP-method slot and resource type 1.
 */
package com.norratra.ad.image;

import android.os.Build;

import com.norratra.ad.avif.AvifUtil;
import com.norratra.ad.base.performance.PerformanceInfo;
import com.norratra.ad.core.TmeAdSdk;
import com.norratra.ad.storage.KvStorageManager;
import kotlin.jvm.functions.Function0;

public final class DowngradeReportTask implements Function0<PerformanceInfo> {
    public final String imgUrl;
    public final String resLink;

    /**
     * The argument order is resLink, then imgUrl; ImageLoadingStats passes the downgraded URL as
     * resLink and the original URL as imgUrl.
     */
    public DowngradeReportTask(String resLink, String imgUrl) {
        this.resLink = resLink;
        this.imgUrl = imgUrl;
    }

    @Override
    public PerformanceInfo invoke() {
        return new PerformanceInfo("monitor_img").setSubAction("downgrade").setResLink(this.resLink).setImgUrl(this.imgUrl).setTicket(TmeAdSdk.userId).setResult(KvStorageManager.getStorage("AvifChecker").getInt((String) AvifUtil.failureCountKey.getValue(), 0)).setHttpMethod(Build.DISPLAY).setResourceType(1L);
    }
}
