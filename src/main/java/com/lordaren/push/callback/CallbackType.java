package com.lordaren.push.callback;

/**
 * How a web bridge handler's answer reaches the page: as the return value of postMessage, or
 * through the page's window callback.
 */
public enum CallbackType {
    JS_RETURN,
    JS_WINDOWS_CALLBACK
}
