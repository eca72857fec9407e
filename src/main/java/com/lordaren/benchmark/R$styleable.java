/*
 * Groups the attribute identifiers into three int arrays, LyricSelector, LyricView and LyricUI20,
 * and gives each array element a named index constant. An index constant only has meaning against
 * its own array: LyricView_textSize = 25 selects element 25 of LyricView, which holds 0x7f04045e,
 * the same value as the textSize attribute. Each array lists its values in ascending numeric
 * order, and the index constants follow that order rather than declaration order. Inserting or
 * reordering an element shifts every later index.
 */
package com.lordaren.benchmark;

/** auto generate styleables */
public final class R$styleable {
	 
	/**
	 * Indexes into LyricSelector; each constant names the padding whose identifier sits at that
	 * position, and bottom comes first because its value 0x7f0402bc is the smallest of the four.
	 */
	public static final int LyricSelector_lyric_padding_bottom = 0;
	public static final int LyricSelector_lyric_padding_left = 1;
	public static final int LyricSelector_lyric_padding_right = 2;
	public static final int LyricSelector_lyric_padding_top = 3;
	 
	 
	/**
	 * Indexes into LyricView, 0 through 27, one for each of its 28 values; TRMargin is 7 because
	 * the values jump from 0x7f040006 to 0x7f040009 with nothing between them in the array.
	 */
	public static final int LyricView_LineAdJust = 0;
	public static final int LyricView_LineNumbers = 1;
	public static final int LyricView_ShadowColor = 2;
	public static final int LyricView_ShadowDefault = 3;
	public static final int LyricView_ShadowDx = 4;
	public static final int LyricView_ShadowDy = 5;
	public static final int LyricView_ShadowRadius = 6;
	public static final int LyricView_TRMargin = 7;
	 
	public static final int LyricView_cannotDrawTips = 8;
	public static final int LyricView_defaultTips = 9;
	public static final int LyricView_hasShadow = 10;
	public static final int LyricView_hiLightColor = 11;
	public static final int LyricView_hiLightSize = 12;
	public static final int LyricView_hiLightThinColor = 13;
	public static final int LyricView_isBondText = 14;
	public static final int LyricView_isStrokeText = 15;
	public static final int LyricView_lyricTAG = 16;
	public static final int LyricView_marginLine = 17;
	public static final int LyricView_noLyricTips = 18;
	public static final int LyricView_position = 19;
	public static final int LyricView_searchingTips = 20;
	public static final int LyricView_sentenceMargin = 21;
	public static final int LyricView_singleLine = 22;
	public static final int LyricView_tansSingleLine = 23;
	public static final int LyricView_textColor = 24;
	public static final int LyricView_textSize = 25;
	public static final int LyricView_textSizeTR = 26;
	public static final int LyricView_textThinColor = 27;
	 
	/**
	 * Indexes into LyricUI20, 0 through 25. lyric_color_h comes first because 0x7f0402ad is below
	 * lyric_color_n's 0x7f0402ae. lyric_refresh_interval is 15 because the four padding values
	 * 0x7f0402bc to 0x7f0402bf belong to LyricSelector and are left out of this array.
	 */
	public static final int LyricUI20_lyric_color_h = 0;
	public static final int LyricUI20_lyric_color_n = 1;
	public static final int LyricUI20_lyric_color_tr = 2;
	public static final int LyricUI20_lyric_enable_qrc = 3;
	public static final int LyricUI20_lyric_font_bold_h = 4;
	public static final int LyricUI20_lyric_font_bold_n = 5;
	public static final int LyricUI20_lyric_font_bold_tr = 6;
	public static final int LyricUI20_lyric_font_size_h = 7;
	public static final int LyricUI20_lyric_font_size_n = 8;
	public static final int LyricUI20_lyric_font_size_tr = 9;
	public static final int LyricUI20_lyric_horizontal_gravity = 10;
	public static final int LyricUI20_lyric_lf_anim_refresh_interval = 11;
	public static final int LyricUI20_lyric_line_margin = 12;
	public static final int LyricUI20_lyric_line_num = 13;
	public static final int LyricUI20_lyric_name = 14;
	public static final int LyricUI20_lyric_refresh_interval = 15;
	public static final int LyricUI20_lyric_sentence_margin = 16;
	public static final int LyricUI20_lyric_sentence_num = 17;
	public static final int LyricUI20_lyric_shadow = 18;
	public static final int LyricUI20_lyric_shadow_color = 19;
	public static final int LyricUI20_lyric_shadow_dx = 20;
	public static final int LyricUI20_lyric_shadow_dy = 21;
	public static final int LyricUI20_lyric_shadow_radius = 22;
	public static final int LyricUI20_lyric_stroke = 23;
	public static final int LyricUI20_lyric_tr_margin = 24;
	public static final int LyricUI20_lyric_vertical_gravity = 25;
	/**
	 * Private, so the class serves only as a holder of static members.
	 */
	private R$styleable() {
	}

	public static final int[] LyricSelector = { 0x7f0402bc, 0x7f0402bd,
		0x7f0402be, 0x7f0402bf };
	public static final int[] LyricView = { 0x7f040000, 0x7f040001, 0x7f040002,
		0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040009,
		0x7f04008f, 0x7f040153, 0x7f0401e4, 0x7f0401ec, 0x7f0401ed,
		0x7f0401ee, 0x7f040215, 0x7f040219, 0x7f0402ac, 0x7f0402cd,
		0x7f040336, 0x7f040364, 0x7f0403a4, 0x7f0403ac, 0x7f0403c0,
		0x7f04041c, 0x7f04044c, 0x7f04045e, 0x7f04045f, 0x7f040461 };

	/**
	 * Each element equals the lyric_* attribute of the same name in the attribute class, and the
	 * inline notes repeat those attributes' descriptions.
	 */
	public static final int LyricUI20[] = {
    		/** 高亮歌词文本颜色 */
    		0x7f0402ad,
    		/** 非当前歌词文本颜色 */
    		0x7f0402ae,
    		/** 翻译歌词文本颜色 */
    		0x7f0402af,
    		/** 是否开启qrc歌词效果 */
    		0x7f0402b0,
    		/** 高亮歌词加粗 */
    		0x7f0402b1,
    		/** 非当前歌词加粗 */
    		0x7f0402b2,
    		/** 翻译歌词加粗 */
    		0x7f0402b3,
    		/** 高亮歌词大小 */
    		0x7f0402b4,
    		/** 非当前歌词大小 */
    		0x7f0402b5,
    		/** 翻译歌词大小 */
    		0x7f0402b6,
    		/** 设置水平的对齐方式 */
    		0x7f0402b7,
    		/** 歌词动画刷新间隔 */
    		0x7f0402b8,
    		/** 歌词行间距 */
    		0x7f0402b9,
    		/** 显示歌词行数 */
    		0x7f0402ba,
    		/** 歌词字体名称 */
    		0x7f0402bb,
    		/** 歌词间隔刷新频率 */
    		0x7f0402c0,
    		/** 歌词句间距 */
    		0x7f0402c1,
    		/** 显示歌词句数 */
    		0x7f0402c2,
    		/** 歌词的阴影效果 */
    		0x7f0402c3,
    		/** 歌词的阴影颜色 */
    		0x7f0402c4,
    		/** 歌词的阴影dx */
    		0x7f0402c5,
    		/** 歌词的阴影dy */
    		0x7f0402c6,
    		/** 歌词的阴影radius */
    		0x7f0402c7,
    		/** 歌词描边 */
    		0x7f0402c8,
    		/** 翻译歌词与原歌词的间距 */
    		0x7f0402c9,
    		/** 设置垂直的对齐方式 */
    		0x7f0402ca };

}
