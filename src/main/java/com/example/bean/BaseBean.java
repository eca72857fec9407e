/*
 * Holds the display state of one list item and flattens it into an Android Parcel so it can travel
 * between components. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, and subclasses append their own fields after this block.
 */
package com.example.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于保存列表辅助显示的数据
 */
public class BaseBean implements Parcelable {
    /**
     * 不同的模式
     */
    public int mode;
    /**
     * 不同的类型
     */
    public int kind;
    /**
     * 是否选中
     */
    public boolean selected;
    /**
     * 所选资源索引
     */
    public int position;
    /**
     * 地址
     */
    public String path;
    /**
     * 名称
     */
    public String label = "";
    /**
     * 是否生效
     */
    public boolean enabled;
    /**
     * 额外的数据
     */
    public String extra;
    /**
     * 播放或预览速度；未变速，则为1
     */
    public int speed = 1;

    public BaseBean() {
    }

    public boolean isKindTwo() {
        return kind == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: speed goes before extra here, unlike the field
        // declarations, and the Parcel constructor mirrors this order; reordering one side without
        // the other shifts every later read.
        dest.writeInt(this.mode);
        dest.writeInt(this.kind);
        // Booleans travel as one byte, 1 for true and 0 for false; on reading, any nonzero byte
        // counts as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.position);
        dest.writeString(this.path);
        dest.writeString(this.label);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.speed);
        dest.writeString(this.extra);
    }

    public BaseBean(Parcel in) {
        this.mode = in.readInt();
        this.kind = in.readInt();
        this.selected = in.readByte() != 0;
        this.position = in.readInt();
        this.path = in.readString();
        this.label = in.readString();
        this.enabled = in.readByte() != 0;
        this.speed = in.readInt();
        this.extra = in.readString();
    }

    public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
        @Override
        public BaseBean createFromParcel(Parcel source) {
            return new BaseBean(source);
        }

        @Override
        public BaseBean[] newArray(int size) {
            return new BaseBean[size];
        }
    };
}
