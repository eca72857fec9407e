package com.lordaren.fireeye;

import com.lordaren.fireeye.lib.base.Global;
import com.lordaren.fireeye.lib.base.protocol.ProtocolHelper;
import com.lordaren.fireeye.lib.base.protocol.fireeye.PerfResponsePkg;
import com.lordaren.fireeye.lib.base.protocol.fireeye.ResponsePkg;
import com.lordaren.fireeye.lib.base.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Report server stand-in on 127.0.0.1 for the FireEye tests (plain sockets, so header names keep
 * their case): keeps each request body (unzipped) by path and answers in the FireEye protocol —
 * /api/v1/perf with the "Fireeye-Version" and "status" headers and a PerfResponsePkg,
 * /api/v1/crash with a ResponsePkg; result 0.
 */
public class ReportServer implements AutoCloseable {
    public final BlockingQueue<byte[]> perf = new LinkedBlockingQueue<>();
    public final BlockingQueue<byte[]> crash = new LinkedBlockingQueue<>();
    private final ServerSocket socket;
    private final Thread thread;

    public ReportServer() throws Exception {
        socket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket s = socket.accept()) {
                    serve(s);
                } catch (Exception ignored) {
                    // closed or a broken request
                }
            }
        }, "fireeye-report-server");
        thread.setDaemon(true);
        thread.start();
        Global.reportServer = "http://127.0.0.1:" + socket.getLocalPort();
    }

    private void serve(Socket s) throws Exception {
        DataInputStream in = new DataInputStream(s.getInputStream());
        String requestLine = readLine(in);
        int length = 0;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        String path = requestLine.split(" ")[1];
        byte[] answer;
        String headers = "";
        if (path.startsWith("/api/v1/perf")) {
            perf.add(Utils.unzipData(body, 2));
            PerfResponsePkg rsp = new PerfResponsePkg();
            rsp.cmd = 515;
            answer = ProtocolHelper.encodeJceStruct(rsp);
            headers = "Fireeye-Version: FireEye-stand-in\r\nstatus: 0\r\n";
        } else {
            crash.add(Utils.unzipData(body, 2));
            answer = ProtocolHelper.encodeJceStruct(new ResponsePkg());
        }
        byte[] zipped = Utils.zipData(answer, 2);
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\n" + headers + "Content-Length: " + zipped.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(zipped);
        out.flush();
    }

    private static String readLine(DataInputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    public static byte[] take(BlockingQueue<byte[]> queue) throws InterruptedException {
        return queue.poll(15, TimeUnit.SECONDS);
    }

    @Override
    public void close() throws Exception {
        Global.reportServer = null;
        socket.close();
    }
}
