package com.norratra.ad.image2;

public interface StateCallback {
    void onStateChanged(int state);
}
