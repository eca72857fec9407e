/*
 * Empty interface with no methods.
 */
package com.ixtatix.star.registry;

public interface Marker  {
}
