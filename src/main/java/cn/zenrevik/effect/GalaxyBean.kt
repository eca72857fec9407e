/*
 * Carries an effect's id, type, name, sonName and a string-to-float map. It is built either from
 * an argument map or from a Parcel, and can be written back to a Parcel. Fields are set only
 * inside the constructors, and the parcel constructor reads them in the order writeToParcel writes
 * them.
 */
package cn.zenrevik.effect

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class GalaxyBean private constructor() : Parcelable {
    var effectId = 0
        private set
    var effectType = 1
        private set
    var name: String = ""
        private set
    private var sonName: String = ""
    var sonMap: HashMap<String?, Float?> = HashMap<String?, Float?>()
        private set

    /**
     * A missing or null key keeps its default (0, 1, empty strings, empty map); a value of another
     * type throws ClassCastException, and the map cast does not check entry types.
     */
    constructor(arguments: Map<String, Any>) : this() {
        effectId = arguments.get("effectId") as Int? ?: this.effectId
        effectType = arguments.get("effectType") as Int? ?: this.effectType
        name = arguments.get("name") as String? ?: this.name
        sonName = arguments.get("sonName") as String? ?: this.sonName
        sonMap = arguments.get("sonMap") as HashMap<String?, Float?>? ?: this.sonMap
    }

    constructor(parcel: Parcel) : this() {
        effectId = parcel.readInt()
        effectType = parcel.readInt()
        // readString().toString() turns a null string into the text "null".
        name = parcel.readString().toString()
        sonName = parcel.readString().toString()
        // Fills the already created empty sonMap in place.
        parcel.readMap(sonMap, HashMap::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay identical to the parcel constructor's read order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(effectId)
        parcel.writeInt(effectType)
        parcel.writeString(name)
        parcel.writeString(sonName)
        parcel.writeMap(sonMap)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalaxyBean?> = object : Parcelable.Creator<GalaxyBean?> {
            override fun createFromParcel(parcel: Parcel): GalaxyBean {
                return GalaxyBean(parcel)
            }

            override fun newArray(size: Int): Array<GalaxyBean?> {
                return arrayOfNulls<GalaxyBean>(size)
            }
        }
    }
}
