package com.renrimex.common.arch.http;

import android.os.Looper;

import com.renrimex.common.arch.http.callback.ACallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP client's failure paths, against a server on 127.0.0.1: an HTTP error, a body that is
 * not JSON, and no server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestManagerTest {

    /** Shaped like the app's beans: a code, a message and typed data. */
    public static class Result<T> {
        int code;
        String msg;
        T data;
    }

    public static class Item {
        String name;
        int page;
    }

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bad", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, "<html>not json</html>");
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Records what the callback got. */
    private static class Recorder<T> {
        final AtomicBoolean done = new AtomicBoolean();
        volatile T result;
        volatile int failCode;
        volatile String failMsg;
    }

    @Test
    public void httpErrorFailsWithStatus() {
        Recorder<Result<Item>> recorder = requestFailing(baseUrl, "no/such/path");
        assertEquals(404, recorder.failCode);
        assertEquals("Not Found", recorder.failMsg);
    }

    @Test
    public void badJsonFailsWithParseError() {
        Recorder<Result<Item>> recorder = requestFailing(baseUrl, "bad");
        assertEquals(HttpRequestManager.CODE_PARSE_ERROR, recorder.failCode);
        assertNotNull(recorder.failMsg);
    }

    @Test
    public void noServerFailsWithNetworkError() {
        String closed = baseUrl;
        server.stop(0);
        server = null;
        Recorder<Result<Item>> recorder = requestFailing(closed, "goods/list");
        assertEquals(HttpRequestManager.CODE_NETWORK_ERROR, recorder.failCode);
        assertNotNull(recorder.failMsg);
    }

    private Recorder<Result<Item>> requestFailing(String base, String suffix) {
        final Recorder<Result<Item>> recorder = new Recorder<>();
        HttpRequestManager.GET(suffix).baseUrl(base).request(new ACallback<Result<Item>>() {
            @Override
            public void onPreSuccess(Result<Item> result) {
            }

            @Override
            public void onSuccess(Result<Item> result) {
                recorder.result = result;
                recorder.done.set(true);
            }

            @Override
            public void onFail(int code, String msg) {
                recorder.failCode = code;
                recorder.failMsg = msg;
                recorder.done.set(true);
            }
        });
        await(recorder.done);
        assertEquals(null, recorder.result);
        return recorder;
    }

    /** Runs the main looper until the callback has been called, for at most 10 seconds. */
    private static void await(AtomicBoolean done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.get()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no callback within 10 s", done.get());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
