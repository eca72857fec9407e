package com.example.flutter_nvstreaming.constant.IntDef;

// 视频分辨率
// 视频的长宽比
public @interface AspectRatioType {
    /**
     * Values except FULL and VIDEO_STANDARD_RES are distinct bits, so ratios can be combined as
     * flags.
     */
    int ORIGINAL = 0; // 原始画面比例
    int R_16V9 = 1;   // 长宽比16:9
    int R_1V1 = 2;    // 长宽比1:1
    int R_9V16 = 4;   // 长宽比9:16
    int R_3V4 = 16;   // 长宽比3:4
    int R_4V3 = 8;
    int R_18V9 = 32;  // 长宽比18:9
    int R_9V18 = 64;  // 长宽比9:18
    int R_21V9 = 512;
    int R_9V21 = 1024;
    int VIDEO_STANDARD_RES = 1080;

    int FULL = -1;
}
