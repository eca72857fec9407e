/*
 * Loads the pair of icon bitmaps for a twist-style interactive splash ad from a directory where
 * the ad's icon zip has already been unzipped. A single static method checks the ad data,
 * interactive info, position id and icon zip URL in turn, then the unzip directory, the unzip
 * marker and the two PNG files. It decodes both files and returns a success flag together with the
 * bitmaps. Each exit reports one load-result reason string, with "none" meaning success.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.ads.comm.plugin.tangramsplash.report.ReportUtil;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class AuraIconTwistBitmapLoadUtil {

    /**
     * The first element of the pair is the success flag. Every early exit returns null as the
     * second element. Once the files are decoded, the second element is always a two-element array
     * in left, right order.
     */
    public static Pair<Boolean, Bitmap[]> loadIconsBitmapForAuraTwist(AdData adInfo) {
        if (adInfo == null) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, adInfo is null");
            // A null adInfo is still handed to createReportInfo, so this failure is reported like
            // the others.
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidAdInfo");
            return Pair.create(Boolean.FALSE, null);
        }

        InteractiveInfo interactiveInfo = adInfo.getInteractiveInfo();
        if (interactiveInfo == null) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, interactiveInfo is null");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidInteractiveInfo");
            return Pair.create(Boolean.FALSE, null);
        }

        String posId = adInfo.getPosId();
        if (TextUtils.isEmpty(posId)) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidPosId");
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, posId is null or empty");
            return Pair.create(Boolean.FALSE, null);
        }

        String iconZipUrl = interactiveInfo.getIconZipUrl();
        if (TextUtils.isEmpty(iconZipUrl)) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidIconZipUrl");
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, iconZipUrl is null or empty");
            return Pair.create(Boolean.FALSE, null);
        }

        // The unzip directory is looked up by both posId and iconZipUrl, which is why both must be
        // non-empty before this call.
        File iconsDir = DynamicImageFileUtil.getUnzipDir(posId, iconZipUrl);
        if (iconsDir == null || !iconsDir.exists()) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, invalid iconsDir");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "iconDirInexist");
            return Pair.create(Boolean.FALSE, null);
        }

        // While this marker exists the icon zip is still being unzipped
        File iconUnzipIndicatorDir = DynamicImageFileUtil.getUnzipMarkerFile(3, posId, iconZipUrl);
        // Only an existing marker blocks loading. A null marker file is treated the same as a
        // finished unzip.
        if (iconUnzipIndicatorDir != null && iconUnzipIndicatorDir.exists()) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, hasn't finish unzip");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "iconUnzip");
            return Pair.create(Boolean.FALSE, null);
        }

        // The left icon is expected to be the file named 1.png directly inside the unzip
        // directory.
        String left = iconsDir.getAbsolutePath() + File.separator + "1.png";
        GDTLogger.i("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, leftIconPath = " + left);
        File leftIconFile = new File(left);
        if (!leftIconFile.exists()) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, leftIconFile doesn't exist");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidLeftIcon");
            return Pair.create(Boolean.FALSE, null);
        }

        // The right icon is the file named 2.png in the same directory.
        String right = iconsDir.getAbsolutePath() + File.separator + "2.png";
        GDTLogger.i("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, rightIconPath = " + right);
        File rightIconFile = new File(right);
        if (!rightIconFile.exists()) {
            GDTLogger.e("AuraIconTwistBitmapLoadUtil: loadIconsBitmapForAuraTwist, rightIconFile doesn't exist");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "invalidRightIcon");
            return Pair.create(Boolean.FALSE, null);
        }

        // Both files are decoded before either result is checked, so a failed left decode does not
        // skip decoding the right one.
        Bitmap leftIconBitmap = BitmapUtils.decodeFile(leftIconFile, null);
        Bitmap rightIconBitmap = BitmapUtils.decodeFile(rightIconFile, null);
        // For example, if the left icon decodes but the right returns null, the flag is false and
        // the reason is "iconBitmapLoadFail".
        boolean isLoadSuccess = leftIconBitmap != null && rightIconBitmap != null;
        if (isLoadSuccess) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "none");
        } else {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adInfo), "iconBitmapLoadFail");
        }
        // On a decode failure the array is still returned and may hold a null entry. Callers must
        // check the flag rather than the array.
        return Pair.create(isLoadSuccess, new Bitmap[]{leftIconBitmap, rightIconBitmap});
    }
}
