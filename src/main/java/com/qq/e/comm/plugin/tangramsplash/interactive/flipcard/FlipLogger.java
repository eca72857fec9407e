package com.qq.e.comm.plugin.tangramsplash.interactive.flipcard;

public interface FlipLogger {
}
