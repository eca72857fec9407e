/*
 * Holds one layout identifier constant, in a class that cannot be instantiated.
 */
package com.lordaren.benchmark;

public final class R$layout {
	private R$layout() {
	}

	public static final int lyric_selector_container = 0x7f0c0049;

}
