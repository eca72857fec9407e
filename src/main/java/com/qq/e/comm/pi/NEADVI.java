package com.qq.e.comm.pi;

/**
 * View of one native express ad (POFactory.getNativeExpressADView).
 */
public interface NEADVI {
}
