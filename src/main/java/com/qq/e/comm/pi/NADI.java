package com.qq.e.comm.pi;

public interface NADI {
    void loadAd(int p0);
    void setCategories(java.util.List<java.lang.String> p0);
}
