package com.lordaren.push.flipcard;

/**
 * Source of the phone's rotation for the flip card: started while the card shows.
 */
public interface FlipCardController {
    void start();

    void stop();

    void destroy();
}
