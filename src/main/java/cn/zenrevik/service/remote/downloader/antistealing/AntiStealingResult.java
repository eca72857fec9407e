/*
 * Carries the result of an audio source lookup across a Parcel: stream URLs, bitrate, file suffix,
 * a key string, a status code and a message, plus an optional nested result of the same type.
 * isSuccess treats the lookup as successful when at least one URL is present, and the code checks
 * pick out specific failure codes.
 */
package cn.zenrevik.service.remote.downloader.antistealing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class AntiStealingResult implements Parcelable {
    public AntiStealingResult bcData;
    public String bitrate;
    /**
     * 下载/缓存源文件时的文件名后缀
     */
    public String format;
    /**
     * 音源链接
     */
    public String audioUrl;
    /**
     * 音源链接 https
     */
    public String audioHttpsUrl;
    /**
     * p2p连接唯一标识
     */
    public String p2pAudioSourceId;
    public String ekey;
    public int code;
    /***
     * 失败时的描述信息
     */
    public String msg;

    /**
     * 是否获取音源成功，即音源地址已获取到了
     */
    public boolean isSuccess() {
        // Either URL is enough, so a result with only the https link still counts as a success;
        // null and empty both count as missing.
        return !TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(audioHttpsUrl);
    }

    public boolean isOffline() {
        return code == 20012;
    }

    public boolean isOverseasNoCopyright() {
        return code == 407;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match readFromParcel and the Parcel constructor exactly; bcData is
        // written recursively, so a chain of nested results is flattened in order.
        parcel.writeParcelable(bcData, i);
        parcel.writeString(bitrate);
        parcel.writeString(format);
        parcel.writeString(audioUrl);
        parcel.writeString(audioHttpsUrl);
        parcel.writeString(p2pAudioSourceId);
        parcel.writeString(ekey);
        parcel.writeInt(code);
        parcel.writeString(msg);
    }

    /**
     * Refills an existing instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        // Uses this class's loader because the nested value has the same type; a null written by
        // writeParcelable reads back as null.
        bcData = parcel.readParcelable(AntiStealingResult.class.getClassLoader());
        bitrate = parcel.readString();
        format = parcel.readString();
        audioUrl = parcel.readString();
        audioHttpsUrl = parcel.readString();
        p2pAudioSourceId = parcel.readString();
        ekey = parcel.readString();
        code = parcel.readInt();
        msg = parcel.readString();
    }

    public static final Creator<AntiStealingResult> CREATOR = new Creator<AntiStealingResult>() {
        @Override
        public AntiStealingResult createFromParcel(Parcel parcel) {
            return new AntiStealingResult(parcel);
        }

        @Override
        public AntiStealingResult[] newArray(int i) {
            return new AntiStealingResult[i];
        }
    };

    public AntiStealingResult(Parcel parcel) {
        bcData = parcel.readParcelable(AntiStealingResult.class.getClassLoader());
        bitrate = parcel.readString();
        format = parcel.readString();
        audioUrl = parcel.readString();
        audioHttpsUrl = parcel.readString();
        p2pAudioSourceId = parcel.readString();
        ekey = parcel.readString();
        code = parcel.readInt();
        msg = parcel.readString();
    }

    public AntiStealingResult() {
    }
}
