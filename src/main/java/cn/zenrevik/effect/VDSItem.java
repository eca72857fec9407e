/*
 * Holds a set of int and float parameters plus a list of VSDEQBandCfg band settings. It can be
 * built from a fixed default and moved through a Parcel. writeToParcel and CREATOR write and read
 * the fields in one shared order, with the band list second, so the two must be changed together.
 */
package cn.zenrevik.effect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VDSItem implements Parcelable {
    public int mode;
    public List<VSDEQBandCfg> bandConfigs;
    public int count;
    public float cutoff;
    public float q;
    public float gain;
    public int order;
    public float attack;
    public float release;
    public float threshold;

    /**
     * The list is created here so that createDefault and CREATOR can fill it in place.
     */
    public VDSItem() {
        bandConfigs = new ArrayList<>();
    }

    /**
     * Builds the fixed default: 32 band entries, of which indexes 0 to 4 carry values and indexes
     * 5 to 31 are all zero.
     */
    public static VDSItem createDefault() {
        VDSItem item = new VDSItem();
        item.mode = 5;
        item.count = 2;
        item.cutoff = 120.5f;
        item.q = 0.89999986f;
        item.gain = 1;
        item.order = 2;
        item.attack = 4.099999f;
        item.release = 4.099999f;
        item.threshold = 2.0000002f;
        // The loop always adds exactly 32 entries; only the first five branches set non-zero
        // values.
        for (int i = 0; i < 32; i++) {
            if (i == 0) {
                item.bandConfigs.add(new VSDEQBandCfg(478, 0.717f, 2.33f));
            } else if (i == 1) {
                item.bandConfigs.add(new VSDEQBandCfg(1200, 0.717f, 2.33f));
            } else if (i == 2) {
                item.bandConfigs.add(new VSDEQBandCfg(2400, 0.717f, 2.33f));
            } else if (i == 3) {
                item.bandConfigs.add(new VSDEQBandCfg(5000, 0.717f, 2.33f));
            } else if (i == 4) {
                item.bandConfigs.add(new VSDEQBandCfg(11643, 0.717f, 3.88f));
            } else {
                item.bandConfigs.add(new VSDEQBandCfg(0, 0, 0));
            }
        }
        return item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly. Adding, removing or reordering a field
        // on one side shifts every value read after it.
        dest.writeInt(mode);
        // writeTypedList writes the element count and then each element through
        // VSDEQBandCfg.writeToParcel.
        dest.writeTypedList(bandConfigs);
        dest.writeInt(count);
        dest.writeFloat(cutoff);
        dest.writeFloat(q);
        dest.writeFloat(gain);
        dest.writeInt(order);
        dest.writeFloat(attack);
        dest.writeFloat(release);
        dest.writeFloat(threshold);
    }

    public static final Creator<VDSItem> CREATOR = new Creator<VDSItem>() {
        @Override
        public VDSItem createFromParcel(Parcel source) {
            VDSItem item = new VDSItem();
            item.mode = source.readInt();
            // Reads the bands into the list created by the constructor, using the band class's
            // CREATOR.
            source.readTypedList(item.bandConfigs, VSDEQBandCfg.CREATOR);
            item.count = source.readInt();
            item.cutoff = source.readFloat();
            item.q = source.readFloat();
            item.gain = source.readFloat();
            item.order = source.readInt();
            item.attack = source.readFloat();
            item.release = source.readFloat();
            item.threshold = source.readFloat();
            return item;
        }

        @Override
        public VDSItem[] newArray(int size) {
            return new VDSItem[size];
        }
    };
}
