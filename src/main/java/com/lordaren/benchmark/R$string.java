/*
 * Holds one string identifier constant, in a class that cannot be instantiated.
 */
package com.lordaren.benchmark;

public final class R$string {
	 
	public static final int app_name = 0x7f10001d;

	private R$string() {
	}

}
