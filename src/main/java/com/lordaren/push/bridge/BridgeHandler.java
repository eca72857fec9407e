package com.lordaren.push.bridge;

import com.lordaren.push.callback.CallbackType;
import com.lordaren.push.webbridge.BridgeMessage;

/**
 * Handles one action of the H5 bridge; the answer is the JSON text for the page.
 */
public interface BridgeHandler {
    String handle(BridgeMessage message);

    CallbackType getCallbackType();
}
