/*
 * Draws the current song's lyrics as a vertically scrolling list of centred lines that keeps the
 * sung line near the middle of the view. A LyricTicker calls onDataChanged, which only
 * invalidates. Each onDraw then recomputes metrics and reads the lyric and search state from
 * ConfigManager2. When no status message applies, it matches the play position into cursor, lays
 * out and paints every line, and smooth-scrolls when the matched line changes. Observers
 * registered with TaskScheduler reset the match and start or stop the ticker as playback and
 * lyrics change.
 */
package cn.zenrevik.player.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import cn.zenrevik.audio_player.R;
import cn.zenrevik.player.bean.Music;
import cn.zenrevik.player.notify.AudioPlayerState;

import com.blankj.utilcode.util.ScreenUtils;
import com.lordaren.push.listener.PlayerListener;
import com.lordaren.push.listener.SimpleLyricsObserver;
import com.lordaren.push.playback2.ConfigStore;
import com.lordaren.push.v2.Lyric;
import com.lordaren.push.v2.Lyrics;
import com.lordaren.push.observer.EventKey;
import com.lordaren.push.observer.PlayControlObserver;
import com.lordaren.push.thread.TaskScheduler;
import com.lordaren.push.playback2.ConfigManager2;

import java.util.List;

public class KwLyricView extends View {
    /**
     * 100 dp in pixels, computed once with the screen density at class load; density 3 gives 300.
     */
    public static final int DEFAULT_SIZE = dpToPx(100);

    /**
     * Assigned in the constructor before init runs, because initViews hands it to the LyricTicker
     * it creates.
     */
    public final LyricTicker.LyricTickListener scrollListener;

    public LyricTicker animator;

    public Scroller scroller;

    /**
     * Filled by Lyric.matchLyric on each draw; its line field is the highlighted index, compared
     * with lastHighlightIndex to decide whether to scroll.
     */
    public Lyrics.LyricProgress cursor = new Lyrics.LyricProgress();

    // 小中大字体尺寸的相关资源id
    public int largeTextSizeRes;
    public int middleTextSizeRes;
    public int smallTextSizeRes;
    /* 当前字体尺寸 0:small, 1:middle, 2:large*/
    public int textSizeLevel = 1;
    // 当前字体尺寸
    public int textSize;

    public Paint paint;
    // 上次高亮行
    public int lastHighlightIndex = -1;

    /**
     * Replaced on every draw that finds a lyric; drawLines stores each item's baseline in index,
     * and getLineStartX caches its x in offset.
     */
    public List<? extends Lyrics.LyricItem> lines;

    public int highlightColor;
    public int normalColor;
    public int translateColor;

    // 最大滚动距离
    public int maxScrollY;
    // 行距
    public int lineSpace;
    // 分段行行距
    public int breakLineSpace;
    // 翻译歌词行距
    public int translateLineSpace;

    // 字体高度 + 行距
    public int lineSpacedHeight;

    // 字体高度
    public int textHeight;

    // 缓存起始播放时间
    public int cachedPlayTime = -1;

    // 不满行数
    public int notFullLines = 2;

    /**
     * Centres the text across the screen width, not the view width, and caches the result until
     * applyTextSize clears it. A 1080 px screen and 400 px of text give 340. A computed 0 is
     * measured again on every call.
     */
    public int getSearchTextX(Paint paint) {
        if (searchTextX == 0) {
            searchTextX = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - (int) paint.measureText("正在搜索歌词...")) / 2;
        }
        return searchTextX;
    }

    public int getEmptyTextX(Paint paint) {
        if (emptyTextX == 0) {
            emptyTextX = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - (int) paint.measureText("青橙旋律")) / 2;
        }
        return emptyTextX;
    }

    // 搜索text x
    public int searchTextX = 0;
    public int emptyTextX = 0;

    public Typeface normalTypeface;
    public Typeface translateTypeface;

    /**
     * Keeps the ticker running only while the state is PLAYING. On a track change it clears the
     * match and scroll limit, so the next draw scrolls to the new song's line.
     */
    public PlayControlObserver playControlObserver = new PlayerListener() {

        @Override
        public void onPlay() {
            startScrollAnimation();
        }

        @Override
        public void onStateChanged(@AudioPlayerState String state, int code, int subCode) {
            if (TextUtils.equals(state, "AudioPlayerState.PLAYING")) {
                startScrollAnimation();
            } else {
                stopScrollAnimation();
            }
        }

        @Override
        public void onStop() {
            stopScrollAnimation();
        }

        @Override
        public void onPlayChanged(boolean autoPlay) {
            reset();
            startScrollAnimation();
        }

        @Override
        public void onMusicChanged(Music music, boolean success) {
            reset();
            startScrollAnimation();
        }
    };

    /**
     * Acts only on a successful load with a non-null lyric; other outcomes are left to
     * drawStatusMessage on the next draw.
     */
    public PlayControlObserver lyricsObserver = new SimpleLyricsObserver() {
        @Override
        public void onLyricsLoaded(Lyrics.LyricsStatus lyricsStatus, Lyric oldLyrics, Lyric newLyrics, boolean changed) {
            if (lyricsStatus == Lyrics.LyricsStatus.SUCCESS && newLyrics != null) {
                KwLyricView.this.reset();
                KwLyricView.this.startScrollAnimation();
                invalidate();
            }
        }
    };

    // 首行歌词的起始基线
    public int baseScrollY;

    public KwLyricView(Context context) {
        this(context, null);
    }

    public KwLyricView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwLyricView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollListener = data -> {
            KwLyricView.this.onDataChanged(data);
        };
        normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        translateTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        init(context, attrs);
    }

    /**
     * Attributes must be read before initViews, because setLyricTextSize there resolves the size
     * resource ids read from them. It also replaces the spacings read from XML with values derived
     * from the text size.
     */
    public final void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initViews();
        startScrollAnimation();
        // Both observers are registered with the scheduler here; they are unregistered, and the
        // ticker stopped, when the view is detached, and registered again when it is attached.
        TaskScheduler.register(EventKey.OBSERVER_LYRICS, lyricsObserver);
        TaskScheduler.register(EventKey.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scheduler keeps an observer once, so registering again after init is harmless.
        TaskScheduler.register(EventKey.OBSERVER_LYRICS, lyricsObserver);
        TaskScheduler.register(EventKey.OBSERVER_PLAYCONTROL, playControlObserver);
        startScrollAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TaskScheduler.unregister(EventKey.OBSERVER_LYRICS, lyricsObserver);
        TaskScheduler.unregister(EventKey.OBSERVER_PLAYCONTROL, playControlObserver);
        stopScrollAnimation();
    }

    /**
     * Each attribute has its own default: 2 not-full lines, spacings of 10, 6 and 10 dp, and the
     * nowplay dimension resources for the three sizes. The finally block recycles the TypedArray
     * even if a lookup throws.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array;
        if (attrs == null) return;
        array = context.obtainStyledAttributes(attrs, R.styleable.KwLyricView);
        try {
            notFullLines = array.getInteger(R.styleable.KwLyricView_kw_not_full_lines, 2);
            lineSpace = array.getDimensionPixelSize(R.styleable.KwLyricView_kw_line_space,
                    dpToPx(10));
            breakLineSpace = array.getDimensionPixelOffset(R.styleable.KwLyricView_kw_break_line_space,
                    dpToPx(6));
            translateLineSpace = array.getDimensionPixelOffset(R.styleable.KwLyricView_kw_translate_line_space,
                    dpToPx(10));

            largeTextSizeRes = array.getResourceId(R.styleable.KwLyricView_kw_large_textsize,
                    R.dimen.nowplay_textSize_large);
            middleTextSizeRes = array.getResourceId(R.styleable.KwLyricView_kw_middle_textsize,
                    R.dimen.nowplay_textSize_middle);
            smallTextSizeRes = array.getResourceId(R.styleable.KwLyricView_kw_small_textsize,
                    R.dimen.nowplay_textSize_small);
        } finally {
            array.recycle();
        }
    }

    /**
     * The paint is left-aligned, so each x from getLineStartX is the left edge of a centred line.
     * The Scroller holds the smooth-scroll state that computeScroll reads back.
     */
    public final void initViews() {
        scroller = new Scroller(getContext());
        animator = new LyricTicker(scrollListener);

        normalColor = getContext().getResources().getColor(R.color.lyric_normal);
        translateColor = getContext().getResources()
                .getColor(R.color.lyric_translate);
        highlightColor = getContext().getResources().getColor(R.color.lyric_higlight);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(normalColor);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(normalTypeface);

        //默认文本大小
        setLyricTextSize(2);

        updateMetrics();
    }

    /**
     * Only invalidates. The play position is read again in onDraw, so each tick repaints at the
     * current time.
     */
    public final void onDataChanged(LyricTicker ticker) {
        //重绘一次
        invalidate();
    }

    public void stopScrollAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.stop();
        }
    }

    /**
     * Full strength at both edges; the fade shows only when vertical fading edges are enabled on
     * the view.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 1;
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return 1;
    }

    /**
     * Order matters. Metrics are updated first, a status message takes priority over the lyric,
     * and lastHighlightIndex changes only after scrollToHighlight has compared against it. If
     * matchLyric fails, nothing is drawn and the highlight state is kept.
     */
    @Override
    public void onDraw(Canvas canvas) {
        updateMetrics();
        //画状态提示(搜索中、无歌词)
        if (drawStatusMessage(canvas)) {
            return;
        }
        Lyric lyric = ConfigManager2.getLyrics().getCurrentLyric();
        if (lyric == null) {
            // With no lyric, it jumps to the top and draws the placeholder one line-spaced height
            // above the vertical centre.
            scrollToPosition(0);
            int y = this.getHeight() / 2 - lineSpacedHeight;
            String emptyText = "青橙旋律";
            int startX = getEmptyTextX(paint);
            canvas.drawText(emptyText, startX, y, paint);
            return;
        }
        lines = lyric.getSegments();
        // Position plus the track's start time; the same timeline is matched against the lyric.
        int pos = getCurrentPlayTime();
        boolean result = lyric.matchLyric(pos, cursor);
        if (!result) return;

        drawLines(canvas, lyric);
        scrollToHighlight();

        this.lastHighlightIndex = cursor.line;
    }

    /**
     * 计算坐标位置，为滚动出来中间做准备
     */
    public final void updateMetrics() {
        // For an even notFullLines, the base sits one line-spaced height above centre; for an odd
        // value, one lineSpace above. Height 1000 and lineSpacedHeight 120 give 380. The
        // lineSpacedHeight used here is from the previous call (0 on the first), since it is
        // recomputed below.
        if (notFullLines % 2 == 0) {
            baseScrollY = getHeight() / 2 - lineSpacedHeight;
        } else {
            baseScrollY = getHeight() / 2 - lineSpace;
        }

        // A view too short for that offset falls back to half a line-spaced height.
        if (baseScrollY < 0) {
            baseScrollY = lineSpacedHeight / 2;
        }

        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();
        //字体高度
        textHeight = (int) (fm.descent - fm.ascent);
        //字体高度＋行距
        lineSpacedHeight = (int) (fm.descent - fm.ascent) + lineSpace;
    }

    /**
     * 搜索中和无歌词提示绘制
     */
    public final boolean drawStatusMessage(Canvas canvas) {
        String emptyLyricText;
        String emptyText = "青橙旋律";
        String searching = "正在搜索歌词...";
        int startX;
        int y;
        Lyrics.SearchState status = ConfigManager2.getLyrics().getSearchState();

        if (status == Lyrics.SearchState.SEARCHING) {
            scrollToPosition(0);
            emptyLyricText = searching;
            y = this.getHeight() / 2 - lineSpacedHeight;
            startX = getSearchTextX(paint);
            canvas.drawText(emptyLyricText, startX, y, paint);
            return true;
        }
        if (status != Lyrics.SearchState.INITIALIZATION && status != Lyrics.SearchState.FAIL
                && status != Lyrics.SearchState.CANCEL) {
            return false;
        }
        scrollToPosition(0);
        emptyLyricText = emptyText;
        y = this.getHeight() / 2 - lineSpacedHeight;
        startX = getEmptyTextX(paint);
        canvas.drawText(emptyLyricText, startX, y, paint);
        return true;
    }

    /**
     * A maxScrollY of 0 lifts the upper clamp in smoothScrollTo until drawLines sets it again. A
     * lastHighlightIndex of -1 makes the next draw scroll to whatever line matches.
     */
    public final void reset() {
        lastHighlightIndex = -1;
        maxScrollY = 0;
        cursor.reset();
    }

    /**
     * 歌词逐行绘制
     */
    public final void drawLines(Canvas canvas, Lyric lyric) {
        //基线
        int y = baseScrollY;
        getMeasuredHeight();
        // Baselines accumulate from baseScrollY, and each line adds its own span before it is
        // placed. With base 380 and three plain lines of span 80, the baselines are 460, 540 and
        // 620, and maxScrollY is 620 - 380 + textHeight.
        for (int i = 0; i < lines.size(); i++) {
            Lyrics.LyricItem line = lines.get(i);
            //计算行的位置的 span
            int span = getLineSpan(line);
            y += span;
            //记录基线位置
            line.index = y;
            if (i == lines.size() - 1) {
                //到最后一行，以结束基线位置作为最大滚动位置
                int maxLineY = y;
                maxScrollY = maxLineY - this.baseScrollY + textHeight;
            }
            //逐行画歌词
            drawLine(canvas, i, line);
        }
    }

    /**
     * An offset of 0 means not yet measured, so a line whose centred x is exactly 0 is measured on
     * every draw. Text wider than the screen gives a negative x, which is kept as is.
     */
    public final int getLineStartX(Lyrics.LyricItem line, Paint paint) {
        int startX;
        if (line.offset == 0) {
            line.offset = (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - (int) paint.measureText(line.text)) / 2;
        }
        startX = line.offset;
        return startX;
    }

    /**
     * 画一行歌词
     */
    public final void drawLine(Canvas canvas, int index, Lyrics.LyricItem line) {
        int startX;
        int y;
        String text;
        // The typeface is reset on every call because a translation line changes it on the shared
        // paint.
        paint.setTypeface(normalTypeface);
        // Translation lines keep the translation colour even when they are the cursor line; only
        // other lines can be highlighted.
        if (line.hasTranslation) {
            paint.setTypeface(translateTypeface);
            paint.setColor(translateColor);
        } else if (index == cursor.line) {
            paint.setColor(highlightColor);
        } else {
            paint.setColor(normalColor);
        }
        text = line.text;
        // 水平居中
        startX = getLineStartX(line, paint);
        y = line.index;
        canvas.drawText(text, startX, y, paint);
    }

    /**
     * 计算行高(字体高度加对应行距)
     */
    public final int getLineSpan(Lyrics.LyricItem line) {
        // Tagged lines add breakLineSpace and translation lines add translateLineSpace. Other
        // lines add three fifths of lineSpace, dividing first: 48 / 5 = 9, times 3 = 27.
        return line.isTagged ? textHeight + breakLineSpace :
                (line.hasTranslation ? textHeight + translateLineSpace
                        : textHeight + lineSpace / 5 * 3);
    }

    /**
     * 按档位设置文本大小
     */
    public void setLyricTextSize(int level) {
        applyTextSize(level, true);
    }

    /**
     * A level outside 0 to 2 keeps the old textSize but still stores the level. All three spacings
     * follow the size: textSize 50 gives lineSpace 50 and 10 for the other two. Any exception is
     * printed and swallowed.
     */
    public void applyTextSize(final int level, boolean reset) {
        try {
            Resources resources = getContext().getResources();
            if (resources == null) {
                return;
            }
            textSizeLevel = level;
            if (level == 2) {
                textSize = resources.getDimensionPixelSize(largeTextSizeRes);
            } else if (level == 1) {
                textSize = resources.getDimensionPixelSize(middleTextSizeRes);
            } else if (level == 0) {
                textSize = resources.getDimensionPixelSize(smallTextSizeRes);
            }

            lineSpace = textSize;
            translateLineSpace = textSize / 5;
            breakLineSpace = textSize / 5;

            // Cleared so both message positions are measured again at the new size.
            emptyTextX = 0;
            searchTextX = 0;
            updateMetrics();

            // Offsets cached in each line (line.offset) are cleared too, so lines are centred
            // again at the new size.
            if (lines != null) {
                for (Lyrics.LyricItem line : lines) {
                    line.offset = 0;
                }
            }
            // After reset, the next draw scrolls to the current line at the new spacing.
            reset();

            // Stored in dp, rounded by pxToDp.
            ConfigManager2.getLyrics().setTextSize(pxToDp(textSize));
            invalidate();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚动到当前行
     */
    public final void scrollToHighlight() {
        // Scrolls over 200 ms, and only when the matched line changed, so the line's baseline
        // lands at baseScrollY; a baseline of 700 with base 380 targets 320. An index past the end
        // targets maxScrollY.
        int line = cursor.line;
        if (lastHighlightIndex != line) {
            int y = line < lines.size() ? lines.get(line).index - baseScrollY : maxScrollY;
            smoothScrollTo(y, 200);
        }
    }

    /**
     * 滚动到指定坐标
     */
    public final void scrollToPosition(int y) {
        smoothScrollTo(y, 0);
    }

    public final void smoothScrollTo(int y, int time) {
        // This check uses the target before clamping.
        if (getScrollY() == y) return;
        if (y < 0) y = 0;
        if (maxScrollY != 0 && y > maxScrollY) y = maxScrollY;
        if (time > 0) {
            // Starts from the scroller's final Y, not the current scroll, so a new target
            // redirects from where the last animation was heading.
            scroller.startScroll(0, scroller.getFinalY(), 0, y - scroller.getFinalY(), time);
        } else {
            // An instant jump also stops the scroller, so computeScroll won't move the view back.
            scroller.setFinalY(y);
            scroller.forceFinished(true);
            scrollTo(0, y);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Applies the scroller's next position only when it moved, and keeps invalidating until
        // the animation ends.
        int oldY = scroller.getCurrY();
        if (scroller.computeScrollOffset() && oldY != scroller.getCurrY()) {
            int y = scroller.getCurrY();
            scrollTo(0, y);
            invalidate();
        }
        super.computeScroll();
    }

    public void startScrollAnimation() {
        // Starts only when stopped, so repeated calls from observers and attach don't restart the
        // ticker.
        if (animator != null && !animator.isRunning()) {
            animator.start(50);
        }
    }

    private int getCurrentPlayTime() {
        Music music = ConfigManager2.getStore().getCurrentMusic();
        int playPos = ConfigManager2.getStore().getPlayPosition();
        // While the store reports INIT, the first position seen is frozen and reused, so the
        // highlight doesn't move. Any other state clears the cache. Position 30000 with start time
        // 5000 returns 35000.
        if (ConfigManager2.getStore().getPlayState() == ConfigStore.PlayState.INIT) {
            if (cachedPlayTime == -1) {
                cachedPlayTime = playPos;
            }
            playPos = cachedPlayTime;
        } else {
            cachedPlayTime = -1;
        }
        int startTime = 0;
        if (music != null) {
            startTime = music.getStartTime();
        }
        return playPos + startTime;
    }

    /**
     * drawLine picks the colour per line, so the new colour shows on the next draw.
     */
    public void setLyricHighColor(int color) {
        highlightColor = color;
        paint.setColor(color);
    }

    public static int dpToPx(final float dpValue) {
        final float scale = ScreenUtils.getScreenDensity();
        // Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(final float pxValue) {
        // 50 px at density 3 gives 16.67 + 0.5, which truncates to 17.
        final float scale = ScreenUtils.getScreenDensity();
        return (int) (pxValue / scale + 0.5f);
    }
}
