package com.lordaren.push.json2;

/**
 * The type of a token that the reader has encountered in the JSON stream.
 */
public enum JsonToken {
  /** The opening of a JSON array. */
  BEGIN_ARRAY,
  /** The closing of a JSON array. */
  END_ARRAY,
  /** The opening of a JSON object. */
  BEGIN_OBJECT,
  /** The closing of a JSON object. */
  END_OBJECT,
  /** A JSON property name. */
  NAME,
  /** A JSON string value. */
  STRING,
  /** A JSON number value. */
  NUMBER,
  /** A JSON boolean value. */
  BOOLEAN,
  /** A JSON null value. */
  NULL,
  /** A marker which indicates that the end of the JSON document has been reached. */
  END_DOCUMENT
}
