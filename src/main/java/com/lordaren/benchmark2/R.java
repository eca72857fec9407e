package com.lordaren.benchmark2;

public final class R {

	private R() {
	}

}
