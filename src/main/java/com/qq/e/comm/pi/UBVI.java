package com.qq.e.comm.pi;

/**
 * Unified banner view delegate (POFactory.getUnifiedBannerViewDelegate).
 */
public interface UBVI {
}
