package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.AdDataResult;
import com.renrimex.blockchain.model.bean.bbs.UserInterestData;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.bean.search.SearchConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;
import standin.server.StandIn.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * One call of each other repository through the real HTTP client against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OtherRepositoriesTest {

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
    public void searchHotWords() throws Exception {
        Outcome<SearchConfigResult> hot = StandIn.await(SearchRepository.getInstance()::loadSearchHotWords);

        assertTrue(hot.data.getData().getWord().contains("耳机"));
    }

    @Test
    public void videoRelativesLeaveOutTheVideo() throws Exception {
        Outcome<DetailRelativesResult> relatives = StandIn.await(cb -> DetailDataRepository.getInstance().getVideoRelative("v1", cb));

        assertFalse(relatives.data.getData().isEmpty());
        for (VideoItem item : relatives.data.getData()) {
            assertFalse("v1".equals(item.getId()));
        }
    }

    @Test
    public void pushFeedList() throws Exception {
        final FeedsListResult[] loaded = new FeedsListResult[1];
        FeedsItemRepository.getInstance().getPushList(0, new FeedsItemDataSource.GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                loaded[0] = resultEntries;
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        StandIn.waitFor(() -> loaded[0] != null);

        assertEquals("a1", loaded[0].getData().get(0).getId());
    }

    @Test
    public void communityInterests() throws Exception {
        Outcome<UserInterestData> interests = StandIn.await(BBSRepository.getInstance()::userInfoCollectCharacterList);

        assertFalse(interests.data.getProfession().isEmpty());
    }

    @Test
    public void ownAdServerGivesAPlaceholderAd() throws Exception {
        Outcome<AdDataResult<List<AdData>>> ad = StandIn.await(cb ->
                AdDataRepository.getInstance().requestBoringAd("001020000002", "", new HashMap<String, String>(), cb));

        assertEquals("001020000002", ad.data.getData().get(0).getAdPositionId());
        assertNotNull(ad.data.getData().get(0).getCreatives().get(0).getUrl());
    }

    @Test
    public void encryptedParamsReachTheServer() throws Exception {
        String phone = "13800000001";
        Outcome<LoginResult> login = StandIn.await(cb ->
                UserCenterRepository.getsInstance().requestLoginBySmsCode(phone, DataSet.smsCodeOf(phone), "", cb));
        double coin = login.data.getUser_info().getCoin();

        // addGold sends the guid RSA-encrypted (RSAClientUtil); the stand-in decrypts it and adds 10 coins.
        Outcome<Object> added = StandIn.await(cb -> MallListDataRepository.getInstance().addGold(CommonSource.getGuid(), cb));
        assertFalse(added.failed);
        Outcome<com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo> user = StandIn.await(
                UserCenterRepository.getsInstance()::updateUserInfoByGuid);

        assertEquals(coin + 10, user.data.getCoin(), 0.001);
    }
}
