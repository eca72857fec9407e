/*
 * Global integer state starting at -1 with a getter; the field is public, so any code may change
 * it.
 */
package com.lordaren.push.util2;

public class StateHolder {
    public static int state = -1;

    public static int getState() {
        return state;
    }
}
