package com.qq.e.comm.pi;

/**
 * Exposure checker of one ad (POFactory.getTangramExposureChecker).
 */
public interface TGEPI {
}
