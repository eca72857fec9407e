package com.qq.e.tg.nativ;

public class CarouselView {
}
