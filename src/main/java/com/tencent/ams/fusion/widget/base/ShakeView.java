package com.tencent.ams.fusion.widget.base;

public class ShakeView extends com.tencent.ams.fusion.widget.double11shake.DoubleElevenShakeView {
}
