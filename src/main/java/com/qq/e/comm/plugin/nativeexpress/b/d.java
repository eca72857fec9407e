package com.qq.e.comm.plugin.nativeexpress.b;

public class d implements com.qq.e.comm.pi.NEADVI {
    public d(com.qq.e.comm.pi.NEADI p0, android.content.Context p1, android.view.ViewGroup p2, com.qq.e.tg.nativ.ADSize p3, java.lang.String p4, java.lang.String p5, org.json.JSONObject p6, java.util.HashMap<java.lang.String,org.json.JSONObject> p7) {}
}
