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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP client against a server on 127.0.0.1: parsing into the callback's type, and the
 * failure paths.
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
        // Answers with the query string (GET) or the form body (POST) echoed into the items.
        server.createContext("/goods/list", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String fields = "POST".equals(exchange.getRequestMethod())
                        ? readAll(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
                reply(exchange, 200, "{\"code\":1000,\"msg\":\"ok\",\"data\":["
                        + "{\"name\":\"" + fields.replace("\"", "") + "\",\"page\":1},{\"name\":\"b\",\"page\":2}]}");
            }
        });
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
        volatile T preResult;
        volatile T result;
        volatile boolean preOnMain = true;
        volatile boolean successOnMain;
        volatile int failCode;
        volatile String failMsg;
    }

    @Test
    public void getParsesGenericBeanAndSendsParams() {
        HttpRequestManager.setDefaultStaticParam("imei", "860000");
        final Recorder<Result<List<Item>>> recorder = new Recorder<>();
        HttpRequestManager.GET("goods/list").baseUrl(baseUrl)
                .addParam("pageNo", "3")
                .addParam("sort", null)
                .setHttpCache(false)
                .request(new ACallback<Result<List<Item>>>() {
                    @Override
                    public void onPreSuccess(Result<List<Item>> result) {
                        recorder.preResult = result;
                        recorder.preOnMain = Looper.myLooper() == Looper.getMainLooper();
                    }

                    @Override
                    public void onSuccess(Result<List<Item>> result) {
                        recorder.result = result;
                        recorder.successOnMain = Looper.myLooper() == Looper.getMainLooper();
                        recorder.done.set(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        recorder.failCode = code;
                        recorder.done.set(true);
                    }
                });
        await(recorder.done);

        assertEquals(0, recorder.failCode);
        assertNotNull(recorder.result);
        assertEquals(1000, recorder.result.code);
        assertEquals(2, recorder.result.data.size());
        // Typed items, not Gson maps: the list's element type came from the callback.
        Item first = recorder.result.data.get(0);
        assertEquals("imei=860000&pageNo=3", first.name);
        assertEquals(2, recorder.result.data.get(1).page);
        assertTrue(recorder.result == recorder.preResult);
        assertFalse(recorder.preOnMain);
        assertTrue(recorder.successOnMain);
    }

    @Test
    public void postSendsParamsAndFormsAsBody() {
        final Recorder<String> recorder = new Recorder<>();
        HttpRequestManager.POST("/goods/list").baseUrl(baseUrl)
                .addParam("platform", "android")
                .addForm("q", "红 包&")
                .request(new ACallback<String>() {
                    @Override
                    public void onPreSuccess(String result) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        recorder.result = result;
                        recorder.done.set(true);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        recorder.failCode = code;
                        recorder.done.set(true);
                    }
                });
        await(recorder.done);

        // A String callback gets the raw body.
        assertTrue(recorder.result, recorder.result.startsWith("{\"code\":1000"));
        assertTrue(recorder.result, recorder.result.contains("platform=android&q=%E7%BA%A2+%E5%8C%85%26"));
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

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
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
