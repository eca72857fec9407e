/*
 * Stores, merges, encodes and uploads crash records held in the crash table of the database.
 * handleCrashBean filters a new crash, trims old rows, and either folds it into an earlier
 * unuploaded record with the same stack hash or saves it as its own row. Each row keeps a few
 * light columns (_id, _tm, _s1, _up, _me, _uc) plus the whole bean marshalled into _dt: loadCrash
 * reads only the light columns as CrashBean, loadCrashDetail unmarshals full CrashDetailBean
 * objects, and both delete rows they cannot decode. encodeExceptionUpload turns one bean into a
 * protocol ExceptionUpload with text and zip attachments and a key/value map, and doUploadCrash
 * sends a batch whose result returns through uploadFinished, which bumps each bean's upload count
 * and saves it again. The static moduleId is shared state written by every constructor.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.lordaren.fireeye.crash.comm.FireEyeStrategy;
import com.lordaren.fireeye.crash.comm.ModuleManager;
import com.lordaren.fireeye.crash.comm.db.DbManager;
import com.lordaren.fireeye.crash.comm.db.LocalRecordBean;
import com.lordaren.fireeye.crash.comm.info.ComInfoManager;
import com.lordaren.fireeye.crash.comm.info.PlugInBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper;
import com.lordaren.fireeye.crash.comm.upload.UploadListener;
import com.lordaren.fireeye.crash.comm.upload.UploadManager;
import com.lordaren.fireeye.crash.comm.utils.ELog;
import com.lordaren.fireeye.crash.comm.utils.Utils;
import com.lordaren.fireeye.crash.export.eup.CrashReport;
import com.lordaren.fireeye.lib.base.protocol.fireeye.AppInfo;
import com.lordaren.fireeye.lib.base.protocol.fireeye.Attachment;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUpload;
import com.lordaren.fireeye.crash.protocol.fireeye.ExceptionUploadPackage;
import com.lordaren.fireeye.lib.base.protocol.fireeye.RequestPkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.ResponsePkg;
import com.lordaren.fireeye.lib.base.protocol.mqq.sdet.util.Constant;
import com.lordaren.fireeye.lib.base.brigde.CrashDesc;
import com.lordaren.fireeye.lib.base.brigde.CrashPublisher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class CrashHandlerHelper {
    protected final Context context;
    protected final UploadManager uploadManager;
    /**
     * Host callbacks. handleUserCallback asks rqdListener first and uses fireeyeListener only when
     * rqdListener is null, so the two are never both called for one crash.
     */
    protected FireEyeStrategy.CrashHandleCallback fireeyeListener;
    protected RqdCrashListener rqdListener;
    /**
     * Used here only to replace the local record in handleCrashBean; every crash-table access goes
     * through DbManager.getInstance() instead.
     */
    protected final DbManager dbManager;
    /**
     * Read only by doUploadCrash; loadCrashDetailList takes its strategy from
     * StrategyManager.getIntance() rather than from this field.
     */
    protected final StrategyManager strategyManager;
    /**
     * Key under which handleCrashBean stores the init-time and pid string in each bean's
     * userKeyValue map, which encodeExceptionUpload later sends with the user prefix.
     */
    public static final String KEY_FIRE_EYE_INFO = "fire_eye_info";
    /**
     * Static and written by every constructor, so the most recently built instance decides the
     * module id that doUploadCrash passes to the upload manager for all instances.
     */
    public static int moduleId;

    public CrashHandlerHelper(int moduleId, Context context, UploadManager uploadManager,
                    DbManager dbManager, StrategyManager strategyManager, FireEyeStrategy.CrashHandleCallback fireeyeListener, RqdCrashListener rqdListener) {

        CrashHandlerHelper.moduleId = moduleId;
        this.context = context;
        this.uploadManager = uploadManager;
        this.dbManager = dbManager;
        this.strategyManager = strategyManager;
        this.fireeyeListener = fireeyeListener;
        this.rqdListener = rqdListener;
    }

    /**
     * Builds one upload record from a stored crash bean and the device and session info in
     * manager, returning null if any argument is null. Attachments are appended in a fixed order,
     * and each block creates the list lazily, so the list stays null when the bean has nothing to
     * attach.
     */
    public static ExceptionUpload encodeExceptionUpload(Context context, CrashDetailBean crash, ComInfoManager manager) {
        if (context == null || crash == null || manager == null) {
            ELog.warn("enExp args == null");
            return null;
        }

        ExceptionUpload upload = new ExceptionUpload();

        // Unmerged crashes get a 1xx code and merged ones the matching 2xx code: a Java crash is
        // "100" alone and "200" once merged, and both ANR kinds share "103"/"203".
        switch (crash.type) {
            case CrashDetailBean.TYPE_JAVA_CRASH:
                upload.type = crash.isMerged ? "200" : "100";
                break;
            case CrashDetailBean.TYPE_NATIVE_CRASH:
                upload.type = crash.isMerged ? "201" : "101";
                break;
            case CrashDetailBean.TYPE_ANR_CRASH:
            case CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH:
                upload.type = crash.isMerged ? "203" : "103";
                break;
            case CrashDetailBean.TYPE_U3D_CRASH:
                upload.type = crash.isMerged ? "204" : "104";
                break;
            case CrashDetailBean.TYPE_COCOS2DX_LUA_CRASH:
                upload.type = crash.isMerged ? "206" : "106";
                break;
            case CrashDetailBean.TYPE_COCOS2DX_JS_CRASH:
                upload.type = crash.isMerged ? "207" : "107";
                break;
            case CrashDetailBean.TYPE_BLOCK_CRASH:
                upload.type = crash.isMerged ? "208" : "108";
                break;
            case CrashDetailBean.TYPE_JAVA_CATCHED:
                upload.type = crash.isMerged ? "202" : "102";
                break;
            // An unknown type only logs; upload.type is left unset and encoding carries on.
            default:
                ELog.error("crash type error! %d", crash.type);
                break;
        }

             upload.crashTime = crash.exceptionTime;

        upload.expName = crash.exceptionType;

        upload.expMessage = crash.exceptionMsg;

        upload.expAddr = crash.exceptionAddr;

        upload.callStack = crash.exceptionStack;

        upload.allStacks = crash.allThreadStacks;


        upload.expuid = crash.recordUId;


        upload.session = null;

            upload.userid = crash.userId;

            upload.deviceId = crash.deviceId;

            upload.crashThread = crash.threadName;

            upload.appInfo = null;

            ELog.debug("libInfo %s",upload.libInfos);


        // Each plugin becomes an AppInfo holding its id, UUID and version; the map keys themselves
        // are not sent.
        Map<String, PlugInBean> plugInfos = crash.pluginList;
        if (plugInfos != null && plugInfos.size() > 0) {
            upload.plugins = new ArrayList<AppInfo>();

            for (Map.Entry<String, PlugInBean> entry : crash.pluginList.entrySet()) {
                AppInfo sdkInfo = new AppInfo();
                sdkInfo.name = entry.getValue().plugInId;
                sdkInfo.UUID = entry.getValue().plugInUuid;
                sdkInfo.ver = entry.getValue().plugInVersion;
                upload.plugins.add(sdkInfo);
            }
        }

        // The count includes the crash itself, so a bean with mergedCount 4 reports 5.
        upload.crashCount = crash.mergedCount + 1;


        // A merged bean carries its newline-separated list of occurrence times as alltimes.txt; an
        // empty list adds nothing.
        if (crash.isMerged) {
            if (crash.mergedTimes != null && crash.mergedTimes.length() > 0) {
                if (upload.attaches == null)
                    upload.attaches = new ArrayList<Attachment>();

                try {
                    Attachment attachment = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "alltimes.txt", crash.mergedTimes.getBytes("utf-8"));
                    upload.attaches.add(attachment);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    upload.attaches = null;
                }
            }

            ELog.debug("crashcount:%d sz:%d", upload.crashCount, upload.attaches != null ? upload.attaches.size() : 0);
        }

        // System log and JNI log text are attached as UTF-8 text whenever present, even when
        // empty.
        if (crash.sysLog != null) {
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }

            try {
                Attachment attachment = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "log.txt", crash.sysLog.getBytes("utf-8"));
                upload.attaches.add(attachment);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                upload.attaches = null;
            }
        }

        if (crash.jniLog != null) {
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            try {
                Attachment attachment = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "jniLog.txt", crash.jniLog.getBytes("utf-8"));
                upload.attaches.add(attachment);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                upload.attaches = null;
            }
        }

        // Unlike the blocks above, an encoding failure here drops only this attachment and keeps
        // the list.
        if (!com.lordaren.fireeye.crash.comm.utils.Utils.isEmpty(crash.crashInfos)) {

            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            Attachment attachment = null;
            try {
                attachment = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "crashInfos.txt", crash.crashInfos.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                attachment = null;
            }

            if (attachment != null) {
                ELog.debug("attach crash infos");
                upload.attaches.add(attachment);
            }
        }

        // The backup record path is zipped through encodeZipAttachment; a failed zip returns null
        // and is skipped.
        if (crash.backupRecordPath != null) {
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }

            Attachment attachment = encodeZipAttachment("backupRecord.zip", context, crash.backupRecordPath);
            if (attachment != null) {
                ELog.debug("attach backup record");
                upload.attaches.add(attachment);
            }
        }
        // userLog is already zipped bytes, so it goes in as-is with the ZIP attachment type and no
        // re-zipping.
        if (crash.userLog != null && crash.userLog.length > 0) {
            Attachment attachment = new Attachment((byte) Constant.TYPE_ATTACH_ZIP, "fireeyelog.zip", crash.userLog);

            ELog.debug("attach user log");
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            upload.attaches.add(attachment);
        }

        // Both ANR kinds collect the ANR message text and up to four zipped traces; each zip is
        // added only if its path is set and zipping succeeds.
        if (crash.type == CrashDetailBean.TYPE_ANR_CRASH || crash.type == CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH) {
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            ELog.debug("crashBean.anrMessages:%s", crash.anrMessages);
            if (crash.anrMessages != null && crash.anrMessages.containsKey(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE)) {
                try {
                    if (!TextUtils.isEmpty(crash.anrMessages.get(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE))){
                        Attachment anrInfo = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "anrMessage.txt",
                                crash.anrMessages.get(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE).getBytes("utf-8"));
                        upload.attaches.add(anrInfo);
                        ELog.debug("attach anr message");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    upload.attaches = null;
                }
                // The message entry is removed from the bean's own map after use, so this mutates
                // the caller's bean and a second encode of the same bean attaches no message.
                crash.anrMessages.remove(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE);
            }
            // For ANRs, nativeTombPath is zipped under the name trace.zip; native crashes below
            // zip the same field as tomb.zip.
            if (crash.nativeTombPath != null) {
                Attachment traceZip = encodeZipAttachment("trace.zip", context, crash.nativeTombPath);
                if (traceZip != null) {
                    ELog.debug("attach traces");
                    upload.attaches.add(traceZip);
                }
            }
            if (!TextUtils.isEmpty(crash.methodTracePath)) {
                Attachment zip = encodeZipAttachment("method_trace.zip", context, crash.methodTracePath);
                if (zip != null) {
                    ELog.info("attach method trace");
                    upload.attaches.add(zip);
                }
            }
            if (!TextUtils.isEmpty(crash.cpuInfoPath)) {
                Attachment zip = encodeZipAttachment("cpu_trace.zip", context, crash.cpuInfoPath);
                if (zip != null) {
                    ELog.info("attach cpu trace");
                    upload.attaches.add(zip);
                }
            }
            if (!TextUtils.isEmpty(crash.looperMsgTracePath)){
                Attachment zip = encodeZipAttachment("looper_trace.zip", context, crash.looperMsgTracePath);
                if (zip != null) {
                    ELog.info("attach looper msg trace");
                    upload.attaches.add(zip);
                }
            }
        }


        if (crash.type == CrashDetailBean.TYPE_NATIVE_CRASH) {
            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            if (crash.nativeTombPath != null) {
                Attachment tombZip = encodeZipAttachment("tomb.zip", context, crash.nativeTombPath);
                if (tombZip != null) {
                    ELog.debug("attach tombs");
                    upload.attaches.add(tombZip);
                }
            }
        }

        // Page tags are joined with no separator, so tags "A" and "B" become the text "AB" in
        // martianlog.txt.
        List<String> pageTags = manager.pageTracingList;

        if (pageTags != null && !pageTags.isEmpty()) {

            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            StringBuilder builder = new StringBuilder();
            for (String tag : manager.pageTracingList) {
                builder.append(tag);
            }

            try {
                Attachment attachment = new Attachment((byte) Constant.TYPE_ATTACH_TXT, "martianlog.txt", builder.toString().getBytes("utf-8"));
                upload.attaches.add(attachment);
                ELog.debug("attach pageTracingList");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The caller's extra bytes are attached raw with the text type, under a name with no
        // extension.
        if (crash.userExtraByteDatas!=null&&crash.userExtraByteDatas.length>0){

            if (upload.attaches == null) {
                upload.attaches = new ArrayList<Attachment>();
            }
            upload.attaches.add(new Attachment((byte) Constant.TYPE_ATTACH_TXT, "userExtraByteData", crash.userExtraByteDatas));
            ELog.debug("attach extraData");
        }

        // Every value is built with "" + x, so a null field is sent as the string "null" rather
        // than left out.
        upload.valueMap = new HashMap<String, String>();

        upload.valueMap.put("A9", "" + crash.availRam);

        upload.valueMap.put("A11", "" + crash.availRom);

        upload.valueMap.put("A10", "" + crash.availSdcard);

        upload.valueMap.put("A23", "" + crash.crashProductVersion);

        upload.valueMap.put("A7", "" + manager.brand);

        upload.valueMap.put("A6", "" + manager.getCpuName());

        upload.valueMap.put("A5", "" + manager.getCpuType());

        // The same device id is also written under A25 below, so both keys always carry identical
        // text.
        upload.valueMap.put("A22", "" + manager.getDeviceId());

        upload.valueMap.put("A2", "" + crash.totalRom);

        upload.valueMap.put("A1", "" + crash.totalRam);

        upload.valueMap.put("A24", "" + manager.osVersion);

        upload.valueMap.put("A17", "" + crash.totalSdcard);

        upload.valueMap.put("A25", "" + manager.getDeviceId());

        upload.valueMap.put("A15", "" + manager.getCountryName());

        upload.valueMap.put("A13", "" + manager.getIsRooted());

        upload.valueMap.put("A34", "" + crash.processName);

        // This key is added only when rdmUuid is set; a null would otherwise have been sent as
        // "null".
        if (manager.rdmUuid != null)
            upload.valueMap.put(Constant.RQD_PROPERTY_RDM_CIUUID, "" + manager.rdmUuid);

        try {
            // romId is URL-encoded as UTF-8 before sending; the catch covers only the charset
            // lookup.
            upload.valueMap.put("A26", "" + URLEncoder.encode(crash.romId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // These three keys exist only for native crashes; other types omit them entirely.
        if (crash.type == CrashDetailBean.TYPE_NATIVE_CRASH) {
            upload.valueMap.put("A27", "" + crash.sendingType);
            upload.valueMap.put("A28", "" + crash.sendingProcessName);
            upload.valueMap.put("A29", "" + crash.isFromRecord);
        }

        upload.valueMap.put("A30", "" + crash.nativeRqdVersion);

        upload.valueMap.put("A18", "" + crash.launchTime);

        // A36 is the negation of isFrontProcess, so a crash in the foreground process sends
        // "false".
        upload.valueMap.put("A36", "" + (!crash.isFrontProcess));

        upload.valueMap.put("F02", "" + manager.resumeTime);

        upload.valueMap.put("F03", "" + manager.pauseTime);

        upload.valueMap.put("F04", "" + manager.getSessionId());

        upload.valueMap.put("F05", "" + manager.lastSessionTime);

        upload.valueMap.put("F06", "" + manager.currentPageName);

        upload.valueMap.put("F08", "" + manager.manifestVersionName);

        upload.valueMap.put("F09", "" + manager.manifestVersionCode);

        upload.valueMap.put("F10", "" + manager.intervalOfColdLaunch);

        // A negative scene tag means "not set" here: C01 and C02 appear only for values of zero or
        // more.
        if (crash.userSceneTag >= 0) upload.valueMap.put("C01", "" + crash.userSceneTag);

        if (crash.serverSceneTag >= 0) upload.valueMap.put("C02", "" + crash.serverSceneTag);

        // User and server pairs are written after the fixed keys with their own prefixes; the
        // fire_eye_info entry added in handleCrashBean travels this way.
        if (crash.userKeyValue != null && crash.userKeyValue.size() > 0) {
            for (Map.Entry<String, String> entry : crash.userKeyValue.entrySet()) {
                upload.valueMap.put(Constant.USER_KEY_VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }

        if (crash.serverKeyValue != null && crash.serverKeyValue.size() > 0) {
            for (Map.Entry<String, String> entry : crash.serverKeyValue.entrySet()) {
                upload.valueMap.put(Constant.SERVER_KEY_VALUE_PREFIX + entry.getKey(), entry.getValue());
            }
        }

        // userMap is reset and then set to the bean's own map, not a copy, and only when it has
        // entries.
        upload.userMap = null;

        if (crash.userDatas != null && crash.userDatas.size() > 0) {

            upload.userMap = crash.userDatas;

            ELog.info("setted message size %d", upload.userMap.size());
        }

        // The fourth field is whole seconds from launch to crash: an exception 125000 ms after
        // launch logs 125.
        ELog.debug("%s rid:%s sess:%s ls:%ds isR:%b isF:%b isM:%b isN:%b mc:%d ,%s ,isUp:%b ,vm:%d",
                crash.exceptionType,
                crash.recordUId,
                manager.getSessionId(),
                (crash.exceptionTime - crash.launchTime) / 1000,
                crash.isFromRecord,
                crash.isFrontProcess,
                crash.isMerged,
                crash.type == CrashDetailBean.TYPE_NATIVE_CRASH,
                crash.mergedCount,
                crash.mergedTimes,
                crash.isUploaded,
                upload.valueMap.size());

        return upload;
    }

    /**
     * Wraps one encoded record per crash, in list order, into a single package; a null element in
     * crashes adds a null entry because encodeExceptionUpload returns null for it.
     */
    public static ExceptionUploadPackage encodeExceptionUploadPackage(Context context, List<CrashDetailBean> crashes, ComInfoManager manager) {
        if (context == null || crashes == null || crashes.size() == 0 || manager == null) {
            ELog.warn("enEXPPkg args == null!");
            return null;
        }

        ExceptionUploadPackage eupPkg = new ExceptionUploadPackage();

        eupPkg.list = new ArrayList<ExceptionUpload>();

        for (CrashDetailBean crash : crashes) {
            eupPkg.list.add(encodeExceptionUpload(context, crash, manager));
        }

        return eupPkg;
    }

    /**
     * Zips sourcePath into a temp file in the app cache dir named by key, reads the zip back into
     * memory and returns it as a ZIP attachment, or null on any failure. The temp file is removed
     * in finally on every path.
     */
    public static Attachment encodeZipAttachment(String key, Context context, String sourcePath) {
        if (sourcePath == null || context == null) {
            ELog.warn("rqdp{  createZipAttachment sourcePath == null || context == null ,pls check}");
            return null;
        }

        ELog.debug("zip %s", sourcePath);

        File srcFile = new File(sourcePath);

        // The temp name is the key itself, so two calls with the same key use the same cache file.
        File zipedFile = new File(context.getCacheDir(), key);

        // A false result from the zip helper means nothing was written worth reading, so the
        // method returns before opening the file.
        boolean result = Utils.zipFile(srcFile, zipedFile, 5000);

        if (!result) {
            ELog.warn("zip fail!");
            return null;
        }

        ByteArrayOutputStream aos = new ByteArrayOutputStream();

        byte[] buff = new byte[1024 * 4];

        int bytes = -1;

        FileInputStream is = null;

        try {
            is = new FileInputStream(zipedFile);

            // Reads in 4 KB chunks until read returns zero or less; a 10 KB zip takes three reads
            // of 4096, 4096 and 2048 bytes.
            while ((bytes = is.read(buff)) > 0) {
                aos.write(buff, 0, bytes);
                aos.flush();
            }
            byte[] b = aos.toByteArray();

            ELog.debug("read bytes :%d", b.length);

            // The attachment name is the temp file's name, which is the key passed in, such as
            // "tomb.zip".
            return new Attachment((byte) Constant.TYPE_ATTACH_ZIP, zipedFile.getName(), b);
        } catch (Throwable e) {
            if (!ELog.warn(e))
                e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (!ELog.warn(e))
                        e.printStackTrace();
                }
            }

            // Runs after the return value is computed, so the returned bytes survive while the
            // file on disk is deleted.
            if (zipedFile.exists()) {
                ELog.debug("del tmp");
                zipedFile.delete();
            }
        }

        return null;
    }

    /**
     * Only the native-backtrace ANR type is kept out of merging; a null bean also returns false.
     */
    private boolean isCanMergeCrash(CrashDetailBean crash) {
        if (crash == null) {
            return false;
        }

        boolean ret = true;

        if (crash.type == CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH) {
            ret = false;
        }

        return ret;
    }

    /**
     * Adds to the collector every stored crash, other than crash's own row, that is not yet
     * uploaded and has the same stack hash and a mergeable type. Returns true if any collected
     * bean is already a merged record, which tryMergeCrashes treats as enough reason to merge.
     */
    private boolean collectCrashDetailBeanForMerge(CrashDetailBean crash, List<CrashBean> crashBeans, List<CrashDetailBean> crashDetailBeanCollector) {

        boolean hasMerged = false;

        for (CrashBean c4eye: crashBeans) {
            if (c4eye.id == crash._id) {
                continue;
            }
            if (c4eye.isUploaded) {
                continue;
            }

            if (!crash.stackHash.equals(c4eye.stackHash)) continue;
            // Each match is loaded from the database on its own, so n matching headers cost n
            // detail queries.
            List<CrashDetailBean> crashesFound = loadCrashDetail(Collections.singletonList(c4eye));

            if (crashesFound != null && crashesFound.size() > 0) {
                for (CrashDetailBean cd: crashesFound) {
                    // filter out crash do not support merging
                    if (isCanMergeCrash(cd)) {
                        if (cd.isMerged) {
                            hasMerged = true;
                        }
                        crashDetailBeanCollector.add(cd);
                    }
                }
            }
        }
        return hasMerged;
    }

    /**
     * Writes a fixed block of error-level log lines about one crash; it writes nothing when
     * ComInfoManager has no instance. The device and memory lines need crash to be non-null.
     */
    public static void printCrashLog(String type, String time, String proc, String thread, String stack, CrashDetailBean crash) {
        ComInfoManager commonInfo = ComInfoManager.getInstance();
        if (commonInfo == null) {
            return;
        }
        ELog.error("#++++++++++Record By FireEye++++++++++#");
        ELog.error("# You can use FireEye(http:\\\\portal.example) to get more Crash Detail!");
        ELog.error("# PKG NAME: %s", commonInfo.boundId);
        ELog.error("# APP VER: %s", commonInfo.getAppVersion());
        ELog.error("# SDK VER: %s", commonInfo.sdkVersion);
        ELog.error("# LAUNCH TIME: %s", Utils.parseDate(new Date(ComInfoManager.getInstance().launchTime)));
        ELog.error("# CRASH TYPE: %s", type);
        ELog.error("# CRASH TIME: %s", time);
        ELog.error("# CRASH PROCESS: %s", proc);
        ELog.error("# CRASH THREAD: %s", thread);
        if (crash != null) {
            ELog.error("# REPORT ID: %s", crash.recordUId);
            ELog.error("# CRASH DEVICE: %s %s", commonInfo.deviceName, commonInfo.getIsRooted() ? "ROOTED" : "UNROOT");
            ELog.error("# RUNTIME AVAIL RAM:%d ROM:%d SD:%d", crash.availRam, crash.availRom, crash.availSdcard);
            ELog.error("# RUNTIME TOTAL RAM:%d ROM:%d SD:%d", crash.totalRam, crash.totalRom, crash.totalSdcard);

            // A crash with no sending type prints the ANR message when it is an ANR; one with a
            // sending type prints who fired it instead.
            if (Utils.isEmpty(crash.sendingType)) {
                if (crash.type == CrashDetailBean.TYPE_ANR_CRASH || crash.type == CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH) {
                    ELog.error("# EXCEPTION ANR MESSAGE:\n %s",
                            crash.anrMessages == null ?
                                    "null" : ("" + crash.anrMessages.get(CrashDetailBean.USERDATA_NAME_ANR_MESSAGE)));
                }
            } else {
                ELog.error("# EXCEPTION FIRED BY %s %s", crash.sendingType, crash.sendingProcessName);
            }
        }

        if (!com.lordaren.fireeye.crash.comm.utils.Utils.isEmpty(stack)) {
            ELog.error("# CRASH STACK: ");
            ELog.error(stack);
        }

        ELog.error("#++++++++++++++++++++++++++++++++++++++++++#");
    }

    /**
     * Appends a plain-text summary of the crash to fireeye_euplog.txt and returns true; any
     * throwable is logged and gives false.
     */
    private boolean saveStacksToSdCard(CrashDetailBean crash) {
        try {
            ELog.debug("save eup logs");

            String log = String.format(Locale.US, "#--------\npackage:%s\nversion:%s\nsdk:%s\nprocess:%s\ndate:%s\ntype:%s\nmessage:%s\nstack:\n%s\neupID:%s\n",

                    ComInfoManager.getInstance().getAppId(),
                    ComInfoManager.getInstance().getAppVersion(),
                    ComInfoManager.getInstance().sdkVersion,
                    crash.processName,
                    Utils.parseDate(new Date(crash.exceptionTime)),
                    crash.exceptionType,
                    crash.exceptionMsg,
                    crash.exceptionStack,
                    crash.recordUId);

            String savePath = null;

            // With no configured store path, external storage is used only when mounted, under
            // AppVendor and the package name.
            if (CrashManager.CRASH_STORE_PATH == null) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath =
                            Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/AppVendor/" + context.getPackageName();
                }
            } else {
                File dir = new File(CrashManager.CRASH_STORE_PATH);
                // A configured path naming an existing file is treated as a file, and its parent
                // directory is used.
                savePath = dir.isFile() ? dir.getParentFile().getAbsolutePath() :
                        dir.getAbsolutePath();
            }

            savePath += "/fireeye_euplog.txt";

            // CRASH_STORE_MAX_SIZE is handed to the helper together with the path and text.
            Utils.saveFileOutside(savePath,
                    log,
                    CrashManager.CRASH_STORE_MAX_SIZE);

            return true;
        } catch (Throwable t) {
            ELog.warn("rqdp{  save error} %s", t.toString());
                if (!ELog.warn(t)) t.printStackTrace();
        }

        return false;
    }

    /**
     * Tries to fold crashDetailBean into earlier records with the same stack hash. On success the
     * surviving merged record is saved, the other rows and anything already queued in
     * crashes2deleteCollector are deleted, and true is returned so the caller skips its own save;
     * false means nothing was merged.
     */
    private boolean tryMergeCrashes(CrashDetailBean crashDetailBean, List<CrashBean> crashBeanCollector, List<CrashBean> crashes2deleteCollector) {
        boolean result = false;
        if (!checkShouldMerge(crashDetailBean)) {
            return false;
        }

        List<CrashDetailBean> mergeCollector = new ArrayList<CrashDetailBean>(10);
        boolean hasMerged = collectCrashDetailBeanForMerge(crashDetailBean, crashBeanCollector, mergeCollector);

        try {
            // Merging happens when a merged record already exists, or when enough unmerged matches
            // pile up: with MIN_CRASH_DO_MERGE at 3, three matching stored crashes trigger it.
            if (hasMerged || (mergeCollector.size() >= CrashManager.MIN_CRASH_DO_MERGE)) {
                ELog.info("same crash occur too much do merged!");
                CrashDetailBean zero = mergeCrashList(mergeCollector, crashDetailBean);


                for (CrashDetailBean crash : mergeCollector) {
                    // Every collected row except the survivor is queued for deletion, since its
                    // time now lives in the survivor's mergedTimes.
                    if (crash._id != zero._id) {
                        CrashBean bean = new CrashBean();
                        bean.id = crash._id;
                        crashes2deleteCollector.add(bean);
                    }
                }

                // The incoming crash's own row is queued too, unless its _id is -1 or it is itself
                // the survivor.
                if (crashDetailBean._id != -1l && crashDetailBean._id != zero._id) {
                    CrashBean bean = new CrashBean();
                    bean.id = crashDetailBean._id;
                    crashes2deleteCollector.add(bean);

                }

                // When another record survives, the incoming bean is flagged as merged into it.
                if (crashDetailBean != zero) {
                    crashDetailBean.isBeMerged = true;
                }

                // The survivor is written before the deletion runs; the queue can also hold
                // overtime rows passed in by handleCrashBean, so those are removed here too.
                saveCrash(zero);
                removeCrashByCovers(crashes2deleteCollector);

                ELog.userInfo("[crash] save crash success. For this device crash many times, it will not upload crashes immediately");
                result = true;
            }
        } catch (Throwable t) {
            ELog.error("Failed to merge crash.");
            ELog.error(t);
        }
        return result;
    }

    /**
     * Decides whether merging is allowed: never in debug mode and never for the native-backtrace
     * ANR. Outside debug mode, types other than Java, native and plain ANR always merge, while
     * those three merge only when MERGE_ENABLE is set.
     */
    public boolean checkShouldMerge(CrashDetailBean crash) {
        if (!isCanMergeCrash(crash)) {
            return false;
        }
        boolean isAnr = crash.type == CrashDetailBean.TYPE_ANR_CRASH;
        boolean isJavaOrNative = (crash.type == CrashDetailBean.TYPE_JAVA_CRASH || crash.type == CrashDetailBean.TYPE_NATIVE_CRASH);
        if (!ModuleManager.isDebug) {
            if (!isAnr && !isJavaOrNative) {
                return true;
            }
            if (CrashManager.MERGE_ENABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the light columns of the current cursor row; stored flags are 1 for true, any other
     * int is false. A missing column throws inside the try, so the caller gets null and treats the
     * row as undecodable.
     */
    public CrashBean decode2CrashBean(Cursor cursor) {
        if (cursor == null)
            return null;

        try {
            CrashBean bean = new CrashBean();
            bean.id = cursor.getLong(cursor.getColumnIndex("_id"));
            bean.exceptionTime = cursor.getLong(cursor.getColumnIndex("_tm"));
            bean.stackHash = cursor.getString(cursor.getColumnIndex("_s1"));
            bean.isUploaded = (cursor.getInt(cursor.getColumnIndex("_up")) == 1 ? true : false);
            bean.isMerged = (cursor.getInt(cursor.getColumnIndex("_me")) == 1 ? true : false);
            bean.uploadCount = cursor.getInt(cursor.getColumnIndex("_uc"));
            return bean;
        } catch (Throwable t) {
            if (!ELog.warn(t)) t.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the full bean from the marshalled _dt blob and copies the row id into it, since the
     * blob's own _id need not match the row. A null blob or any throwable yields null.
     */
    public CrashDetailBean decode2CrashDetailBean(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        try {
            byte[] bytes = cursor.getBlob(cursor.getColumnIndex("_dt"));
            if (bytes == null) {
                return null;
            }
            long id = cursor.getLong(cursor.getColumnIndex("_id"));
            CrashDetailBean bean = Utils.unmarshall(bytes, CrashDetailBean.CREATOR);

            if (bean != null) {
                bean._id = id;
            }

            return bean;
        } catch (Throwable t) {
            if (!ELog.warn(t)) t.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the crashes into one request and posts it, either synchronously with the given
     * timeout or asynchronously. It returns without sending when not in the upload process, with
     * no upload manager, when the upload count check fails, when the server strategy disables
     * crash reports, or when the list is empty.
     */
    public void doUploadCrash(final List<CrashDetailBean> crashes, long timeout, boolean immediate, boolean isFrontProc, boolean checkCountLimit) {
        if (!ComInfoManager.getCommonInfo(context).isUploadProcess) {
            return;
        }

        if (uploadManager == null) {
            return;
        }

        // Passing checkCountLimit as true skips the upload manager's per-module count check
        // altogether.
        if (!checkCountLimit && !uploadManager.checkShouldUpload(CrashManager.MODULE_ID)) {
            return;
        }

        StrategyBean strategyBean = strategyManager.getStrategy();

        if (!strategyBean.enableCrashReport) {
            ELog.warn("remote report is disable!");
            ELog.userInfo("[crash] server closed fireeye in this app. please check your appid if is correct, and re-install it");
            return;
        }

        if (crashes == null || crashes.size() == 0) {
            return;
        }

        try {
            String url = strategyBean.crashUrl;

            // The strategy's URL is tried first and the built-in default is handed over as the
            // backup.
            String backupUrl = StrategyBean.defaultCrashUrl;

            ExceptionUploadPackage eup = encodeExceptionUploadPackage(context, crashes, ComInfoManager.getInstance());

            if (eup == null) {
                ELog.warn("create eupPkg fail!");
                return;
            }

            byte[] sendbuff = ProtocolHelper.encodeJceStruct(eup);

            if (sendbuff == null) {
                ELog.warn("send encode fail!");
                return;
            }

            RequestPkg request = ProtocolHelper.encode2RequestPkg(context, Constant.CMD_REQUEST_SECURITY_RQD_UPLOAD_CRASH, sendbuff);

            if (request == null) {
                ELog.warn("request package is null.");
                return;
            }

            // Whatever the outcome, the same crash list goes to uploadFinished with the success
            // flag, which is how upload state reaches the database.
            UploadListener listener = new UploadListener() {
                @Override
                public void onUploadStart(int id) {
                }

                @Override
                public void onUploadEnd(int id, ResponsePkg response, long startTime, long endTime, boolean isSuccess, String msg) {
                    uploadFinished(isSuccess, crashes);
                }
            };

            // Only the synchronous path uses timeout and isFrontProc; the asynchronous post passes
            // false in their place.
            if (immediate) {
                uploadManager.postSyncUploadTask(moduleId, request, url, backupUrl, listener, timeout, isFrontProc);
            } else {
                uploadManager.postAsyncUploadTask(moduleId, request, url, backupUrl, listener, false);
            }

        } catch (Throwable t) {
            ELog.error("req cr error %s", t.toString());
            if (!ELog.error(t)) t.printStackTrace();
        }
    }

    /**
     * Maps a bean onto the crash table's columns, with the whole bean marshalled into _dt, or null
     * if marshalling throws.
     */
    public ContentValues encodeCrashDetailBean(CrashDetailBean bean) {
        if (bean == null) {
            return null;
        }

        try {
            ContentValues values = new ContentValues();

            // A bean without a positive id omits _id, so the replace in saveCrash inserts a new
            // row and the database picks the id.
            if (bean._id > 0) {
                values.put("_id", bean._id);
            }

            values.put("_tm", bean.exceptionTime);

            values.put("_s1", bean.stackHash);

            values.put("_up", bean.isUploaded ? 1 : 0);

            values.put("_me", bean.isMerged ? 1 : 0);

            values.put("_uc", bean.uploadCount);

            values.put("_dt", Utils.marshall(bean));

            return values;
        } catch (Throwable t) {
            if (!ELog.warn(t)) t.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the fully encoded request bytes for the crashes without sending them, and returns
     * null for an empty list or any encoding failure.
     */
    public byte[] getCrashUploadBytes(List<CrashDetailBean> crashes, boolean synchronizeOp) {

        if (crashes == null || crashes.size() == 0) {
            return null;
        }

        try {
            ExceptionUploadPackage eup = encodeExceptionUploadPackage(context, crashes, ComInfoManager.getInstance());

            if (eup == null) {
                ELog.warn("create eupPkg fail!");
                return null;
            }

            byte[] sendbuff = ProtocolHelper.encodeJceStruct(eup);

            if (sendbuff == null) {
                ELog.warn("send encode fail!");
                return null;
            }

            RequestPkg request = ProtocolHelper.encode2RequestPkg(context, Constant.CMD_REQUEST_BEACON_UPLOAD_CRASH, sendbuff);

            byte[] result = ProtocolHelper.encodeJceStruct(request);

            // Upload state is recorded before the bytes are returned, using synchronizeOp as the
            // success flag, so each crash's upload count goes up even though nothing was sent
            // here.
            uploadFinished(synchronizeOp, crashes);
            return result;
        } catch (Throwable t) {
            if (!ELog.warn(t)) t.printStackTrace();
        }

        return null;
    }

    /**
     * Convenience form that passes a fixed mainId; the two-argument overload does not read mainId.
     */
    public boolean handleCrashBean(CrashDetailBean crash) {
        return handleCrashBean(crash, -123456789);
    }

    /**
     * Lets the host listener add string pairs and raw bytes to the bean before it is stored,
     * within size limits. Each crash type is gated by its CrashManager callback switch, and Java,
     * native and ANR crashes are also published to CrashPublisher. Any throwable, including one
     * from a listener, is logged and swallowed.
     */
    public void handleUserCallback(CrashDetailBean crash) {
        if (crash == null) {
            return;
        }
        if (fireeyeListener == null && rqdListener == null) {
            return;
        }

        try {
            int crashType;
            // Maps the bean type to the listener's crash type: Java 0, caught 1, native 2, U3D 3,
            // ANR 4, JS 5, Lua 6, block 7; unknown types end the method.
            switch (crash.type) {
                case CrashDetailBean.TYPE_ANR_CRASH:
                case CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH:
                    if (!CrashManager.getInstance().shouldAnrCallBack()) {
                        return;
                    }
                    crashType = 4;
                    CrashPublisher.INSTANCE.publishAnr(new CrashDesc(crash.recordUId, crash.exceptionType, crash.exceptionMsg, crash.exceptionStack));
                    break;
                case CrashDetailBean.TYPE_COCOS2DX_JS_CRASH:
                    if (!CrashManager.getInstance().shouldJsCallBack()) {
                        return;
                    }
                    crashType = 5;
                    break;
                case CrashDetailBean.TYPE_COCOS2DX_LUA_CRASH:
                    if (!CrashManager.getInstance().shouldLuaCallBack()) {
                        return;
                    }
                    crashType = 6;
                    break;
                // Block crashes and caught exceptions have no callback switch and always reach the
                // listener.
                case CrashDetailBean.TYPE_BLOCK_CRASH:
                    crashType = 7;
                    break;
                case CrashDetailBean.TYPE_U3D_CRASH:
                    if (!CrashManager.getInstance().shouldU3dCallBack()) {
                        return;
                    }
                    crashType = 3;
                    break;
                case CrashDetailBean.TYPE_JAVA_CATCHED:
                    crashType = 1;
                    break;
                case CrashDetailBean.TYPE_NATIVE_CRASH:
                    if (!CrashManager.getInstance().shouldCrashCallBack()) {
                        return;
                    }
                    crashType = 2;
                    CrashPublisher.INSTANCE.publishNativeCrash(new CrashDesc(crash.recordUId, crash.exceptionType, crash.exceptionMsg, crash.exceptionStack));
                    break;
                case CrashDetailBean.TYPE_JAVA_CRASH:
                    if (!CrashManager.getInstance().shouldCrashCallBack()) {
                        return;
                    }
                    crashType = 0;

                    CrashPublisher.INSTANCE.publishJavaCrash(new CrashDesc(crash.recordUId, crash.exceptionType, crash.exceptionMsg, crash.exceptionStack));
                    break;
                default:
                    return;
            }

            // Prepare parameters for callback.
            boolean isNativeCrash = (crash.type == CrashDetailBean.TYPE_NATIVE_CRASH);
            String errorType = crash.exceptionType;
            String errorAddress = crash.exceptionAddr;
            String errorStack = crash.exceptionStack;
            long errorTime = crash.exceptionTime;
            Map<String, String> extraMessageMap = null;

            // Only one listener is used: rqdListener when set, otherwise fireeyeListener.
            if (rqdListener != null) {
                ELog.debug("Calling 'onCrashHandleStart' of RQD crash listener.");
                try {
                    rqdListener.onCrashHandleStart(isNativeCrash);
                } catch (Throwable throwable) {
                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }

                ELog.debug("Calling 'getCrashExtraMessage' of RQD crash listener.");
                String extraMessage;
                try {
                    extraMessage = rqdListener.getCrashExtraMessage(isNativeCrash,
                            errorType,
                            errorAddress,
                            errorStack,
                            -1234567890,
                            errorTime);
                } catch (Throwable throwable) {
                    // If the listener throws, the throwable's own stack text stands in as the
                    // extra message.
                    extraMessage = com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(throwable.getStackTrace());

                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }
                // The RQD message becomes a one-entry map under "userData", so it goes through the
                // same limits as FireEye pairs.
                if (extraMessage != null) {
                    extraMessageMap = new HashMap<String, String>(1);
                    extraMessageMap.put("userData", extraMessage);
                }
            }
            else if (fireeyeListener != null) {
                ELog.debug("Calling 'onCrashHandleStart' of FireEye crash listener.");
                extraMessageMap = fireeyeListener.onCrashHandleStart(crashType, crash.exceptionType, crash.exceptionMsg, crash.exceptionStack);
            }

            // Pairs are copied into a fresh LinkedHashMap that replaces any earlier userDatas,
            // keeping the listener's order and skipping empty keys.
            if (extraMessageMap != null && extraMessageMap.size() > 0) {
                crash.userDatas = new LinkedHashMap<String, String>(extraMessageMap.size());

                for (Map.Entry<String, String> entry : extraMessageMap.entrySet()) {
                    if (Utils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    String key = entry.getKey();

                    // Long keys keep their first 100 characters: a 150-character key is cut to
                    // characters 0 to 99.
                    if (key.length() > 100) {
                        key = key.substring(0, 100);
                        ELog.warn("setted key length is over limit %d substring to %s", 100, key);
                    }

                    String value = null;

                    // Long values keep their last 30000 characters instead: a 35000-character
                    // value drops its first 5000.
                    if (!Utils.isEmpty(entry.getValue()) && entry.getValue().length() > 30000) {
                        value = entry.getValue().substring(entry.getValue().length() - 30000);
                        ELog.warn("setted %s value length is over limit %d substring", key, 30000);
                    } else {
                        // String concatenation turns a null value into the text "null".
                        value = "" + entry.getValue();
                    }

                    crash.userDatas.put(key, value);

                    ELog.info("add setted key %s value size:%d", key, value.length());
                }
            }

            ELog.info("[crash callback] start user's callback:onCrashHandleStart2GetExtraDatas()");

            byte[] userDatas = null;

            // If the RQD listener throws here, the UTF-8 bytes of its stack text stand in as the
            // extra data.
            if (rqdListener != null) {
                ELog.debug("Calling 'getCrashExtraData' of RQD crash listener.");
                try {
                    userDatas = rqdListener.getCrashExtraData(isNativeCrash,
                            errorType,
                            errorAddress,
                            errorStack,
                            -1234567890,
                            errorTime);
                } catch (Throwable throwable) {
                    userDatas = com.lordaren.fireeye.crash.crashmodule.util.Utils.getWholeStack(throwable.getStackTrace()).getBytes("utf-8");
                    if (!ELog.warn(throwable)) {
                        throwable.printStackTrace();
                    }
                }
            }
            else if (fireeyeListener != null) {
                ELog.debug("Calling 'onCrashHandleStart2GetExtraDatas' of FireEye crash listener.");
                userDatas = fireeyeListener.onCrashHandleStart2GetExtraDatas(crashType, crash.exceptionType, crash.exceptionMsg, crash.exceptionStack);
            }

            // Oversized data keeps only its first 30000 bytes: 40000 bytes become a 30000-byte
            // copy.
            crash.userExtraByteDatas = userDatas;
            if (userDatas != null) {
                if (userDatas.length > 30000) {
                    ELog.warn("extra bytes size %d is over limit %d will drop over part", userDatas.length, 30000);
                    crash.userExtraByteDatas = Arrays.copyOf(userDatas, 30000);
                }

                // The logged size is the listener's original length, before any cut.
                ELog.info("add extra bytes %d ", userDatas.length);
            }

            // A false return from onCrashSaving is only logged; this method changes nothing else
            // because of it.
            if (rqdListener != null) {
                ELog.debug("Calling 'onCrashSaving' of RQD crash listener.");
                if (!rqdListener.onCrashSaving(isNativeCrash,
                        errorType,
                        crash.exceptionMsg,
                        errorAddress,
                        errorStack,
                        -1234567890,
                        errorTime,
                        crash.userId,
                        crash.deviceId,
                        crash.recordUId,
                        crash.processName,
                        crash.threadName)) {
                    ELog.warn("Crash listener 'onCrashSaving' return 'false' thus will not handle this crash.");
                }
            }
        } catch (Throwable e) {
            ELog.warn("crash handle callback something wrong! %s", e.getClass().getName());
            if (!ELog.warn(e))
                e.printStackTrace();
        }
    }

    /**
     * Reads the light columns of every crash row as CrashBean, deleting rows that fail to decode.
     * Returns null when the query gives no cursor, an empty list when the table is empty, and
     * otherwise whatever decoded before any throwable.
     */
    public List<CrashBean> loadCrash() {

        List<CrashBean> tarList = new ArrayList<CrashBean>();

        Cursor cursor = null;

        try {
            String[] columns = new String[]{"_id", "_tm", "_s1", "_up", "_me", "_uc"};

            cursor = DbManager.getInstance().query(DbManager.TABLE_CRASH, columns, null, null, null, true);

            if (cursor == null) {
                // Null and empty differ for callers: null means the query failed, an empty list
                // means there are no rows.
                return null;
            } else if (cursor.getCount() < 1) {
                return tarList;
            }

            // Bad row ids gather into one IN clause, so rows 3 and 7 produce "_id in (3,7)".
            StringBuilder sb = new StringBuilder();
            sb.append("_id").append(" in ").append("(");

            int del = 0;
            while (cursor.moveToNext()) {
                CrashBean crashBean = decode2CrashBean(cursor);
                if (crashBean != null) {
                    tarList.add(crashBean);
                } else {
                    try {
                        sb.append(cursor.getLong(cursor.getColumnIndex("_id")));
                        sb.append(",");
                        del++;
                    } catch (Throwable t) {
                        ELog.warn("unknown id!");
                    }
                }
            }

            // Strips the trailing comma; the delete below runs only if at least one id was added.
            if (sb.toString().contains(",")) {
                sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(",")));
            }

            sb.append(")");

            String where = sb.toString();

            sb.setLength(0);

            if (del > 0)
                ELog.warn("deleted %s illegal data %d", DbManager.TABLE_CRASH, DbManager.getInstance().delete(DbManager.TABLE_CRASH, where, null, null, true));
        } catch (Throwable e) {
            if (!ELog.warn(e))
                e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return tarList;
    }

    /**
     * Loads and unmarshals the full beans for the given headers with one IN query, deleting rows
     * whose blob cannot be decoded. Returns null for empty input, a failed query or a throwable,
     * otherwise a list that may be empty.
     */
    public List<CrashDetailBean> loadCrashDetail(List<CrashBean> crashIDs) {
        if (crashIDs == null || crashIDs.size() == 0) {
            return null;
        }

        Cursor cursor = null;

        StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" in ").append("(");

        for (CrashBean bean : crashIDs) {
            sb.append(bean.id);
            sb.append(",");
        }

        if (sb.toString().contains(",")) {
            sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(",")));
        }

        sb.append(")");

        String where = sb.toString();

        sb.setLength(0);

        try {
            // A null column list asks for every column, which includes the _dt blob that
            // decode2CrashDetailBean needs.
            cursor = DbManager.getInstance().query(DbManager.TABLE_CRASH, null, where, null, null, true);
            if (cursor == null) {
                return null;
            }

            List<CrashDetailBean> beans = new ArrayList<CrashDetailBean>();

            sb.append("_id").append(" in ").append("(");

            int del = 0;
            while (cursor.moveToNext()) {
                CrashDetailBean crashBean = decode2CrashDetailBean(cursor);
                if (crashBean != null) {
                    beans.add(crashBean);
                } else {
                    try {
                        sb.append(cursor.getLong(cursor.getColumnIndex("_id")));
                        sb.append(",");
                        del++;
                    } catch (Throwable t) {
                        ELog.warn("unknown id!");
                    }
                }
            }

            if (sb.toString().contains(",")) {
                sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(",")));
            }

            sb.append(")");

            where = sb.toString();

            if (del > 0) {
                ELog.warn("deleted %s illegal data %d", DbManager.TABLE_CRASH, DbManager.getInstance().delete(DbManager.TABLE_CRASH, where, null, null, true));
            }

            return beans;
        } catch (Throwable e) {
            if (!ELog.warn(e))
                e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Returns the stored crashes still worth uploading and deletes stale ones. Returns null when
     * no strategy is synced, reports are disabled by the server, or the table yields nothing.
     */
    public List<CrashDetailBean> loadCrashDetailList() {
        StrategyBean strategy = StrategyManager.getIntance().getStrategy();

        if (strategy == null) {
            ELog.warn("have not synced remote!");
            return null;
        }

        if (!strategy.enableCrashReport) {
            ELog.warn("Crashreport remote closed, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            ELog.userInfo("[init] WARNING! Crashreport closed by server, please check your APP ID correct and Version available, then uninstall and reinstall your app.");
            return null;
        }

        long now = System.currentTimeMillis();

        // Rows older than this day mark minus MAX_CRASH_AVAIL_RERIOD are dropped below whatever
        // their state.
        long todayOfCrash = Utils.getTodayTimes();

        List<CrashBean> crashUploadList = loadCrash();

        if (crashUploadList != null)
            ELog.debug("Size of crash list loaded from DB: %s", crashUploadList.size());
        else
            ELog.debug("crashUploadList is null");

        if (crashUploadList != null && crashUploadList.size() > 0) {
            List<CrashBean> timeoutCrashed = new ArrayList<CrashBean>();

            // Uploaded rows at least a day old leave the list and are queued for deletion first.
            List<CrashBean> overtimeCrashBeans = parseOverTimeCrashList(crashUploadList);
            if (overtimeCrashBeans != null && overtimeCrashBeans.size() > 0) {
                timeoutCrashed.addAll(overtimeCrashBeans);
                crashUploadList.removeAll(timeoutCrashed);
            }

            Iterator<CrashBean> cit = crashUploadList.iterator();

            while (cit.hasNext()) {
                CrashBean crash = cit.next();
                // crash older than the available period
                if (crash.exceptionTime < todayOfCrash - CrashManager.MAX_CRASH_AVAIL_RERIOD) {
                    cit.remove();
                    timeoutCrashed.add(crash);
                    continue;
                }

                // uploaded crash: drop if older than 24 hours and not merged
                if (crash.isUploaded) {
                    if (crash.exceptionTime < now - 24l * 3600 * 1000l) {
                        if (!crash.isMerged) {
                            cit.remove();
                            timeoutCrashed.add(crash);
                        }
                    } else {
                        // Uploaded rows younger than a day leave the candidate list but stay in
                        // the database.
                        cit.remove();
                    }
                } else {
                    // not uploaded after 3 attempts and older than 24 hours
                    if (crash.uploadCount >= 3 &&
                            crash.exceptionTime < now - 24l * 3600 * 1000l) {
                        cit.remove();
                        timeoutCrashed.add(crash);
                    }
                }

            }

            // All stale rows gathered above are deleted together in one statement.
            if (timeoutCrashed.size() > 0) {
                removeCrashByCovers(timeoutCrashed);
            }

            List<CrashDetailBean> crashes = new ArrayList<CrashDetailBean>();

            List<CrashDetailBean> otherCrashBeans = loadCrashDetail(crashUploadList);

            if (otherCrashBeans != null && otherCrashBeans.size() > 0) {
                String appVer = ComInfoManager.getInstance().getAppVersion();
                Iterator<CrashDetailBean> dit = otherCrashBeans.iterator();
                while (dit.hasNext()) {
                    CrashDetailBean crashDetailBean = dit.next();
                    // Crashes recorded under another app version are taken out of the result and
                    // deleted; only current-version crashes are returned.
                    if (!appVer.equals(crashDetailBean.crashProductVersion)) {
                        dit.remove();
                        crashes.add(crashDetailBean);
                    }
                }

            }

            if (crashes.size() > 0) {
                removeCrashByDetails(crashes);
            }

            // The returned list can still include uploaded merged rows older than a day, since the
            // loop keeps those.
            return otherCrashBeans;
        }

        return null;

    }

    /**
     * Picks or makes a single merged record and folds into its mergedTimes the occurrence times of
     * the other beans and of crash, adding one to mergedCount per newly listed time. Returns crash
     * unchanged when the list is empty.
     */
    public CrashDetailBean mergeCrashList(List<CrashDetailBean> crashes, CrashDetailBean crash) {
        if (crashes == null || crashes.size() == 0) {
            return crash;
        }

        CrashDetailBean zeroMergedBean = null;

        List<CrashDetailBean> collector = new ArrayList<CrashDetailBean>(10);

        for (CrashDetailBean crashBean : crashes) {
            if (crashBean.isMerged) {
                collector.add(crashBean);
            }
        }

        if (collector.size() > 0) {

            // After sorting by the bean's own ordering, the first merged bean survives and the
            // later merged beans only contribute their listed times.
            Collections.sort(collector);

            for (int i = 0; i < collector.size(); i++) {

                CrashDetailBean bean = collector.get(i);

                if (i == 0) {
                    zeroMergedBean = bean;
                } else {
                    if (bean.mergedTimes != null) {
                        // mergedTimes holds one time per line; a time is skipped when its text
                        // already appears anywhere in the survivor's list.
                        String[] tims = bean.mergedTimes.split("\n");
                        if (tims != null) {
                            for (String t : tims) {
                                if (!zeroMergedBean.mergedTimes.contains("" + t)) {
                                    zeroMergedBean.mergedCount++;
                                    zeroMergedBean.mergedTimes += (t + "\n");
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no merged bean in the list, crash itself starts a fresh merged record with count 0
        // and no listed times.
        if (zeroMergedBean == null) {
            crash.isMerged = true;
            crash.mergedCount = 0;
            crash.mergedTimes = "";
            zeroMergedBean = crash;
        }

        for (CrashDetailBean crashBean : crashes) {
            // Plain beans that are neither merged nor uploaded add their own exception time once
            // each.
            if (!crashBean.isMerged && !crashBean.isUploaded) {
                if (!zeroMergedBean.mergedTimes.contains(crashBean.exceptionTime + "")) {
                    zeroMergedBean.mergedCount++;
                    zeroMergedBean.mergedTimes += (crashBean.exceptionTime + "\n");
                }

            }
        }

        // crash's own time is added unless it is the survivor's time or already listed: a survivor
        // with two listed times that gains crash at a new time ends with count 3.
        if (zeroMergedBean.exceptionTime != crash.exceptionTime && !zeroMergedBean.mergedTimes.contains(crash.exceptionTime + "")) {
            zeroMergedBean.mergedCount++;
            zeroMergedBean.mergedTimes += (crash.exceptionTime + "\n");
        }

        return zeroMergedBean;
    }

    /**
     * Tells the RQD listener that handling has ended, under the same switches as
     * handleUserCallback for Java, native and ANR crashes; other types are not gated. The FireEye
     * listener gets no end call.
     */
    public void onCrashHandleEnd(CrashDetailBean crash) {
        int crashType = crash.type;

        if (crashType == CrashDetailBean.TYPE_JAVA_CRASH || crashType == CrashDetailBean.TYPE_NATIVE_CRASH) {
            if (!CrashManager.getInstance().shouldCrashCallBack()) {
                return;
            }
        } else if (crashType == CrashDetailBean.TYPE_ANR_CRASH || crashType == CrashDetailBean.TYPE_ANR_NATIVE_BACKTRACE_CRASH) {
            if (!CrashManager.getInstance().shouldAnrCallBack()) {
                return;
            }
        }

        if (rqdListener != null) {
            ELog.debug("Calling 'onCrashHandleEnd' of RQD crash listener.");
            rqdListener.onCrashHandleEnd(crash.type == CrashDetailBean.TYPE_NATIVE_CRASH);
        }
    }

    /**
     * Returns the uploaded entries whose crash time is at least 24 hours old, an empty list when
     * none are, and null only for null or empty input, so handleCrashBean's addAll gets a list for
     * any non-empty input.
     */
    public List<CrashBean> parseOverTimeCrashList(List<CrashBean> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000l;

        List<CrashBean> tmpList = new ArrayList<CrashBean>();

        for (CrashBean b : list) {
            if (b.isUploaded && b.exceptionTime <= yesterday) {
                tmpList.add(b);
            }
        }
        return tmpList;
    }

    /**
     * Deletes the rows with the given ids in one IN statement and logs the count; database errors
     * are logged, not thrown.
     */
    public void removeCrashByCovers(List<CrashBean> crashes) {
        if (crashes == null || crashes.size() == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("_id").append(" in ").append("(");

        for (CrashBean bean : crashes) {
            sb.append(bean.id);
            sb.append(",");
        }

        // The empty-list return above matters: without a comma, lastIndexOf would give -1 and
        // substring would throw.
        sb = new StringBuilder(sb.substring(0, sb.lastIndexOf(",")));

        sb.append(")");

        String where = sb.toString();

        sb.setLength(0);

        try {
            ELog.debug("deleted %s data %d", DbManager.TABLE_CRASH, DbManager.getInstance().delete(DbManager.TABLE_CRASH, where, null, null, true));
        } catch (Throwable t) {
            if (!ELog.warn(t))
                t.printStackTrace();
        }
    }

    /**
     * Deletes the given beans' rows with an OR chain of id tests; any throwable is logged.
     */
    public void removeCrashByDetails(List<CrashDetailBean> crashes) {
        try {
            if (crashes == null || crashes.size() == 0) {
                return;
            }
            StringBuilder sb = new StringBuilder();

            for (CrashDetailBean crash : crashes) {
                sb.append(" or ");
                sb.append("_id");
                sb.append(" = ");
                sb.append(crash._id);
            }

            // Each id adds " or _id = n", so the first four characters are cut: ids 3 and 7 give
            // "_id = 3 or _id = 7".
            String where = sb.toString();

            where = where.length() > 0 ? where.substring(4) : where;

            sb.setLength(0);

            ELog.debug("deleted %s data %d", DbManager.TABLE_CRASH, DbManager.getInstance().delete(DbManager.TABLE_CRASH, where, null, null, true));
        } catch (Throwable t) {
            if (!ELog.warn(t))
                t.printStackTrace();
        }
    }

    /**
     * Deletes the num rows with the lowest ids through a subquery; 5 gives "_id in (SELECT _id
     * FROM <table> order by _id limit 5)". Zero or less does nothing.
     */
    public void removeTopNumCrash(int num) {
        if (num <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        sb.append("_id").append(" in ").append("(");

        sb.append("SELECT ").append("_id").append(" FROM ").append(DbManager.TABLE_CRASH);

        sb.append(" order by ").append("_id");

        sb.append(" limit ");

        sb.append(num);

        sb.append(")");

        String where = sb.toString();

        sb.setLength(0);

        try {
            ELog.debug("deleted first record %s data %d", DbManager.TABLE_CRASH, DbManager.getInstance().delete(DbManager.TABLE_CRASH, where, null, null, true));
        } catch (Throwable t) {
            if (!ELog.warn(t))
                t.printStackTrace();
        }
    }

    /**
     * Writes the bean with a replace, so a bean with a positive _id overwrites its row and one
     * without gets a new row. On success the returned row id is written back into crash._id, which
     * later merges and deletes depend on.
     */
    public void saveCrash(CrashDetailBean crash) {
        if (crash == null) {
            return;
        }

        ContentValues values = encodeCrashDetailBean(crash);
        if (values != null) {
            long ret = DbManager.getInstance().replace(DbManager.TABLE_CRASH, values, null, true);
            if (ret >= 0) {
                ELog.debug("insert %s success!", DbManager.TABLE_CRASH);
                crash._id = ret;
            }
        }

        // The text copy is made even when the database write failed.
        if (CrashManager.IS_CRASH_STORE_SDCARD) {
            saveStacksToSdCard(crash);
        }

    }

    /**
     * Uploads one crash at once only when UPLOAD_SPOT_CRASH is on; otherwise it stays stored for a
     * later batch.
     */
    public void uploadCrash(CrashDetailBean crash, long timeout, boolean immediate) {
        if (CrashManager.UPLOAD_SPOT_CRASH) {
            ELog.info("try to upload right now");
            List<CrashDetailBean> crashes = new ArrayList<CrashDetailBean>();
            crashes.add(crash);
            // immediate doubles as checkCountLimit, so immediate uploads skip the count check, and
            // only block crashes are sent as the front process.
            doUploadCrash(crashes, timeout, immediate, crash.type == CrashDetailBean.TYPE_BLOCK_CRASH, immediate);
        }
    }

    /**
     * Records an upload result: each bean's uploadCount goes up by one, isUploaded takes the
     * success flag, and each bean is saved again through CrashManager.
     */
    public void uploadFinished(boolean success, List<CrashDetailBean> updates) {
        if (updates != null && updates.size() > 0) {
            ELog.debug("up finish update state %b", success);

            for (CrashDetailBean crash : updates) {
                ELog.debug("pre uid:%s uc:%d re:%b me:%b", crash.recordUId, crash.uploadCount, crash.isUploaded, crash.isMerged);
                crash.uploadCount++;
                crash.isUploaded = success;
                ELog.debug("set uid:%s uc:%d re:%b me:%b", crash.recordUId, crash.uploadCount, crash.isUploaded, crash.isMerged);
            }

            // All beans are updated before any is saved, so a failure during saving cannot leave
            // some beans with stale counters in memory.
            for (CrashDetailBean crash : updates) {
                CrashManager.getInstance().saveCrash(crash);
            }

            ELog.debug("update state size %d", updates.size());
        }

        if (!success) {
            ELog.userInfo("[crash] upload fail.");
        }
    }

    /**
     * Processes a new crash and returns true when it is not stored as its own row, being null,
     * filtered out or merged into an earlier record, and false once it has been saved as a row.
     * mainId is not read.
     */
    public boolean handleCrashBean(CrashDetailBean crashDetailBean, int mainId) {
        if (crashDetailBean == null) {
            return true;
        }

        // The plain filter is a substring test and the regular filter a regex find on the stack,
        // so either match anywhere rejects the crash.
        if (CrashManager.crashFilter != null && !CrashManager.crashFilter.isEmpty()) {
            ELog.debug("Crash filter for crash stack is: %s", CrashManager.crashFilter);
            if (crashDetailBean.exceptionStack.contains(CrashManager.crashFilter)) {
                ELog.warn("This crash contains the filter string set. It will not be record and upload.");
                return true;
            }
        }

        if (CrashManager.crashRegularFilter != null && !CrashManager.crashRegularFilter.isEmpty()) {
            ELog.debug("Crash regular filter for crash stack is: %s", CrashManager.crashRegularFilter);
            if (Pattern.compile(CrashManager.crashRegularFilter).matcher(crashDetailBean.exceptionStack).find()) {
                ELog.warn("This crash matches the regular filter string set. It will not be record and upload.");
                return true;
            }
        }
        if (crashDetailBean.userKeyValue == null) {
            crashDetailBean.userKeyValue = new HashMap<>(1);
        }
        // The tag joins the init time and current pid with an underscore, such as "1700_4321", and
        // overwrites any earlier value under the same key.
        String fireEyeInfo = CrashReport.initTime + "_" + android.os.Process.myPid();
        crashDetailBean.userKeyValue.put(KEY_FIRE_EYE_INFO, fireEyeInfo);
        ELog.info("fireEyeInfo = %s", fireEyeInfo);
        // Every type except caught exceptions replaces the type-1 local record with this crash's
        // process, thread and time; removing first leaves at most one such record.
        if (crashDetailBean.type != CrashDetailBean.TYPE_JAVA_CATCHED) {
            LocalRecordBean recordBean = new LocalRecordBean();
            recordBean.type = 1;
            recordBean.recordProcess = crashDetailBean.processName;
            recordBean.recordThread = crashDetailBean.threadName;
            recordBean.recordTime = crashDetailBean.exceptionTime;

            dbManager.removeLocalRecord(1);
            dbManager.saveLocalRecord(recordBean);
            ELog.userInfo("[crash] a crash occur, handling...");
        } else {
            ELog.userInfo("[crash] a caught exception occur, handling...");
        }
        List<CrashBean> crashBeans = loadCrash();

        List<CrashBean> crashes2Delete = null;


        if (crashBeans != null && crashBeans.size() > 0) {

            crashes2Delete = new ArrayList<CrashBean>(10);

            // Uploaded rows at least a day old are queued for deletion and left out of merge
            // candidates.
            crashes2Delete.addAll(parseOverTimeCrashList(crashBeans));
            crashBeans.removeAll(crashes2Delete);

            // With more than 20 remaining rows, the five lowest ids are deleted straight away.
            if (crashBeans.size() > 20) {
                removeTopNumCrash(5);
            }

            // A successful merge has already saved the survivor and deleted the queued rows, so
            // returning here skips saving the new crash.
            boolean tryMerged = tryMergeCrashes(crashDetailBean, crashBeans, crashes2Delete);

            if (tryMerged) {
                return true;
            }
        }

        // Saving comes first, so the new crash is stored before stale rows are deleted.
        saveCrash(crashDetailBean);

        if (crashes2Delete != null && !crashes2Delete.isEmpty()) {
            removeCrashByCovers(crashes2Delete);
        }
        ELog.userInfo("[crash] save crash success");
        // false tells the caller the crash now has a row of its own.
        return false;
    }
}
