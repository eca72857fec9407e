package com.qq.e.comm.plugin.videocache;

public class HttpRequest {
    public long offset;
    public boolean partial;
}
