package com.qq.e.comm.net.rr;

/**
 * A request whose body and answer are plain (not encrypted) data.
 */
public class PlainRequest extends Request {
    public PlainRequest(String url, int method, byte[] body) {
        super(url, method, body);
    }
}
