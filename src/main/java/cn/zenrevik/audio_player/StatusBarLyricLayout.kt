/*
 * Builds a floating status-bar lyric strip made of a lyric view and a fallback text that shows the
 * current song's name and artist. Every constructor runs init, which inflates the binding and
 * wires the lyric view's error callback, so layoutBinding is set before any other method runs.
 * applyConfig takes a settings map and adjusts the window position, size, font metrics and colors.
 * refreshLyricState picks which of the two children is visible for the song that getMusic finds.
 */
package cn.zenrevik.audio_player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrevik.audio_player.databinding.StatusBarLyricLayoutBinding
import cn.zenrevik.player.bean.Music
import com.blankj.utilcode.util.SizeUtils
import com.lordaren.push.config.ConfigManager2
import com.lordaren.push.lyric.Lyrics
import com.lordaren.push.notify.MusicNotifier

class StatusBarLyricLayout : ConstraintLayout {

    @JvmField
    var windowManager: WindowManager? = null
    lateinit var layoutBinding: StatusBarLyricLayoutBinding


    @JvmField
    var textColor = -13434896


    @SuppressLint("SetTextI18n")
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // 初始化ViewBinding并添加到当前视图
        layoutBinding = StatusBarLyricLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        fitsSystemWindows = false

        layoutBinding.lyricView.setLrcColor(textColor)
        layoutBinding.mvNameView.setTextColor(ColorStateList.valueOf(textColor))
        layoutBinding.lyricView.tempIsPure = true
        // Matches the fallback text size to the lyric view's pixel size, so switching between the
        // two keeps the same text height.
        layoutBinding.mvNameView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            layoutBinding.lyricView.textSizeF
        )

        // On FAIL or NONE, the lyric view is cleared and hidden and the name text shows "name -
        // artist", or a placeholder when no song is found. The lambda's last expression returns an
        // empty string on SUCCESS and that same fallback text otherwise.
        layoutBinding.lyricView.setErrorCallback { errorType ->
            // 歌词加载失败或无歌词时显示 歌名 - 歌手
            if (errorType == Lyrics.LoadResult.FAIL || errorType == Lyrics.LoadResult.NONE) {
                layoutBinding.lyricView.reset()
                layoutBinding.lyricView.setVisibility(View.INVISIBLE)
                layoutBinding.mvNameView.setVisibility(View.VISIBLE)
                if (getMusic() != null) {
                    layoutBinding.mvNameView.text =
                        getMusic()!!.name + " - " + getMusic()!!.artist
                } else layoutBinding.mvNameView.text = "将在歌曲播放时展示歌词"
            }

            if (errorType == Lyrics.LoadResult.SUCCESS) "" else if (getMusic() != null) getMusic()!!.name + " - " + getMusic()!!.artist
            else "将在歌曲播放时展示歌词"
        }

        // Fully transparent shadow and stroke colors leave only the plain text color visible.
        layoutBinding.lyricView.setShadowColor("#00000000")
        layoutBinding.lyricView.setTextStrokeColor("#00000000")
    }

    /**
     * Prefers the playing song from ConfigManager2 and falls back to MusicNotifier's current song;
     * returns null when neither has one.
     */
    private fun getMusic(): Music? {
        return if (ConfigManager2.getInstance().getPlayingMusic() != null) ConfigManager2.getInstance().getPlayingMusic()
        else MusicNotifier.getInstance().getCurrentMusic()
    }

    private fun updateWindowLayout() {
        // Any exception from updateViewLayout is caught and discarded, so a failed update leaves
        // the window as it was without raising an error.
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(this, layoutParams)
        } catch (e: Exception) {
        }
    }

    /**
     * Only keys present in the map are applied, so a partial map changes only those settings. Size
     * and offset values must be Double in dp and color values Int or Long. Position and width also
     * need the view to already carry WindowManager.LayoutParams, or the casts throw.
     */
    fun applyConfig(map: Map<*, *>) {
        var needUpdate = false
        if (map.containsKey("sp_status_lyrics_left_right")) {
            (layoutParams as WindowManager.LayoutParams).x =
                SizeUtils.dp2px((map["sp_status_lyrics_left_right"] as Double).toFloat())
            needUpdate = true
        }
        if (map.containsKey("sp_status_lyrics_up_down")) {
            (layoutParams as WindowManager.LayoutParams).y =
                SizeUtils.dp2px((map["sp_status_lyrics_up_down"] as Double).toFloat())
            needUpdate = true
        }
        if (map.containsKey("sp_status_lyrics_width")) {
            (layoutParams as WindowManager.LayoutParams).width =
                SizeUtils.dp2px((map["sp_status_lyrics_width"] as Double).toFloat())
            needUpdate = true
        }
        // The position and width edits are pushed to the window once, after all three have been
        // set.
        if (needUpdate) {
            updateWindowLayout()
        }

        if (map.containsKey("sp_status_lyrics_font_size")) {
            val fontSize = (map["sp_status_lyrics_font_size"] as Double).toFloat()
            layoutBinding.lyricView.setMyTextSize(SizeUtils.sp2px(fontSize))
            layoutBinding.mvNameView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                layoutBinding.lyricView.textSizeF
            )

            // All metrics scale from a 14 dp baseline. At fontSize 14, spacing is 4 dp and padding
            // 10 dp, so lineHeight is 18 dp, rowHeight 22 dp and the lyric view 26 dp tall, each
            // converted to pixels.
            val baseWordSize = SizeUtils.dp2px(fontSize)
            val spacing = SizeUtils.dp2px(4 * fontSize / 14)
            val paddingHoriz = SizeUtils.dp2px(10 * fontSize / 14)

            val lineHeight = baseWordSize + spacing
            layoutBinding.lyricView.itemHeight = lineHeight.toFloat()
            layoutBinding.lyricView.lineHeight = lineHeight.toFloat()
            layoutBinding.lyricView.rowHeight = lineHeight + spacing

            layoutBinding.lyricView.layoutParams.height = lineHeight + spacing * 2
            layoutBinding.container.setPadding(paddingHoriz, 0, paddingHoriz, 0)
        }

        if (map.containsKey("sp_status_lyrics_text_color")) {
            // Any value type other than Int or Long falls back to 0.
            val color =
                if (map["sp_status_lyrics_text_color"] is Int) map["sp_status_lyrics_text_color"] as Int
                else if (map["sp_status_lyrics_text_color"] is Long) (map["sp_status_lyrics_text_color"] as Long).toInt()
                else 0
            textColor = color
            // The lyric view's back color is the text color at 60 percent opacity.
            layoutBinding.lyricView.setBackColor(withAlpha(textColor, 0.6f))
            layoutBinding.lyricView.setLrcColor(textColor)
            layoutBinding.mvNameView.setTextColor(ColorStateList.valueOf(color))
        }

        if (map.containsKey("sp_status_lyrics_bg_color")) {
            val bg = GradientDrawable()
            // A very large corner radius makes both ends of the background fully round.
            bg.cornerRadius = 999f
            val bgColor =
                if (map["sp_status_lyrics_bg_color"] is Int) map["sp_status_lyrics_bg_color"] as Int
                else if (map["sp_status_lyrics_bg_color"] is Long) (map["sp_status_lyrics_bg_color"] as Long).toInt()
                else 0
            bg.setColor(ColorStateList.valueOf(bgColor))
            layoutBinding.container.background = bg
        }
    }

    /**
     * Keeps the RGB of color and scales alpha from the 0 to 1 range onto 0 to 255, truncated; for
     * example, 0.6 gives 153.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            (255 * alpha).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    /**
     * Does nothing when no song is found. When the song's hasRid is true, the lyric view is shown
     * and refreshed; otherwise it is hidden and the name text shows "name - artist".
     */
    fun refreshLyricState() {
        if (getMusic() == null) return
        if (getMusic()!!.hasRid()) {
            layoutBinding.lyricView.setVisibility(View.VISIBLE)
            layoutBinding.mvNameView.setVisibility(View.GONE)
            layoutBinding.mvNameView.text = ""
            layoutBinding.lyricView.refresh()
        } else {
            layoutBinding.lyricView.setVisibility(View.INVISIBLE)
            layoutBinding.mvNameView.setVisibility(View.VISIBLE)
            layoutBinding.mvNameView.text = getMusic()!!.name + " - " + getMusic()!!.artist
        }
    }

    companion object {}

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }
}
