package com.qq.e.comm.pi;

/**
 * Tangram ad loader delegate for one placement (POFactory.getTangramAdLoaderDelegate).
 */
public interface TADLDI {
}
