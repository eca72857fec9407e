package com.qq.e.comm.pi;

/**
 * One cached reward video ad order of a placement (POFactory.getTangramRewardAdOrderImp).
 */
public interface TGRVOI {
}
