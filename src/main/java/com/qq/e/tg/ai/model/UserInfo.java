/*
 * Identifies the user for AI requests by appid, qqOpenid and wxOpenid; it can be built with all
 * three at once, or built empty and filled through setters.
 */
package com.qq.e.tg.ai.model;

public class UserInfo {

    private String appid;

    private String qqOpenid;

    private String wxOpenid;

    public String getAppid() {
        return appid;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }


    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public UserInfo(String appid, String qqOpenid, String wxOpenid) {
        this.appid = appid;
        this.qqOpenid = qqOpenid;
        this.wxOpenid = wxOpenid;
    }

    /**
     * Leaves all three ids null until they are set.
     */
    public UserInfo() {

    }
}
