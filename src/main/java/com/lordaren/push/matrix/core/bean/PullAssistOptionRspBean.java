/*
 * Response bean with a single int, disableAssist, under the no_assist key, the same key
 * PushAssistOptionBean uses; it is an int rather than a boolean and is 0 until set.
 */
package com.lordaren.push.matrix.core.bean;

import com.lordaren.push.annotation.JsonField;

import java.io.Serializable;

public class PullAssistOptionRspBean implements Serializable {

    /**
     * 拉活开关
     */
    @JsonField("no_assist")
    public int disableAssist;

    public int getDisableAssist() {
        return disableAssist;
    }

    public void setDisableAssist(int disableAssist) {
        this.disableAssist = disableAssist;
    }

    @Override
    public String toString() {
        return "GetAssistOptionRspBean{" +
                "disableAssist=" + disableAssist +
                '}';
    }
}
