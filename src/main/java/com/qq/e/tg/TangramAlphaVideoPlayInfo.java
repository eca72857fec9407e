package com.qq.e.tg;

public class TangramAlphaVideoPlayInfo {
}
