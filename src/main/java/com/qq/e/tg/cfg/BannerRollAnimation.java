/*
 * Deprecated enum pairing each banner roll option with an int code: Default is 0, NoAnimation is
 * -1.
 */
package com.qq.e.tg.cfg;

@Deprecated
public enum BannerRollAnimation {
    Default(0), NoAnimation(-1);

    private final int animationValue;

    BannerRollAnimation(int aniamtionValue) {
        this.animationValue = aniamtionValue;
    }

    public final int value() {
        return this.animationValue;
    }
}
