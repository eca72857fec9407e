/*
 * Enum of six backpressure strategy names; it defines no behavior of its own.
 */
package com.lordaren.push.eq;

public enum BackpressureStrategy {
    PASS_THROUGH, FULL, SPECIAL, UNBOUNDED_IN, ERROR, NONE
}
