/*
 * Pairs an ExposeMode with start and end integers, and only the mode can be reassigned.
 */
package com.norratra.ad.report3

public class TypeRange(
    public var type: ExposeMode, public val start: Int, public val end: Int,
)
