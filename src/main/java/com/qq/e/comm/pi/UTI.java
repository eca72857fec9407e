package com.qq.e.comm.pi;

/**
 * Tangram ad action trigger delegate (POFactory.getTangramAdTriggerDelegate).
 */
public interface UTI {
}
