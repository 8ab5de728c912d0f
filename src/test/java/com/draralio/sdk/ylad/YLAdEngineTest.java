package com.draralio.sdk.ylad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.ylad.engine.MagicEngine;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdConfig;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's own engine asks the ad server (a local HTTP server here) for the slot's ad id and
 * renders the answer into the container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YLAdEngineTest {

    private HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private volatile String answer;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ylsdk/ad/yl/s", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("sdk.server.base.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AdConfigService.service.init(new Gson().fromJson(
                "{\"data\":{\"ad_list\":[{\"position\":\"magic_card\",\"ad_ids\":[\"p1\"]}]}}", YLAdConfig.class));
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("sdk.server.base.url");
    }

    @Test
    public void requestRendersTheServersAdIntoTheContainer() throws Exception {
        answer = "{\"code\":0,\"data\":[{\"pid\":\"p1\",\"materials\":[{\"title\":\"Cotton socks\",\"sub_title\":\"3 pairs\"}]}]}";
        final FrameLayout container = newContainer();
        MagicEngine engine = new MagicEngine();
        engine.setGoodId("g9");
        RecordingListener listener = new RecordingListener();
        engine.setAdListener(listener);

        engine.request(container);

        TextView title = waitFor(() -> (TextView) container.findViewById(R.id.little_text_ad));
        assertEquals("Cotton socks", title.getText().toString());
        assertEquals("success:202", listener.events.get(0));
        assertEquals(AdState.SUCCESS, engine.getState());
        assertTrue(queries.get(0), queries.get(0).contains("id=p1"));
        assertTrue(queries.get(0), queries.get(0).contains("goods_id=g9"));
    }

    @Test
    public void noAdAndNoThirdPartySlotEndsInError() throws Exception {
        answer = "{\"code\":0,\"data\":[]}";
        MagicEngine engine = new MagicEngine();
        final RecordingListener listener = new RecordingListener();
        engine.setAdListener(listener);

        engine.request(newContainer());

        // The empty answer falls to the slot's third-party bottoms; none is configured.
        String event = waitFor(() -> listener.events.isEmpty() ? null : listener.events.get(0));
        assertEquals("error:1998", event);
        assertEquals(AdState.ERROR, engine.getState());
        assertEquals(1, queries.size());
    }

    @Test
    public void kuaishouBottomFillsASlotTheServerHasNoAdFor() throws Exception {
        answer = "{\"code\":0,\"data\":[]}";
        final RecordingListener listener = new RecordingListener();
        MagicEngine engine = engineWithKuaishouBottom("5000001", listener);
        engine.request(newContainer());

        // The empty answer falls to the slot's Kuaishou bottom, whose feed ad is put in the slot.
        String event = waitFor(() -> engine.getState() == AdState.RENDER_SUCCESS ? listener.events.get(0) : null);
        assertEquals("success:3003", event);

        // A Kuaishou position id that is no number is refused, and the slot stays empty.
        final RecordingListener refusedListener = new RecordingListener();
        MagicEngine refused = engineWithKuaishouBottom("no-number", refusedListener);
        refused.request(newContainer());
        event = waitFor(() -> refusedListener.events.isEmpty() ? null : refusedListener.events.get(0));
        assertEquals("error:1004", event);
        assertEquals(AdState.ERROR, refused.getState());
    }

    /** A magic card engine whose slot p1 has a Kuaishou feed ad bottom (alli 3003) at psid. */
    private static MagicEngine engineWithKuaishouBottom(String psid, RecordingListener listener) {
        AdConfigService.service.init(new Gson().fromJson("{\"data\":{\"ad_list\":[{\"position\":\"magic_card\",\"ad_ids\":[\"p1\"],"
                + "\"ad_bottom\":\"{\\\"p1\\\":[{\\\"alli\\\":3003,\\\"appid\\\":\\\"ks-app\\\",\\\"psid\\\":\\\"" + psid + "\\\"}]}\"}]}}",
                YLAdConfig.class));
        MagicEngine engine = new MagicEngine();
        engine.setAdListener(listener);
        return engine;
    }

    private static FrameLayout newContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    /** Runs the main looper until check gives a result, for at most 5 s. */
    private static <T> T waitFor(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = check.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        T result = check.call();
        assertNotNull("timed out", result);
        return result;
    }

    /** Records the request outcome: success with alli, error with code. */
    private static class RecordingListener implements YLInnerAdListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(int alli, boolean isAd, YLAdEntity ad) {
            events.add("success:" + alli);
        }

        @Override
        public void onError(int alli, YLAdEntity ad, int errorCode, String errorMsg) {
            events.add("error:" + errorCode);
        }

        @Override
        public void onRenderError(int alli, YLAdEntity ad, int errorCode, String errorMsg) {
            events.add("renderError:" + errorCode);
        }

        @Override
        public void onShow(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onClick(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onSkip(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onTimeOver(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onClose(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onAdEmpty(int alli, boolean isAd, YLAdEntity ad) {
            events.add("empty");
        }

        @Override
        public void onVideoStart(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onVideoPause(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onVideoResume(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onVideoComplete(int alli, boolean isAd, YLAdEntity ad) {
        }

        @Override
        public void onVideoError(int alli, boolean isAd, YLAdEntity ad) {
        }
    }
}
