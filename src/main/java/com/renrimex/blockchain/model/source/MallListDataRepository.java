/*
 * Gives callers one shared object behind the MallListDataSource interface and passes each of its
 * requests to a MallListRemoteSource built when the class loads. Callers obtain it through
 * getInstance and hand each method its arguments plus a GeneralCallback. Every method here returns
 * void and forwards its arguments and callback unchanged, so results reach the caller only through
 * the callback. The class holds no state beyond its two fields, so calls need no setup step and
 * may come in any order.
 */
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
     * Built eagerly by the static initializer, so the JVM creates it once when the class is first
     * initialized. It is private and nothing in this class reassigns it, so getInstance hands back
     * the same object every time.
     */
    private static MallListDataRepository instance = new MallListDataRepository();
    /**
     * Typed as the interface, so another MallListDataSource could sit behind the repository with
     * no change to the forwarding methods. Because instance is created during class
     * initialization, this remote source is constructed then too, before the first getInstance
     * call returns.
     */
    private MallListDataSource remoteDataSource = new MallListRemoteSource();

    /**
     * Needs no lock: calling this static method triggers class initialization first, so the
     * instance already exists when it runs.
     */
    public static MallListDataRepository getInstance() {
        return instance;
    }


    /**
     * No paging math happens here. For example, getMallList(id, sort, sortType, 2, 20, cb) reaches
     * the remote source as page 2 with size 20, and sort and sortType go through as given, null
     * included.
     */
    @Override
    public void getMallList(int materialId, String sort, String sortType, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getMallList(materialId, sort, sortType, pageNo, pageSize, callback);
    }

    /**
     * favoritesId is a String here, while getMallList takes an int materialId.
     */
    @Override
    public void getGoodsListByType(String favoritesId, String type, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByType(favoritesId, type, pageNo, pageSize, callback);
    }

    /**
     * The Context is only passed along and is not stored in this class, so any reference kept
     * afterward is held by the remote source, not here.
     */
    @Override
    public void getShopConfigInfo(Context context, GeneralCallback<ResponseResult<ConfigInfoBean>> callback) {
        remoteDataSource.getShopConfigInfo(context, callback);
    }

    /**
     * page and pageSize go through unchecked, so a zero or negative value reaches the remote
     * source as given.
     */
    @Override
    public void getRecommendGoods(int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getRecommendGoods(page, pageSize, callback);
    }

    /**
     * Same shape as getRecommendGoods, and both deliver GoodsListResult, so one callback type can
     * serve either list.
     */
    @Override
    public void getClearanceGoods(int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getClearanceGoods(page, pageSize, callback);
    }

    /**
     * Unlike the goods lists, the callback here receives a ResponseResult wrapping the list, so
     * the caller must unwrap the list itself.
     */
    @Override
    public void getPurchaseUserList(int page, int pageSize, GeneralCallback<ResponseResult<List<UserPurchaseBean>>> callback) {
        remoteDataSource.getPurchaseUserList(page, pageSize, callback);
    }

    /**
     * cids is one String, not a collection; nothing here splits or joins ids, so the caller builds
     * the whole value.
     */
    @Override
    public void getZeroPurchaseGoods(String cids, int page, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getZeroPurchaseGoods(cids, page, pageSize, callback);
    }

    /**
     * Only the callback is passed, so the remote source alone decides which goods come back.
     */
    @Override
    public void getSecKillGoods(GeneralCallback<SecKillGoodsResult> callback) {
        remoteDataSource.getSecKillGoods(callback);
    }

    /**
     * time is a String forwarded unparsed; this class does no format check on it.
     */
    @Override
    public void setSecKillPush(String time, GeneralCallback<ResponseResult<Object>> callback) {
        remoteDataSource.setSecKillPush(time, callback);
    }

    /**
     * The callback gets a bare List of GoodsDetailsImgsBean with no ResponseResult wrapper, unlike
     * getPurchaseUserList.
     */
    @Override
    public void getGoodsDetailsImgs(String id, GeneralCallback<List<GoodsDetailsImgsBean>> callback) {
        remoteDataSource.getGoodsDetailsImgs(id, callback);
    }

    /**
     * guid is not sent as given: the remote source sends the logged-in user's guid.
     */
    @Override
    public void getOrderList(String guid, GeneralCallback<List<OrderListBean>> callback) {
        remoteDataSource.getOrderList(guid, callback);
    }

    /**
     * orderNos is one String even though the name is plural; this class forwards it without
     * splitting.
     */
    @Override
    public void saveOrder(String orderNos, GeneralCallback<SaveOrderBean> callback) {
        remoteDataSource.saveOrder(orderNos, callback);
    }

    /**
     * The history, hot and associational lookups share one pattern: only the callback, plus key
     * for the associational lookup, crosses into the remote source.
     */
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

    /**
     * The caller's map reference is forwarded without a copy being made here, and the repository
     * adds no keys of its own.
     */
    @Override
    public void getSearchResultList(Map<String, String> map, GeneralCallback<List<GoodsDetailBean>> callback) {
        remoteDataSource.getSearchResultList(map, callback);
    }

    /**
     * Declares a raw GeneralCallback, so the compiler checks no result type. The same holds for
     * each method here whose callback has no type argument.
     */
    @Override
    public void delSearchHistory(GeneralCallback callback) {
        remoteDataSource.delSearchHistory(callback);
    }

    /**
     * gender and userId are both Strings, so swapping them still compiles; gender goes first here
     * and in the remote call.
     */
    @Override
    public void updateGender(String gender, String userId, GeneralCallback callback) {
        remoteDataSource.updateGender(gender, userId, callback);
    }

    /**
     * guid is forwarded as given; this class does not fall back to any stored user id.
     */
    @Override
    public void addGold(String guid, GeneralCallback callback) {
        remoteDataSource.addGold(guid, callback);
    }

    /**
     * Both Strings go through in the same order; nothing here reads or validates either one.
     */
    @Override
    public void pullRed(String platform, String blackParams, GeneralCallback callback) {
        remoteDataSource.pullRed(platform, blackParams, callback);
    }

    /**
     * The session key is passed on and not kept, so the repository holds no copy after the call
     * returns.
     */
    @Override
    public void bindTaobaoRelationId(String sessionKey, GeneralCallback callback) {
        remoteDataSource.bindTaobaoRelationId(sessionKey, callback);
    }

    /**
     * Takes no user id, so which user the lookup concerns is decided by the remote source.
     */
    @Override
    public void getRelationIdByUserId(GeneralCallback<RelationshipBean> callback) {
        remoteDataSource.getRelationIdByUserId(callback);
    }

    /**
     * Four selectors travel together: itemId and searchType as Strings, type and pidType as ints.
     * Mixing up type and pidType still compiles, since both are int.
     */
    @Override
    public void getGoodsDetailById(String itemId, int type, int pidType, String searchType, GeneralCallback<GoodsDesBean> callback) {
        remoteDataSource.getGoodsDetailById(itemId, type, pidType, searchType, callback);
    }

    /**
     * channelId is a String here and in getTabConfig, so the same value can be passed to both
     * without conversion.
     */
    @Override
    public void getCategoryListByChannelId(String channelId, GeneralCallback<List<CategoryBean>> callback) {
        remoteDataSource.getCategoryListByChannelId(channelId, callback);
    }

    /**
     * categoryId, sortName and sortType are all Strings, so a swapped call still compiles.
     */
    @Override
    public void getGoodsListByChannelId(String categoryId, String sortName, String sortType, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByChannelId(categoryId, sortName, sortType, pageNo, pageSize, callback);
    }

    /**
     * Adds a free-form param String between sortType and pageNo; no other channel or category list
     * method takes that extra argument.
     */
    @Override
    public void getGoodsListByChannelName(String channelName, String sortName, String sortType, String param, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByChannelName(channelName, sortName, sortType, param, pageNo, pageSize, callback);
    }

    /**
     * Takes the same arguments as getGoodsListByChannelId, with a sub-category id in place of the
     * category id.
     */
    @Override
    public void getGoodsListByCategoryId(String categorySubId, String sortName, String sortType, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGoodsListByCategoryId(categorySubId, sortName, sortType, pageNo, pageSize, callback);
    }

    /**
     * Delivers a bare List of GoodsDetailBean, the same element type as getSearchResultList,
     * rather than a GoodsListResult.
     */
    @Override
    public void getRecommendGoodsListByid(String id, GeneralCallback<List<GoodsDetailBean>> callback) {
        remoteDataSource.getRecommendGoodsListByid(id, callback);
    }

    /**
     * The repository adds no de-duplication: two calls forward two requests to the remote source.
     */
    @Override
    public void addTljCount(GeneralCallback callback) {
        remoteDataSource.addTljCount(callback);
    }

    /**
     * tkl is a String forwarded verbatim; any parsing of it happens beyond this class.
     */
    @Override
    public void getGoodsDetailByTkl(String tkl, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByTkl(tkl, callback);
    }

    /**
     * taskType has no range check here, so any int, including 0 or a negative value, reaches the
     * remote source.
     */
    @Override
    public void finishNewUserTaskByType(int taskType, GeneralCallback callback) {
        remoteDataSource.finishNewUserTaskByType(taskType, callback);
    }

    /**
     * Delivers the same SaveOrderBean type as saveOrder, though it takes no order numbers.
     */
    @Override
    public void getCashbackOrder(GeneralCallback<SaveOrderBean> callback) {
        remoteDataSource.getCashbackOrder(callback);
    }

    /**
     * The paging pair is pageNo then pageSize, in the same order as getMallList.
     */
    @Override
    public void getFeedsEshop(int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getFeedsEshop(pageNo, pageSize, callback);
    }

    @Override
    public void searchOrder(GeneralCallback callback) {
        remoteDataSource.searchOrder(callback);
    }

    /**
     * The callback receives a plain String rather than a bean, and type is an int forwarded
     * unchecked.
     */
    @Override
    public void getCouponUrlById(String id, int type, GeneralCallback<String> callback) {
        remoteDataSource.getCouponUrlById(id, type, callback);
    }

    /**
     * type here is a String, unlike the int type in getCouponUrlById and getGoodsDetailById, so
     * one variable cannot feed both without conversion.
     */
    @Override
    public void getGoodsShareInfo(String type, GeneralCallback<GoodsShareInfoBean> callback) {
        remoteDataSource.getGoodsShareInfo(type, callback);
    }

    @Override
    public void getMineFriendsNum(GeneralCallback callback) {
        remoteDataSource.getMineFriendsNum(callback);
    }

    /**
     * No call order is enforced here: bindMasterAndStudent can run without a prior
     * checkIsExistCode, even though both take the same kind of invite_code String.
     */
    @Override
    public void bindMasterAndStudent(String invite_code, GeneralCallback<MasterInfoBean> callback) {
        remoteDataSource.bindMasterAndStudent(invite_code, callback);
    }

    /**
     * counts and dayCount are forwarded as plain ints with no range check in this class.
     */
    @Override
    public void getTabConfig(String channelId, int counts, int dayCount, GeneralCallback<TabConfigBean> callback) {
        remoteDataSource.getTabConfig(channelId, counts, dayCount, callback);
    }

    /**
     * goodsId is the only input, and the result is a TljBean rather than the GoodsDetailBean
     * returned by the create methods further down.
     */
    @Override
    public void createTlj(String goodsId, GeneralCallback<TljBean> callback) {
        remoteDataSource.createTlj(goodsId, callback);
    }

    @Override
    public void searchLowestPrice(String goodsId, GeneralCallback<LowestPriceBean> callback) {
        remoteDataSource.searchLowestPrice(goodsId, callback);
    }

    /**
     * id is forwarded as given, and the callback gets a single CommentsBean, not a list.
     */
    @Override
    public void getCommentsOfGoods(String id, GeneralCallback<CommentsBean> callback) {
        remoteDataSource.getCommentsOfGoods(id, callback);
    }

    /**
     * Both shopName and shopId are forwarded together. Passing null for one of them is not blocked
     * here.
     */
    @Override
    public void getShopInfo(String shopName, String shopId, GeneralCallback<ShopInfoBean> callback) {
        remoteDataSource.getShopInfo(shopName, shopId, callback);
    }

    /**
     * Uses the name limit instead of pageSize, but it sits in the same position after pageNo.
     */
    @Override
    public void getSimilarGoods(String goodsId, int pageNo, int limit, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getSimilarGoods(goodsId, pageNo, limit, callback);
    }

    @Override
    public void getGoodsDetailTimeLimit(GeneralCallback<TimeLimitbean> callback) {
        remoteDataSource.getGoodsDetailTimeLimit(callback);
    }

    /**
     * Nothing is cached here, so each call asks the remote source again and the answer arrives
     * only through the callback.
     */
    @Override
    public void getIsMember(GeneralCallback<EshopMemberInfo> callback) {
        remoteDataSource.getIsMember(callback);
    }

    /**
     * Kept apart from getSecKillGoods and delivering a different type, IndexSecKillGoodsResult, so
     * the two callbacks are not interchangeable.
     */
    @Override
    public void getIndexSecKillGoods(GeneralCallback<IndexSecKillGoodsResult> callback) {
        remoteDataSource.getIndexSecKillGoods(callback);
    }

    @Override
    public void getGiftAccount(GeneralCallback<GiftAccountBean> callback) {
        remoteDataSource.getGiftAccount(callback);
    }

    /**
     * keyword follows the paging pair. An empty or null keyword is forwarded as is, with no
     * default filled in here.
     */
    @Override
    public void getGiftBoxList(int page, int pageSize, String keyword, GeneralCallback<GoodsListResult> callback) {
        remoteDataSource.getGiftBoxList(page, pageSize, keyword, callback);
    }

    @Override
    public void sendGift(GeneralCallback callback) {
        remoteDataSource.sendGift(callback);
    }

    /**
     * goodsId goes through as a String; getGoodsDetailByPdd takes a similar id and delivers the
     * same GoodsDetailBean type.
     */
    @Override
    public void searchPddGoodsInfo(String goodsId, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.searchPddGoodsInfo(goodsId, callback);
    }

    /**
     * perFace is a String here and in createTaoLiJinForNewUser, so this class does no numeric
     * parsing or rounding of it.
     */
    @Override
    public void createTaoLiJinLink(String goodsId, String name, String perFace, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.createTaoLiJinLink(goodsId, name, perFace, callback);
    }

    @Override
    public void checkIsExistCode(String invite_code, GeneralCallback callback) {
        remoteDataSource.checkIsExistCode(invite_code, callback);
    }

    /**
     * Differs from createTaoLiJinLink by dropping name and adding an int pidType after perFace.
     */
    @Override
    public void createTaoLiJinForNewUser(String goodsId, String perFace, int pidType, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.createTaoLiJinForNewUser(goodsId, perFace, pidType, callback);
    }

    /**
     * content is passed whole, and how it is interpreted is decided beyond this class.
     */
    @Override
    public void analysisTklOrTitle(String content, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.analysisTklOrTitle(content, callback);
    }

    @Override
    public void checkIsBindFollowers(GeneralCallback callback) {
        remoteDataSource.checkIsBindFollowers(callback);
    }

    /**
     * Both detail lookups here take an id String and deliver GoodsDetailBean, so a caller can
     * route either result to the same handler.
     */
    @Override
    public void getGoodsDetailByPdd(String id, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByPdd(id, callback);
    }

    @Override
    public void getGoodsDetailByJd(String id, GeneralCallback<GoodsDetailBean> callback) {
        remoteDataSource.getGoodsDetailByJd(id, callback);
    }

    /**
     * The task-list and config requests share EarnBuyTaskBean as their callback type, so a handler
     * written for one accepts the other.
     */
    @Override
    public void getEarnAndBuyTaskList(GeneralCallback<EarnBuyTaskBean> callback) {
        remoteDataSource.getEarnAndBuyTaskList(callback);
    }

    @Override
    public void getEarnAndBuyConfig(GeneralCallback<EarnBuyTaskBean> callback) {
        remoteDataSource.getEarnAndBuyConfig(callback);
    }

    @Override
    public void checkIsShowNetEarnPop(GeneralCallback callback) {
        remoteDataSource.checkIsShowNetEarnPop(callback);
    }

    /**
     * typeId is an int forwarded unchanged, the same parameter name addTljAccount uses.
     */
    @Override
    public void getZeroSecKillOrder(int typeId, GeneralCallback<ZeroSecKillOrderBean> callback) {
        remoteDataSource.getZeroSecKillOrder(typeId, callback);
    }

    /**
     * typeId is an int passed through unchanged; any range rule lives in the remote source.
     */
    @Override
    public void addTljAccount(String token, String opType, int typeId, GeneralCallback callback) {
        remoteDataSource.addTljAccount(token, opType, typeId, callback);
    }

    /**
     * The only method whose callback parameter is named generalCallback, yet it is forwarded the
     * same way as the rest.
     */
    @Override
    public void getAppLockVideo(GeneralCallback<AppLockInfoBean> generalCallback) {
        remoteDataSource.getAppLockVideo(generalCallback);
    }

    @Override
    public void isDoubleRewards(GeneralCallback<Boolean> callback) {
        remoteDataSource.isDoubleRewards(callback);
    }

    @Override
    public void finishDailyTask(String taskKey, GeneralCallback callback) {
        remoteDataSource.finishDailyTask(taskKey, callback);
    }

    @Override
    public void setZeroPopUpState(GeneralCallback callback) {
        remoteDataSource.setZeroPopUpState(callback);
    }

    /**
     * Delivers an Integer, while receiveNewUserReward takes an int amount. A caller passing this
     * value on must unbox it, and unboxing a null Integer throws.
     */
    @Override
    public void getNewUserRewardPop(GeneralCallback<Integer> callback) {
        remoteDataSource.getNewUserRewardPop(callback);
    }

    /**
     * amount goes through unchecked, so 0 or a negative number reaches the remote source as given.
     */
    @Override
    public void receiveNewUserReward(int amount, GeneralCallback callback) {
        remoteDataSource.receiveNewUserReward(amount, callback);
    }

    /**
     * The search and share variants take only the callback, so the method chosen is the only thing
     * that tells the two requests apart.
     */
    @Override
    public void addLuckChangeBySearchGoods(GeneralCallback callback) {
        remoteDataSource.addLuckChangeBySearchGoods(callback);
    }

    @Override
    public void addLuckChangeByShare(GeneralCallback callback) {
        remoteDataSource.addLuckChangeByShare(callback);
    }

    /**
     * pageNo and pageSize are both ints, so a swapped call still compiles.
     */
    @Override
    public void getShareGoodsList(int pageNo, int pageSize, GeneralCallback<ShareEarnBean> callback) {
        remoteDataSource.getShareGoodsList(pageNo, pageSize, callback);
    }

    @Override
    public void createTKL(String id, GeneralCallback callback) {
        remoteDataSource.createTKL(id, callback);
    }

    @Override
    public void createSimpleTKL(String goodsId, GeneralCallback callback) {
        remoteDataSource.createSimpleTKL(goodsId, callback);
    }

    @Override
    public void getShareEarnBanner(String pageId, GeneralCallback<BannerInfoBean> callback) {
        remoteDataSource.getShareEarnBanner(pageId, callback);
    }

    /**
     * Both QR-code methods deliver ShareEarnSelectedBean; this one starts from an id, while
     * createQrCodeByTkl starts from a tkl String.
     */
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

    /**
     * Delivers a bare List of LuckPrizeBean, and nothing here inspects the result, so an empty
     * list and a null reach the callback unchanged.
     */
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

    /**
     * commissionRate and actualPrice arrive as Strings and stay Strings. A value such as "12.50"
     * is forwarded character for character, with no rounding or parsing.
     */
    @Override
    public void getPriceComparsionList(String goodsId, String commissionRate, String actualPrice, GeneralCallback<List<PlatformPriceBean>> callback) {
        remoteDataSource.getPriceComparsionList(goodsId, commissionRate, actualPrice, callback);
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

    /**
     * chanId and pageId are both Strings, so swapping them still compiles.
     */
    @Override
    public void getDiscover(String chanId, String pageId, GeneralCallback<ConfigInfoBean> callback) {
        remoteDataSource.getDiscover(chanId, pageId, callback);
    }

    /**
     * curIndex is an int but pageSize is a String, so a caller wanting 20 items must pass "20".
     */
    @Override
    public void getTodayChoice(int curIndex, String pageSize, GeneralCallback<List<TodayChoiceBean>> callback) {
        remoteDataSource.getTodayChoice(curIndex, pageSize, callback);
    }

    /**
     * pageNo is a String here, while getByGuid takes an int, so 1 and "1" are not interchangeable
     * at compile time.
     */
    @Override
    public void getVirtualUserInfo(String userId, String pageNo, GeneralCallback<VirtualUserInfoBean> callback) {
        remoteDataSource.getVirtualUserInfo(userId, pageNo, callback);
    }

    /**
     * operationId and operationType go through in that order as Strings, and each call delivers
     * one UserOperationBean.
     */
    @Override
    public void userOperation(String operationId, String operationType, GeneralCallback<UserOperationBean> callback) {
        remoteDataSource.userOperation(operationId, operationType, callback);
    }

    @Override
    public void getArticleDetail(String articleId, GeneralCallback<ArticleDetailBean> callback) {
        remoteDataSource.getArticleDetail(articleId, callback);
    }

    /**
     * operationType comes first, then an int pageNo; getConcern takes the same first argument but
     * a String pageNo.
     */
    @Override
    public void getByGuid(String operationType, int pageNo, GeneralCallback<GetByGuidBean> callback) {
        remoteDataSource.getByGuid(operationType, pageNo, callback);
    }

    /**
     * pageNo is a String for both concern feeds, unlike getRecommendUser, which takes an int.
     */
    @Override
    public void getConcernArticle(String pageNo, GeneralCallback<ConcernArticleBean> callback) {
        remoteDataSource.getConcernArticle(pageNo, callback);
    }

    @Override
    public void getConcernRecommend(String pageNo, GeneralCallback<ConcernRecommendBean> callback) {
        remoteDataSource.getConcernRecommend(pageNo, callback);
    }

    @Override
    public void getConcern(String operationType, String pageNo, GeneralCallback<ConcernBean> callback) {
        remoteDataSource.getConcern(operationType, pageNo, callback);
    }

    @Override
    public void getRecommendUser(int pageNo, GeneralCallback<RecommendUserBean> callback) {
        remoteDataSource.getRecommendUser(pageNo, callback);
    }

    /**
     * keyword is forwarded as typed; this class does no trimming or empty-string check.
     */
    @Override
    public void findUser(String keyword, GeneralCallback<FindUserBean> callback) {
        remoteDataSource.findUser(keyword, callback);
    }

    /**
     * The order is size then page, the reverse of the page-first pairs elsewhere. For example,
     * getGuessLike(labels, 10, 2, cb) asks for size 10 on page 2, and swapping the two still
     * compiles.
     */
    @Override
    public void getGuessLike(String labels, int size, int page, GeneralCallback<List<GetGuessLikeBean>> callback) {
        remoteDataSource.getGuessLike(labels, size, page, callback);
    }

    /**
     * page is a String, and the callback's element type is the nested ItemsBean of
     * ArticleDetailBean, not the outer bean delivered by getArticleDetail.
     */
    @Override
    public void getArticleItems(String articleId, String page, GeneralCallback<List<ArticleDetailBean.ItemsBean>> callback) {
        remoteDataSource.getArticleItems(articleId, page, callback);
    }

    @Override
    public void getStarLightAccount(GeneralCallback<StarLightAccountBean> callback) {
        remoteDataSource.getStarLightAccount(callback);
    }

    /**
     * code is forwarded as an int with no range check in this class.
     */
    @Override
    public void doStartLightAction(int code, GeneralCallback<StarLightResultBean> callback) {
        remoteDataSource.doStartLightAction(code, callback);
    }

    /**
     * Both keyword searches take pageNo, pageSize, searchType and keyword in that order, and they
     * differ only in result type.
     */
    @Override
    public void getArticlesByKeyWords(int pageNo, int pageSize, String searchType, String keyword, GeneralCallback<SearchArticleResultBean> callback) {
        remoteDataSource.getArticlesByKeyWords(pageNo, pageSize, searchType, keyword, callback);
    }

    @Override
    public void searchUsersByKeyWords(int pageNo, int pageSize, String searchType, String keyword, GeneralCallback<SearchUserResultBean> callback) {
        remoteDataSource.searchUsersByKeyWords(pageNo, pageSize, searchType, keyword, callback);
    }

    /**
     * Takes pageNo then pageSize, like the page/pageSize pairs above.
     */
    @Override
    public void getGoodsList(int pageNo, int pageSize, GeneralCallback<GoodsListParseBean> callback) {
        remoteDataSource.getGoodsList(pageNo, pageSize, callback);
    }

    /**
     * Takes only the callback; unlike getShareEarnBanner, it needs no pageId.
     */
    @Override
    public void getGoodsBanner(GeneralCallback<SuperGoodsBannerParseBean> callback) {
        remoteDataSource.getGoodsBanner(callback);
    }


}
