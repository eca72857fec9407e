package com.qq.e.comm.pi;

/**
 * Web reporter delegate: caches report files of one url up to a size (POFactory.getWebReporterDelegate).
 */
public interface WRI {
}
