package com.melbelio.statistics;

import android.net.Uri;

import com.ixvoro.eshop.EshopMultiAppsConfig;
import com.melbelio.MyApplication;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Statistic reports against a stats server on 127.0.0.1: an event reaches the app's stats URL
 * with its fields and the common parameters, and a tagged tracking URL goes out once.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class StatisticsReportTest {

    private HttpServer server;
    private String baseUrl;
    private final BlockingQueue<Uri> requests = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(Uri.parse(exchange.getRequestURI().toString()));
                byte[] body = "{\"code\":1000}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(com.renrimex.blockchain.apputils.Config.SERVER_BASE_URL_PROPERTY, baseUrl);
        DataSourceManager.init(RuntimeEnvironment.getApplication());
        MyApplication.multiAppsConfig = new EshopMultiAppsConfig();
        com.renrimex.blockchain.apputils.Config.appType = MyApplication.multiAppsConfig.getStatsAppType();
    }

    @After
    public void tearDown() {
        MyApplication.multiAppsConfig = null;
        System.clearProperty(com.renrimex.blockchain.apputils.Config.SERVER_BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void clickEventReachesStatsUrl() throws InterruptedException {
        new ClickStatistic.Builder()
                .setCType("eshop_detail")
                .setOp(AbstractStatistic.Operator.open.toString())
                .build()
                .sendStatistic();

        Uri report = requests.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report reached the server", report);
        assertEquals("/stats/", report.getPath());
        assertEquals("click", report.getQueryParameter("type"));
        assertEquals("eshop_detail", report.getQueryParameter("cType"));
        assertEquals("open", report.getQueryParameter("op"));
        // unset fields are sent empty, common parameters go with every event
        assertEquals("", report.getQueryParameter("destId"));
        assertEquals("eshop", report.getQueryParameter("appType"));
        assertNotNull(report.getQueryParameter("ts"));
    }

    @Test
    public void nextEventCarriesNothingOfTheLastOne() throws InterruptedException {
        new StateStatistic.Builder("state").setSType("eshop_taobao")
                .setState(AbstractStatistic.State.failure.toString()).build().sendStatistic();
        new ExposureStatistic.Builder("other").setNewsId("n1").build().sendStatistic();

        Uri state = requests.poll(10, TimeUnit.SECONDS);
        Uri exposure = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("state", state.getQueryParameter("type"));
        assertEquals("failure", state.getQueryParameter("state"));
        // an exposure of a type other than "inview" sends no type, and keeps no key of the state
        assertNull(exposure.getQueryParameter("type"));
        assertNull(exposure.getQueryParameter("sType"));
        assertEquals("n1", exposure.getQueryParameter("newsId"));
    }

    @Test
    public void taggedTrackingUrlGoesOutOnce() throws InterruptedException {
        String url = baseUrl + "track/expose?ad=a1";
        assertTrue(StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(url, "expose0a1-test"));
        assertFalse(StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(url, "expose0a1-test"));
        assertFalse(StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix("", "expose0a2-test"));

        Uri tracked = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/track/expose", tracked.getPath());
        // sent as given: no parameters added
        assertEquals("ad=a1", tracked.getQuery());
        assertNull(requests.poll(500, TimeUnit.MILLISECONDS));
    }
}
