/*
 * Holds one preset, made of a name, a description and a parameter-name to float-value map, and
 * carries it across a Parcel.
 */
package cn.zenrevik.effect

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class GalaxySonBean(
    /**
     * 预设名
     */
    val presetName: String,
    /**
     * 预设详情
     */
    val presetDesc: String,
    /**
     * 预设值 key-参数名 value-参数值
     */
    val params: MutableMap<String, Float>,
) : Parcelable {

    /**
     * Reads the two strings in the order writeToParcel writes them, then fills the freshly created
     * empty map; a null string becomes the text "null".
     */
    constructor(parcel: Parcel) : this(parcel.readString().toString(), parcel.readString().toString(), mutableMapOf()) {
        parcel.readMap(params, HashMap::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(presetName)
        parcel.writeString(presetDesc)
        parcel.writeMap(params)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalaxySonBean> = object : Parcelable.Creator<GalaxySonBean> {
            override fun createFromParcel(parcel: Parcel) = GalaxySonBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<GalaxySonBean?>(size)
        }
    }

}
