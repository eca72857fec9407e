package com.qq.e.comm.plugin.tangramsplash.interactive;

public class InteractiveCallback {
}
