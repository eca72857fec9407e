/*
 * Turns the numbered PNG icons unpacked from an ad's icon zip into an ordered Bitmap array, and
 * reports a reason string for each outcome. loadIconsBitmap checks the ad data, interactive info,
 * position id, zip URL, unzip directory and unzip status file in that order, and returns (false,
 * null) at the first failure. loadBitmaps then keeps only files named "<digits>.png", checks that
 * their indexes run from 0 with no gaps and stay under a configured cap, and sorts them by index.
 * On older Android versions it drops every second file, then decodes each one at either the aura
 * size or a screen-width size. The Boolean in the returned Pair is true only when every kept file
 * decoded.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.ads.comm.plugin.tangramsplash.report.ReportUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.BitmapUtils;
import com.qq.e.comm.util.GDTLogger;
import com.lordaren.push.mc.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IconFlipBitmapLoader {
    /**
     * Keeps a file only when its name splits on dots into exactly two parts: an all-digit stem and
     * the lowercase extension "png". So "3.png" becomes index 3, while "3.PNG", "a.png" and
     * "3.png.bak" are logged and skipped. Null files and empty names are dropped without a log.
     * For null or empty input it returns an empty list, not null.
     */
    private static List<IconFile> filterFiles(File[] files) {
        List<IconFile> validFiles = new ArrayList();
        if (CollectionUtils.isArrayEmpty(files)) {
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: filterFiles, files is null or empty");
            return validFiles;
        }

        for (File file : files) {
            if (file != null) {
                String fileName = file.getName();
                if (!TextUtils.isEmpty(fileName)) {
                    // String.split drops trailing empty strings, so a name like "3." yields one
                    // part and fails the two-part check.
                    String[] fileNameInfo = fileName.split("\\.");
                    if (fileNameInfo != null) {
                        if (fileNameInfo.length == 2 && isDigits(fileNameInfo[0]) && "png".equals(fileNameInfo[1])) {
                            validFiles.add(new IconFile(parseIconIndex(fileNameInfo[0]), file));
                        } else {
                            GDTLogger.e("AuraIconFlipBitmapLoadUtil: filterFiles, filter invalid file = " + file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        return validFiles;
    }

    /**
     * The emptiness guard matters because TextUtils.isDigitsOnly returns true for an empty string.
     * Without it, a file named ".png" (which splits into "" and "png") would be accepted.
     */
    private static boolean isDigits(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return TextUtils.isDigitsOnly(content);
    }

    /**
     * Returns -1 for an empty stem or one that Integer.parseInt rejects, such as a digit string
     * too large for an int.
     */
    private static int parseIconIndex(String iconIndexStr) {
        if (TextUtils.isEmpty(iconIndexStr)) {
            return -1;
        }
        try {
            return Integer.parseInt(iconIndexStr);
        } catch (Throwable ignuore) {
            return -1;
        }
    }

    /**
     * Accepts only a non-empty list within the configured size cap whose distinct indexes are
     * exactly 0..n-1, where n is the number of distinct indexes. For example, {0,1,2} passes,
     * {1,2,3} fails at 0 and {0,2} fails at 1.
     */
    private static boolean isFilesLegal(List<IconFile> files) {
        if (CollectionUtils.isListEmpty(files)) {
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: [isFilesLegal] orderFileWrappers is null");
            return false;
        }

        // 图标文件数量超过配置上限时不支持
        int iconCountUpper = getIntConfig("auraFlipIconCountUpper");
        // The cap is compared against the list size, which counts files with duplicate indexes
        // separately.
        if (files.size() > iconCountUpper) {
            GDTLogger.i("AuraIconFlipBitmapLoadUtil: [isFilesLegal] icon file size bigger than " + iconCountUpper + ", don't support");
            return false;
        }

        // A set collapses duplicates: "1.png" and "01.png" both map to 1, so {0,1,1} passes as
        // {0,1} and both files stay in the list.
        Set<Integer> iconIndexes = new HashSet();
        for (IconFile file : files) {
            if (file == null) {
                continue;
            }
            iconIndexes.add(IconFile.getIndex(file));
        }

        // A -1 index from a failed parse takes one of the n slots, so some value in 0..n-1 must be
        // missing and the check fails. Every index that passes therefore lies in 0..n-1.
        for (int i = 0; i < iconIndexes.size(); i++) {
            if (!iconIndexes.contains(i)) {
                GDTLogger.e("AuraIconFlipBitmapLoadUtil: [isFilesLegal] icon files is illegal, lack of index = " + i);
                return false;
            }
        }
        return true;
    }

    /**
     * Both count keys share 31 as the fallback value passed to SwitchConfig.getInt.
     */
    private static int getIntConfig(String key) {
        return SwitchConfig.getInt(key, 31);
    }

    /**
     * Each early exit reports its own reason and returns (false, null). After decoding, the result
     * is reported as "none" on success or "iconBitmapLoadFail" otherwise. The returned Pair can
     * hold false together with a partly filled array.
     */
    public static Pair<Boolean, Bitmap[]> loadIconsBitmap(AdData adData) {
        if (adData == null) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "invalidAdInfo");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, adInfo is null");
            return Pair.create(false, null);
        }

        InteractiveInfo interactiveInfo = adData.getInteractiveInfo();
        if (interactiveInfo == null) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "invalidInteractiveInfo");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, interactiveInfo is null");
            return Pair.create(false, null);
        }

        String posId = adData.getPosId();
        if (TextUtils.isEmpty(posId)) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "invalidPosId");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, posId is null or empty");
            return Pair.create(false, null);
        }

        String iconZipUrl = interactiveInfo.getIconZipUrl();
        if (TextUtils.isEmpty(iconZipUrl)) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "invalidIconZipUrl");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, iconZipUrl is null or empty");
            return Pair.create(false, null);
        }

        // The unzip directory is looked up from the position id and the zip URL, so an ad shown
        // under a different position id reads a different directory.
        File iconsDir = DynamicImageFileUtil.getUnzipDir(posId, iconZipUrl);
        if (iconsDir == null || !iconsDir.exists()) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "iconDirInexist");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, invalid iconsDir");
            return Pair.create(false, null);
        }

        File[] files = iconsDir.listFiles();
        if (CollectionUtils.isArrayEmpty(files)) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "iconDirEmpty");
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, iconsDir is empty");
            return Pair.create(false, null);
        }

        // Customized ads need the raw directory entry count to equal the configured value. This
        // count includes non-PNG entries, because filtering has not happened yet.
        if (adData.isCustomizedAd()) {
            int iconCount = getIntConfig("customizedAdIconCountUpper");
            if (files.length != iconCount) {
                ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "iconDirContentCountNotMatch");
                GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, iconsDir content count not match");
                return Pair.create(false, null);
            }
        }

        File iconUnzipFlagFile = DynamicImageFileUtil.getStatusFile(3, posId, iconZipUrl);
        // An existing status file means extraction has not finished, so loading stops here instead
        // of reading a partly extracted directory.
        if (iconUnzipFlagFile != null && iconUnzipFlagFile.exists()) {
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, hasn't finish unzip");
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "iconUnzip");
            return Pair.create(false, null);
        }

        // Customized ads are decoded at screen width; all other ads use the square aura size.
        Pair<Boolean, Bitmap[]> result = loadBitmaps(files, !adData.isCustomizedAd());
        if (result != null && (Boolean)result.first) {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "none");
        } else {
            ReportUtil.reportLoadResult(ReportUtil.createReportInfo(adData), "iconBitmapLoadFail");
        }
        return result;
    }

    /**
     * Any Throwable thrown while filtering, sorting or decoding is logged and turned into (false,
     * null).
     */
    private static Pair<Boolean, Bitmap[]> loadBitmaps(File[] files, boolean isAuraStyle) {
        try {
            List<IconFile> orderFileWrappers = filterFiles(files);
            if (!isFilesLegal(orderFileWrappers)) {
                GDTLogger.e("AuraIconFlipBitmapLoadUtil: [loadIconsBitmapForAuraFlip] icon files are illegal");
                return Pair.create(false, null);
            }
            // 保证 index 靠前的在 bitmaps 里面也靠前
            Collections.sort(orderFileWrappers, new Comparator<IconFile>() {
                public int compare(IconFile first, IconFile second) {
                    if (first != null && second != null) {
                        // Subtraction cannot overflow here, because isFilesLegal has already
                        // limited the indexes to the small range 0..n-1.
                        return IconFile.getIndex(first) - IconFile.getIndex(second);
                    } else {
                        return -1;
                    }
                }
            });

            // 系统版本不高于配置值时，只取一半的图标
            orderFileWrappers = discardSomeFiles(orderFileWrappers);
            if (CollectionUtils.isListEmpty(orderFileWrappers)) {
                GDTLogger.e("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, orderFileWrappers is null or empty");
                return Pair.create(false, null);
            }

            boolean isSuccess = true;
            List<Bitmap> iconBitmaps = new ArrayList();
            for (int i = 0; i < orderFileWrappers.size(); i++) {
                IconFile fileWrapper = (IconFile)orderFileWrappers.get(i);
                if (fileWrapper != null) {
                    // The application context from GDTADManager is needed only to convert dp to px
                    // and to read the screen width.
                    Context context = GDTADManager.getInstance().getAppContext();
                    Bitmap bitmap;
                    if (isAuraStyle) {
                        // 光环样式图标限制为 106dp 见方
                        int iconSize = DensityUtil.dpToPx(context, 106);
                        bitmap = BitmapUtils.decodeSampledBitmap(IconFile.getFile(fileWrapper), iconSize, iconSize);
                    } else {
                        int iconSize = DensityUtil.getScreenWidth(context);
                        // On a 1080 px wide screen this gives (int)(1080 * 0.69325) = (int)748.71
                        // = 748 px.
                        int heightSize = (int) (iconSize * 0.69325);  // 按固定高宽比计算高度
                        bitmap = BitmapUtils.decodeSampledBitmap(IconFile.getFile(fileWrapper), iconSize, heightSize);
                    }
                    if (bitmap == null) {
                        // The loop stops at the first bitmap that fails to decode. The bitmaps
                        // decoded so far are still returned, but with the flag set to false.
                        isSuccess = false;
                        GDTLogger.e("AuraIconFlipBitmapLoadUtil: [loadIconsBitmapForAuraFlip] load bitmap fail, file = " + IconFile.getFile(fileWrapper));
                        break;
                    }
                    iconBitmaps.add(bitmap);
                }
            }

            Bitmap[] result = iconBitmaps.toArray(new Bitmap[0]);
            GDTLogger.i("AuraIconFlipBitmapLoadUtil: loadIconsBitmapForAuraFlip, iconsBitmap length = " + result.length + ", isSuccess = " + isSuccess);
            return Pair.create(isSuccess, result);
        } catch (Throwable tr) {
            GDTLogger.e("AuraIconFlipBitmapLoadUtil: [loadIconsBitmapForAuraFlip] error = " + tr.getMessage(), tr);
            return Pair.create(false, null);
        }
    }

    // 系统版本不高于配置的 API 上限时，隔一个取一个，丢弃一半的图标
    private static List<IconFile> discardSomeFiles(List<IconFile> orderFileWrappers) {
        // When SDK_INT is at or below the switch value (26 by default), only positions 0, 2, 4 and
        // so on are kept. For example, 7 sorted files keep indexes 0, 2, 4 and 6, and 3 are
        // discarded.
        if (Build.VERSION.SDK_INT <= SwitchConfig.getInt("auraIconDiscardSomeFilesUpperAPI", 26)) {
            if (CollectionUtils.isListEmpty(orderFileWrappers)) {
                GDTLogger.i("AuraIconFlipBitmapLoadUtil: [discardSomeFilesIfNeed] files is empty, just return files");
                return orderFileWrappers;
            }
            List<IconFile> wrappers = new ArrayList<IconFile>();
            for (int i = 0; i < orderFileWrappers.size(); i += 2) {
                wrappers.add(orderFileWrappers.get(i));
            }
            GDTLogger.i("AuraIconFlipBitmapLoadUtil: [discardSomeFilesIfNeed] discard some icons, count = "
                    + (orderFileWrappers.size() - wrappers.size()) + ", sdkVersion = " + Build.VERSION.SDK_INT);
            return wrappers;
        } else {
            GDTLogger.i("AuraIconFlipBitmapLoadUtil: [discardSomeFilesIfNeed] don't need discard some icons, sdkVersion = "
                    + Build.VERSION.SDK_INT);
            return orderFileWrappers;
        }
    }

    /**
     * An immutable pairing of a parsed index with its file. Its static accessors dereference the
     * argument directly, so callers skip null wrappers before calling them.
     */
    public static class IconFile{
        private final int index;
        private final File file;

        public IconFile(int index, File file) {
            this.index = index;
            this.file = file;
        }

        public static int getIndex(IconFile iconFile) {
            return iconFile.index;
        }

        public static File getFile(IconFile iconFile) {
            return iconFile.file;
        }
    }
}
