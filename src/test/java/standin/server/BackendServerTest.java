package standin.server;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.CpInfo;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.GeneralUploadCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in's own rules: the SDK's likes kept per user, its reports accepted, an avatar upload
 * served back, and an unknown provider refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendServerTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        UserCenterRepository.getsInstance().clearUserInfo();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void sdkLikeIsKeptForTheUser() throws Exception {
        Map<String, String> like = new HashMap<>();
        like.put("id", "v1");
        like.put("is_del", "0");
        like.put("user_hash", "h1");
        BaseEntity liked = sdkGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), like, new Answer<BaseEntity>() {
        });
        assertTrue(liked.isOk());

        Map<String, String> check = new HashMap<>();
        check.put("ids", "v1,v2");
        check.put("user_hash", "h1");
        UgcIsLike state = sdkGet(Urls.getCommonUrl(Path.CHECK_UGC_LIKE), check, new Answer<UgcIsLike>() {
        });

        assertEquals(1, state.getData().video.get(0).islike);
        assertEquals(0, state.getData().video.get(1).islike);
    }

    @Test
    public void unknownProviderIsRefused() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("cp_id", "nobody");
        CpInfo info = sdkGet(Urls.getCommonUrl(Path.VIDEO_CP_INFO), params, new Answer<CpInfo>() {
        });

        assertEquals(1, info.getCode());
    }

    @Test
    public void sdkReportIsAccepted() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Urls.getReportUrl("play")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write("{\"video_id\":\"v1\"}".getBytes("UTF-8"));
        out.close();

        assertEquals(200, connection.getResponseCode());
        assertEquals("{\"video_id\":\"v1\"}", server.data().reports("play").get(0));
    }

    @Test
    public void uploadedAvatarIsServed() throws Exception {
        String phone = "13800000002";
        StandIn.Outcome<LoginResult> login = StandIn.await(cb ->
                UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, DataSet.smsCodeOf(phone), "", cb));
        assertFalse(login.failed);
        File file = File.createTempFile("avatar", ".png");
        byte[] image = AppRoutes.png(42);
        Files.write(file.toPath(), image);

        final String[] url = new String[1];
        UserCenterRepository.getsInstance().uploadUserHeadIcon(file.getPath(), new GeneralUploadCallback<String>() {
            @Override
            public void onProgress(long uploaded, long total) {
            }

            @Override
            public void onSuccess(String data) {
                url[0] = data;
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                url[0] = "failed " + errorCode + " " + errorMsg;
            }
        });
        StandIn.waitFor(() -> url[0] != null);

        InputStream in = new URL(url[0]).openStream();
        assertArrayEquals(image, BackendServer.readAll(in));
        in.close();
    }

    /**
     * The answer of a GET through the SDK's own client; an anonymous subclass names the type the
     * client parses into.
     */
    private abstract static class Answer<T> extends YLCallBack<T> {
        Object value;

        @Override
        public void onSuccess(T data) {
            value = data;
        }

        @Override
        public void onError(int code, String msg, String message) {
            value = msg;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T sdkGet(String url, Map<String, String> params, Answer<T> answer) throws Exception {
        YLCommonRequest.request.requestGet(url, params, answer);
        StandIn.waitFor(() -> answer.value != null);
        return (T) answer.value;
    }
}
