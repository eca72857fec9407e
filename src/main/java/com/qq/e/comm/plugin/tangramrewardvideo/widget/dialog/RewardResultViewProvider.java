package com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog;

public class RewardResultViewProvider extends java.lang.Object {
}
