package com.qq.e.tg.nativ;

public class NativeCarouselListener {
}
