package com.qq.e.comm.pi;

/**
 * Native express ad delegate (POFactory.getNativeExpressADDelegate).
 */
public interface NEADI {
}
