package com.qq.e.comm.plugin.tangramsplash.feedback;

public class FeedbackUtil {
    public static void trigger(int p0) {}
}
