package com.lordaren.fireeye.crash.comm.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin or native library loaded in the app at crash time: id, version and build uuid.
 */
public class PlugInBean implements Parcelable {
    public final String plugInId;
    public final String plugInVersion;
    public final String plugInUuid;

    public PlugInBean(String plugInId, String plugInVersion, String plugInUuid) {
        this.plugInId = plugInId;
        this.plugInVersion = plugInVersion;
        this.plugInUuid = plugInUuid;
    }

    public PlugInBean(Parcel in) {
        this.plugInId = in.readString();
        this.plugInVersion = in.readString();
        this.plugInUuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plugInId);
        dest.writeString(plugInVersion);
        dest.writeString(plugInUuid);
    }

    public static final Creator<PlugInBean> CREATOR = new Creator<PlugInBean>() {
        @Override
        public PlugInBean createFromParcel(Parcel source) {
            return new PlugInBean(source);
        }

        @Override
        public PlugInBean[] newArray(int size) {
            return new PlugInBean[size];
        }
    };

    @Override
    public String toString() {
        return "plid:" + plugInId + " plV:" + plugInVersion + " plUUID:" + plugInUuid;
    }
}
