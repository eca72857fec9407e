/*
 * Probes the device's decoders once per process to decide whether hardware HEVC decoding is
 * supported, and keeps the verdict in key-value storage under one key so later processes can skip
 * the probe. checkSupportH265 walks every decoder from MediaCodecList and tracks per-type scores
 * and the highest profile and level in static fields. It also records the names of the hardware
 * decoders that raised those maxima. It then asks canCreateDecoder to configure the chosen HEVC
 * and AVC decoders at widths 3840 and 4096. All static state is written inside checkSupportH265
 * under the class lock, and only its first call in a process does any work.
 */
package com.norratra.ad.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.storage.KvStorageManager;

import java.util.ArrayList;
import java.util.Locale;

public final class H265CodecChecker {
    /**
     * Set at the start of the first checkSupportH265 call, before probing, so later calls return
     * the cached supportH265 even if the probe threw.
     */
    public static boolean checked;
    public static String hardDolbyDecoderName;
    /**
     * hardH264DecoderName and hardH265DecoderName hold the lowercased name, while the matching
     * CodecName fields keep the name as reported, which is what canCreateDecoder passes to
     * MediaCodec.createByCodecName.
     */
    public static String hardH264CodecName;
    public static String hardH264DecoderName;
    public static String hardH265CodecName;
    public static String hardH265DecoderName;
    /**
     * These 4K flags are set only by a full probe; when a stored verdict is read instead, they
     * stay false.
     */
    public static boolean supportH264At3840;
    public static boolean supportH264At4096;
    public static boolean supportH265;
    public static boolean supportH265At3840;
    public static boolean supportH265At4096;
    // Decoder name prefixes of software implementations
    public static final String[] SOFTWARE_PREFIXES = {"omx.pv", "omx.google.", "omx.ffmpeg.", "omx.k3.ffmpeg.", "omx.avcodec.", "c2.android.", "c2.google."};
    /**
     * -1 means nothing has been seen yet for that type; any real profile, level or score replaces
     * it through the Math.max style comparisons below.
     */
    public static int maxH265Profile = -1;
    public static int maxH265Level = -1;
    public static int maxH264Profile = -1;
    public static int maxH264Level = -1;
    public static int maxAv01Score = -1;
    public static int maxH265Score = -1;
    public static int maxH264Score = -1;
    public static int maxDolbyProfile = -1;
    public static int maxDolbyLevel = -1;
    public static int maxAv01Profile = -1;
    public static int maxAv01Level = -1;

    /**
     * Creates the named decoder and configures it for the given width and a fixed height of 2160,
     * returning true only if both steps succeed; the codec is released on either path. Any
     * Throwable, such as an unknown name or a size the decoder rejects, is logged and gives false.
     */
    public static boolean canCreateDecoder(String decoderName, String mimeType, int width) {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createByCodecName(decoderName);
            mediaCodec.configure(MediaFormat.createVideoFormat(mimeType, width, 2160), null, null, 0);
            StringBuilder sb = new StringBuilder();
            sb.append("testCreateDecoder width = ");
            sb.append(width);
            sb.append(",height = 2160 success,decoderName = ");
            sb.append(decoderName);
            sb.append(",mime = ");
            sb.append(mimeType);
            CoreLog.i("H265Checker", sb.toString());
        } catch (Throwable throwable) {
            try {
                throwable.printStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append("testCreateDecoder width = ");
                sb.append(width);
                sb.append(",height = 2160 fail,decoderName = ");
                sb.append(decoderName);
                sb.append(",mime = ");
                sb.append(mimeType);
                CoreLog.e("H265Checker", sb.toString(), throwable);
            } finally {
                // mediaCodec is non-null here only when creation succeeded and configure threw.
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            }
            return false;
        }
        mediaCodec.release();
        return true;
    }

    /**
     * Stored value 1 returns true and 2 returns false without probing; any other value runs the
     * full probe. On the two stored paths only supportH265 is set, and every other static field
     * keeps its default.
     */
    public static boolean checkSupportH265() {
        synchronized (H265CodecChecker.class) {
            if (checked) {
                return supportH265;
            }
            checked = true;
            int checkResult = KvStorageManager.getStorage("H265Checker").getInt("KEY_CHECK_AUDIO_DECORE_RESULT", 0);
            if (checkResult != 1) {
                if (checkResult != 2) {
                    CoreLog.i("H265Checker", "[checkSupportH265] has not checked: start check");
                    // Because the verdict is written before probing, a process that dies mid-probe
                    // leaves 2 behind, and later processes then report no support without
                    // retrying.
                    try {
                        // Stored as unsupported until the check completes
                        KvStorageManager.getStorage("H265Checker").put("KEY_CHECK_AUDIO_DECORE_RESULT", 2);
                        ArrayList codecList = new ArrayList();
                        // 1 is MediaCodecList.ALL_CODECS, so the list holds every codec the device
                        // reports, not only the regular-playback subset.
                        MediaCodecInfo[] codecInfos = new MediaCodecList(1).getCodecInfos();
                        if (codecInfos != null) {
                            int index = 0;
                            while (index < codecInfos.length) {
                                codecList.add(codecInfos[index]);
                                index++;
                            }
                        }
                        for (int codecIndex = 0; codecIndex < codecList.size(); codecIndex++) {
                            MediaCodecInfo mediaCodecInfo = (MediaCodecInfo) codecList.get(codecIndex);
                            // Encoders are skipped. Each supported type of a decoder is examined
                            // on its own, so one decoder can update several maxima.
                            if (!mediaCodecInfo.isEncoder()) {
                                for (String mimeType : mediaCodecInfo.getSupportedTypes()) {
                                    if (mimeType.equals("video/hevc") || mimeType.equals("video/avc") || mimeType.equals("video/av01") || mimeType.equals("video/dolby-vision")
                                            || mimeType.equals("audio/ac3") || mimeType.equals("audio/ac4") || mimeType.equals("audio/eac3") || mimeType.equals("audio/eac3-joc")) {
                                        // From API 29 the score is 100 for software-only or 200
                                        // otherwise, plus 1 if hardware-accelerated or 2 if not.
                                        // For example, an accelerated vendor decoder scores 201
                                        // and a software-only, unaccelerated one scores 102. Below
                                        // API 29 every decoder scores 0, since isSoftwareOnly and
                                        // isHardwareAccelerated only exist from that level.
                                        int score = Build.VERSION.SDK_INT < 29 ? 0 : (mediaCodecInfo.isSoftwareOnly() ? 100 : 200) + (mediaCodecInfo.isHardwareAccelerated() ? 1 : 2);
                                        boolean isHevc = false;
                                        boolean isAv01 = false;
                                        boolean isDolby = false;
                                        if (mimeType.equals("video/hevc")) {
                                            maxH265Score = Math.max(maxH265Score, score);
                                            isHevc = true;
                                        } else if (mimeType.equals("video/av01")) {
                                            maxAv01Score = Math.max(maxAv01Score, score);
                                            isAv01 = true;
                                        } else if (mimeType.equals("video/dolby-vision")) {
                                            isDolby = true;
                                        } else if (mimeType.equals("audio/ac3") || mimeType.equals("audio/ac4") || mimeType.equals("audio/eac3") || mimeType.equals("audio/eac3-joc")) {
                                            mediaCodecInfo.getName();
                                        } else {
                                            maxH264Score = Math.max(maxH264Score, score);
                                        }
                                        String name = mediaCodecInfo.getName();
                                        // isHard starts false, so a decoder with an empty name is
                                        // treated as software.
                                        boolean isHard = false;
                                        if (!TextUtils.isEmpty(name)) {
                                            name = name.toLowerCase(Locale.US);
                                            // An AVC decoder skipped here has already had its
                                            // score recorded above; continue moves on to this
                                            // decoder's next supported type.
                                            if (!isHevc && !isAv01 && name.endsWith("secure")) {
                                                // Secure decoders are only considered for HEVC and AV1
                                                continue;
                                            }
                                            isHard = true;
                                            // 7 is the length of SOFTWARE_PREFIXES; a name
                                            // matching any prefix is treated as software.
                                            for (int prefixIndex = 0; prefixIndex < 7; prefixIndex++) {
                                                if (name.startsWith(SOFTWARE_PREFIXES[prefixIndex])) {
                                                    isHard = false;
                                                    break;
                                                }
                                            }
                                        }
                                        CoreLog.i("H265Checker", "testMediaCodec name =  " + mediaCodecInfo.getName() + ",type = " + mimeType + ",thisIsHard = " + isHard);
                                        // Only hardware decoders feed the profile and level maxima
                                        // and the decoder-name fields.
                                        if (isHard) {
                                            MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo.getCapabilitiesForType(mimeType);
                                            if (capabilitiesForType != null) {
                                                MediaCodecInfo.CodecProfileLevel[] codecProfileLevelArr = capabilitiesForType.profileLevels;
                                                if (codecProfileLevelArr != null) {
                                                    // Profile and level maxima are tracked separately
                                                    // across all hardware decoders, and the name is
                                                    // overwritten whenever either one rises. For
                                                    // example, if decoder A reports profile 2 level 1024
                                                    // and decoder B later reports profile 1 level 2048,
                                                    // the maxima end at 2 and 2048 and B's name is kept.
                                                    for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecProfileLevelArr) {
                                                        if (isAv01) {
                                                            if (maxAv01Profile < codecProfileLevel.profile) {
                                                                maxAv01Profile = codecProfileLevel.profile;
                                                                mediaCodecInfo.getName();
                                                            }
                                                            if (maxAv01Level < codecProfileLevel.level) {
                                                                maxAv01Level = codecProfileLevel.level;
                                                                mediaCodecInfo.getName();
                                                            }
                                                        } else if (isHevc) {
                                                            if (maxH265Profile < codecProfileLevel.profile) {
                                                                maxH265Profile = codecProfileLevel.profile;
                                                                hardH265DecoderName = name;
                                                                hardH265CodecName = mediaCodecInfo.getName();
                                                            }
                                                            if (maxH265Level < codecProfileLevel.level) {
                                                                maxH265Level = codecProfileLevel.level;
                                                                hardH265DecoderName = name;
                                                                hardH265CodecName = mediaCodecInfo.getName();
                                                            }
                                                        } else if (isDolby) {
                                                            if (maxDolbyProfile < codecProfileLevel.profile) {
                                                                maxDolbyProfile = codecProfileLevel.profile;
                                                                hardDolbyDecoderName = mediaCodecInfo.getName();
                                                            }
                                                            if (maxDolbyLevel < codecProfileLevel.level) {
                                                                maxDolbyLevel = codecProfileLevel.level;
                                                                hardDolbyDecoderName = mediaCodecInfo.getName();
                                                            }
                                                            CoreLog.i("H265Checker", "testMediaCodec hardDolbyDecoderName = " + hardDolbyDecoderName + ",dolbyMaxProfie = " + maxDolbyProfile + ".dolbyMaxLevel = " + maxDolbyLevel);
                                                        } else if (mimeType.equals("video/avc")) {
                                                            if (maxH264Profile < codecProfileLevel.profile) {
                                                                maxH264Profile = codecProfileLevel.profile;
                                                                hardH264DecoderName = name;
                                                                hardH264CodecName = mediaCodecInfo.getName();
                                                            }
                                                            if (maxH264Level < codecProfileLevel.level) {
                                                                maxH264Level = codecProfileLevel.level;
                                                                hardH264DecoderName = name;
                                                                hardH264CodecName = mediaCodecInfo.getName();
                                                            }
                                                        }
                                                        CoreLog.i("H265Checker", "testMediaCodec name =  " + mediaCodecInfo.getName() + ",type = " + mimeType + ",profile = " + codecProfileLevel.profile + ",level = " + codecProfileLevel.level);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Both bounds must hold for supportH265. For example, a maxH265Level of
                        // 512 passes the 256 check but fails 1024, so the verdict is false; with
                        // no hardware HEVC decoder the level stays -1 and both checks fail.
                        boolean support1080P = maxH265Level >= 1024;
                        boolean support720P = maxH265Level >= 256;
                        supportH265 = support1080P && support720P;
                        // canCreateDecoder catches every Throwable, so these four calls never
                        // abort the probe; each only sets its own flag.
                        supportH265At3840 = canCreateDecoder(hardH265CodecName, "video/hevc", 3840);
                        supportH264At3840 = canCreateDecoder(hardH264CodecName, "video/avc", 3840);
                        supportH265At4096 = canCreateDecoder(hardH265CodecName, "video/hevc", 4096);
                        supportH264At4096 = canCreateDecoder(hardH264CodecName, "video/avc", 4096);
                        CoreLog.i("H265Checker", "supportH2653840 = " + supportH265At3840 + ",supportH2643840 = " + supportH264At3840 + ",supportH2654096 = " + supportH265At4096 + "\uff0csupportH2644096 = " + supportH264At4096);
                        CoreLog.i("H265Checker", "mSupportH265 = " + supportH265 + ",support1080P = " + support1080P + ",support720P = " + support720P + ",hardH265DecoderName = " + hardH265DecoderName + ",hardH264DecoderName = " + hardH264DecoderName);
                        // Replaces the provisional 2 with the final verdict. If anything above
                        // threw, this line is skipped and 2 stays stored.
                        KvStorageManager.getStorage("H265Checker").put("KEY_CHECK_AUDIO_DECORE_RESULT", supportH265 ? 1 : 2);
                    } catch (Throwable throwable) {
                        // supportH265 keeps whatever value it held when the exception occurred,
                        // and that value is returned.
                        CoreLog.e("H265Checker", "check error", throwable);
                    }
                    return supportH265;
                }
                // Reached when the stored value is 2, left by an earlier negative result or by an
                // earlier probe that did not finish.
                CoreLog.i("H265Checker", "[checkSupportH265] has checked before: return false");
                supportH265 = false;
                return false;
            }
            // Reached when the stored value is 1 from an earlier successful probe.
            CoreLog.i("H265Checker", "[checkSupportH265] has checked before: return true");
            supportH265 = true;
            return true;
        }
    }
}
