/*
 * Holds a single compile-time flag, ENABLE_VERBOSE, fixed to true.
 */
package org.fenlato.pragma;

public class Pragma {

    public final static boolean ENABLE_VERBOSE = true;
}
