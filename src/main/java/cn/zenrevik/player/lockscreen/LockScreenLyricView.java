/*
 * Shows the current lyric line on the lock screen, refreshed by a LyricTicker that calls onTimer
 * and thus refreshLyric at a fixed interval. refreshLyric reads the lyric search state and the
 * current Lyric from ConfigManager2 and seeks it to the playback position. It then shows either
 * one line, or a line with the following entry as its translation. setDualLine changes text size,
 * spacing and translation visibility only when the mode flips. The ticker starts at construction
 * and is stopped and dropped on detach.
 */
package cn.zenrevik.player.lockscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.util.LyricTicker;

import com.blankj.utilcode.util.ScreenUtils;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.playback2.ConfigManager2;

import java.util.List;

/*
锁屏界面歌词显示
*/
public class LockScreenLyricView extends RelativeLayout implements LyricTicker.LyricTickListener {
  /**
   * Pixel values computed once, when the class loads, from the screen density.
   */
  public static final int LINE_SPACING_LARGE = dpToPx(4);
  public static final int LINE_SPACING_SMALL = dpToPx(9);

  public TextView lyricView;
  public TextView translateView;

  public LyricTicker lyricTicker;

  public Lyrics.LyricProgress lyricResult = new Lyrics.LyricProgress();
  /**
   * -1 means no line is resolved: searching, no lyric, or failure.
   */
  public int currentLine = -1;

  public boolean dualLine = false;

  public LockScreenLyricView(Context context) {
    this(context, null);
  }

  public LockScreenLyricView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LockScreenLyricView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  public static int dpToPx(float dp) {
    // Adding 0.5 before truncating rounds to the nearest pixel: 4 dp at density 2.75 gives 11.5,
    // which truncates to 11.
    return (int) (dp * ScreenUtils.getScreenDensity() + 0.5f);
  }

  /**
   * 初始化界面
   */
  public final void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.lockscreen_lyric_view, this);
    lyricView = findViewById(R.id.tv_lyric);
    translateView = findViewById(R.id.tv_translate);
    initTicker();
  }

  /**
   * 初始化歌词定时刷新
   */
  public final void initTicker() {
    // Reuses an existing ticker; stopLyric nulls the field, so a later call builds a fresh one.
    if (lyricTicker == null) {
      lyricTicker = new LyricTicker(this);
    }
    lyricTicker.setListener(this);
    // 设置刷新间隔
    lyricTicker.start(300);
  }

  /**
   * 停止定时
   */
  public void stopLyric() {
    if (lyricTicker != null) {
      lyricTicker.stop();
      // The listener is cleared so a pending tick cannot call back into this view.
      lyricTicker.setListener(null);
      lyricTicker = null;
    }
  }

  private int getCurrentPos() {
    Music music = ConfigManager2.getPlayer().getCurrentMusic();
    int pos = ConfigManager2.getPlayer().getCurrentPosition();
    if (music != null) {
      // Offsets the player position by the track start time times 1000: a start of 30 at position
      // 5000 gives 35000.
      pos += music.getStartTime() * 1000;
    }
    return pos;
  }

  /**
   * 是否为双行歌词
   *
   * @param dual 是否为双行歌词
   */
  public final void setDualLine(boolean dual) {
    // Returns early when the mode is unchanged, so each tick does not reset size and spacing.
    if (dualLine == dual) {
      return;
    }
    dualLine = dual;
    // 双行歌词
    if (dualLine) {
      lyricView.setLineSpacing(LINE_SPACING_LARGE, 1.0f);
      lyricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
      translateView.setVisibility(View.VISIBLE);
    } else {
      lyricView.setLineSpacing(LINE_SPACING_SMALL, 1.0f);
      lyricView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
      translateView.setVisibility(View.GONE);
    }
  }

  /**
   * 刷新歌词显示
   */
  public final void refreshLyric() {
    // 正在搜索歌词
    Lyrics.SearchState lyricState = ConfigManager2.getLyricsManager().getState();
    if (lyricState == Lyrics.SearchState.SEARCHING) {
      showSingleLine("正在搜索歌词...");
      currentLine = -1;
      return;
    }
    // 初始状态/没有歌词
    if (lyricState == Lyrics.SearchState.INITIALIZATION || lyricState == Lyrics.SearchState.FAIL || lyricState == Lyrics.SearchState.CANCEL) {
      showSingleLine("暂无歌词");
      currentLine = -1;
      return;
    }
    // 获取歌词数据
    Lyric lyric = ConfigManager2.getLyricsManager().getCurrent();
    // With no lyric object the previous text stays on screen.
    if (lyric == null) {
      currentLine = -1;
      return;
    }
    lyric.seekTo(getCurrentPos(), lyricResult);
    currentLine = lyricResult.lineIndex;
    List<String> lyricList = lyric.getTexts();
    // Missing texts or an index past the end also leave the previous text.
    if (lyricList == null || currentLine >= lyricList.size()) {
      return;
    }

    String line = lyricList.get(currentLine);
    String translate = null;
    boolean dual = lyric.isMultiLine();
    // When the lyric is multi-line and enabled, the entry after the current one is the
    // translation; on the last entry the line is blanked and no translation is set.
    if (dual) {
      if (lyric.isEnabled()) {
        // 有翻译歌词
        if (currentLine + 1 < lyricList.size()) {
          translate = lyricList.get(currentLine + 1);
        } else {
          line = "";
        }
      }
    }

    // An empty or null translation falls back to single-line mode.
    if (!TextUtils.isEmpty(translate)) {
      showDualLines(line, translate);
    } else {
      showSingleLine(line);
    }
  }

  /**
   * 显示双行歌词
   */
  public final void showDualLines(String line, String translate) {
    setDualLine(true);
    lyricView.setText(line);
    translateView.setText(translate);
  }

  /**
   * 显示单行歌词
   */
  public final void showSingleLine(String line) {
    setDualLine(false);
    lyricView.setText(line);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the ticker so it no longer refreshes a detached view.
    stopLyric();
  }

  @Override
  public void onTimer(LyricTicker ticker) {
    refreshLyric();
  }

}
