package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

public class EnableCallback {
}
