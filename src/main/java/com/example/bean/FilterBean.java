/*
 * Adds a filter's placement on the main track, as start and end frame positions and a length, to
 * the base item and keeps it parcelable. Its three longs are written after, and read after, the
 * base fields, so the base block must stay first on both sides.
 */
package com.example.bean;

import android.os.Parcel;

/**
 * 滤镜数据
 */
public class FilterBean extends BaseBean {
    /**
     * 开始区间，在主轨道上的起始帧位置
     */
    public long startPoint;
    /**
     * 结束区间，在主轨道上的结束帧位置
     */
    public long endPoint;
    /**
     * 在主轨道上的长度
     */
    public long duration;

    @Override
    public int describeContents() {
        return 0;
    }

    public FilterBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.startPoint);
        dest.writeLong(this.endPoint);
        dest.writeLong(this.duration);
    }

    /**
     * super(in) must run first to consume the base fields, which leaves the stream positioned at
     * startPoint.
     */
    public FilterBean(Parcel in) {
        super(in);
        this.startPoint = in.readLong();
        this.endPoint = in.readLong();
        this.duration = in.readLong();
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel source) {
            return new FilterBean(source);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
