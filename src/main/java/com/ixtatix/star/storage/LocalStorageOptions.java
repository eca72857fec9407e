/*
 * Empty options type that the LocalStorage constructor accepts and ignores.
 */
package com.ixtatix.star.storage;

public class LocalStorageOptions {
}
