package com.qq.e.tg.nativ;

/**
 * Host listener of a native carousel ad (set through CarouselParams).
 */
public interface NativeCarouselListener {
}
