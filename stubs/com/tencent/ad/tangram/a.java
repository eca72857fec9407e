// Stand-in for the Tangram ad library's ad data interface (outside code, not part of this source): the members its ad classes implement.
package com.tencent.ad.tangram;

public interface a {
    boolean a();

    void a(long cacheTime);

    String b();

    long c();

    String d();

    String e();

    String f();

    String h();

    String i();

    boolean k();

    boolean m();

    String q();

    String r();

    String s();

    int t();

    long u();

    long v();
}
