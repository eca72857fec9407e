/*
 * Abstraction that runs a given Runnable, leaving the choice of thread to implementations.
 */
package com.lordaren.push.provider;

public interface ConnectionHandler {

    void execute(Runnable runnable);
}
