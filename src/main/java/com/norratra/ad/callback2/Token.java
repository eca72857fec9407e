/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package com.norratra.ad.callback2;

public interface Token {
}
