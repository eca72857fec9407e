package com.kwai.koom.javaoom.fastdump;

/**
 * Writes an hprof heap dump to the given path.
 */
public interface HeapDumper {
  /**
   * just dump
   * @param hprofPath hprof path to save
   * @return true if dump ok
   */
  boolean dump(String hprofPath);
}
