package com.norratra.ad.webserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.obretor.bodian.App;

import com.norratra.ad.config2.ResourcePreloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local web server that H5 ad pages load preloaded materials from: started as the JS handler
 * "getAllResourceLocalPath" starts it, bound to 127.0.0.1, serving files of the material directory.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWebServerTest {

    @After
    public void stop() {
        LocalWebServer server = WebServerManager.INSTANCE.getInstance();
        if (server != null) server.stop();
        WebServerManager.INSTANCE.setInstance(null);
    }

    private static String exchange(int port, String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            return buf.toString("ISO-8859-1");
        }
    }

    private static File material(String name, String text) throws Exception {
        File dir = new File(ResourcePreloadManager.INSTANCE.resourceDirectory(ResourcePreloadManager.INSTANCE.getUseTestEnv()));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void servesMaterialsWholeAndByRangeOn127001() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        material("page.html", "<html>0123456789</html>");
        assertTrue(WebServerManager.INSTANCE.startServer(0));
        LocalWebServer server = WebServerManager.INSTANCE.getInstance();
        assertNotNull(server);
        int port = server.getBoundPort();

        String whole = exchange(port, "GET /page.html?v=1 HTTP/1.1\r\nHost: 127.0.0.1\r\nOrigin: http://h5\r\n\r\n");
        assertTrue(whole, whole.startsWith("HTTP/1.1 200 OK"));
        assertTrue(whole.contains("Content-Type: text/html"));
        assertTrue(whole.contains("Access-Control-Allow-Origin: *"));
        assertTrue(whole.endsWith("<html>0123456789</html>"));

        String part = exchange(port, "GET /page.html HTTP/1.1\r\nRange: bytes=6-9\r\n\r\n");
        assertTrue(part, part.startsWith("HTTP/1.1 206 Partial Content"));
        assertTrue(part.contains("Content-Range: bytes 6-9/23"));
        assertTrue(part.endsWith("0123"));
        System.out.println("local web server: 127.0.0.1:" + port + " served page.html whole and bytes 6-9");
    }

    @Test
    public void refusesTraversalOtherMethodsAndAnswersPreflight() throws Exception {
        material("a.js", "x");
        assertTrue(WebServerManager.INSTANCE.startServer(0));
        int port = WebServerManager.INSTANCE.getInstance().getBoundPort();

        assertTrue(exchange(port, "GET /../secret HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 403"));
        assertTrue(exchange(port, "GET /missing.js HTTP/1.1\r\n\r\n").startsWith("HTTP/1.1 404"));
        String post = exchange(port, "POST /a.js HTTP/1.1\r\n\r\n");
        assertTrue(post.startsWith("HTTP/1.1 405"));
        assertTrue(post.contains("Allow: GET, HEAD, OPTIONS"));
        String preflight = exchange(port, "OPTIONS /a.js HTTP/1.1\r\nOrigin: http://h5\r\n\r\n");
        assertTrue(preflight.startsWith("HTTP/1.1 204"));
        assertTrue(preflight.contains("Access-Control-Max-Age: 86400"));
        assertTrue(exchange(port, "GET /a.js HTTP/1.1\r\nRange: bytes=5-9\r\n\r\n").startsWith("HTTP/1.1 416"));
    }

    @Test
    public void rangeHeaderForms() {
        java.util.Map<String, String> h = new java.util.HashMap<>();
        h.put("range", "bytes=-4");
        assertEquals(new kotlin.Pair<>(96L, 99L), new HttpRequest("GET", "/", "HTTP/1.1", h).parseRange(100));
        h.put("range", "bytes=10-");
        assertEquals(new kotlin.Pair<>(10L, 99L), new HttpRequest("GET", "/", "HTTP/1.1", h).parseRange(100));
        h.put("range", "bytes=1-2,5-6");
        assertEquals(null, new HttpRequest("GET", "/", "HTTP/1.1", h).parseRange(100));
        h.put("range", "items=1-2");
        assertEquals(null, new HttpRequest("GET", "/", "HTTP/1.1", h).parseRange(100));
    }
}
