package com.lordaren.push.info;

/**
 * The full parameter set an app hands to the security report upload (TMESec.uploadFromOutSide).
 */
public interface ExtendedSource extends SimInfo {
}
