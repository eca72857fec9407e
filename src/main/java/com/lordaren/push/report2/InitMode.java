/*
 * Two initialization modes, INIT_ALL and INIT_AUDIO, with no data attached.
 */
package com.lordaren.push.report2;

public enum InitMode {
    INIT_ALL,
    INIT_AUDIO,
}
