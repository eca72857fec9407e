/*
 * Defines integer identifiers for the configurable attributes of a lyric display, such as colors,
 * font sizes, shadows, margins, tip texts and padding. Every member is a static constant, so
 * nothing here holds or changes state. The styleable class groups these same values into arrays,
 * so each attribute here reappears there as an array element with a matching index constant.
 * Changing a value here without the matching change there would break that pairing.
 */
package com.lordaren.benchmark;

public final class R$attr {
	/**
	 * The private constructor, together with the final class, keeps this a holder of static
	 * constants that cannot be instantiated or subclassed.
	 */
	private R$attr() {
	}

	/**
	 * LineAdJust has the smallest value in the file and sits at index 0 of the LyricView array,
	 * matching LyricView_LineAdJust = 0.
	 */
	public static final int LineAdJust = 0x7f040000;
	/**  最多展示几行的歌词 */
	public static final int LineNumbers = 0x7f040001;
	/**  阴影颜色 */
	public static final int ShadowColor = 0x7f040002;
	/**  是否使用默认的阴影样式 */
	public static final int ShadowDefault = 0x7f040003;
	/**  文字阴影向右偏移多少 */
	public static final int ShadowDx = 0x7f040004;
	/**  文字阴影向下偏移多少 */
	public static final int ShadowDy = 0x7f040005;
	/**  阴影半径 */
	public static final int ShadowRadius = 0x7f040006;
	/**  主副歌词之间的边距 */
	public static final int TRMargin = 0x7f040009;
	/**  没歌词加载不了时显示的提示文字 */
	public static final int cannotDrawTips = 0x7f04008f;
	/**  初始提示文字 */
	public static final int defaultTips = 0x7f040153;
	/**  是否使用阴影样式 */
	public static final int hasShadow = 0x7f0401e4;
	/**  歌词高亮色 */
	public static final int hiLightColor = 0x7f0401ec;
	/**  歌词高亮字体大小 */
	public static final int hiLightSize = 0x7f0401ed;
	/**  歌词高亮边缘颜色 */
	public static final int hiLightThinColor = 0x7f0401ee;
	/**  是否使用加粗文字 */
	public static final int isBondText = 0x7f040215;
	/**  歌词外部是否有边框 */
	public static final int isStrokeText = 0x7f040219;
	/**
	 * lyricTAG carries no description, yet its value 0x7f0402ac is element 16 of the LyricView
	 * array, which LyricView_lyricTAG = 16 points at.
	 */
	public static final int lyricTAG = 0x7f0402ac;
	/**  上下歌词行之间的边距 */
	public static final int marginLine = 0x7f0402cd;
	/**  没有歌词文件时显示的提示文字 */
	public static final int noLyricTips = 0x7f040336;
	/**  歌词当前位置对齐方式 */
	public static final int position = 0x7f040364;
	/**  正在搜索歌词的提示文字 */
	public static final int searchingTips = 0x7f0403a4;
	/**  每句歌词上下间的边距 */
	public static final int sentenceMargin = 0x7f0403ac;
	/**  是否是单行展示 */
	public static final int singleLine = 0x7f0403c0;
	/**  歌词滚动的单行展示 */
	public static final int tansSingleLine = 0x7f04041c;
	/**  歌词颜色 */
	public static final int textColor = 0x7f04044c;
	/**  歌词字体大小 */
	public static final int textSize = 0x7f04045e;
	/**  翻译歌词字体大小 */
	public static final int textSizeTR = 0x7f04045f;
	/**  歌词外边缘颜色 */
	public static final int textThinColor = 0x7f040461;
	/**  非当前歌词文本颜色 */
	public static final int lyric_color_n = 0x7f0402ae;
	/**  高亮歌词文本颜色 */
	public static final int lyric_color_h = 0x7f0402ad;
	/**  翻译歌词文本颜色 */
	public static final int lyric_color_tr = 0x7f0402af;
	/**  是否开启qrc歌词效果 */
	public static final int lyric_enable_qrc = 0x7f0402b0;
	/**  高亮歌词加粗 */
	public static final int lyric_font_bold_h = 0x7f0402b1;
	/**  非当前歌词加粗 */
	public static final int lyric_font_bold_n = 0x7f0402b2;
	/**  翻译歌词加粗 */
	public static final int lyric_font_bold_tr = 0x7f0402b3;
	/**  高亮歌词大小 */
	public static final int lyric_font_size_h = 0x7f0402b4;
	/**  非当前歌词大小 */
	public static final int lyric_font_size_n = 0x7f0402b5;
	/**  翻译歌词大小 */
	public static final int lyric_font_size_tr = 0x7f0402b6;
	/**  设置水平的对齐方式 */
	public static final int lyric_horizontal_gravity = 0x7f0402b7;
	/**  歌词动画刷新间隔 */
	public static final int lyric_lf_anim_refresh_interval = 0x7f0402b8;
	/**  歌词行间距 */
	public static final int lyric_line_margin = 0x7f0402b9;
	/**  显示歌词行数 */
	public static final int lyric_line_num = 0x7f0402ba;
	/**  歌词字体名称 */
	public static final int lyric_name = 0x7f0402bb;
	/**  歌词间隔刷新频率 */
	public static final int lyric_refresh_interval = 0x7f0402c0;
	/**  歌词句间距 */
	public static final int lyric_sentence_margin = 0x7f0402c1;
	/**  显示歌词句数 */
	public static final int lyric_sentence_num = 0x7f0402c2;
	/**  歌词的阴影效果 */
	public static final int lyric_shadow = 0x7f0402c3;
	/**  歌词的阴影颜色 */
	public static final int lyric_shadow_color = 0x7f0402c4;
	/**  歌词的阴影dx */
	public static final int lyric_shadow_dx = 0x7f0402c5;
	/**  歌词的阴影dy */
	public static final int lyric_shadow_dy = 0x7f0402c6;
	/**  歌词的阴影radius */
	public static final int lyric_shadow_radius = 0x7f0402c7;
	/**  歌词描边 */
	public static final int lyric_stroke = 0x7f0402c8;
	/**  翻译歌词与原歌词的间距 */
	public static final int lyric_tr_margin = 0x7f0402c9;
	/**  设置垂直的对齐方式 */
	public static final int lyric_vertical_gravity = 0x7f0402ca;
	/**  选择歌词起点时选择线的位置偏移 单位dp */
	public static final int lyric_padding_top = 0x7f0402bf;
	/**
	 * These three padding values and lyric_padding_top above form the LyricSelector array, ordered
	 * by value: bottom 0x7f0402bc at index 0, left at 1, right at 2, and top 0x7f0402bf at 3.
	 * Their order in that array therefore differs from their order here.
	 */
	public static final int lyric_padding_bottom = 0x7f0402bc;
	public static final int lyric_padding_left = 0x7f0402bd;
	public static final int lyric_padding_right = 0x7f0402be;

}
