package com.qq.e.tg.nativ;

public class CarouselData extends com.qq.e.comm.plugin.base.ad.model.HotAreaCarouselItem {
}
