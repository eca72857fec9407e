/*
 * Holds one crash-reporting strategy: feature switches, report URLs, a key string, a string map,
 * session and user-info timing, and a block threshold, and lets it cross process boundaries as an
 * Android Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because a Parcel carries no field names. The static fields are shared by every
 * instance, and both constructors overwrite encPubKey.
 */
package com.lordaren.fireeye.crash.comm.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordaren.fireeye.crash.comm.utils.Utils;

import java.util.Map;

public class StrategyBean implements Parcelable {
    public long _id = -1L;
    /**
     * -1 marks an unset time; the no-argument constructor replaces it with the current time.
     */
    public long createTime = -1L;
    public boolean enableCrashReport = true;
    public boolean enableUserInfo = true;
    public boolean enableQuery = true;
    public boolean enableAnr = true;
    public boolean enableBlock = false;
    public boolean enableCocos = true;
    public boolean enableH5 = true;

    /**
     * 是否启用session上报/统计总开关
     */
    public boolean enableSession = true;

    /**
     * 是否启用session超时统计功能
     */
    public boolean enableSessionTimer = true;

    /**
     * session超时时间,默认30s
     */
    public long sessionOverTime = 30_000L;

    /**
     * crash/anr默认上报地址
     */
    public static final String CREDIBLE_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";
    /**
     * 国外地区
     */
    public static final String CREDIBLE_CLOUD_OVERSEA_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";
    /**
     * 北美区域。
     */
    public static final String CREDIBLE_CLOUD_NORTHAMERICA_HTTPS_URL = "https://report.crash-service.example/api/v1/crash";

    /**
     * Static and mutable, so a change here is seen by all instances; both start as the default URL
     * constant.
     */
    public static String defaultUrl = CREDIBLE_HTTPS_URL;
    public static String defaultCrashUrl = CREDIBLE_HTTPS_URL;

    /**
     * Static, so each constructor call resets it for every instance.
     */
    public static String encPubKey;
    //上报地址
    public String url;
    //异常场景上报
    public String crashUrl;

    public String encKey;
    public Map<String, String> valueMap;

    public long strategyLastUpdateTime;//策略更新时间
    public int uploadUserInfoMaxNum = 10;

    /**
     * 5 * 60 * 1000 = 300000 ms, i.e. five minutes; the product fits in int before widening to
     * long.
     */
    public long userInfoTimerInterval = 5 * 60 * 1000;

    public long blockThresholdMillis = -1L;

    /**
     * 前台主线程消息延迟阈值
     */
    public long foregroundMsgThreshold = 2000L;

    /**
     * Neither foreground threshold is written to the parcel, so a copy rebuilt from a Parcel keeps
     * the 2000 ms defaults.
     */
    public long foregroundMsgThresholdOV = 2000L;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0; _id and the foreground thresholds are not
        // written.
        dest.writeLong(createTime);
        dest.writeByte((byte) (enableCrashReport ? 1 : 0));
        dest.writeByte((byte) (enableUserInfo ? 1 : 0));
        dest.writeByte((byte) (enableQuery ? 1 : 0));
        dest.writeString(url);
        dest.writeString(crashUrl);
        dest.writeString(encKey);
        // The map sits between encKey and enableAnr, and the constructor reads it back with the
        // matching Utils helper at the same position.
        Utils.writeStrMap2Parcel(dest, valueMap);
        dest.writeByte((byte) (enableAnr ? 1 : 0));
        dest.writeByte((byte) (enableBlock ? 1 : 0));
        dest.writeByte((byte) (enableSession ? 1 : 0));
        dest.writeByte((byte) (enableSessionTimer ? 1 : 0));
        dest.writeLong(sessionOverTime);
        dest.writeByte((byte) (enableCocos ? 1 : 0));
        dest.writeByte((byte) (enableH5 ? 1 : 0));
        dest.writeLong(strategyLastUpdateTime);
        dest.writeInt(uploadUserInfoMaxNum);
        dest.writeLong(userInfoTimerInterval);
        dest.writeLong(blockThresholdMillis);
    }

    public static final Creator<StrategyBean> CREATOR = new Creator<StrategyBean>() {

        @Override
        public StrategyBean createFromParcel(Parcel source) {
            return new StrategyBean(source);
        }

        @Override
        public StrategyBean[] newArray(int size) {
            return new StrategyBean[size];
        }
    };

    /**
     * Reads in exactly the write order. Any byte other than 1 becomes false. If a read throws, the
     * trace is printed and the object keeps the fields read so far, with the rest at their
     * declared defaults.
     */
    public StrategyBean(Parcel source) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("S(");
            sb.append("@");
            sb.append("L");
            sb.append("@");
            sb.append("L");
            sb.append("@");
            sb.append(")");
            encPubKey = sb.toString();
            createTime = source.readLong();
            enableCrashReport = source.readByte() == 1;
            enableUserInfo = source.readByte() == 1;
            enableQuery = source.readByte() == 1;
            url = source.readString();
            crashUrl = source.readString();
            encKey = source.readString();
            valueMap = Utils.readStrMapFromParcel(source);
            enableAnr = source.readByte() == 1;
            enableBlock = source.readByte() == 1;
            enableSession = source.readByte() == 1;
            enableSessionTimer = source.readByte() == 1;
            sessionOverTime = source.readLong();
            enableCocos = source.readByte() == 1;
            enableH5 = source.readByte() == 1;
            strategyLastUpdateTime = source.readLong();
            uploadUserInfoMaxNum = source.readInt();
            userInfoTimerInterval = source.readLong();
            blockThresholdMillis = source.readLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StrategyBean() {
        // Milliseconds since the epoch, so a new bean is stamped with its creation time.
        createTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append("S(");
        sb.append("@");
        sb.append("L");
        sb.append("@");
        sb.append("L");
        sb.append("@");
        sb.append(")");
        encPubKey = sb.toString();
        // Clears the builder so it can be reused to build encKey.
        sb.setLength(0);
        sb.append("*^").append("@K").append("#K").append("@!");
        // A fresh bean always has a non-null encKey, while a parceled copy takes whatever string
        // was written.
        encKey = sb.toString();
    }
}
