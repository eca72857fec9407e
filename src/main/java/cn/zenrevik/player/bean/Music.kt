/*
 * Holds one song's metadata and playback state as a Parcelable. It is filled from Flutter
 * MethodCall arguments by the setParams, setSizeMap, setUrlInfo and setAntiStealingResult methods.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, and CREATOR
 * links them. Equality and hashing depend only on rid, so copies with different quality or URL
 * compare equal.
 */
package cn.zenrevik.player.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import cn.zenrevik.audio_player.bean.PlayScene
import cn.zenrevik.effect.GalaxyBean
import cn.zenrevik.service.remote.downloader.antistealing.AntiStealingResult
import com.google.gson.Gson as JsonConverter
import io.flutter.plugin.common.MethodCall
import java.io.Serializable
import kotlin.math.max

class Music : Cloneable, Serializable, Parcelable {
    @JvmField
    var rid: String? = "" //歌曲库id
    var name: String? = "" //歌曲名
    var album: String? = "" //专辑名
    var albumPic: String? = "" //歌曲封面
    var artist: String? = "" //艺术家
    var createDate = System.currentTimeMillis()
    @JvmField
    var filePath: String? = "" // 歌曲本地路径
    var format: String = "mp3" // 歌曲格式
    var mvP2PResId: String = ""
    var eKey: String = ""
    var isFull: Boolean = true // 能否播放全曲
    var fileSizes: HashMap<String, String> = HashMap() // 文件大小列表，key是码率
    var params = HashMap<String, Any>() // 扩展字段
    var localId: Int? = 0
    var startTime = 0
    var duration = 0 // 歌曲时长
    var playerDur = 0 // 播放器的时长
    var lastMusicDur = 0 // 当前播放音乐的播放时长
    @JvmField
    var isAutoPrefetch = false //是否是自动预加载
    var url: String? = null // 播放地址
    var isEncrypt = false // 标识歌曲是否为加密文件
    @JvmField
    var playQuality: Int = 0 // 标识歌曲的质量
    var bitrate: Int = 0
    var isMv = false

    var p2pTaskId = 0
    @JvmField
    var isP2pPlay = false
    //是否Localmv播放
    var isLocalMv = false
    var audioClip = false
    /**
     * 响度
     */
    var volBalance: VolBalanceEntity? = null

    /**
     * 播放场景
     */
    @PlayScene
    var playScene = 0

    /**
     * 防盗链信息
     */
    @JvmField
    var antiStealingResult: AntiStealingResult? = null
    @JvmField
    var isPlayUserUrl = false

    var isPay3 = false

    /**
     * Maps specific playScene codes to flags: 2 here; 1 or 3 for isShieldAll, with 3 alone for
     * isShieldAllAndCollect.
     */
    fun isShieldPre(): Boolean {
        return playScene == 2
    }

    fun isShieldAll(): Boolean {
        return playScene == 1 || isShieldAllAndCollect
    }

    val isShieldAllAndCollect: Boolean
        get() = playScene == 3

    @JvmField
    var galaxyEffect:GalaxyBean? = null

    @JvmField
    var artistEffect:GalaxyBean? = null

    @JvmField
    var dtsEffect:GalaxyBean? = null


    var isBackingTrackModeOpen: Boolean = false

    /**
     * Looks up the size for the current bitrate by its decimal string. For example, bitrate 320
     * reads key "320". The result is null when that key is absent.
     */
    val serverFileSize: String?
        get() = fileSizes[bitrate.toString()]

    /**
     * An id of null, "" or "0" all count as having no id.
     */
    fun hasRid(): Boolean {
        return !(rid == null || rid == "" || rid == "0")
    }
    /**
     * Takes the larger of the two durations. For example, duration 0 and playerDur 215000 give
     * 215000.
     */
    fun getDur(): Int {
        return max(duration,playerDur)
    }

    val isEffect: Boolean
        get() = galaxyEffect != null || artistEffect != null || dtsEffect != null

    /**
     * 是否是本地文件，否则就是在线
     */
    val isLocalFile: Boolean
        get() = !TextUtils.isEmpty(filePath)



    /**
     * Backing-track mode forces a true result whatever isPlayUserUrl holds.
     */
    fun playUserUrl(): Boolean {
        return if (isBackingTrackModeOpen) {
            true
        } else isPlayUserUrl
    }

    constructor() {}

    /**
     * 要求传输的都是可序列化数据 ,boolean checkbox转为int
     */
    @Suppress("UNCHECKED_CAST")
    constructor(`in`: Parcel) {
        // The read order must match writeToParcel field for field; adding a field means changing
        // both in the same position.
        rid = `in`.readString()
        name = `in`.readString()
        album = `in`.readString()
        albumPic = `in`.readString()
        artist = `in`.readString()
        startTime = `in`.readInt()
        duration = `in`.readInt()
        this.lastMusicDur = `in`.readInt()
        this.isAutoPrefetch = `in`.readInt() == 1
        this.url = `in`.readString()
        createDate = `in`.readLong()
        filePath = `in`.readString()
        isEncrypt = `in`.readInt() == 1
        this.playQuality = `in`.readInt()
        this.format = `in`.readString() ?: "mp3"
        bitrate = `in`.readInt()
        mvP2PResId = `in`.readString() ?: ""
        eKey = `in`.readString() ?: ""
        isFull = `in`.readInt() == 1
        // Each map is read as a count followed by that many key/value pairs, mirroring the writer.
        val size = `in`.readInt()
        fileSizes = HashMap(size)
        for (i in 0 until size) {
            val key = `in`.readString() as String
            val value = `in`.readString() as String
            fileSizes[key] = value
        }
        isMv = `in`.readInt() == 1
        isLocalMv = `in`.readInt() == 1
        audioClip = `in`.readInt() == 1
        // A null written by writeParcelable reads back as null here.
        volBalance = `in`.readParcelable(VolBalanceEntity::class.java.classLoader)
        playScene = `in`.readInt()
        val mapSize = `in`.readInt()
        params = HashMap(mapSize)
        for (i in 0 until mapSize) {
            val key = `in`.readString() as String
            val value = `in`.readValue(Any::class.java.classLoader)
            (params as MutableMap<String, Any?>)[key] = value
        }
        antiStealingResult = `in`.readParcelable(AntiStealingResult::class.java.classLoader)
        isBackingTrackModeOpen = `in`.readInt() == 1
        isPlayUserUrl = `in`.readInt() == 1

        galaxyEffect = `in`.readParcelable(GalaxyBean::class.java.classLoader)
        artistEffect = `in`.readParcelable(GalaxyBean::class.java.classLoader)
        dtsEffect = `in`.readParcelable(GalaxyBean::class.java.classLoader)
    }

    /**
     * Object.clone copies field references, so the clone shares the fileSizes and params maps and
     * the effect objects with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Music {
        return super.clone() as Music
    }

    override fun toString(): String {
        return "Name:" + this.name + ", Album:" + this.album + ", Rid:" + this.rid + ", Path:" + this.filePath + ", Quality:" + this.playQuality
    }

    /**
     * Only rid is compared, and two null rids are equal; hashCode uses the same field to stay
     * consistent.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null || obj !is Music) {
            return false
        }
        val music = obj
        return TextUtils.equals(rid, music.rid)
    }

    override fun hashCode(): Int {
        return rid?.hashCode() ?: 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rid)
        dest.writeString(name)
        dest.writeString(album)
        dest.writeString(albumPic)
        dest.writeString(artist)
        dest.writeInt(startTime)
        dest.writeInt(duration)
        dest.writeInt(this.lastMusicDur)
        dest.writeByte((if (this.isAutoPrefetch) 1 else 0).toByte())
        dest.writeString(this.url)
        dest.writeLong(this.createDate)
        dest.writeString(filePath)
        dest.writeByte((if (isEncrypt) 1 else 0).toByte())
        dest.writeInt(this.playQuality)
        dest.writeString(this.format)
        dest.writeInt(this.bitrate)
        dest.writeString(this.mvP2PResId)
        dest.writeString(this.eKey)
        dest.writeByte((if (this.isFull) 1 else 0).toByte())
        // The count is written first so the reader knows how many pairs to loop over.
        dest.writeInt(fileSizes.size)
        for ((key, value) in fileSizes) {
            dest.writeString(key)
            dest.writeString(value)
        }
        dest.writeByte((if (isMv) 1 else 0).toByte())
        dest.writeByte((if (isLocalMv) 1 else 0).toByte())
        dest.writeByte((if (audioClip) 1 else 0).toByte())
        dest.writeParcelable(volBalance, flags)
        dest.writeInt(playScene)
        dest.writeInt(params.size)
        for ((key, value) in params) {
            dest.writeString(key)
            // Each value must be a type that Parcel.writeValue can marshal; otherwise writing
            // throws.
            dest.writeValue(value)
        }
        dest.writeParcelable(antiStealingResult, flags)
        dest.writeByte((if (isBackingTrackModeOpen) 1 else 0).toByte())
        dest.writeByte((if (this.isPlayUserUrl) 1 else 0).toByte())

        dest.writeParcelable(galaxyEffect,flags)
        dest.writeParcelable(artistEffect,flags)
        dest.writeParcelable(dtsEffect,flags)

    }
    /**
     * Copies the string argument under the same key. A missing or null argument leaves params
     * unchanged.
     */
    fun setParams(call: MethodCall, key: String) {
        val value  =   call.argument<String>(key)
        if (value != null) {
            params.put(key,value)
        }
    }

    /**
     * Merges every entry of "extendMapParam" into params, overwriting equal keys and storing null
     * values as given. It does nothing if the argument is absent.
     */
    fun setParams(call: MethodCall) {
        val map = call.argument<Map<*,*>>("extendMapParam") ?: return
        val entrys = map.entries
        val iterator = entrys.iterator()
        val paramsMap = params as MutableMap<Any?, Any?>
        while (iterator.hasNext()) {
            val entry = iterator.next()
            paramsMap[entry.key] = entry.value
        }
    }

    /**
     * Merges the "fileSizes" argument into the existing map rather than replacing it.
     */
    fun setSizeMap(call: MethodCall) {
        val map = call.argument<Map<*,*>>("fileSizes") ?: return
        val entrys = map.entries
        val iterator = entrys.iterator()
        val fileMap = fileSizes as MutableMap<Any?,Any?>
        while (iterator.hasNext()) {
            val entry = iterator.next()
            fileMap.put(entry.key,entry.value)
        }
    }

    /**
     * Only four keys are applied and any other is ignored. An empty format or url keeps the
     * earlier value. For example, {"format":"", "br":320} keeps "mp3" and sets bitrate to 320. A
     * value of the wrong type throws ClassCastException to the caller.
     */
    fun setUrlInfo(call: MethodCall) {
        val map = call.argument<Map<*,*>>("urlInfo") ?: return
        val entries = map.entries
        var iterator = entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val key = entry.key as String
            when (key) {
                "format" -> {
                    val value = entry.value as String
                    if (value.length > 0) {
                        this.format = value
                    }
                }
                "br" -> {
                    bitrate = entry.value as Int
                }
                "isFull" -> {
                    this.isFull = entry.value as Boolean
                }
                "url" -> {
                    val str = entry.value as String
                    if (str.length > 0) {
                        url = str
                    }
                }
            }
        }
    }

    /**
     * Parses the JSON with Gson and keeps the result only when isSuccess is true. An empty string,
     * a failed result or any exception leaves the previous antiStealingResult in place.
     */
    fun setAntiStealingResult(call: MethodCall) {
        try {
            var jsonResult: String = call.argument<String>("antiStealingResult") ?: ""
            if (jsonResult.length == 0) {
                return
            }
            val result = JsonConverter().fromJson(jsonResult, AntiStealingResult::class.java)
            if(result.isSuccess) {
                antiStealingResult = result
            }
        } catch (ignore: Exception) {
            //ingore exception
        }
    }

    companion object {
        // 使用CREATOR来创建对象数组
        @JvmField
        val CREATOR: Parcelable.Creator<Music> = object : Parcelable.Creator<Music> {
            // Parcelable requires this static CREATOR; it delegates to the Parcel constructor.
            override fun createFromParcel(source: Parcel): Music {
                return Music(source)
            }

            override fun newArray(size: Int): Array<Music?> {
                return arrayOfNulls(size)
            }
        }
    }
}
