/*
 * Final IOException subtype whose only constructor takes a message string.
 */
package com.lordaren.push.json2;

import java.io.IOException;

public final class JsonStreamException extends IOException {
  private static final long serialVersionUID = 1L;
  public JsonStreamException(String msg) {
    super(msg);
  }
}
