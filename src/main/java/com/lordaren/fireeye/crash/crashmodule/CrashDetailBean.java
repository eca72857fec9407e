/*
 * Carries one full crash report: exception details, device memory and storage figures, logs,
 * loaded plugin and so lists, merge and upload state, and user and server key-value data. It moves
 * between components as a Parcelable, where writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. compareTo orders reports by exceptionTime, so report lists
 * can be sorted chronologically.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.fireeye.crash.comm.info.PlugInBean;
import com.lordaren.fireeye.crash.comm.utils.Utils;

import java.util.Map;
import java.util.UUID;

public class CrashDetailBean implements Parcelable, Comparable<CrashDetailBean> {


    /**
     * Values for the type field; each is written to the parcel as a plain int, so reassigning a
     * number changes how already-written values are read.
     */
    public static final int TYPE_JAVA_CRASH = 0;
    public static final int TYPE_NATIVE_CRASH = 1;
    public static final int TYPE_JAVA_CATCHED = 2;
    public static final int TYPE_ANR_CRASH = 3;
    public static final int TYPE_U3D_CRASH = 4;
    public static final int TYPE_COCOS2DX_JS_CRASH = 5;
    public static final int TYPE_COCOS2DX_LUA_CRASH = 6;
    public static final int TYPE_BLOCK_CRASH = 7;
    public static final int TYPE_H5_JS_CRASH = 8;
    public static final int TYPE_ANR_NATIVE_BACKTRACE_CRASH = 9;
    public static final String USERDATA_NAME_ANR_MESSAGE = "FIREEYE_CR_01";
    /**
     * _id is not written to the parcel, so a bean rebuilt from a Parcel keeps -1 here.
     */
    public long _id = -1;
    // 崩溃类型，取值见TYPE_*常量
    public int type = 0;
    // 本地崩溃上报数据的唯一身份标识
    public String recordUId = UUID.randomUUID().toString();
    public boolean isUploaded = false;
    public String deviceId = "";
    public String crashProductVersion = "";

    public String crashCountry = "";

    public Map<String, PlugInBean> pluginList = null;
    // 该应用加载的So范围。
    public Map<String, PlugInBean> soList = null;
    public boolean isMerged = false;
    // 表明自己被合并进来
    public boolean isBeMerged = false;
    // 标识此数据是否从缓存文件中解析得来
    public boolean isFromRecord = false;
    public int uploadCount = 0;
    public String userId = "";
    // 异常类型
    public String exceptionType = "";
    // 异常信息
    public String exceptionMsg = "";
    public String exceptionAddr = "";
    // 异常堆栈
    public String exceptionStack = "";
    /**
     * -1 marks an unset time; because compareTo orders by this value, an unset bean sorts before
     * any non-negative timestamp.
     */
    public long exceptionTime = -1;
    public String mergedTimes = null;
    /**
     * 表明此条崩溃记录累计合并的条数
     */
    public int mergedCount = 0;
    public String stackHash = "";

    // ---------------------- Optional 信息 -------------------------------------
    public String nativeTombPath = "";
    // 用来表示异常退出时，上报的方法耗时文件绝对路径
    public String methodTracePath = "";
    public String cpuInfoPath = "";
    public String looperMsgTracePath = "";
    // 系统日志信息
    public String sysLog = null;
    public String jniLog = null;
    public byte[] userLog = null;
    // 其他线程奔溃堆栈
    public Map<String, String> allThreadStacks = null;
    public String processName = "";
    // 发生错误时所在的线程
    public String threadName = "";
    /**
     * Memory and storage sizes stay at -1 until filled in.
     */
    public long availRam = -1;
    public long availRom = -1;
    public long availSdcard = -1;
    public long totalRam = -1;
    public long totalRom = -1;
    public long totalSdcard = -1;
    public String romId = "";

    // --------------------------Native 特有信息-----------------------------------
    public String siCodeType = "";
    public String sendingProcessName = "";
    public String sendingType = "";
    public String nativeRqdVersion = "";

    // --------------------------ANR 特有信息--------------------------------------
    public long launchTime = -1;
    public boolean isFrontProcess = false;
    public Map<String, String> userDatas = null;

    public Map<String, String> anrMessages = null;

    // ----------------------------------处理策略相关字段--------------------------
    // 用户场景，默认是-1
    public int userSceneTag = -1;
    // 服务器标签字段
    public int serverSceneTag = -1;
    // 用户自定义数据
    public Map<String, String> userKeyValue = null;

    // 服务器自定义字段
    public Map<String, String> serverKeyValue = null;

    public byte[] userExtraByteDatas = null;
    public String crashInfos = null;
    /**
     * 表示此记录对应的本地备份文件路径
     */
    public String backupRecordPath = null;

    /**
     * 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format: the Parcel constructor reads in exactly
        // this sequence, so a new field must go at the same position in both, or every later field
        // is read misaligned.
        dest.writeInt(type);
        dest.writeString(recordUId);
        // Booleans go out as one byte, 1 or 0, and are read back as true only when the byte equals
        // 1.
        dest.writeByte((byte) (isUploaded ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeString(crashProductVersion);
        dest.writeString(crashCountry);
        dest.writeByte((byte) (isMerged ? 1 : 0));
        dest.writeByte((byte) (isBeMerged ? 1 : 0));
        dest.writeByte((byte) (isFromRecord ? 1 : 0));
        dest.writeInt(uploadCount);
        dest.writeString(userId);
        dest.writeString(exceptionType);
        dest.writeString(exceptionMsg);
        dest.writeString(exceptionAddr);
        dest.writeString(exceptionStack);
        dest.writeLong(exceptionTime);
        dest.writeString(mergedTimes);
        dest.writeInt(mergedCount);
        dest.writeString(stackHash);
        dest.writeString(nativeTombPath);
        dest.writeString(methodTracePath);
        dest.writeString(cpuInfoPath);
        dest.writeString(looperMsgTracePath);
        dest.writeString(sysLog);
        // Maps go through Utils helpers, and each must be paired with the matching Utils read
        // method at the same position in the constructor.
        Utils.writeStrMap2Parcel(dest, allThreadStacks);
        dest.writeString(processName);
        dest.writeString(threadName);
        dest.writeLong(availRam);
        dest.writeLong(availRom);
        dest.writeLong(availSdcard);
        dest.writeLong(totalRam);
        dest.writeLong(totalRom);
        dest.writeLong(totalSdcard);
        dest.writeString(romId);
        dest.writeString(siCodeType);
        dest.writeString(sendingProcessName);
        dest.writeString(sendingType);
        dest.writeString(nativeRqdVersion);
        dest.writeLong(launchTime);
        dest.writeByte((byte) (isFrontProcess ? 1 : 0));
        Utils.writeStrMap2Parcel(dest, userDatas);
        Utils.writePlugInMap2Parcel(dest, pluginList);
        Utils.writePlugInMap2Parcel(dest, soList);
        dest.writeInt(userSceneTag);
        dest.writeInt(serverSceneTag);
        Utils.writeStrMap2Parcel(dest, userKeyValue);
        Utils.writeStrMap2Parcel(dest, serverKeyValue);
        // writeByteArray writes the length before the bytes, and createByteArray reads them back
        // into a newly allocated array; a null array comes back as null.
        dest.writeByteArray(userExtraByteDatas);
        dest.writeByteArray(userLog);
        dest.writeString(crashInfos);
        dest.writeString(backupRecordPath);
        dest.writeString(jniLog);
    }

    @Override
    public int compareTo(CrashDetailBean other) {
        if (other != null) {
            // Only exceptionTime is compared, so two reports from the same millisecond compare
            // equal. A null other sorts below this bean.
            long diff = exceptionTime - other.exceptionTime;
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        } else {
            return 1;
        }
    }

    /**
     * Android calls CREATOR to rebuild beans, and arrays of them, from a Parcel; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CrashDetailBean> CREATOR = new Parcelable.Creator<CrashDetailBean>() {
        @Override
        public CrashDetailBean createFromParcel(Parcel source) {
            return new CrashDetailBean(source);
        }

        @Override
        public CrashDetailBean[] newArray(int size) {
            return new CrashDetailBean[size];
        }
    };

    /**
     * Leaves every field at its initializer value, including a new random recordUId.
     */
    public CrashDetailBean() {
    }

    /**
     * Reads fields in writeToParcel's order. Field initializers run first, so _id stays -1 and the
     * UUID generated at construction is replaced by the value read.
     */
    public CrashDetailBean(Parcel in) {
        this.type = in.readInt();
        this.recordUId = in.readString();
        this.isUploaded = in.readByte() == 1;
        this.deviceId = in.readString();
        this.crashProductVersion = in.readString();
        this.crashCountry = in.readString();
        this.isMerged = in.readByte() == 1;
        this.isBeMerged = in.readByte() == 1;
        this.isFromRecord = in.readByte() == 1;
        this.uploadCount = in.readInt();
        this.userId = in.readString();
        this.exceptionType = in.readString();
        this.exceptionMsg = in.readString();
        this.exceptionAddr = in.readString();
        this.exceptionStack = in.readString();
        this.exceptionTime = in.readLong();
        this.mergedTimes = in.readString();
        this.mergedCount = in.readInt();
        this.stackHash = in.readString();
        this.nativeTombPath = in.readString();
        this.methodTracePath = in.readString();
        this.cpuInfoPath = in.readString();
        this.looperMsgTracePath = in.readString();
        this.sysLog = in.readString();
        // allThreadStacks sits between sysLog and processName here, matching its write position.
        this.allThreadStacks = Utils.readStrMapFromParcel(in);
        this.processName = in.readString();
        this.threadName = in.readString();
        this.availRam = in.readLong();
        this.availRom = in.readLong();
        this.availSdcard = in.readLong();
        this.totalRam = in.readLong();
        this.totalRom = in.readLong();
        this.totalSdcard = in.readLong();
        this.romId = in.readString();
        this.siCodeType = in.readString();
        this.sendingProcessName = in.readString();
        this.sendingType = in.readString();
        this.nativeRqdVersion = in.readString();
        this.launchTime = in.readLong();
        this.isFrontProcess = in.readByte() == 1;
        this.userDatas = Utils.readStrMapFromParcel(in);
        this.pluginList = Utils.readPlugInMapFromParcel(in);
        this.soList = Utils.readPlugInMapFromParcel(in);
        this.userSceneTag = in.readInt();
        this.serverSceneTag = in.readInt();
        this.userKeyValue = Utils.readStrMapFromParcel(in);
        this.serverKeyValue = Utils.readStrMapFromParcel(in);
        this.userExtraByteDatas = in.createByteArray();
        this.userLog = in.createByteArray();
        this.crashInfos = in.readString();
        this.backupRecordPath = in.readString();
        this.jniLog = in.readString();
    }
}
