package com.qq.e.comm.plugin.tangramsplash.preread;

public class MosaicUtils {
}
