/*
 * Holds one volume-balance setting: an int level and five doubles (gain, peak, lra, lower, upper).
 * It can be built from a string-keyed map, or sent through an Android Parcel. The Parcel
 * constructor reads the fields back in the same order that writeToParcel writes them.
 */
package cn.zenrevik.player.bean

import android.os.Parcel
import android.os.Parcelable

class VolBalanceEntity() : Parcelable {
    var level: Int = 1
    fun getGain(): Double { return gain }
    fun setGain(gain: Double) { this.gain = gain }
    private var gain = 0.0
    fun getPeak(): Double { return peak }
    fun setPeak(peak: Double) { this.peak = peak }
    private var peak = 0.0
    fun getLra(): Double { return lra }
    fun setLra(lra: Double) { this.lra = lra }
    private var lra = 0.0
    var lower: Double = 8.0
    var upper: Double = 18.0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VolBalanceEntity> = object : Parcelable.Creator<VolBalanceEntity> {
            override fun createFromParcel(source: Parcel): VolBalanceEntity {
                return VolBalanceEntity(source)
            }

            override fun newArray(size: Int): Array<VolBalanceEntity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Fields are set in order, and the first missing key or unparsable value throws into the
         * empty catch. That field and every later one keep their defaults: level 1, gain/peak/lra
         * 0.0, lower 8.0, upper 18.0. For example, a missing "peak" leaves peak, lra, lower and
         * upper at their defaults, while level and gain are already set.
         */
        fun createEntity(call: Map<String, Any>): VolBalanceEntity {
            val entity = VolBalanceEntity()
            try {
                // Only an Int instance passes this cast. The other keys go through toString(), so
                // 3, "3" and 3.5 all parse to doubles.
                entity.level = call["level"] as Int
                entity.setGain(call["gain"].toString().toDouble())
                entity.setPeak(call["peak"].toString().toDouble())
                entity.setLra(call["lra"].toString().toDouble())
                entity.lower = call["lower"].toString().toDouble()
                entity.upper = call["upper"].toString().toDouble()
            } catch (ignored: Exception) {}
            return entity
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level)
        dest.writeDouble(gain)
        dest.writeDouble(peak)
        dest.writeDouble(lra)
        dest.writeDouble(lower)
        dest.writeDouble(upper)
    }

    /**
     * The read order must match writeToParcel exactly: one int, then gain, peak, lra, lower,
     * upper. If either side is reordered, values land in the wrong fields.
     */
    constructor(source: Parcel) : this() {
        level = source.readInt()
        gain = source.readDouble()
        peak = source.readDouble()
        lra = source.readDouble()
        lower = source.readDouble()
        upper = source.readDouble()
    }
}
