/*
 * Value wrapper that builds an OstarInfo from two identifier strings and a debug string, then
 * forwards the getters, isEmpty and toString to it.
 */
package com.ixtatix.star.sdk;

import com.ixtatix.star.core.OstarInfo;

public class Ostar {
    public final OstarInfo info;
    public String getOstar16() {
        return this.info.getOstar16();
    }
    public String getOstar36() {
        return this.info.getOstar36();
    }

    public boolean isEmpty() {
        return this.info.isEmpty();
    }
    @Override
    public String toString() {
        return this.info.toString();
    }

    public Ostar(String o16, String o36, String debug) {
        this.info = new OstarInfo(o16, o36, debug);
    }
    /**
     * Chains to Ostar(String) with an empty debug string, so both identifiers and the debug text
     * start empty.
     */
    public Ostar() {
        this("");
    }
    public Ostar(String debug) {
        this.info = new OstarInfo("", "", debug);
    }
}
