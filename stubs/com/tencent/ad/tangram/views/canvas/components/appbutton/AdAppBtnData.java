// Stand-in for the outside SDK class com.tencent.ad.tangram.views.canvas.components.appbutton.AdAppBtnData (no registry serves it): only the members callers use.
package com.tencent.ad.tangram.views.canvas.components.appbutton;

public class AdAppBtnData {
    public java.lang.CharSequence mGdtAdAppId;
    public java.lang.CharSequence packageName;
}
