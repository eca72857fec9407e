package com.tencent.turingfd.sdk.ams.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * A long-lived shell process (e.g. "sh") that runs one command at a time: the command's output is
 * read up to an end marker that also carries its exit code.
 */
public final class Teazle {
    private final Process process;
    private final OutputStream stdin;
    private final BufferedReader stdout;

    public Teazle(String type) throws IOException {
        process = new ProcessBuilder(type).redirectErrorStream(true).start();
        stdin = process.getOutputStream();
        stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    }

    /**
     * Runs the command and waits for its end marker at most timeoutMs; code 0 is success, 1 a
     * non-zero exit, 3 a timeout (the shell is then of no further use).
     */
    public synchronized CommandResult execute(CommandRequest request) throws IOException, InterruptedException {
        final String marker = "__END_" + UUID.randomUUID().toString().replace("-", "") + "__";
        String script = request.cmd + "\necho \"" + marker + "$?\"\n";
        stdin.write(script.getBytes(StandardCharsets.UTF_8));
        stdin.flush();
        final StringBuilder out = new StringBuilder();
        final int[] exit = {-1};
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = stdout.readLine()) != null) {
                        int idx = line.indexOf(marker);
                        if (idx >= 0) {
                            out.append(line, 0, idx);
                            try {
                                exit[0] = Integer.parseInt(line.substring(idx + marker.length()).trim());
                            } catch (NumberFormatException e) {
                                exit[0] = -1;
                            }
                            return;
                        }
                        out.append(line).append('\n');
                    }
                } catch (IOException ignored) {
                }
            }
        }, "Teazle-reader");
        reader.start();
        reader.join(request.timeoutMs);
        if (reader.isAlive()) {
            reader.interrupt();
            throw new InterruptedException("command timed out: " + request.id);
        }
        String text = out.toString().trim();
        return new CommandResult(request.id, exit[0] == 0 ? 0 : 1, text, exit[0] == 0 ? "" : String.valueOf(exit[0]));
    }

    public void close() {
        try {
            stdin.write("exit\n".getBytes(StandardCharsets.UTF_8));
            stdin.flush();
        } catch (IOException ignored) {
        }
        try {
            if (!process.waitFor(500, TimeUnit.MILLISECONDS)) {
                process.destroy();
            }
        } catch (InterruptedException e) {
            process.destroy();
        }
    }

    /**
     * One command: an id echoed in its result, the shell text and the longest wait.
     */
    public static final class CommandRequest {
        public final String id;
        public final String cmd;
        public final long timeoutMs;

        public CommandRequest(String id, String cmd, long timeoutMs) {
            this.id = id;
            this.cmd = cmd;
            this.timeoutMs = timeoutMs;
        }
    }

    /**
     * What a command gave: code 0 success, 1 failed exit, 2 not run; the output and the error.
     */
    public static final class CommandResult {
        public final String id;
        public final int code;
        public final String output;
        public final String error;

        public CommandResult(String id, int code, String output, String error) {
            this.id = id;
            this.code = code;
            this.output = output;
            this.error = error;
        }
    }
}
