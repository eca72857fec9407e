// Stand-in for the Tangram ad library's app button data (outside code, not part of this source): the app an ad's download button is for.
package com.tencent.ad.tangram.views.canvas.components.appbutton;

public class AdAppBtnData {
    public String mGdtAdAppId;
    public String packageName;
}
