package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.mall.GoodsDesBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.BackendServer;
import standin.server.StandIn;
import standin.server.StandIn.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mall repository through the real HTTP client against the stand-in server: goods list
 * paging, goods detail by id, JD and PDD look-ups by title, search by keyword, and the failures the
 * callers handle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MallListDataRepositoryTest {

    private final BackendServer server = new BackendServer();
    private final MallListDataRepository repository = MallListDataRepository.getInstance();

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
    public void goodsListPagesByPageNoAndPageSize() throws Exception {
        // Category 2 (数码) holds three goods; sorted by price, two to a page.
        Outcome<GoodsListResult> first = StandIn.await(cb -> repository.getMallList(2, "price", "_asc", 1, 2, cb));
        Outcome<GoodsListResult> second = StandIn.await(cb -> repository.getMallList(2, "price", "_asc", 2, 2, cb));

        assertEquals(2, first.data.getData().size());
        assertEquals("10006", first.data.getData().get(0).getItem_id());
        assertEquals("10005", first.data.getData().get(1).getItem_id());
        assertEquals(1, second.data.getData().size());
        assertEquals("10004", second.data.getData().get(0).getItem_id());
    }

    @Test
    public void detailById() throws Exception {
        Outcome<GoodsDesBean> detail = StandIn.await(cb -> repository.getGoodsDetailById("10007", 0, 0, "", cb));

        assertEquals("10007", detail.data.getGoodsId());
        assertEquals(69.0, detail.data.getDsPrice(), 0.001);
        assertEquals(89.0, detail.data.getOriginalPrice(), 0.001);
    }

    @Test
    public void jdAndPddLookUpByTitle() throws Exception {
        Outcome<GoodsDetailBean> jd = StandIn.await(cb -> repository.getGoodsDetailByJd("头戴式耳机 游戏电竞", cb));
        Outcome<GoodsDetailBean> pdd = StandIn.await(cb -> repository.getGoodsDetailByPdd("20W快充充电器 套装", cb));

        assertEquals("10005", jd.data.getItem_id());
        assertEquals("10006", pdd.data.getItem_id());
    }

    @Test
    public void unknownIdFails() throws Exception {
        Outcome<GoodsDesBean> detail = StandIn.await(cb -> repository.getGoodsDetailById("99999", 0, 0, "", cb));

        assertTrue(detail.failed);
        assertEquals(1002, detail.code);
        assertFalse(detail.msg.isEmpty());
    }

    @Test
    public void searchByKeyword() throws Exception {
        Outcome<List<GoodsDetailBean>> found = StandIn.await(cb -> repository.getSearchResultList(search("收纳"), cb));

        assertEquals(2, found.data.size());
        for (GoodsDetailBean goods : found.data) {
            assertTrue(goods.getTitle(), goods.getTitle().contains("收纳"));
        }
    }

    @Test
    public void emptyKeywordFails() throws Exception {
        Outcome<List<GoodsDetailBean>> found = StandIn.await(cb -> repository.getSearchResultList(search(" "), cb));

        assertTrue(found.failed);
        assertEquals(1001, found.code);
    }

    private static Map<String, String> search(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("q", keyword);
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        return params;
    }
}
