package com.qq.e.comm.pi;

import java.util.List;

/**
 * Native ad delegate: loads native ads of one placement.
 */
public interface NADI {
    void loadAd(int adCount);

    void setCategories(List<String> categories);
}
