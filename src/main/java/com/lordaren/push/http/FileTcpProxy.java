/*
 * Fetches a URL through a line-based TCP proxy. It opens a socket to a host set in a preference on
 * port 80, writes a request frame of newline-separated lines and reads a one-line header. It then
 * hands the same buffered stream to the session to read the body. Each failure is recorded in the
 * HttpResult as its own negative status code with a description, and the socket and streams are
 * closed on every exit.
 */
package com.lordaren.push.http;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.app.AppManager;
import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.http2.ProxyType;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.remote3.UserManager;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.IOUtils;
import com.lordaren.push.util.NumberUtil;
import com.lordaren.push.util.Preconditions;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class FileTcpProxy {
    public static FileTcpProxy instance = new FileTcpProxy();

    public static FileTcpProxy getInstance() {
        return instance;
    }

    /**
     * Wraps doRequest so the result always carries the proxy type, and its ok flag is whatever
     * doRequest returned.
     */
    public HttpResult request(String url, LegacyHttpSession session) {
        HttpResult result = new HttpResult();
        result.proxyType = ProxyType.FILE_TCP_PROXY.name();
        result.ok = doRequest(url, session, result);
        return result;
    }

    /**
     * Status codes set on failure: -601 socket creation, -602 stream access, -603 writing the
     * frame, -604 reading the header, -605 header without 'ok', -606 or -608 no body, -607
     * unparsable length.
     */
    public final boolean doRequest(String url, LegacyHttpSession session, HttpResult result) {
        Preconditions.check();
        // Null input fails with no status code or description set on the result.
        if (url == null || session == null) {
            return false;
        }
        PushLog.info("FileTCPProxy", "syncHTTP" + url);
        Socket socket = null;
        OutputStream output = null;
        InputStream input = null;
        long timeConnect = System.currentTimeMillis();
        try {
            try {
                String ip;
                int port;
                int cycTime;
                ip = FlutterPrefs.getString("file_tcp_proxy", "203.0.113.20");
                result.serverIP = ip;
                result.targetIP = ip;
                result.url = url;
                port = 80;

                // The 10000 ms read timeout makes a stalled proxy surface as an exception in the
                // reads below instead of blocking forever.
                socket = new Socket(ip, port);
                cycTime = 10000;
                socket.setSoTimeout(cycTime);
            } catch (Exception e) {
                result.statusCode = -601;
                result.errorDescribe = "create socket:" + e.getMessage();
                result.exception = ExceptionUtil.getStackTraceString(e);
                return false;
            }

            try {
                input = new BufferedInputStream(socket.getInputStream());
                output = socket.getOutputStream();
            } catch (Exception e) {
                result.statusCode = -602;
                result.errorDescribe = "get socket Stream:" + e.getMessage();
                result.exception = ExceptionUtil.getStackTraceString(e);
                return false;
            }
            try {
                // GET url
                String newLine = "\n";
                // Frame sent: 'proG', then app name, user id and URL, each ended by a single
                // newline; an exception from any of these calls lands in -603.
                output.write("pro".getBytes());
                output.write("G".getBytes());
                output.write(newLine.getBytes());
                String pkg = AppManager.getAppName();
                output.write(pkg.getBytes());
                output.write(newLine.getBytes());
                output.write(UserManager.getInstance().getUserId().getBytes());
                output.write(newLine.getBytes());
                output.write(url.getBytes());
                output.write(newLine.getBytes());
                output.flush();
            } catch (Exception e) {
                result.statusCode = -603;
                result.errorDescribe = "OutputStream write:" + e.getMessage();
                result.exception = ExceptionUtil.getStackTraceString(e);
                PushLog.errorThrowable("FileTCPProxy", e);
                return false;
            }

            // The header is read one byte at a time so nothing past its newline is consumed here;
            // the body bytes stay in the buffered stream passed to readBody. Each byte is cast
            // straight to char, so the header is expected to be ASCII.
            byte[] buffer = new byte[1];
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
                result.statusCode = -604;
                result.errorDescribe = "FileTCPProxy InputStream read:" + e.getMessage();
                result.exception = ExceptionUtil.getStackTraceString(e);
                PushLog.warn("KWTCPProxy", firstLine.toString());
                PushLog.errorThrowable("KWTCPProxy", e);
                return false;
            }

            String line = firstLine.toString().trim();
            PushLog.info("FileTCPProxy", "firstLine" + line.length() + ":" + line);

            // A header such as 'err' fails here; the next line is appended to the same builder, so
            // the description shows both lines run together.
            if (!line.contains("ok")) {
                StringBuilder errLine = firstLine;
                try {
                    while (input.read(buffer) == 1) {
                        byte b = buffer[0];
                        if (b == '\n') {
                            break;
                        } else {
                            errLine.append((char) b);
                        }
                    }
                } catch (Exception ignored) {
                }
                result.statusCode = -605;
                result.errorDescribe = "FileTCPProxy failed :" + firstLine.toString();
                PushLog.warn("FileTCPProxy", "firstLine no 'ok'");
                return false;
            } else if (line.length() == 2) {
                result.statusCode = -606;
                result.errorDescribe = "success no body";
                PushLog.warn("FileTCPProxy", "success no body");
                return false;
            }

            // The digits follow the two-letter prefix: 'ok1024' gives the substring '1024' and a
            // body length of 1024.
            int bodyLength = 0;
            try {
                String s = line.substring(2);
                bodyLength = NumberUtil.parseInt(s);
            } catch (Exception e) {
                result.statusCode = -607;
                result.errorDescribe = e.getMessage();
                result.exception = ExceptionUtil.getStackTraceString(e);
                PushLog.errorThrowable("FileTCPProxy", e);
                return false;
            }
            // An explicit zero length, as in 'ok0', is treated like a bare 'ok'.
            if (bodyLength == 0) {
                result.statusCode = -608;
                result.errorDescribe = "success no body";
                PushLog.info("FileTCPProxy", "success no body");
                return false;
            }

            // timeConnect covers everything from before the socket opened up to this point, not
            // the connect alone.
            result.timeConnect = System.currentTimeMillis() - timeConnect;
            return session.readBody(input, bodyLength, result);
        } finally {
            IOUtils.closeQuietly(socket);
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }
}
