package com.qq.e.tg.ai.cr;

import java.util.List;

/**
 * Answer of the creative service: return code, message and the placement infos it chose.
 */
public class CreativeInfoResponse {
    private final int ret;
    private final String msg;
    private final List<String> posInfos;

    public CreativeInfoResponse(int ret, String msg, List<String> posInfos) {
        this.ret = ret;
        this.msg = msg;
        this.posInfos = posInfos;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getPosInfos() {
        return posInfos;
    }
}
