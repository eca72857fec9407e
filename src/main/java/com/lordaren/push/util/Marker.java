/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.lordaren.push.util;

public final class Marker {
}
