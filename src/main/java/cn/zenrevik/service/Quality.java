/*
 * Defines int codes for playback quality, from DEFAULT 0 to DTSX 9, plus an unmodifiable list of
 * all of them.
 */
package cn.zenrevik.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public @interface Quality {

    int DEFAULT = 0;
    int HIGH = 1;
    int PERFECT = 2;
    int LOSSLESS = 3;
    int ZP = 4;
    int ZPGA201 = 5;
    int ZPLY = 6;
    int BCMS = 7;
    /**
     * QUALITY_LEVELS places HIRES (8) before ZP (4), so the list order is not the numeric order.
     */
    int HIRES = 8;//Hires
    int DTSX = 9;//DTS-X
    //品质音质列表
    List<Integer> QUALITY_LEVELS = Collections.unmodifiableList(Arrays.asList(DEFAULT, HIGH, PERFECT, LOSSLESS, HIRES, ZP, ZPGA201, ZPLY, DTSX));

}
