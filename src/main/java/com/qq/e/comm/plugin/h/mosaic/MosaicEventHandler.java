package com.qq.e.comm.plugin.h.mosaic;

public interface MosaicEventHandler {
}
