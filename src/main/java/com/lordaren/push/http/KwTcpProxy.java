/*
 * Sends a GET, or a POST when a body is given, through a line-based TCP proxy at a host set in a
 * preference on port 80, and reads the whole response into memory. The reply's first line must
 * contain 'ok', optionally followed by a byte count, after which exactly that many bytes are read.
 * Any failure is logged and returns null, while every non-null ProxyResponse has success set to
 * true.
 */
package com.lordaren.push.http;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.util.IOUtils;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 通过 TCP 代理服务器发送请求
 */
public final class KwTcpProxy {
    public static KwTcpProxy instance = new KwTcpProxy();

    public static KwTcpProxy getInstance() {
        return instance;
    }

    /**
     * GET 获取数据
     * POST 提交数据
     */
    public ProxyResponse sendKwRequest(String url, byte[] body) {
        Preconditions.check();
        ProxyResponse response = null;
        long start = System.currentTimeMillis();
        PushLog.info("KWTCPProxy", "syncHTTP" + url);
        Socket socket = null;
        OutputStream output = null;
        InputStream input = null;

        try {
            try {
                String ip;
                int port;
                int cycTime;
                ip = FlutterPrefs.getString("kwtcp_proxy_server", "203.0.113.20");
                port = 80;

                socket = new Socket(ip, port);
                cycTime = 10000;
                // Reads that wait longer than 10000 ms throw and are caught below, returning null.
                socket.setSoTimeout(cycTime);
            } catch (Exception e) {
                PushLog.error("KWTCPProxy", "Creat Socket Exception：" + e.getMessage());
                return null;
            }

            try {
                input = socket.getInputStream();
                output = socket.getOutputStream();
            } catch (Exception e) {
                PushLog.warn("KWTCPProxy", "Creat IO Stream Exception：" + e.getMessage());
                return null;
            }

            try {
                // 写数据
                byte[] newLine = "\n".getBytes();
                // Frame: 'pro' plus 'P' or 'G', then app name, user id and URL, each ended by a
                // newline; a POST adds the body length in decimal, a newline, the raw body and a
                // final newline.
                output.write("pro".getBytes());
                if (body != null) {
                    output.write("P".getBytes());
                } else {
                    output.write("G".getBytes());
                }
                output.write(newLine);
                String pkg = AppManager.getAppName();
                output.write(pkg.getBytes());
                output.write(newLine);
                output.write(UserManager.getInstance().getUserId().getBytes());
                output.write(newLine);
                output.write(url.getBytes());
                output.write(newLine);
                if (body != null) {
                    output.write(String.valueOf(body.length).getBytes());
                    output.write(newLine);
                    output.write(body);
                    output.write(newLine);
                }
                output.flush();
            } catch (Exception e) {
                PushLog.error("KWTCPProxy", e.getMessage());
                return null;
            }

            byte[] buffer = new byte[1];
            // The header is read byte by byte from the raw socket stream, so reading stops right
            // at the newline and the body bytes that follow are left for the loop below.
            StringBuilder firstLine = new StringBuilder();
            try {
                while (input.read(buffer) == 1) {
                    byte b = buffer[0];
                    if (b == '\n') {
                        break;
                    } else {
                        firstLine.append((char) b);
                    }
                }
            } catch (Exception e) {
                PushLog.warn("KWTCPProxy", firstLine.toString());
                PushLog.errorThrowable("KWTCPProxy", e);
                return null;
            }

            String line = firstLine.toString().trim();
            PushLog.info("KWTCPProxy", "firstLine" + line.length() + ":" + line);

            if (!line.contains("ok")) {
                PushLog.warn("KWTCPProxy", "firstLine no 'ok'");
                return null;
            } else if (line.length() == 2) {
                PushLog.warn("KWTCPProxy", "success no body");
                return new ProxyResponse(true, null, System.currentTimeMillis() - start);
            }

            int bodyLength = 0;
            try {
                String s = line.substring(2);
                // A non-numeric suffix yields -1 here rather than throwing; 'ok512' gives 512.
                bodyLength = NumberUtil.parseIntOrDefault(s, -1);
            } catch (Exception e) {
                PushLog.errorThrowable("KWTCPProxy", e);
                return null;
            }
            // Negative lengths, including the -1 parse default, end the call with null.
            if (bodyLength < 0) {
                return null;
            } else if (bodyLength == 0) {
                PushLog.info("KWTCPProxy", "success no body");
                return new ProxyResponse(true, null, System.currentTimeMillis() - start);
            } else {
                ByteArrayOutputStream chunkStream = new ByteArrayOutputStream();
                byte[] readBuffer = new byte[8192];
                long firstByteFetchCost = 0;
                int cur = 0;
                while (cur < bodyLength) {
                    // Each read is capped at the bytes still owed, so nothing past the declared
                    // length is consumed: with 20000 bytes declared and 16384 already read, the
                    // third read asks for at most 3616.
                    int top = Math.min(readBuffer.length, bodyLength - cur);
                    try {
                        int receive = input.read(readBuffer, 0, top);
                        // 连接提前关闭，body 不完整
                        if (receive < 0) {
                            return null;
                        }
                        chunkStream.write(readBuffer, 0, receive);
                        cur += receive;
                        // Measured once, after the first successful read, as the time from the
                        // start of the call.
                        if (firstByteFetchCost <= 0) {
                            firstByteFetchCost = System.currentTimeMillis() - start;
                        }
                    } catch (Exception e) {
                        PushLog.error("KWTCPProxy", "error:" + e.getMessage());
                        return null;
                    }
                }
                PushLog.info("KWTCPProxy", "success with body");
                byte[] chunk = chunkStream.toByteArray();
                // costMillis gets the time to the first body byte and firstByteMillis the time
                // from it to the end: a first read done at 120 ms and the last at 500 ms give 120
                // and 380.
                long firstByteCost = firstByteFetchCost;
                long allCost = System.currentTimeMillis() - start;
                long bodyStreamTime = allCost - firstByteCost;
                response = new ProxyResponse(true, chunk, firstByteFetchCost);
                response.setFirstByteMillis(bodyStreamTime);
            }
            return response;
        } finally {
            // Runs on every return, including the null ones, closing the socket and both streams
            // quietly.
            IOUtils.closeQuietly(socket);
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * 代理服务器响应
     */
    public static class ProxyResponse {
        /**
         * Always true on instances built here, since failures are reported by returning null
         * instead.
         */
        public boolean success;
        /**
         * body Data
         */
        public byte[] body;
        /**
         * api cost Millis time (with body: time to first byte)
         */
        public long costMillis;
        /**
         * millis time from first byte to end of body
         */
        public long firstByteMillis = 0L;

        public ProxyResponse(boolean success, byte[] body, long costMillis) {
            this.success = success;
            this.body = body;
            this.costMillis = costMillis;
        }

        public void setFirstByteMillis(long firstByteMillis) {
            this.firstByteMillis = firstByteMillis;
        }
    }
}
