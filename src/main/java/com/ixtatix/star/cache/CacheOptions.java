/*
 * Empty options type that the InfoCache constructor accepts and ignores.
 */
package com.ixtatix.star.cache;

public class CacheOptions {
}
