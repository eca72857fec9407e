/*
 * Contract for reporting scratch progress, completion and the end of the completion animation.
 */
package com.lordaren.push.scratch;

@SuppressWarnings("unused")
public interface ScratchCallback {
    void onScratchUpdate(int area, int percentValue);

    void onComplete();

    void onCompleteAnimationEnd();
}
