/*
 * Five thread mode constants; no behavior is attached to them here.
 */
package com.lordaren.push.base.eventbus;

public enum ThreadMode {
  POSTING,

  MAIN,

  MAIN_ORDERED,

  BACKGROUND,

  ASYNC
}
