/*
 * Runs shell commands through one shared "sh" session that is opened lazily on first use and
 * reused by later calls. When a run fails with an I/O or interrupt error, the session is closed
 * and cleared so that the next call opens a new one. Any failure yields a placeholder result with
 * status 2 instead of null.
 */
package com.tencent.turingfd.sdk.ams.util;

import java.io.IOException;

public final class Kiwifruit {

    /**
     * Volatile so the double-checked locking in runCommand sees a fully built session opened on
     * another thread.
     */
    public static volatile Teazle shell;

    /**
     * Returns null instead of throwing when the session cannot be built.
     */
    public static Teazle openShell(String type) {
        try {
            return new Teazle(type);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Teazle.CommandResult runCommand(String cmd) {

        Teazle.CommandRequest commandRequest = new Teazle.CommandRequest(
                cmd,
                cmd,
                5000L
        );

        Teazle.CommandResult result;
        try {

            if (shell == null) {
                synchronized (Kiwifruit.class) {
                    // Checked again under the class lock so that racing callers open only one
                    // session.
                    if (shell == null) {
                        shell = openShell("sh");
                    }
                }
            }
            // If openShell returned null, this throws NullPointerException; it is caught below and
            // the field stays null, so the next call tries to open a session again.
            result = shell.execute(commandRequest);
        } catch (Exception e) {
            result = null;
            // Only these two exception types discard the session; other failures keep it for
            // reuse.
            if ((e instanceof IOException) || (e instanceof InterruptedException)) {
                if (shell != null) {
                    synchronized (Kiwifruit.class) {
                        if (shell != null) {
                            Teazle shell = Kiwifruit.shell;
                            try {
                                shell.close();
                            } catch (Throwable ignore) {

                            }
                            // Clearing the field makes the next runCommand open a fresh "sh"
                            // session.
                            Kiwifruit.shell = null;
                        }
                    }
                }
            }
        }

        // Callers always get a result; a failed run carries the request id, status 2 and "e".
        if (result == null) {
            result = new Teazle.CommandResult(
                    commandRequest.id,
                    2,
                    "",
                    "e");

        }

        return result;
    }
}
