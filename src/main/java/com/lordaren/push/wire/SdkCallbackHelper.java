/*
 * Decodes protocol-buffer-style wire data and also holds the helpers the HuiYan SDK uses to close
 * screens, report events and prepare data. Every read method takes a byte array and a start
 * offset, returns the offset just past what it consumed, and leaves the decoded value in the
 * caller's ParseState (intValue, longValue or objectValue). Callers must copy that value before
 * the next read, because the same ParseState is reused and overwritten. Packed readers read a
 * length prefix and must end exactly on it; repeated readers keep going while the next tag
 * matches. Wire errors leave as WireException, rethrown unchecked through sneakyThrow so that
 * callers need no throws clause.
 */
package com.lordaren.push.wire;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.could.huiyansdk.api.HuiYanAuthDataCallBack;
import com.tencent.could.huiyansdk.api.HuiYanExtraCallBack;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.entity.CommonDataCache;
import com.tencent.could.huiyansdk.entity.CompareResult;
import com.tencent.could.huiyansdk.entity.GetConfigResult;
import com.tencent.could.huiyansdk.entity.HPCCompareResult;
import com.tencent.could.huiyansdk.entity.SyncConfigData;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.fragments.BaseFragment;
import com.tencent.could.huiyansdk.utils.HYPCommonUtils;
import com.tencent.youtu.ytagreflectlivecheck.jni.cppDefine.Timeval;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Every member is static; the only state passed between calls lives in the ParseState argument.
 */
public final class SdkCallbackHelper {
    /**
     * Reads a run of unpacked repeated varint32 values whose first tag (i11) the caller has
     * already consumed, so i12 points at the first value. After each value it reads the next tag;
     * a different tag ends the run. It returns the offset of that unmatched tag, not the offset
     * after it, so the caller can read the tag again. i13 is the limit. On return
     * parseState.intValue may hold that unmatched tag, not the last value.
     */
    public static int readRepeatedVarint32(int i11, byte[] bArr, int i12, int i13, Wire.MessageList<?> messageList, ParseState parseState) {
        IntList intList = (IntList) messageList;
        int readRawVarint32 = readRawVarint32(bArr, i12, parseState);
        intList.addInt(parseState.intValue);
        while (readRawVarint32 < i13) {
            int readRawVarint322 = readRawVarint32(bArr, readRawVarint32, parseState);
            // readRawVarint32 still holds the offset before this tag, which is what the break
            // hands back.
            if (i11 != parseState.intValue) {
                break;
            }
            int readRawVarint323 = readRawVarint32(bArr, readRawVarint322, parseState);
            intList.addInt(parseState.intValue);
            readRawVarint32 = readRawVarint323;
        }
        return readRawVarint32;
    }

    /**
     * Assembles eight bytes starting at i11 with the lowest byte first. For example, 01 00 00 00
     * 00 00 00 00 gives 1. The caller must make sure i11+7 lies inside the array.
     */
    public static long readRawLittleEndian64(byte[] bArr, int i11) {
        return ((bArr[i11 + 7] & 255L) << 56) | (bArr[i11] & 255L) | ((bArr[i11 + 1] & 255L) << 8) | ((bArr[i11 + 2] & 255L) << 16) | ((bArr[i11 + 3] & 255L) << 24) | ((bArr[i11 + 4] & 255L) << 32) | ((bArr[i11 + 5] & 255L) << 40) | ((bArr[i11 + 6] & 255L) << 48);
    }

    /**
     * Fast path for the one-byte case. A non-negative signed byte (0 to 127) is the whole value.
     * Otherwise the signed first byte goes to readVarint32Slow, which continues from the next
     * offset.
     */
    public static int readRawVarint32(byte[] bArr, int i11, ParseState parseState) {
        int i12 = i11 + 1;
        byte b11 = bArr[i11];
        if (b11 >= 0) {
            parseState.intValue = b11;
            return i12;
        }
        return readVarint32Slow(b11, bArr, i12, parseState);
    }

    /**
     * Reads a varint length, then decodes that many bytes with Utf8Codec.DEFAULT into
     * parseState.objectValue. A negative length throws negativeSize, and a zero length gives an
     * empty string without calling the codec. It returns the offset after the string bytes.
     */
    public static int readUtf8String(byte[] bArr, int i11, ParseState parseState) throws WireException {
        int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
        int i12 = parseState.intValue;
        if (i12 < 0) {
            throw WireException.negativeSize();
        }
        if (i12 == 0) {
            parseState.objectValue = "";
            return readRawVarint32;
        }
        parseState.objectValue = Utf8Codec.DEFAULT.decode(bArr, readRawVarint32, i12);
        return readRawVarint32 + i12;
    }

    /**
     * Looks up the current BaseFragment and, when there is one, hands its a method a lambda that
     * calls the one-argument overload below. Any exception is caught here, so callers never see
     * it; its message goes out with tag CommonUtils at level 2.
     */
    public static void closeCurrentFragment() {
        try {
            BaseFragment baseFragment = com.tencent.could.huiyansdk.manager.b.a.a.a();
            if (baseFragment != null) {
                baseFragment.a(() -> closeCurrentFragment(baseFragment));
            }
        } catch (Exception e11) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "CommonUtils", "close current fragment error! e" + e11.getLocalizedMessage(), true);
        }
    }

    /**
     * An AuthingFragment has m() called on it; any other fragment type leads to a release of the
     * YouTu SDK through HuiYanBaseApi instead. The fragment must not be null, because b() is
     * called on it at the end.
     */
    public static void closeCurrentFragment(BaseFragment baseFragment) {
        if (baseFragment instanceof AuthingFragment) {
            AuthingFragment authingFragment = (AuthingFragment) baseFragment;
            com.tencent.could.huiyansdk.manager.j.a.a.a(1, "CommonUtils", "closeCurrentFragment!", true);
            authingFragment.m();
        } else {
            HuiYanBaseApi.getInstance().releaseYouTuSdk();
        }
        // b() runs in both branches, after the release step; that ordering is the only difference
        // from releaseDeviceRes.
        baseFragment.b();
    }

    /**
     * True for signed bytes below -32, which is unsigned 0x80 to 0xDF.
     */
    public static boolean isThreeByteLead(byte b11) {
        return b11 < -32;
    }

    /**
     * Reads a packed double field: a varint byte count, then 8-byte little-endian values until
     * that count is used up. The count must be a multiple of 8. With a count of 12, the second
     * read moves the offset to start+16, which passes the end, so truncatedMessage is thrown.
     */
    public static int readPackedDoubles(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            DoubleList doubleList = (DoubleList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                doubleList.addDouble(Double.longBitsToDouble(readRawLittleEndian64(bArr, readRawVarint32)));
                readRawVarint32 += 8;
            }
            // The offset matches the end only when the last value ended exactly on the declared
            // byte count.
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            // Rethrows the original Throwable, checked WireException included, without wrapping
            // it.
            throw sneakyThrow(th);
        }
    }

    /**
     * Renders bytes as a C-style escaped string. Quotes, apostrophe, backslash and the control
     * characters 7 to 13 get their letter escapes. Other printable ASCII (32 to 126) is copied as
     * is, and everything else becomes a backslash and three octal digits. The builder starts at
     * the input size, and escapes make the result grow past it.
     */
    public static String escapeBytes(ByteStringUtil byteStringUtil) {
        StringBuilder sb2 = new StringBuilder(byteStringUtil.size());
        for (int i11 = 0; i11 < byteStringUtil.size(); i11++) {
            byte byteAt = byteStringUtil.byteAt(i11);
            if (byteAt == 34) {
                sb2.append("\\\"");
            } else if (byteAt == 39) {
                sb2.append("\\'");
            } else if (byteAt != 92) {
                switch (byteAt) {
                    case 7:
                        sb2.append("\\a");
                        continue;
                    case 8:
                        sb2.append("\\b");
                        continue;
                    case 9:
                        sb2.append("\\t");
                        continue;
                    case 10:
                        sb2.append("\\n");
                        continue;
                    case 11:
                        sb2.append("\\v");
                        continue;
                    case 12:
                        sb2.append("\\f");
                        continue;
                    case 13:
                        sb2.append("\\r");
                        continue;
                    default:
                        if (byteAt >= 32 && byteAt <= 126) {
                            sb2.append((char) byteAt);
                            break;
                        } else {
                            // Non-printable bytes are written as three-digit octal escapes
                            sb2.append('\\');
                            // The byte is sign-extended before the shift, so the mask &3 keeps
                            // only two bits. For example, byte 0xFF gives digits 3, 7, 7, which is
                            // \377, and byte 0x01 gives \001.
                            sb2.append((char) (((byteAt >>> 6) & 3) + 48));
                            sb2.append((char) (((byteAt >>> 3) & 7) + 48));
                            sb2.append((char) ((byteAt & 7) + 48));
                            continue;
                        }
                }
            } else {
                sb2.append("\\\\");
            }
        }
        return sb2.toString();
    }

    /**
     * Reads a varint of any length into parseState.longValue. Each byte adds its low 7 bits at the
     * next multiple of 7, and the first byte with its high bit clear ends the value. For example,
     * AC 02 gives 0x2C | (2 << 7) = 300.
     */
    public static int readRawVarint64(byte[] bArr, int i11, ParseState parseState) {
        int i12 = i11 + 1;
        long j11 = bArr[i11];
        if (j11 >= 0) {
            parseState.longValue = j11;
            return i12;
        }
        int i13 = i11 + 2;
        byte b11 = bArr[i12];
        // The first two bytes are combined before the loop; i14 tracks the shift of the byte just
        // added, so the loop's first byte lands at shift 14.
        long j12 = (j11 & 127) | ((long) (b11 & 127) << 7);
        int i14 = 7;
        while (b11 < 0) {
            int i15 = i14 + 7;
            b11 = bArr[i13];
            j12 |= (long) (b11 & 127) << i15;
            i13++;
            i14 = i15;
        }
        parseState.longValue = j12;
        return i13;
    }

    /**
     * Decodes a four-byte UTF-8 sequence into a surrogate pair written at cArr[i11] and
     * cArr[i11+1]. The caller must leave room for two chars.
     */
    public static void decodeFourByteUtf8(byte b11, byte b12, byte b13, byte b14, char[] cArr, int i11) throws WireException {
        // Throws when any trailing byte falls outside 0x80 to 0xBF. The shifted sum also rejects
        // lead and second-byte combinations whose code point would fall below 0x10000 or above
        // 0x10FFFF.
        if (isContinuationByte(b12) || (((b11 << 28) + (b12 + 112)) >> 30) != 0 || isContinuationByte(b13) || isContinuationByte(b14)) {
            throw WireException.invalidUtf8();
        }
        // Assembles the 21-bit code point. For example, F0 9F 98 80 gives 0x1F600, which the next
        // two lines turn into 0xD83D and 0xDE00.
        int i12 = ((b11 & 7) << 18) | ((b12 & 63) << 12) | ((b13 & 63) << 6) | (b14 & 63);
        // Split the code point into a UTF-16 surrogate pair
        cArr[i11] = (char) ((i12 >>> 10) + 55232);
        cArr[i11 + 1] = (char) ((i12 & 1023) + 56320);
    }

    /**
     * True for signed bytes below -16, which is unsigned 0x80 to 0xEF.
     */
    public static boolean isFourByteLead(byte b11) {
        return b11 < -16;
    }

    /**
     * Passes the arguments on in the order second, first, third to the constructor of utils.f,
     * after a level-2 entry under tag HuiYanSenderHelper.
     */
    public static void sendToTianJian(String str, String str2, String str3) {
        com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanSenderHelper", "send info to tian jian", true);
        com.tencent.could.huiyansdk.utils.x.a.a.a(new com.tencent.could.huiyansdk.utils.f(str2, str, str3));
    }

    /**
     * Maps an event code to a pair of failure records carrying message str. Codes 100, 101, 102,
     * 105 and 106 go to the shared operate reporter after a level-2 entry naming the event. Code
     * 103 instead goes straight to the extra callback. Any other code, 104 included, only produces
     * the "Error no know event" entry.
     */
    public static void reportErrorMsg(int i11, String str) {
        if (i11 == 100) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "EVENT_GET_LIVE_TYPE error: " + str, true);
            com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
            operateReporter.a("GetLiveTypeData", -1, 0L);
            operateReporter.a("GetLiveTypeError", 1, 0L, str);
            return;
        }
        if (i11 == 101) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "EVENT_COMPARE error: " + str, true);
            com.tencent.could.huiyansdk.operate.j operateReporter2 = com.tencent.could.huiyansdk.operate.j.a.a;
            operateReporter2.a("Compare", -1, 0L, str);
            operateReporter2.a("RequestCompareError", 0, 0L, str);
            return;
        }
        // The callback field h is read and null-checked again before the second update, so a null
        // callback skips both records without failing.
        if (i11 == 103) {
            com.tencent.could.huiyansdk.api.j huiYanExtraSession = com.tencent.could.huiyansdk.api.j.c.a;
            HuiYanExtraCallBack huiYanExtraCallBack = huiYanExtraSession.h;
            if (huiYanExtraCallBack != null) {
                huiYanExtraCallBack.updateOperateInfo("StartCamera", -1, 0L, str);
            }
            HuiYanExtraCallBack huiYanExtraCallBack2 = huiYanExtraSession.h;
            if (huiYanExtraCallBack2 != null) {
                huiYanExtraCallBack2.updateOperateInfo("OpenCameraError", 0, 0L, str);
                return;
            }
            return;
        }
        if (i11 == 105) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "EVENT_WS_COMPARE error: " + str, true);
            com.tencent.could.huiyansdk.operate.j operateReporter3 = com.tencent.could.huiyansdk.operate.j.a.a;
            operateReporter3.a("WsCompare", -1, 0L, str);
            operateReporter3.a("WsCompareError", 0, 0L, str);
            return;
        }
        // Code 102 is reached only after 106 has been ruled out; the final block below handles
        // 106.
        if (i11 != 106) {
            if (i11 != 102) {
                com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "Error no know event", true);
                return;
            }
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "EVENT_GET_TURING_STREAM error: " + str, true);
            com.tencent.could.huiyansdk.operate.j operateReporter4 = com.tencent.could.huiyansdk.operate.j.a.a;
            operateReporter4.a("SendStreamCheckResult", -1, 0L, str);
            operateReporter4.a("GetStreamCheckError", 0, 0L, str);
            return;
        }
        com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "EVENT_GET_WS_TOKEN error: " + str, true);
        com.tencent.could.huiyansdk.operate.j operateReporter5 = com.tencent.could.huiyansdk.operate.j.a.a;
        operateReporter5.a("WsTokenData", -1, 0L);
        operateReporter5.a("WsTokenError", 1, 0L, str);
    }

    /**
     * The success side of reportErrorMsg. Each known code (100, 101, 103, 104, 105, 106) sends its
     * own fixed set of records to the operate reporter. Code 102 has no success branch and falls
     * into the default entry.
     */
    public static void reportSuccessMsg(int i11) {
        switch (i11) {
            case 100: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("GetLiveTypeDateUseTime", 2, false, "");
                operateReporter.a("GetLiveTypeData", 1, 1L);
                operateReporter.a("GetLiveTypeSuccess", 0, 0L);
                break;
            }
            case 101: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("Compare", 1, 1L);
                operateReporter.a("RequestCompareSuccess", 0, 0L, "");
                break;
            }
            case 103: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("OpenCameraSuccess", 0, 0L, "");
                operateReporter.a("StartCamera", 1, 1L, "");
                operateReporter.a("OpenCameraUseTime", 2, false, "");
                break;
            }
            case 104: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("LocalCheck", 1, 1L);
                operateReporter.a("LocalCheckUseTime", 2, false, "");
                operateReporter.a("FinishLocalCheckSuccess", 0, 0L, "");
                break;
            }
            case 105: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("WsCompare", 1, 1L);
                operateReporter.a("WsCompareSuccess", 0, 0L, "");
                break;
            }
            case 106: {
                com.tencent.could.huiyansdk.operate.j operateReporter = com.tencent.could.huiyansdk.operate.j.a.a;
                operateReporter.a("GetWsTokenUseTime", 2, false, "");
                operateReporter.a("WsTokenData", 1, 1L);
                operateReporter.a("WsTokenSuccess", 1, 0L);
                break;
            }
            // Unknown codes only produce a level-2 entry and send no records.
            default:
                com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanOperateBridge", "Success no know event", true);
                break;
        }
    }

    /**
     * Copies the face ID token and the agreement- and result-page statuses into a new
     * SyncConfigData. getConfigResult and its getData() must not be null. The object is stored
     * only when the shared CommonDataCache exists; otherwise it is dropped silently.
     */
    public static void saveSyncConfigData(String str, GetConfigResult getConfigResult) {
        SyncConfigData syncConfigData = new SyncConfigData();
        syncConfigData.setFaceIdToken(str);
        syncConfigData.setAgreementPageStatus(getConfigResult.getData().getAgreementPageStatus());
        syncConfigData.setResultPageStatus(getConfigResult.getData().getResultPageStatus());
        CommonDataCache commonDataCache = com.tencent.could.huiyansdk.api.a.c.a.b_4;
        if (commonDataCache != null) {
            commonDataCache.setSyncConfigData(syncConfigData);
        }
    }

    /**
     * Multiplies dp by the view's display density and rounds to the nearest pixel. At density 1.5,
     * 3 dp is 4.5, which rounds to 5.
     */
    public static int dpToPx(View view, float f11) {
        return Math.round(view.getResources().getDisplayMetrics().density * f11);
    }

    /**
     * Packed fixed32 reader: a varint byte count followed by 4-byte little-endian ints. A count
     * that is not a multiple of 4 ends past the limit and throws truncatedMessage.
     */
    public static int readPackedFixed32(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            IntList intList = (IntList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                intList.addInt(readRawLittleEndian32(bArr, readRawVarint32));
                readRawVarint32 += 4;
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Packed sint32 reader. Each varint inside the declared byte count goes through
     * ZigZag.decode32 before being stored. The loop ends when the offset reaches or passes the
     * end, and only an exact landing is accepted.
     */
    public static int readPackedSInt32(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            IntList intList = (IntList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                int readRawVarint322 = readRawVarint32(bArr, readRawVarint32, parseState);
                intList.addInt(ZigZag.decode32(parseState.intValue));
                readRawVarint32 = readRawVarint322;
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Assembles four bytes with the lowest first. For example, 78 56 34 12 gives 0x12345678.
     */
    public static int readRawLittleEndian32(byte[] bArr, int i11) {
        return ((bArr[i11 + 3] & 255) << 24) | (bArr[i11] & 255) | ((bArr[i11 + 1] & 255) << 8) | ((bArr[i11 + 2] & 255) << 16);
    }

    /**
     * Accepts only a non-null result whose error code is 0. Null and non-zero codes each produce
     * their own level-2 entry and return false.
     */
    public static boolean isConfigResultValid(HPCCompareResult hPCCompareResult) {
        if (hPCCompareResult == null) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanSenderHelper", "get config error result is null!", true);
            return false;
        }
        if (hPCCompareResult.getErrorCode() == 0) {
            return true;
        }
        com.tencent.could.huiyansdk.manager.j.a.a.a(2, "HuiYanSenderHelper", "get config error error code != 0", true);
        return false;
    }

    /**
     * Reads a length-prefixed byte field into a copied ByteStringUtil, or the shared EMPTY
     * instance for length 0. The length must be non-negative and fit in the rest of the whole
     * array; it is not checked against any message limit.
     */
    public static int readBytesValue(byte[] bArr, int i11, ParseState parseState) {
        try {
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue;
            if (i12 < 0) {
                throw WireException.negativeSize();
            }
            // Written as a subtraction so that a large length cannot overflow readRawVarint32 +
            // i12.
            if (i12 > bArr.length - readRawVarint32) {
                throw WireException.truncatedMessage();
            }
            if (i12 == 0) {
                parseState.objectValue = ByteStringUtil.EMPTY;
                return readRawVarint32;
            }
            parseState.objectValue = ByteStringUtil.copyFrom(bArr, readRawVarint32, i12);
            return readRawVarint32 + i12;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Delivers a CompareResult with the given code and message through HYPCommonUtils, then closes
     * the current fragment. The result is handed over before the close starts.
     */
    public static void reportCompareErrorInfo(int i11, String str) {
        CompareResult compareResult = new CompareResult();
        compareResult.setErrorCode(i11);
        compareResult.setErrorMsg(str);
        HYPCommonUtils.doResultCallBackResult(compareResult);
        closeCurrentFragment();
    }

    /**
     * Closes the current fragment first, then reports the failure to the callback if one was
     * given. After that it calls i() on the extra session and clears the API instance's g
     * reference. A null callback skips only the onFail call.
     */
    public static void notifyAuthFail(HuiYanAuthDataCallBack huiYanAuthDataCallBack, int i11, String str) {
        closeCurrentFragment();
        if (huiYanAuthDataCallBack != null) {
            huiYanAuthDataCallBack.onFail(i11, str);
        }
        com.tencent.could.huiyansdk.api.j.c.a.i();
        com.tencent.could.huiyansdk.api.a huiYanApi = com.tencent.could.huiyansdk.api.a.c.a;
        if (huiYanApi.g != null) {
            huiYanApi.g = null;
        }
    }

    /**
     * Because T is erased, the cast never checks the type, so any Throwable, checked ones
     * included, leaves without being declared. The RuntimeException return type lets callers write
     * "throw sneakyThrow(th)", so the compiler sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th2) throws T {
        throw (T) th2;
    }

    /**
     * True for 0 to 127, the single-byte UTF-8 range.
     */
    public static boolean isAsciiByte(byte b11) {
        return b11 >= 0;
    }

    /**
     * Continues a varint32 whose signed first byte i11 had its high bit set; i12 points at the
     * second byte. Each further byte adds 7 bits at shifts 7, 14, 21 and 28. A fifth byte shifted
     * by 28 keeps only its low four bits in the int.
     */
    public static int readVarint32Slow(int i11, byte[] bArr, int i12, ParseState parseState) {
        int i13 = i11 & 127;
        int i14 = i12 + 1;
        byte b11 = bArr[i12];
        if (b11 >= 0) {
            // For example, AC 02 reaches here with the 0x2C part and gives 0x2C | (2 << 7) = 300
            // at offset i12+1.
            parseState.intValue = i13 | (b11 << 7);
            return i14;
        }
        int i15 = i13 | ((b11 & 127) << 7);
        int i16 = i12 + 2;
        byte b12 = bArr[i14];
        if (b12 >= 0) {
            parseState.intValue = i15 | (b12 << 14);
            return i16;
        }
        int i17 = i15 | ((b12 & 127) << 14);
        int i18 = i12 + 3;
        byte b13 = bArr[i16];
        if (b13 >= 0) {
            parseState.intValue = i17 | (b13 << 21);
            return i18;
        }
        int i19 = i17 | ((b13 & 127) << 21);
        int i21 = i12 + 4;
        byte b14 = bArr[i18];
        if (b14 >= 0) {
            parseState.intValue = i19 | (b14 << 28);
            return i21;
        }
        // Bytes after the fifth add nothing to the value but must be consumed. This lets a
        // negative int written as a 10-byte varint decode to its low 32 bits.
        int i22 = i19 | ((b14 & 127) << 28);
        // Skip the remaining bytes of an over-long varint
        while (true) {
            int i23 = i21 + 1;
            if (bArr[i21] >= 0) {
                parseState.intValue = i22;
                return i23;
            }
            i21 = i23;
        }
    }

    /**
     * Returns false at once if the source path does not exist. Otherwise it streams the file in 1
     * KB chunks into str2, creating or truncating that file. Any exception, from opening or from
     * I/O, is caught and reported as false; true means all bytes were written and flushed.
     */
    public static boolean copyVideoToLocal(String str, String str2) {
        if (!new File(str).exists()) {
            return false;
        }
        // try-with-resources closes both streams on every path, the output before the input.
        try (FileInputStream fileInputStream = new FileInputStream(str);
             FileOutputStream fileOutputStream = new FileOutputStream(str2)) {
            byte[] bArr = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception unused2) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "CommonUtils", "copy video error.", true);
            return false;
        }
    }

    /**
     * Creates an instance from the schema, fills it from a length-prefixed body and makes it
     * immutable. It then publishes it in parseState.objectValue and returns the offset after the
     * body; i12 is the limit the length is checked against.
     */
    public static int readMessage(Schema schema, byte[] bArr, int i11, int i12, ParseState parseState) {
        Object newInstance = schema.newInstance();
        int readMessageBody = readMessageBody(newInstance, schema, bArr, i11, i12, parseState);
        schema.makeImmutable(newInstance);
        parseState.objectValue = newInstance;
        return readMessageBody;
    }

    /**
     * Packed int64/uint64 reader: varint64 values within the declared byte count, stored unchanged
     * as longs.
     */
    public static int readPackedVarint64(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            LongList longList = (LongList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                readRawVarint32 = readRawVarint64(bArr, readRawVarint32, parseState);
                longList.addLong(parseState.longValue);
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the offset just past the field whose tag i11 has been read, without storing
     * anything. A tag with field number 0 is rejected. Wire types 0, 1, 2, 3 and 5 are supported;
     * 4, 6 and 7 throw invalidWireType.
     */
    public static int skipField(int i11, byte[] bArr, int i12, int i13, ParseState parseState) throws WireException {
        if (FieldTypes.getTagFieldNumber(i11) == 0) {
            throw WireException.invalidWireType();
        }
        // The low three bits of the tag hold the wire type. For example, tag 10 is field 1 with
        // wire type 2, a length-delimited field.
        int i14 = i11 & 7;
        if (i14 == 0) {
            return readRawVarint64(bArr, i12, parseState);
        }
        if (i14 == 1) {
            return i12 + 8;
        }
        if (i14 == 2) {
            int readRawVarint32 = readRawVarint32(bArr, i12, parseState);
            return readRawVarint32 + parseState.intValue;
        }
        if (i14 != 3) {
            if (i14 == 5) {
                return i12 + 4;
            }
            throw WireException.invalidWireType();
        }
        // Start group: skip nested fields until the matching end-group tag
        int i15 = (i11 & (-8)) | 4;
        int i16 = 0;
        while (i12 < i13) {
            i12 = readRawVarint32(bArr, i12, parseState);
            i16 = parseState.intValue;
            if (i16 == i15) {
                break;
            }
            i12 = skipField(i16, bArr, i12, i13, parseState);
        }
        // Running out of input before the end tag leaves i16 different from i15, which is reported
        // as invalidEndGroup.
        if (i12 <= i13 && i16 == i15) {
            return i12;
        }
        throw WireException.invalidEndGroup();
    }

    /**
     * Like readUtf8String, but decodes through the String constructor with Wire.CHARSET instead of
     * Utf8Codec. The length is checked only for being negative.
     */
    public static int readString(byte[] bArr, int i11, ParseState parseState) {
        try {
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue;
            if (i12 < 0) {
                throw WireException.negativeSize();
            }
            if (i12 == 0) {
                parseState.objectValue = "";
                return readRawVarint32;
            }
            parseState.objectValue = new String(bArr, readRawVarint32, i12, Wire.CHARSET);
            return readRawVarint32 + i12;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Takes the first element of the pair returned for getRequestConnectIp(false) and appends the
     * config path.
     */
    public static String getConfigUrl() {
        return ((String) HYPCommonUtils.getRequestConnectIp(false).first) + "/api/sdk/config/get";
    }

    /**
     * Chooses the settings key from the live mode's enum ordinal: 0 gives action_settings, 1 gives
     * silent_settings, and any other ordinal gives action+reflect_settings. Reordering that enum
     * would change the result.
     */
    public static String getLiveModeSettingsName() {
        int ordinal = HuiYanBaseApi.getInstance().getCurrentLiveMode().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                return "action+reflect_settings";
            }
            return "silent_settings";
        }
        return "action_settings";
    }

    /**
     * The message version of readRepeatedVarint32. The first element's tag i11 is already
     * consumed. Each element is a length-prefixed body parsed into a new, frozen instance and
     * appended to the list. It returns the offset of the first tag that differs from i11, and
     * parseState.objectValue ends up holding the last message added.
     */
    public static int readRepeatedMessage(Schema<?> schema, int i11, byte[] bArr, int i12, int i13, Wire.MessageList<?> messageList, ParseState parseState) {
        Object newInstance = schema.newInstance();
        int readMessageBody = readMessageBody(newInstance, schema, bArr, i12, i13, parseState);
        ((Schema) schema).makeImmutable(newInstance);
        parseState.objectValue = newInstance;
        ((List) messageList).add(newInstance);
        while (readMessageBody < i13) {
            int readRawVarint32 = readRawVarint32(bArr, readMessageBody, parseState);
            // On a mismatch, the offset before the tag is returned, so the caller reads that tag
            // again.
            if (i11 != parseState.intValue) {
                return readMessageBody;
            }
            Object newInstance2 = schema.newInstance();
            int readMessageBody2 = readMessageBody(newInstance2, schema, bArr, readRawVarint32, i13, parseState);
            ((Schema) schema).makeImmutable(newInstance2);
            parseState.objectValue = newInstance2;
            ((List) messageList).add(newInstance2);
            readMessageBody = readMessageBody2;
        }
        return readMessageBody;
    }

    /**
     * Treats time as milliseconds. Seconds are the whole thousands, and the remainder is converted
     * to microseconds. For example, 1234 gives 1 second and 234000 microseconds.
     */
    public static Timeval toTimeval(long time) {
        return new Timeval(time / 1000, (int) ((time * 1000) % 1000000));
    }

    /**
     * Packed sint64 reader: each varint64 within the byte count goes through ZigZag.decode64
     * before being stored.
     */
    public static int readPackedSInt64(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            LongList longList = (LongList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                readRawVarint32 = readRawVarint64(bArr, readRawVarint32, parseState);
                longList.addLong(ZigZag.decode64(parseState.longValue));
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Hands group parsing to the schema's mergeFieldGroup with i13 as the end-group tag to stop
     * at. The schema must be a SchemaExtended, or the cast fails. The merged object is then put in
     * objectValue.
     */
    public static int readGroup(Object obj, Schema schema, byte[] bArr, int i11, int i12, int i13, ParseState parseState) {
        int mergeFieldGroup = ((SchemaExtended) schema).mergeFieldGroup(obj, bArr, i11, i12, i13, parseState);
        parseState.objectValue = obj;
        return mergeFieldGroup;
    }

    /**
     * Merges a length-prefixed message body into obj through schema.mergeFrom and returns the
     * offset after the body. For example, a length byte 05 at i11 gives a body from i11+1 to i11+6
     * and a return of i11+6.
     */
    public static int readMessageBody(Object obj, Schema schema, byte[] bArr, int i11, int i12, ParseState parseState) {
        try {
            int i13 = i11 + 1;
            int i14 = bArr[i11];
            // The one-byte case of readRawVarint32 is done inline; only longer lengths go through
            // readVarint32Slow.
            if (i14 < 0) {
                i13 = readVarint32Slow(i14, bArr, i13, parseState);
                i14 = parseState.intValue;
            }
            // The length is checked against the limit i12, not against the array, so a body can
            // never extend past its enclosing message.
            if (i14 < 0 || i14 > i12 - i13) {
                throw WireException.truncatedMessage();
            }
            int i15 = i14 + i13;
            schema.mergeFrom(obj, bArr, i13, i15, parseState);
            parseState.objectValue = obj;
            return i15;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Packed float reader: 4-byte little-endian bit patterns turned into floats, with the byte
     * count needing to be a multiple of 4.
     */
    public static int readPackedFloats(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            FloatList floatList = (FloatList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                floatList.addFloat(Float.intBitsToFloat(readRawLittleEndian32(bArr, readRawVarint32)));
                readRawVarint32 += 4;
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Packed bool reader: each value is a full varint64, and any non-zero value counts as true.
     */
    public static int readPackedBooleans(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            BooleanList booleanList = (BooleanList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                readRawVarint32 = readRawVarint64(bArr, readRawVarint32, parseState);
                booleanList.addBoolean(parseState.longValue != 0);
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Releases the fragment's device resources the same way as the one-argument
     * closeCurrentFragment, but never calls b(). The fragment may be null here, which simply takes
     * the YouTu release branch.
     */
    public static void releaseDeviceRes(BaseFragment baseFragment) {
        if (baseFragment instanceof AuthingFragment) {
            AuthingFragment authingFragment = (AuthingFragment) baseFragment;
            com.tencent.could.huiyansdk.manager.j.a.a.a(1, "CommonUtils", "releaseDeviceRes!", true);
            authingFragment.m();
        } else {
            HuiYanBaseApi.getInstance().releaseYouTuSdk();
        }
    }

    /**
     * Resolves the message text from resource ID i12 and delivers it under error code i11. Then,
     * like reportCompareErrorInfo, it closes the current fragment.
     */
    public static void reportErrorInfo(int i11, int i12) {
        String stringResourceByErrorCode = getStringResourceByErrorCode(i12);
        CompareResult compareResult = new CompareResult();
        compareResult.setErrorCode(i11);
        compareResult.setErrorMsg(stringResourceByErrorCode);
        HYPCommonUtils.doResultCallBackResult(compareResult);
        closeCurrentFragment();
    }

    /**
     * Prefers the extra session's context and falls back to HuiYanBaseApi's app context. When
     * neither exists it returns an empty string. Context.getString throws if i11 is not a valid
     * string resource ID.
     */
    public static String getStringResourceByErrorCode(int i11) {
        Context applicationContext = com.tencent.could.huiyansdk.api.j.c.a.c();
        if (applicationContext == null) {
            applicationContext = HuiYanBaseApi.getInstance().getAppContext();
        }
        if (applicationContext != null) {
            return applicationContext.getString(i11);
        }
        return "";
    }

    /**
     * True for any signed byte above -65, meaning anything outside unsigned 0x80 to 0xBF. The
     * decoders treat a true result as invalid input.
     */
    public static boolean isContinuationByte(byte b11) {
        return b11 > -65;
    }

    /**
     * Decodes a three-byte sequence into one char. Besides checking the trailing bytes, it rejects
     * E0 followed by a byte below 0xA0 (overlong) and ED followed by 0xA0 or above (surrogate code
     * points).
     */
    public static void decodeThreeByteUtf8(byte b11, byte b12, byte b13, char[] cArr, int i11) throws WireException {
        if (isContinuationByte(b12) || ((b11 == -32 && b12 < -96) || ((b11 == -19 && b12 >= -96) || isContinuationByte(b13)))) {
            throw WireException.invalidUtf8();
        }
        // For example, E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
        cArr[i11] = (char) ((b13 & 63) | ((b11 & 15) << 12) | ((b12 & 63) << 6));
    }

    /**
     * Leads below 0xC2 are rejected because they could only encode values under 0x80. For example,
     * C3 A9 gives (3 << 6) | 0x29 = 0xE9.
     */
    public static void decodeTwoByteUtf8(byte b11, byte b12, char[] cArr, int i11) throws WireException {
        if (b11 < -62 || isContinuationByte(b12)) {
            throw WireException.invalidUtf8();
        }
        cArr[i11] = (char) ((b12 & 63) | ((b11 & 31) << 6));
    }

    /**
     * Reads the JVM http.proxyPort property; the context is not used. It returns -1 when the
     * property is missing or is not an integer.
     */
    public static int getProxyPort(Context context) {
        try {
            String property = System.getProperty("http.proxyPort");
            if (property != null) {
                return Integer.parseInt(property);
            }
            return -1;
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    /**
     * Packed int32/uint32 reader: varint32 values within the byte count, stored as read.
     */
    public static int readPackedVarint32(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            IntList intList = (IntList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                int readRawVarint322 = readRawVarint32(bArr, readRawVarint32, parseState);
                intList.addInt(parseState.intValue);
                readRawVarint32 = readRawVarint322;
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the lowercase hex MD5 of the input bytes followed by a salt. An empty or null input,
     * or an empty salt source, gives an empty string, as does a missing MD5 provider. The digest
     * is 16 bytes, so a successful result is always 32 characters.
     */
    public static String md5Salted(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String str3 = com.tencent.could.huiyansdk.common.a.a_2.a.e;
        if (TextUtils.isEmpty(str3)) {
            return "";
        }
        // The first character holds the length of the salt that follows it
        byte[] bytes = str3.substring(1, Integer.parseInt(str3.substring(0, 1)) + 1).getBytes();
        byte[] bytes2 = str.getBytes();
        // String.getBytes never returns null, so in practice this takes the concatenation branch.
        if (bytes2 == null) {
            bytes2 = bytes;
        } else if (bytes != null) {
            byte[] bArr = new byte[bytes2.length + bytes.length];
            System.arraycopy(bytes2, 0, bArr, 0, bytes2.length);
            System.arraycopy(bytes, 0, bArr, bytes2.length, bytes.length);
            bytes2 = bArr;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes2);
            byte[] digest = messageDigest.digest();
            StringBuilder sb2 = new StringBuilder();
            if (digest != null && digest.length > 0) {
                for (byte b11 : digest) {
                    // Each byte is masked to 0 to 255 and padded to two hex digits. For example,
                    // 0x0A becomes "0a" rather than "a".
                    String hexString = Integer.toHexString(b11 & 255);
                    if (hexString.length() < 2) {
                        sb2.append(0);
                    }
                    sb2.append(hexString);
                }
                str2 = sb2.toString().toLowerCase();
            }
            return str2;
        } catch (NoSuchAlgorithmException e11) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "CommonUtils", "md5 error: " + e11.getLocalizedMessage(), true);
            return "";
        }
    }

    /**
     * Parses one extension field whose tag i11 is already read and stores it in the container's
     * FieldSet under the extension's descriptor, returning the next offset. i14 is the field
     * number (tag >>> 3). Repeated packed extensions go to the matching packed reader, and the
     * rest are read as a single value. Field types are chosen by enum ordinal, so the case numbers
     * depend on FieldTypes.FieldType's declaration order.
     */
    public static int readExtensionField(int i11, byte[] bArr, int i12, int i13, MessageBase.Container container, MessageBase.Extension<?, ?> extension, ExtensionRegistryLite<Session, Session> extensionRegistryLite, ParseState parseState) {
        IntList intList;
        Object obj;
        FieldSet<MessageBase.FieldDescriptor> fieldSet = container.fields;
        int i14 = i11 >>> 3;
        // Only a descriptor that is both repeated and packed takes the packed switch; a repeated
        // unpacked one drops through and is appended one value at a time.
        if (extension.descriptor.repeated) {
            MessageBase.FieldDescriptor fieldDescriptor = extension.descriptor;
            if (fieldDescriptor.packed) {
                FieldTypes.FieldType fieldType = fieldDescriptor.type;
                switch (fieldType.ordinal()) {
                    case 0:
                        DoubleList doubleList = new DoubleList(new double[10], 0);
                        int readPackedDoubles = readPackedDoubles(bArr, i12, doubleList, parseState);
                        // put replaces whatever list was stored before, so each packed occurrence
                        // replaces earlier values rather than adding to them.
                        fieldSet.put(extension.descriptor, doubleList);
                        return readPackedDoubles;
                    case 1:
                        FloatList floatList = new FloatList(new float[10], 0);
                        int readPackedFloats = readPackedFloats(bArr, i12, floatList, parseState);
                        fieldSet.put(extension.descriptor, floatList);
                        return readPackedFloats;
                    case 2:
                    case 3:
                        LongList longList = new LongList();
                        int readPackedVarint64 = readPackedVarint64(bArr, i12, longList, parseState);
                        fieldSet.put(extension.descriptor, longList);
                        return readPackedVarint64;
                    case 4:
                    case 12:
                        intList = new IntList();
                        int readPackedVarint32 = readPackedVarint32(bArr, i12, intList, parseState);
                        fieldSet.put(extension.descriptor, intList);
                        return readPackedVarint32;
                    case 5:
                    case 15:
                        LongList longList2 = new LongList();
                        int readPackedFixed64 = readPackedFixed64(bArr, i12, longList2, parseState);
                        fieldSet.put(extension.descriptor, longList2);
                        return readPackedFixed64;
                    case 6:
                    case 14:
                        intList = new IntList();
                        int readPackedFixed32 = readPackedFixed32(bArr, i12, intList, parseState);
                        fieldSet.put(extension.descriptor, intList);
                        return readPackedFixed32;
                    case 7:
                        BooleanList booleanList = new BooleanList(new boolean[10], 0);
                        int readPackedBooleans = readPackedBooleans(bArr, i12, booleanList, parseState);
                        fieldSet.put(extension.descriptor, booleanList);
                        return readPackedBooleans;
                    // Ordinal 13 is the only packed case that also passes the freshly read list,
                    // with the field number, to MapHelper.merge before storing it.
                    case 13:
                        intList = new IntList();
                        int readPackedVarint322 = readPackedVarint32(bArr, i12, intList, parseState);
                        MessageBase.FieldDescriptor fieldDescriptor2 = extension.descriptor;
                        fieldDescriptor2.getClass();
                        MapHelper.merge(container, i14, intList, null, null, extensionRegistryLite);
                        fieldSet.put(fieldDescriptor2, intList);
                        return readPackedVarint322;
                    case 16:
                        intList = new IntList();
                        int readPackedSInt32 = readPackedSInt32(bArr, i12, intList, parseState);
                        fieldSet.put(extension.descriptor, intList);
                        return readPackedSInt32;
                    case 17:
                        LongList longList3 = new LongList();
                        int readPackedSInt64 = readPackedSInt64(bArr, i12, longList3, parseState);
                        fieldSet.put(extension.descriptor, longList3);
                        return readPackedSInt64;
                    default:
                        throw new IllegalStateException("Type cannot be packed: " + extension.descriptor.type);
                }
            }
        }
        // Single-value path: each case leaves the value in obj and moves i12 past it, and the
        // shared tail stores it. Group and message cases return early because they store or merge
        // in place.
        FieldTypes.FieldType fieldType2 = extension.descriptor.type;
        FieldTypes.FieldType fieldType3 = FieldTypes.FieldType.ENUM;
        if (fieldType2 == fieldType3) {
            readRawVarint32(bArr, i12, parseState);
            extension.descriptor.getClass();
            int i15 = parseState.intValue;
            throw null;
        }
        switch (fieldType2.ordinal()) {
            case 0:
                obj = Double.valueOf(Double.longBitsToDouble(readRawLittleEndian64(bArr, i12)));
                i12 += 8;
                break;
            case 1:
                obj = Float.valueOf(Float.intBitsToFloat(readRawLittleEndian32(bArr, i12)));
                i12 += 4;
                break;
            case 2:
            case 3:
                i12 = readRawVarint64(bArr, i12, parseState);
                obj = Long.valueOf(parseState.longValue);
                break;
            case 4:
            case 12:
                i12 = readRawVarint32(bArr, i12, parseState);
                obj = Integer.valueOf(parseState.intValue);
                break;
            case 5:
            case 15:
                obj = Long.valueOf(readRawLittleEndian64(bArr, i12));
                i12 += 8;
                break;
            case 6:
            case 14:
                obj = Integer.valueOf(readRawLittleEndian32(bArr, i12));
                i12 += 4;
                break;
            case 7:
                i12 = readRawVarint64(bArr, i12, parseState);
                obj = Boolean.valueOf(parseState.longValue != 0);
                break;
            case 8:
                i12 = readString(bArr, i12, parseState);
                obj = parseState.objectValue;
                break;
            case 9:
                // The end tag is built from the field number with wire type 4. For example, field
                // 3 stops at tag 28.
                int i16 = (i14 << 3) | 4;
                Schema schema = SchemaRegistry.INSTANCE.getSchema(extension.defaultInstance.getClass());
                if (extension.descriptor.repeated) {
                    Object newInstance = schema.newInstance();
                    int readGroup = readGroup(newInstance, schema, bArr, i12, i13, i16, parseState);
                    schema.makeImmutable(newInstance);
                    parseState.objectValue = newInstance;
                    fieldSet.addRepeated(extension.descriptor, newInstance);
                    return readGroup;
                }
                // A singular group merges into the existing value if one is stored; otherwise a
                // new instance is stored first and then filled.
                Object obj2 = fieldSet.get(extension.descriptor);
                Object obj3 = obj2;
                if (obj2 == null) {
                    Object newInstance2 = schema.newInstance();
                    fieldSet.put(extension.descriptor, newInstance2);
                    obj3 = newInstance2;
                }
                return readGroup(obj3, schema, bArr, i12, i13, i16, parseState);
            case 10:
                Schema schema2 = SchemaRegistry.INSTANCE.getSchema(extension.defaultInstance.getClass());
                if (extension.descriptor.repeated) {
                    Object newInstance3 = schema2.newInstance();
                    int readMessageBody = readMessageBody(newInstance3, schema2, bArr, i12, i13, parseState);
                    schema2.makeImmutable(newInstance3);
                    parseState.objectValue = newInstance3;
                    fieldSet.addRepeated(extension.descriptor, newInstance3);
                    return readMessageBody;
                }
                Object obj4 = fieldSet.get(extension.descriptor);
                Object obj5 = obj4;
                if (obj4 == null) {
                    Object newInstance4 = schema2.newInstance();
                    fieldSet.put(extension.descriptor, newInstance4);
                    obj5 = newInstance4;
                }
                return readMessageBody(obj5, schema2, bArr, i12, i13, parseState);
            case 11:
                i12 = readBytesValue(bArr, i12, parseState);
                obj = parseState.objectValue;
                break;
            case 13:
                throw new IllegalStateException("Shouldn't reach here.");
            case 16:
                i12 = readRawVarint32(bArr, i12, parseState);
                obj = Integer.valueOf(ZigZag.decode32(parseState.intValue));
                break;
            case 17:
                i12 = readRawVarint64(bArr, i12, parseState);
                obj = Long.valueOf(ZigZag.decode64(parseState.longValue));
                break;
            default:
                obj = null;
                break;
        }
        // Repeated descriptors append, and singular ones overwrite, so the last occurrence of a
        // singular extension wins.
        MessageBase.FieldDescriptor fieldDescriptor3 = extension.descriptor;
        if (fieldDescriptor3.repeated) {
            fieldSet.addRepeated(fieldDescriptor3, obj);
            return i12;
        }
        fieldSet.put(fieldDescriptor3, obj);
        return i12;
    }

    /**
     * Returns true when z11 is false. Otherwise it looks for the first entry of the form
     * action_data=list with exactly one "=". It returns true only if every comma-separated item,
     * trimmed, is "5". "action_data=5, 5" gives true, and "action_data=5,3" gives false. With no
     * such entry it returns false.
     */
    public static boolean isActDataOnly(boolean z11, String[] strArr) {
        com.tencent.could.huiyansdk.manager.j.a.a.a(1, "CommonUtils", "contain action or not: " + z11, true);
        if (!z11) {
            return true;
        }
        for (String str : strArr) {
            // split drops trailing empty parts, so "action_data=" yields one part and is skipped,
            // as is any entry with two "=" signs.
            String[] split2 = str.split("=");
            if (split2.length == 2 && "action_data".equals(split2[0])) {
                for (String action : split2[1].split(",")) {
                    if (!"5".equals(action.trim())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the release methods on two shared managers, then clears three references held by the
     * auth state manager and resets its d flag. Finally it asks the current fragment to run
     * releaseDeviceRes. Every exception is caught and reported with tag CommonUtils, so a failure
     * partway leaves the later steps undone.
     */
    public static void releaseListenersAndCache() {
        try {
            com.tencent.could.huiyansdk.manager.g.b.a.a();
            com.tencent.could.huiyansdk.turing.f.a.a.d();
            com.tencent.could.huiyansdk.manager.e a11 = com.tencent.could.huiyansdk.manager.e.a.a;
            // A missing manager is turned into an exception here, which the catch below handles.
            if (a11 == null) {
                throw new NullPointerException();
            }
            com.tencent.could.huiyansdk.manager.j.a.a.a(1, "AuthStateManager", "doReleaseListenerAndCacheObj", true);
            if (a11.c_3 != null) {
                a11.c_3 = null;
            }
            if (a11.b != null) {
                a11.b = null;
            }
            if (a11.j_2 != null) {
                a11.j_2 = null;
            }
            a11.d = false;
            BaseFragment baseFragment = com.tencent.could.huiyansdk.manager.b.a.a.a();
            if (baseFragment != null) {
                baseFragment.a(() -> releaseDeviceRes(baseFragment));
            }
        } catch (Exception e11) {
            com.tencent.could.huiyansdk.manager.j.a.a.a(2, "CommonUtils", "releaseDeviceRes error! e" + e11.getLocalizedMessage(), true);
        }
    }

    /**
     * Packed fixed64/sfixed64 reader: 8-byte little-endian longs within the byte count, which must
     * be a multiple of 8.
     */
    public static int readPackedFixed64(byte[] bArr, int i11, Wire.MessageList<?> messageList, ParseState parseState) {
        try {
            LongList longList = (LongList) messageList;
            int readRawVarint32 = readRawVarint32(bArr, i11, parseState);
            int i12 = parseState.intValue + readRawVarint32;
            while (readRawVarint32 < i12) {
                longList.addLong(readRawLittleEndian64(bArr, readRawVarint32));
                readRawVarint32 += 8;
            }
            if (readRawVarint32 == i12) {
                return readRawVarint32;
            }
            throw WireException.truncatedMessage();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads one field by wire type and records it in session under its full tag i11, instead of
     * skipping it. Varint and fixed64 values are stored as longs, length-delimited values as
     * copied byte strings, and fixed32 as an int. Tags with field number 0 or wire types 4, 6 and
     * 7 throw invalidWireType.
     */
    public static int readFieldInto(int i11, byte[] bArr, int i12, int i13, Session session, ParseState parseState) throws WireException {
        if (FieldTypes.getTagFieldNumber(i11) == 0) {
            throw WireException.invalidWireType();
        }
        int i15 = i11 & 7;
        if (i15 == 0) {
            int readRawVarint64 = readRawVarint64(bArr, i12, parseState);
            session.addField(i11, parseState.longValue);
            return readRawVarint64;
        }
        if (i15 == 1) {
            long readRawLittleEndian64 = readRawLittleEndian64(bArr, i12);
            session.addField(i11, readRawLittleEndian64);
            return i12 + 8;
        }
        if (i15 == 2) {
            int readRawVarint32 = readRawVarint32(bArr, i12, parseState);
            int i16 = parseState.intValue;
            if (i16 < 0) {
                throw WireException.negativeSize();
            }
            // The length is checked against the rest of the array, not against the limit i13.
            if (i16 > bArr.length - readRawVarint32) {
                throw WireException.truncatedMessage();
            }
            if (i16 == 0) {
                session.addField(i11, ByteStringUtil.EMPTY);
            } else {
                session.addField(i11, ByteStringUtil.copyFrom(bArr, readRawVarint32, i16));
            }
            return readRawVarint32 + i16;
        }
        if (i15 != 3) {
            if (i15 == 5) {
                session.addField(i11, readRawLittleEndian32(bArr, i12));
                return i12 + 4;
            }
            throw WireException.invalidWireType();
        }
        // Start group: collect nested fields until the matching end-group tag
        Session create = Session.create();
        // The nested fields go into their own Session, which is stored under the start tag only
        // after the matching end tag is found. A group that runs off the limit throws and adds
        // nothing to session.
        int i17 = (i11 & (-8)) | 4;
        int i18 = 0;
        while (i12 < i13) {
            i12 = readRawVarint32(bArr, i12, parseState);
            i18 = parseState.intValue;
            if (i18 == i17) {
                break;
            }
            i12 = readFieldInto(i18, bArr, i12, i13, create, parseState);
        }
        if (i12 <= i13 && i18 == i17) {
            session.addField(i11, create);
            return i12;
        }
        throw WireException.invalidEndGroup();
    }

    /**
     * Crops a semi-planar YUV 4:2:0 frame. bArr is i11 bytes per row and i12 luma rows tall, and
     * the crop starts at (i13, i14) with size i15 by i16. The result holds i15*i16 luma bytes
     * followed by the interleaved chroma rows, (i15*i16*3)/2 bytes in all.
     */
    public static byte[] clipYuv420sp(byte[] bArr, int i11, int i12, int i13, int i14, int i15, int i16) {
        // The crop origin is moved down to even coordinates so that it lines up with 2x2 chroma
        // blocks and U/V byte pairs are not split.
        if (i13 % 2 == 1) {
            i13--;
        }
        if (i14 % 2 == 1) {
            i14--;
        }
        int i17 = i15 * i16;
        int bufferSize = (i17 * 3) / 2;
        // A buffer from the shared pool is used when one is available; otherwise a new array of
        // the computed size is allocated.
        byte[] acquire = com.tencent.could.huiyansdk.utils.a.a_2.a.a();
        if (acquire == null) {
            acquire = new byte[bufferSize];
        }
        int i18 = i16 + i14;
        int i19 = 0;
        // Copies i16 luma rows of i15 bytes, each starting at column i13 of source row i21.
        for (int i21 = i14; i21 < i18; i21++) {
            System.arraycopy(bArr, (i21 * i11) + i13, acquire, i19, i15);
            i19 += i15;
        }
        // Interleaved chroma rows start after the luma plane of height i12
        int i22 = (i12 + (i14 / 2)) * i11;
        // The chroma loop stops at row i12 + (y+h)/2. For example, with a 640x480 source, y=50 and
        // h=100, it copies rows 505 to 554, which is 50 rows.
        int i23 = i12 + (i18 / 2);
        while (i22 < i23 * i11) {
            System.arraycopy(bArr, i22 + i13, acquire, i19, i15);
            i22 += i11;
            i19 += i15;
        }
        return acquire;
    }

    /**
     * Returns the JVM http.proxyHost property, or null when it is not set; the context is not
     * used.
     */
    public static String getProxyHost(Context context) {
        return System.getProperty("http.proxyHost");
    }

    /**
     * Mutable scratch state shared through one parse: each read method writes its result into one
     * of the value fields and returns only the next offset.
     */
    public static final class ParseState {
        /**
         * Set by varint32 and length reads, and also by tag reads, so it holds whatever was read
         * last.
         */
        public int intValue;
        /**
         * Set by varint64 reads; the packed 64-bit and bool readers and readFieldInto read it
         * right after each call.
         */
        public long longValue;
        /**
         * Holds the last decoded string, byte string or message.
         */
        public Object objectValue;
        /**
         * Extension lookup table fixed for the lifetime of the state.
         */
        public final ExtensionTable extensions;

        /**
         * Rejects a null table up front so that later extension lookups never see null.
         */
        public ParseState(ExtensionTable extensions) {
            if (extensions == null) {
                throw new NullPointerException();
            }
            this.extensions = extensions;
        }
    }
}
