package com.qq.e.comm.plugin.tangramsplash.interactive.semiarc;

public class ISemiArcInteractListener {
}
