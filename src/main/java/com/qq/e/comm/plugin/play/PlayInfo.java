package com.qq.e.comm.plugin.play;

public class PlayInfo {
}
