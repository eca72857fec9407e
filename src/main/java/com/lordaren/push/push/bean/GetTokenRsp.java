package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * The push server's answer to GetTokenReq.
 */
public class GetTokenRsp implements Serializable {
    public String token;

    public GetTokenRsp() {
    }

    @Override
    public String toString() {
        return "GetTokenRsp{token=" + token + '}';
    }
}
