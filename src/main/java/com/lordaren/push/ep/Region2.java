/*
 * Deprecated enum naming five regions; it carries no fields or behavior.
 */
package com.lordaren.push.ep;

@Deprecated
public enum Region2 {
    China,
    Global,
    Europe,
    Russia,
    India,
}
