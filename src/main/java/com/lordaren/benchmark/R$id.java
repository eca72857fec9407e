/*
 * Holds int constants that identify views, in a class that cannot be instantiated.
 */
package com.lordaren.benchmark;

public final class R$id {
	 
	public static final int inner_lyric_view = 0x7f090153;
	public static final int lyric_selector_end_bar = 0x7f0901a1;
	public static final int lyric_selector_lyric = 0x7f0901a2;
	public static final int lyric_selector_start_bar = 0x7f0901a3;
	 
	private R$id() {
	}

}
