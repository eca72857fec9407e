/*
 * Marker type with no methods of its own; implementations are Java-serializable.
 */
package com.lordaren.push.log3;

import java.io.Serializable;

public interface Payload extends Serializable {
}
