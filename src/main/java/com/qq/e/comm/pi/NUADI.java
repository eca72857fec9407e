package com.qq.e.comm.pi;

/**
 * Native unified ad manager delegate (POFactory.getNativeAdManagerDelegate).
 */
public interface NUADI {
}
