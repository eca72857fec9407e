package com.qq.e.comm.plugin.canvas.model.preload;

public class CanvasPreloader {
    public static void preload(org.json.JSONArray p0, java.lang.String p1) {}
}
