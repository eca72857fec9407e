package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

public class ICNYTwistViewListener {
}
