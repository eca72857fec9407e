/*
 * Holds one band's three float values and moves them through a Parcel in the order centerFreq, q,
 * gain. VDSItem keeps a list of these and writes and reads it as a typed list.
 */
package cn.zenrevik.effect;

import android.os.Parcel;
import android.os.Parcelable;

public class VSDEQBandCfg implements Parcelable {
    public float centerFreq;
    public float q;
    public float gain;

    /**
     * Used by CREATOR, which then sets the fields one by one in the order they were written.
     */
    public VSDEQBandCfg() {
    }

    public VSDEQBandCfg(float centerFreq, float q, float gain) {
        this.centerFreq = centerFreq;
        this.q = q;
        this.gain = gain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as createFromParcel reads them.
        dest.writeFloat(centerFreq);
        dest.writeFloat(q);
        dest.writeFloat(gain);
    }

    public static final Creator<VSDEQBandCfg> CREATOR = new Creator<VSDEQBandCfg>() {
        @Override
        public VSDEQBandCfg createFromParcel(Parcel source) {
            VSDEQBandCfg band = new VSDEQBandCfg();
            band.centerFreq = source.readFloat();
            band.q = source.readFloat();
            band.gain = source.readFloat();
            return band;
        }

        @Override
        public VSDEQBandCfg[] newArray(int size) {
            return new VSDEQBandCfg[size];
        }
    };

}
