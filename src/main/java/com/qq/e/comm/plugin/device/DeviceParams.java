package com.qq.e.comm.plugin.device;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parameters of a device info request, carried across processes (IPC bundles); the values are
 * kept by name.
 */
public class DeviceParams implements Parcelable {
    private final Bundle values;

    public DeviceParams() {
        this(new Bundle());
    }

    private DeviceParams(Bundle values) {
        this.values = values;
    }

    public Bundle getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<DeviceParams> CREATOR = new Creator<DeviceParams>() {
        @Override
        public DeviceParams createFromParcel(Parcel in) {
            Bundle b = in.readBundle(DeviceParams.class.getClassLoader());
            return new DeviceParams(b != null ? b : new Bundle());
        }

        @Override
        public DeviceParams[] newArray(int size) {
            return new DeviceParams[size];
        }
    };
}
