/*
 * Holds one aspect-ratio option as an AspectRatioType value and a name, filling BaseBean's
 * inherited label and kind.
 */
package com.example.flutter_nvstreaming.bean;

import com.example.bean.BaseBean;
import com.example.flutter_nvstreaming.constant.IntDef.AspectRatioType;

public class RatioBean extends BaseBean {

    @AspectRatioType
    public int ratioType;

    public String name;


    public RatioBean(String ratioStr, @AspectRatioType int ratioType, String ratioName) {
        this.label = ratioStr;
        this.ratioType = ratioType;
        this.name = ratioName;
        this.kind = 2;
    }


    /**
     * Sets only ratioType; name, label and kind keep default values.
     */
    public RatioBean(@AspectRatioType int ratioType) {

        this.ratioType = ratioType;
    }

}
