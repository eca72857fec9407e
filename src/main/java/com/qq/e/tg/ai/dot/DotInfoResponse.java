/*
 * Result of a dot service call with a return code, a message, the dot information string and
 * passthrough information; the constructor sets all four and each can be replaced later.
 */
package com.qq.e.tg.ai.dot;

public class DotInfoResponse {

    private int ret;


    private String msg;

    private String dotInfo;

    private String passthroughInfo;

    /**
     * The dotProfile argument is stored as dotInfo, which toString prints under the dotProfile
     * label.
     */
    public DotInfoResponse(int ret, String msg, String dotProfile, String passthroughInfo) {
        this.ret = ret;
        this.msg = msg;
        this.dotInfo = dotProfile;
        this.passthroughInfo = passthroughInfo;
    }


    public String getDotInfo() {
        return dotInfo;
    }

    public String getMsg() {
        return msg;
    }

    public String getPassthroughInfo() {
        return passthroughInfo;
    }

    public int getRet() {
        return ret;
    }

    /**
     * set msg
     * @param msg msg
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * set passthrough_info
     *
     * @param passthrough_info passthrough_info
     */
    public void setPassthroughInfo(String passthrough_info) {
        this.passthroughInfo = passthrough_info;
    }

    /**
     * set ret
     *
     * @param ret ret
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        // Meant for logging; the label reads GetDotInfoResponse and null fields print as null.
        return "GetDotInfoResponse{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", dotProfile=" + dotInfo +
                ", passthroughInfo=" + passthroughInfo +
                '}';
    }

    /**
     * Replaces the stored dotInfo with the given value and returns nothing.
     */
    public void getDotInfo(String dotInfo) {
        this.dotInfo = dotInfo;
    }
}
