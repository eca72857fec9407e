package com.qq.e.comm.plugin.ipc;

import android.os.Bundle;

/**
 * What an IPC module call gives back: a code (0 ok) and the data.
 */
public class IPCResult {
    public int code;
    public Bundle data;
}
