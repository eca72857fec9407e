package com.lordaren.push.share;

/**
 * Module of the push SDK's event bus for shared-message events; registered at push start
 * (entry/AppContext). It subscribes to no event of its own.
 */
public class MessageShareModule {

    public MessageShareModule() {
    }
}
