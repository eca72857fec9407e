package com.qq.e.comm.pi;

/**
 * Reward video ad delegate: loads, preloads and shows reward video ads of one placement
 * (POFactory.gettangramrewardVideoADDelegate).
 */
public interface IEGRVADI {
}
