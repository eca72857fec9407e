/*
 * Single-method contract for sending stored data onward.
 */
package com.lordaren.push.perf;

public interface PerfUploader {
    void upload();
}
