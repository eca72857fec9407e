package com.qq.e.comm.pi;

/**
 * Tangram widget of one placement (POFactory.getTangramWidget).
 */
public interface TangramWidget {
}
