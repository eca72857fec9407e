package com.lordaren.push.push.bean;

import java.io.Serializable;

/**
 * Outcome of a command sent to the push service (register, set alias, bind account ...).
 */
public class CommandResult implements Serializable {
    /** Which command this is the result of. */
    public int command;
    /** 0 on success, else the service's error code. */
    public int resultCode;
    public String reason;

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
