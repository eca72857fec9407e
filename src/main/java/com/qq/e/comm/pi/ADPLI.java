package com.qq.e.comm.pi;

/**
 * Ad preloader handed out by POFactory.getAdPreloader.
 */
public interface ADPLI {
}
