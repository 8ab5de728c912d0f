package standin.server;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixvoro.apps.R;
import com.melbelio.mall.ui.WebTaokeActivity;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For tests that run the app's data layer against the stand-in server in this process: starts it
 * and points the app and the SDK at it, and waits for a callback.
 */
public final class StandIn {

    /** What a callback got: data on success, or the failure's code and message. */
    public static class Outcome<T> {
        public T data;
        public boolean failed;
        public int code;
        public String msg;
        boolean done;
    }

    /** One request made with the callback it is given. */
    public interface Call<T> {
        void run(GeneralCallback<T> callback);
    }

    private StandIn() {
    }

    /**
     * Starts server on a free port, points Config's server groups and the SDK's base at it, and
     * gives the data layer the application.
     */
    public static String start(BackendServer server) throws IOException {
        String base = server.start(0);
        System.setProperty(Config.SERVER_BASE_URL_PROPERTY, base);
        System.setProperty("sdk.server.base.url", base);
        Config.setServerBaseUrl();
        DataSourceManager.init(RuntimeEnvironment.getApplication());
        return base;
    }

    public static void stop(BackendServer server) {
        server.stop();
        System.clearProperty(Config.SERVER_BASE_URL_PROPERTY);
        System.clearProperty("sdk.server.base.url");
    }

    /** Makes the call and runs the main looper until its callback has been called (10 s at most). */
    public static <T> Outcome<T> await(Call<T> call) throws InterruptedException {
        final Outcome<T> outcome = new Outcome<>();
        call.run(new GeneralCallback<T>() {
            @Override
            public void onSuccess(T data) {
                outcome.data = data;
                outcome.done = true;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                outcome.failed = true;
                outcome.code = errorCode;
                outcome.msg = errorMsg;
                outcome.done = true;
            }
        });
        waitFor(() -> outcome.done);
        return outcome;
    }

    /** A copy of the reports of kind that server has had so far (it adds them under its data's lock). */
    public static List<String> reports(BackendServer server, String kind) {
        synchronized (server.data()) {
            return new ArrayList<>(server.data().reports(kind));
        }
    }

    /** Holds the server's answers on path for ms, while it answers other requests meanwhile. */
    public static void delay(BackendServer server, String path, long ms) {
        BackendServer.Handler[] answer = new BackendServer.Handler[1];
        answer[0] = server.route(path, request -> {
            server.data().wait(ms); // the server answers under its data's lock, which waiting lets go
            return answer[0].handle(request);
        });
    }

    /** Makes the server answer path with a server error, as a server that is down does. */
    public static void fail(BackendServer server, String path) {
        server.route(path, request -> {
            throw new IllegalStateException("down");
        });
    }

    /** Runs the main looper until condition holds (10 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                Thread.sleep(25);
            }
        }
        assertTrue("no answer from the stand-in server", condition.getAsBoolean());
    }

    /**
     * Brings up the Taobao authorization page that from started, lets it finish, and loads what
     * its web view was sent to, as the host's web view would; returns that page.
     */
    public static String authorizeTaobao(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebTaokeActivity.class.getName(), intent.getComponent().getClassName());
        WebTaokeActivity page = Robolectric.buildActivity(WebTaokeActivity.class, intent).setup().get();
        waitFor(page::isFinishing);
        return load(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The page at url, as the host's web view gets it. */
    public static String load(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
