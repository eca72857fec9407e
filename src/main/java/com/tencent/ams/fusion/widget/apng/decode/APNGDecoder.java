package com.tencent.ams.fusion.widget.apng.decode;

public class APNGDecoder {
}
