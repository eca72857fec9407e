/*
 * Holds one bitrate option: its kbps, format, format code, level and size. It can be passed as an
 * Android Parcel, serialized with Java serialization, or read from JSON with Gson. The Parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package cn.zenrevik.player.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BitrateBean(var kbps: Int, var format: String?) : Cloneable, Parcelable, Serializable {

    @SerializedName("fmt_code")
    var formatCode: String? = null
    var level: String? = null
    var size: Long = 0

    constructor() : this(0, null) {}

    /**
     * The check ignores case, so "MP3" counts. A null format gives false.
     */
    val isMp3: Boolean
        get() = "mp3".equals(format, ignoreCase = true)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.kbps)
        dest.writeString(this.format)
        dest.writeString(this.formatCode)
        dest.writeString(this.level)
        dest.writeLong(this.size)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): BitrateBean {
        // This is a shallow copy, so the new object shares the same String references.
        return super.clone() as BitrateBean
    }

    /**
     * Starts from the no-arg defaults, then reads kbps, format, formatCode, level and size in the
     * order they were written.
     */
    constructor(`in`: Parcel) : this() {
        this.kbps = `in`.readInt()
        this.format = `in`.readString()
        this.formatCode = `in`.readString()
        this.level = `in`.readString()
        this.size = `in`.readLong()
    }

    companion object CREATOR : Parcelable.Creator<BitrateBean> {
        override fun createFromParcel(source: Parcel): BitrateBean {
            return BitrateBean(source)
        }

        override fun newArray(size: Int): Array<BitrateBean?> {
            return arrayOfNulls(size)
        }
    }
}
