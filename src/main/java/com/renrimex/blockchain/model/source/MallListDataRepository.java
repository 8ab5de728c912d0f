package com.renrimex.blockchain.model.source;

import android.content.Context;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.AppLockInfoBean;
import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.blockchain.model.bean.mall.AssociationalBean;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.CategoryBean;
import com.renrimex.blockchain.model.bean.mall.CommentsBean;
import com.renrimex.blockchain.model.bean.mall.ConcernArticleBean;
import com.renrimex.blockchain.model.bean.mall.ConcernBean;
import com.renrimex.blockchain.model.bean.mall.ConcernRecommendBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.EarnBuyTaskBean;
import com.renrimex.blockchain.model.bean.mall.EshopMemberInfo;
import com.renrimex.blockchain.model.bean.mall.FindUserBean;
import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.blockchain.model.bean.mall.GetGuessLikeBean;
import com.renrimex.blockchain.model.bean.mall.GiftAccountBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDesBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailsImgsBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListParseBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.GoodsShareInfoBean;
import com.renrimex.blockchain.model.bean.mall.IndexSecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.InviteCodeBean;
import com.renrimex.blockchain.model.bean.mall.LowestPriceBean;
import com.renrimex.blockchain.model.bean.mall.LuckDrawBean;
import com.renrimex.blockchain.model.bean.mall.LuckPrizeBean;
import com.renrimex.blockchain.model.bean.mall.MasterInfoBean;
import com.renrimex.blockchain.model.bean.mall.MessageReadBean;
import com.renrimex.blockchain.model.bean.mall.MyCardsBean;
import com.renrimex.blockchain.model.bean.mall.OrderListBean;
import com.renrimex.blockchain.model.bean.mall.PlatformPriceBean;
import com.renrimex.blockchain.model.bean.mall.PriceComparsionCheckBean;
import com.renrimex.blockchain.model.bean.mall.RecommendUserBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.mall.SaveOrderBean;
import com.renrimex.blockchain.model.bean.mall.SearchArticleResultBean;
import com.renrimex.blockchain.model.bean.mall.SearchHistoryBean;
import com.renrimex.blockchain.model.bean.mall.SearchUserResultBean;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.SeckillPushBean;
import com.renrimex.blockchain.model.bean.mall.ShareEarnBean;
import com.renrimex.blockchain.model.bean.mall.ShareEarnSelectedBean;
import com.renrimex.blockchain.model.bean.mall.ShopInfoBean;
import com.renrimex.blockchain.model.bean.mall.StarLightAccountBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.mall.SuperGoodsBannerParseBean;
import com.renrimex.blockchain.model.bean.mall.TabConfigBean;
import com.renrimex.blockchain.model.bean.mall.TimeLimitbean;
import com.renrimex.blockchain.model.bean.mall.TljBean;
import com.renrimex.blockchain.model.bean.mall.TodayChoiceBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.mall.UserPurchaseBean;
import com.renrimex.blockchain.model.bean.mall.VirtualUserInfoBean;
import com.renrimex.blockchain.model.bean.mall.ZeroSecKillOrderBean;
import com.renrimex.blockchain.model.source.remote.MallListRemoteSource;

import java.util.List;
import java.util.Map;

/**
 * Delegates every call to the remote data source.
 */
public class MallListDataRepository implements MallListDataSource {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one repository and its remote source.
     */
    private static MallListDataRepository instance = new MallListDataRepository();
    /**
     * Assigned once here and never reassigned in this class. Every method below forwards to it
     * unchanged, with no caching, retry or local fallback. A different source can be swapped in
     * here without touching any caller.
     */
    private MallListDataSource remoteDataSource = new MallListRemoteSource();

    /**
     * Always returns the same instance created above; no lazy creation and no locking are needed.
     */
    public static MallListDataRepository getInstance() {
        return instance;
    }


    /**
     * Arguments go to the remote source as given. Paging values, nulls and empty strings are not
     * checked here, so any limits are enforced downstream. The callback is handed over as is; when
     * and on which thread it fires is decided by the remote source.
     */
    @Override
    public void getMallList(int channelId, String cids, String orderBy, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getMallList(channelId, cids, orderBy, page, pageSize, callback);
    }

    /**
     * channelId is a String here but an int in getMallList. Callers must convert, because the two
     * overloads are not interchangeable.
     */
    @Override
    public void getGoodsListByType(String channelId, String cids, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByType(channelId, cids, page, pageSize, callback);
    }

    /**
     * The Context is only passed through; this class keeps no reference to it. The result arrives
     * wrapped in ResponseResult, unlike getDiscover, which delivers a bare ConfigInfoBean.
     */
    @Override
    public void getShopConfigInfo(Context context, GeneralCallback<ResponseResult<ConfigInfoBean>> callback) {
        remoteDataSource.getShopConfigInfo(context, callback);
    }

    @Override
    public void getRecommendGoods(int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getRecommendGoods(page, pageSize, callback);
    }

    @Override
    public void getClearanceGoods(int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getClearanceGoods(page, pageSize, callback);
    }

    @Override
    public void getPurchaseUserList(int page, int pageSize, GeneralCallback<ResponseResult<List<UserPurchaseBean>>> callback) {
        remoteDataSource.getPurchaseUserList(page, pageSize, callback);
    }

    @Override
    public void getZeroPurchaseGoods(String cids, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getZeroPurchaseGoods(cids, page, pageSize, callback);
    }

    @Override
    public void getSecKillGoods(GeneralCallback<SecKillGoodsResult> callback) {
        remoteDataSource.getSecKillGoods(callback);
    }

    @Override
    public void setSecKillPush(String guid, GeneralCallback<ResponseResult<Object>> callback) {
        remoteDataSource.setSecKillPush(guid, callback);
    }

    @Override
    public void getGoodsDetailsImgs(String id, GeneralCallback<List<GoodsDetailsImgsBean>> callback) {
        remoteDataSource.getGoodsDetailsImgs(id, callback);
    }

    /**
     * page is a String here, unlike the int paging arguments elsewhere. Whatever text the caller
     * builds is sent on unchanged.
     */
    @Override
    public void getOrderList(String page, GeneralCallback<List<OrderListBean>> callback) {
        remoteDataSource.getOrderList(page, callback);
    }

    @Override
    public void saveOrder(String referId, GeneralCallback<SaveOrderBean> callback) {
        remoteDataSource.saveOrder(referId, callback);
    }

    @Override
    public void getHistoryList(GeneralCallback<List<SearchHistoryBean>> callback) {
        remoteDataSource.getHistoryList(callback);
    }

    @Override
    public void getHotList(GeneralCallback<List<AssociationalBean>> callback) {
        remoteDataSource.getHotList(callback);
    }

    @Override
    public void getAssociationalList(String key, GeneralCallback<List<AssociationalBean>> callback) {
        remoteDataSource.getAssociationalList(key, callback);
    }

    @Override
    public void getSearchResultList(Map<String, String> map, GeneralCallback<List<GoodsDetailBean>> callback) {
        remoteDataSource.getSearchResultList(map, callback);
    }

    /**
     * The callback is raw, so the payload type is unchecked at compile time. Listeners must cast
     * to whatever the remote source actually delivers. The same holds for every other method
     * taking a raw GeneralCallback.
     */
    @Override
    public void delSearchHistory(GeneralCallback callback) {
        remoteDataSource.delSearchHistory(callback);
    }

    @Override
    public void updateGender(String gender, String userId, GeneralCallback callback) {
        remoteDataSource.updateGender(gender, userId, callback);
    }

    @Override
    public void addGold(String gold, GeneralCallback callback) {
        remoteDataSource.addGold(gold, callback);
    }

    @Override
    public void pullRed(String id, String redType, GeneralCallback callback) {
        remoteDataSource.pullRed(id, redType, callback);
    }

    @Override
    public void bindTaobaoRelationId(String relationId, GeneralCallback callback) {
        remoteDataSource.bindTaobaoRelationId(relationId, callback);
    }

    @Override
    public void getRelationIdByUserId(GeneralCallback<RelationshipBean> callback) {
        remoteDataSource.getRelationIdByUserId(callback);
    }

    @Override
    public void getGoodsDetailById(String id, int type, int channelId, String sort, GeneralCallback<GoodsDesBean> callback) {
        remoteDataSource.getGoodsDetailById(id, type, channelId, sort, callback);
    }

    @Override
    public void getCategoryListByChannelId(String channelId, GeneralCallback<List<CategoryBean>> callback) {
        remoteDataSource.getCategoryListByChannelId(channelId, callback);
    }

    /**
     * Parameter order is channelId then cids. getGoodsListByCategoryId below takes cids first, and
     * both are Strings, so a swapped call still compiles.
     */
    @Override
    public void getGoodsListByChannelId(String channelId, String cids, String orderBy, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByChannelId(channelId, cids, orderBy, page, pageSize, callback);
    }

    @Override
    public void getGoodsListByChannelName(String channelName, String cids, String orderBy, String type, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByChannelName(channelName, cids, orderBy, type, page, pageSize, callback);
    }

    /**
     * cids comes before channelId here, the reverse of getGoodsListByChannelId. There is no
     * pageSize, so page size is whatever the remote source applies.
     */
    @Override
    public void getGoodsListByCategoryId(String cids, String channelId, String orderBy, int type, int page, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByCategoryId(cids, channelId, orderBy, type, page, callback);
    }

    @Override
    public void getRecommendGoodsListByid(String id, GeneralCallback<List<GoodsDetailBean>> callback) {
        remoteDataSource.getRecommendGoodsListByid(id, callback);
    }

    @Override
    public void addTljCount(GeneralCallback callback) {
        remoteDataSource.addTljCount(callback);
    }

    @Override
    public void getGoodsDetailByTkl(String tkl, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByTkl(tkl, callback);
    }

    @Override
    public void finishNewUserTaskByType(int taskType, GeneralCallback callback) {
        remoteDataSource.finishNewUserTaskByType(taskType, callback);
    }

    @Override
    public void getCashbackOrder(GeneralCallback<SaveOrderBean> callback) {
        remoteDataSource.getCashbackOrder(callback);
    }

    @Override
    public void getFeedsEshop(int channelId, int type, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getFeedsEshop(channelId, type, callback);
    }

    @Override
    public void searchOrder(GeneralCallback callback) {
        remoteDataSource.searchOrder(callback);
    }

    @Override
    public void getCouponUrlById(String id, int type, GeneralCallback<String> callback) {
        remoteDataSource.getCouponUrlById(id, type, callback);
    }

    @Override
    public void getGoodsShareInfo(String id, GeneralCallback<GoodsShareInfoBean> callback) {
        remoteDataSource.getGoodsShareInfo(id, callback);
    }

    @Override
    public void getMineFriendsNum(GeneralCallback callback) {
        remoteDataSource.getMineFriendsNum(callback);
    }

    @Override
    public void bindMasterAndStudent(String invite_code, GeneralCallback<MasterInfoBean> callback) {
        remoteDataSource.bindMasterAndStudent(invite_code, callback);
    }

    /**
     * version and onlyTab are forwarded as plain ints with no range check in this class.
     */
    @Override
    public void getTabConfig(String type, int version, int onlyTab, GeneralCallback<TabConfigBean> callback) {
        remoteDataSource.getTabConfig(type, version, onlyTab, callback);
    }

    @Override
    public void createTlj(String goodsId, GeneralCallback<TljBean> callback) {
        remoteDataSource.createTlj(goodsId, callback);
    }

    @Override
    public void searchLowestPrice(String keyword, GeneralCallback<LowestPriceBean> callback) {
        remoteDataSource.searchLowestPrice(keyword, callback);
    }

    @Override
    public void getCommentsOfGoods(String id, GeneralCallback<CommentsBean> callback) {
        remoteDataSource.getCommentsOfGoods(id, callback);
    }

    @Override
    public void getShopInfo(String shopUrl, String sysCode, GeneralCallback<ShopInfoBean> callback) {
        remoteDataSource.getShopInfo(shopUrl, sysCode, callback);
    }

    @Override
    public void getSimilarGoods(String guid, int page, int version, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getSimilarGoods(guid, page, version, callback);
    }

    @Override
    public void getGoodsDetailTimeLimit(GeneralCallback<TimeLimitbean> callback) {
        remoteDataSource.getGoodsDetailTimeLimit(callback);
    }

    @Override
    public void getIsMember(GeneralCallback<EshopMemberInfo> callback) {
        remoteDataSource.getIsMember(callback);
    }

    @Override
    public void getIndexSecKillGoods(GeneralCallback<IndexSecKillGoodsResult> callback) {
        remoteDataSource.getIndexSecKillGoods(callback);
    }

    @Override
    public void getGiftAccount(GeneralCallback<GiftAccountBean> callback) {
        remoteDataSource.getGiftAccount(callback);
    }

    @Override
    public void getGiftBoxList(int page, int pageSize, String keyword, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGiftBoxList(page, pageSize, keyword, callback);
    }

    @Override
    public void sendGift(GeneralCallback callback) {
        remoteDataSource.sendGift(callback);
    }

    @Override
    public void searchPddGoodsInfo(String goodsId, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.searchPddGoodsInfo(goodsId, callback);
    }

    @Override
    public void createTaoLiJinLink(String goodsId, String couponUrl, String couponId, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.createTaoLiJinLink(goodsId, couponUrl, couponId, callback);
    }

    @Override
    public void checkIsExistCode(String invite_code, GeneralCallback callback) {
        remoteDataSource.checkIsExistCode(invite_code, callback);
    }

    @Override
    public void createTaoLiJinForNewUser(String keyword, String key, int fatherIds, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.createTaoLiJinForNewUser(keyword, key, fatherIds, callback);
    }

    @Override
    public void analysisTklOrTitle(String content, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.analysisTklOrTitle(content, callback);
    }

    @Override
    public void checkIsBindFollowers(GeneralCallback callback) {
        remoteDataSource.checkIsBindFollowers(callback);
    }

    @Override
    public void getGoodsDetailByPdd(String id, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByPdd(id, callback);
    }

    @Override
    public void getGoodsDetailByJd(String id, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByJd(id, callback);
    }

    @Override
    public void getEarnAndBuyTaskList(GeneralCallback<EarnBuyTaskBean> callback) {
        remoteDataSource.getEarnAndBuyTaskList(callback);
    }

    /**
     * Delivers the same EarnBuyTaskBean type as getEarnAndBuyTaskList. Callers tell the two
     * results apart only by which method they called.
     */
    @Override
    public void getEarnAndBuyConfig(GeneralCallback<EarnBuyTaskBean> callback) {
        remoteDataSource.getEarnAndBuyConfig(callback);
    }

    @Override
    public void checkIsShowNetEarnPop(GeneralCallback callback) {
        remoteDataSource.checkIsShowNetEarnPop(callback);
    }

    @Override
    public void getZeroSecKillOrder(int status, GeneralCallback<ZeroSecKillOrderBean> callback) {
        remoteDataSource.getZeroSecKillOrder(status, callback);
    }

    /**
     * money is an int passed through unchanged; any unit or range rule lives in the remote source.
     */
    @Override
    public void addTljAccount(String goodsId, String title, int money, GeneralCallback callback) {
        remoteDataSource.addTljAccount(goodsId, title, money, callback);
    }

    @Override
    public void getAppLockVideo(GeneralCallback<AppLockInfoBean> generalCallback) {
        remoteDataSource.getAppLockVideo(generalCallback);
    }

    @Override
    public void isDoubleRewards(GeneralCallback<Boolean> callback) {
        remoteDataSource.isDoubleRewards(callback);
    }

    @Override
    public void finishDailyTask(String taskId, GeneralCallback callback) {
        remoteDataSource.finishDailyTask(taskId, callback);
    }

    @Override
    public void setZeroPopUpState(GeneralCallback callback) {
        remoteDataSource.setZeroPopUpState(callback);
    }

    @Override
    public void getNewUserRewardPop(GeneralCallback<Integer> callback) {
        remoteDataSource.getNewUserRewardPop(callback);
    }

    @Override
    public void receiveNewUserReward(int from, GeneralCallback callback) {
        remoteDataSource.receiveNewUserReward(from, callback);
    }

    @Override
    public void addLuckChangeBySearchGoods(GeneralCallback callback) {
        remoteDataSource.addLuckChangeBySearchGoods(callback);
    }

    @Override
    public void addLuckChangeByShare(GeneralCallback callback) {
        remoteDataSource.addLuckChangeByShare(callback);
    }

    /**
     * guid is an int here, while getSimilarGoods and setSecKillPush take a String guid.
     */
    @Override
    public void getShareGoodsList(int guid, int version, GeneralCallback<ShareEarnBean> callback) {
        remoteDataSource.getShareGoodsList(guid, version, callback);
    }

    @Override
    public void createTKL(String id, GeneralCallback callback) {
        remoteDataSource.createTKL(id, callback);
    }

    @Override
    public void createSimpleTKL(String statId, GeneralCallback callback) {
        remoteDataSource.createSimpleTKL(statId, callback);
    }

    @Override
    public void getShareEarnBanner(String version, GeneralCallback<BannerInfoBean> callback) {
        remoteDataSource.getShareEarnBanner(version, callback);
    }

    @Override
    public void createQrcodeAndTkl(String id, GeneralCallback<ShareEarnSelectedBean> callback) {
        remoteDataSource.createQrcodeAndTkl(id, callback);
    }

    @Override
    public void getSeckillPushData(GeneralCallback<SeckillPushBean> callback) {
        remoteDataSource.getSeckillPushData(callback);
    }

    @Override
    public void getLuckDrawBags(GeneralCallback<LuckDrawBean> callback) {
        remoteDataSource.getLuckDrawBags(callback);
    }

    @Override
    public void getLucPrizekList(GeneralCallback<List<LuckPrizeBean>> callback) {
        remoteDataSource.getLucPrizekList(callback);
    }

    @Override
    public void getMessageUnReadCount(GeneralCallback<MessageReadBean> callback) {
        remoteDataSource.getMessageUnReadCount(callback);
    }

    @Override
    public void getMyCardsCount(GeneralCallback<MyCardsBean> callback) {
        remoteDataSource.getMyCardsCount(callback);
    }

    @Override
    public void getPriceComparsionList(String key, String type, String goodsId, GeneralCallback<List<PlatformPriceBean>> callback) {
        remoteDataSource.getPriceComparsionList(key, type, goodsId, callback);
    }

    @Override
    public void getPriceComparsionOpen(GeneralCallback<PriceComparsionCheckBean> callback) {
        remoteDataSource.getPriceComparsionOpen(callback);
    }

    @Override
    public void getMasterInviteCode(GeneralCallback<InviteCodeBean> callback) {
        remoteDataSource.getMasterInviteCode(callback);
    }

    @Override
    public void createQrCodeByTkl(String tkl, GeneralCallback<ShareEarnSelectedBean> callback) {
        remoteDataSource.createQrCodeByTkl(tkl, callback);
    }

    @Override
    public void getDiscover(String version, String groupId, GeneralCallback<ConfigInfoBean> callback) {
        remoteDataSource.getDiscover(version, groupId, callback);
    }

    /**
     * curIndex is an int but pageSize is a String; both are forwarded exactly as received.
     */
    @Override
    public void getTodayChoice(int curIndex, String pageSize, GeneralCallback<List<TodayChoiceBean>> callback) {
        remoteDataSource.getTodayChoice(curIndex, pageSize, callback);
    }

    @Override
    public void getVirtualUserInfo(String passportId, String userId, GeneralCallback<VirtualUserInfoBean> callback) {
        remoteDataSource.getVirtualUserInfo(passportId, userId, callback);
    }

    @Override
    public void userOperation(String articleId, String userId, GeneralCallback<UserOperationBean> callback) {
        remoteDataSource.userOperation(articleId, userId, callback);
    }

    @Override
    public void getArticleDetail(String articleId, GeneralCallback<ArticleDetailBean> callback) {
        remoteDataSource.getArticleDetail(articleId, callback);
    }

    @Override
    public void getByGuid(String guid, int tjArticleId, GeneralCallback<GetByGuidBean> callback) {
        remoteDataSource.getByGuid(guid, tjArticleId, callback);
    }

    @Override
    public void getConcernArticle(String startId, GeneralCallback<ConcernArticleBean> callback) {
        remoteDataSource.getConcernArticle(startId, callback);
    }

    @Override
    public void getConcernRecommend(String number, GeneralCallback<ConcernRecommendBean> callback) {
        remoteDataSource.getConcernRecommend(number, callback);
    }

    @Override
    public void getConcern(String relatedContent, String op, GeneralCallback<ConcernBean> callback) {
        remoteDataSource.getConcern(relatedContent, op, callback);
    }

    @Override
    public void getRecommendUser(int tjcardIndex, GeneralCallback<RecommendUserBean> callback) {
        remoteDataSource.getRecommendUser(tjcardIndex, callback);
    }

    @Override
    public void findUser(String keyword, GeneralCallback<FindUserBean> callback) {
        remoteDataSource.findUser(keyword, callback);
    }

    @Override
    public void getGuessLike(String statId, int tjArticleId, int rbStatus, GeneralCallback<List<GetGuessLikeBean>> callback) {
        remoteDataSource.getGuessLike(statId, tjArticleId, rbStatus, callback);
    }

    @Override
    public void getArticleItems(String articleId, String moduleId, GeneralCallback<List<ArticleDetailBean.ItemsBean>> callback) {
        remoteDataSource.getArticleItems(articleId, moduleId, callback);
    }

    @Override
    public void getStarLightAccount(GeneralCallback<StarLightAccountBean> callback) {
        remoteDataSource.getStarLightAccount(callback);
    }

    @Override
    public void doStartLightAction(int taskType, GeneralCallback<StarLightResultBean> callback) {
        remoteDataSource.doStartLightAction(taskType, callback);
    }

    @Override
    public void getArticlesByKeyWords(int startPage, int pageSize, String keyword, String tag, GeneralCallback<SearchArticleResultBean> callback) {
        remoteDataSource.getArticlesByKeyWords(startPage, pageSize, keyword, tag, callback);
    }

    /**
     * Takes the same arguments as getArticlesByKeyWords but delivers a SearchUserResultBean
     * instead of a SearchArticleResultBean. Pick the method by the result type needed.
     */
    @Override
    public void getArticlesByKeyWords1(int startPage, int pageSize, String keyword, String tag, GeneralCallback<SearchUserResultBean> callback) {
        remoteDataSource.getArticlesByKeyWords1(startPage, pageSize, keyword, tag, callback);
    }

    /**
     * Uses pageNum with no pageSize, unlike the page/pageSize pairs above.
     */
    @Override
    public void getGoodsList(int categoryId, int pageNum, GeneralCallback<GoodsListParseBean> callback) {
        remoteDataSource.getGoodsList(categoryId, pageNum, callback);
    }

    @Override
    public void getGoodsBanner(GeneralCallback<SuperGoodsBannerParseBean> callback) {
        remoteDataSource.getGoodsBanner(callback);
    }


}
