/*
 * Declares the calls for mall, goods, search, article, social-follow and reward data. Each method
 * returns void and passes its outcome to a GeneralCallback, so callers read results only inside
 * that callback. The interface holds no state and sets no call order; an implementation decides
 * how each request is served. Paging parameters differ in name and type across methods (int
 * pageNo, pageIndex, pageno, pageNum, page, or a String pageNo), so each call has to follow its
 * own signature. Several methods take a raw GeneralCallback, so their signature fixes no result
 * type.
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

import java.util.List;
import java.util.Map;

/**
 * Any implementation has to supply every method below, because none has a default body.
 */
public interface MallListDataSource {

    /**
     * pageNo and pageSize are both ints. A swapped pair still compiles, so keep the argument
     * order exactly as each signature declares it.
     */
    void getGoodsList(int pageNo, int pageSize, GeneralCallback<GoodsListParseBean> callback);

    /**
     * favoritesId and type are both Strings and come before the int paging pair. The result is a
     * GoodsListResult, not the GoodsListParseBean that getGoodsList yields.
     */
    void getGoodsListByType(String favoritesId, String type, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    /**
     * Filters travel as a String-to-String map, so the signature checks no key or value. The
     * result is a flat List of GoodsDetailBean with no paged wrapper.
     */
    void getSearchResultList(Map<String,String> params, GeneralCallback<List<GoodsDetailBean>> callback);

    /**
     * Same shape as getGoodsDetailByPdd and getGoodsDetailByJd: one String id in and a
     * GoodsDetailBean out. Only the method chosen tells them apart.
     */
    void searchPddGoodsInfo(String id, GeneralCallback<GoodsDetailBean> callback);

    void getGoodsBanner(GeneralCallback<SuperGoodsBannerParseBean> callback);

    /**
     * Four lookup inputs in order: itemId (String), type and pidType (ints), then searchType
     * (String). The two adjacent ints can be swapped without a compile error. The result is a
     * GoodsDesBean, not a GoodsDetailBean.
     */
    void getGoodsDetailById(String itemId, int type, int pidType, String searchType, GeneralCallback<GoodsDesBean> callback);

    void getGoodsDetailTimeLimit(GeneralCallback<TimeLimitbean> callback);

    /**
     * Takes a goods id, while createQrCodeByTkl takes a tkl string. Both yield
     * ShareEarnSelectedBean, so callers can handle either result the same way.
     */
    void createQrcodeAndTkl(String id, GeneralCallback<ShareEarnSelectedBean> callback);

    void createQrCodeByTkl(String tkl, GeneralCallback<ShareEarnSelectedBean> callback);

    void getAssociationalList(String wordName, GeneralCallback<List<AssociationalBean>> callback);

    void getHistoryList(GeneralCallback<List<SearchHistoryBean>> callback);

    /**
     * Takes no key and has a raw callback, so nothing in the signature picks entries or types the
     * reply.
     */
    void delSearchHistory(GeneralCallback callback);

    void getHotList(GeneralCallback<List<AssociationalBean>> callback);

    void getIndexSecKillGoods(GeneralCallback<IndexSecKillGoodsResult> callback);

    void getSecKillGoods(GeneralCallback<SecKillGoodsResult> callback);

    void getRecommendGoods(int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    void getGoodsDetailsImgs(String itemId, GeneralCallback<List<GoodsDetailsImgsBean>> callback);

    void sendGift(GeneralCallback callback);

    void getGiftAccount(GeneralCallback<GiftAccountBean> callback);

    void getGoodsDetailByPdd(String id, GeneralCallback<GoodsDetailBean> callback);

    void getGoodsDetailByJd(String id, GeneralCallback<GoodsDetailBean> callback);

    /**
     * time is passed as a String, and the callback gets a ResponseResult<Object>, not an unwrapped
     * bean.
     */
    void setSecKillPush(String time, GeneralCallback<ResponseResult<Object>> callback);

    /**
     * The third argument is named limit but sits where other list methods put pageSize, after the
     * page number.
     */
    void getSimilarGoods(String goodsId, int pageNo, int limit, GeneralCallback<GoodsListResult> callback);

    /**
     * goodsId, name and perFace are three adjacent Strings, so only their position separates them.
     */
    void createTaoLiJinLink(String goodsId, String name, String perFace, GeneralCallback<GoodsDetailBean> callback);

    /**
     * The answer arrives as a boxed Boolean through the callback.
     */
    void isDoubleRewards(GeneralCallback<Boolean> callback);

    void getMyCardsCount(GeneralCallback<MyCardsBean> callback);

    void getLuckDrawBags(GeneralCallback<LuckDrawBean> callback);

    /**
     * platform and blackParams are both Strings, and the callback is raw.
     */
    void pullRed(String platform, String blackParams, GeneralCallback callback);

    void addLuckChangeByShare(GeneralCallback callback);

    void getLucPrizekList(GeneralCallback<List<LuckPrizeBean>> callback);

    void bindTaobaoRelationId(String sessionKey, GeneralCallback callback);

    /**
     * Only a page number is passed here; no page size is part of the request.
     */
    void getRecommendUser(int pageNo,GeneralCallback<RecommendUserBean> callback);

    void addLuckChangeBySearchGoods(GeneralCallback callback);

    void doStartLightAction(int code, GeneralCallback<StarLightResultBean> callback);

    void getStarLightAccount(GeneralCallback<StarLightAccountBean> callback);

    void userOperation(String id, String type, GeneralCallback<UserOperationBean> callback);

    void getCommentsOfGoods(String id, GeneralCallback<CommentsBean> callback);

    void getMineFriendsNum(GeneralCallback callback);

    /**
     * materialId is an int, sort and sortType are Strings, and the int paging pair comes last,
     * pageNo then pageSize.
     */
    void getMallList(int materialId, String sort, String sortType, int pageNo, int pageSize,
            GeneralCallback<GoodsListResult> callback);

    void getShareEarnBanner(String pageId, GeneralCallback<BannerInfoBean> callback);

    void searchOrder(GeneralCallback callback);

    void getOrderList(String guid, GeneralCallback<List<OrderListBean>> callback);

    /**
     * Paging here is pageIndex plus pageSize; pageIndex is the page number that the other list
     * methods call pageNo.
     */
    void getClearanceGoods(int pageIndex, int pageSize, GeneralCallback<GoodsListResult> callback);

    /**
     * Same parameter list as createTKL: one goodsId and a raw callback.
     */
    void createSimpleTKL(String goodsId, GeneralCallback callback);

    void getRecommendGoodsListByid(String id, GeneralCallback<List<GoodsDetailBean>> callback);

    /**
     * The page number parameter is spelled pageno, and the result is a ShareEarnBean rather than a
     * GoodsListResult.
     */
    void getShareGoodsList(int pageno, int pageSize, GeneralCallback<ShareEarnBean> callback);

    void searchLowestPrice(String goodsId, GeneralCallback<LowestPriceBean> callback);

    /**
     * type is an int, and the result is a plain String, not a bean.
     */
    void getCouponUrlById(String id, int type, GeneralCallback<String> callback);

    void getZeroPurchaseGoods(String favoritesId, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    void getZeroSecKillOrder(int typeId, GeneralCallback<ZeroSecKillOrderBean> callback);
    
    /**
     * This is the only method that takes an Android Context. Its callback gets ConfigInfoBean
     * wrapped in ResponseResult, while getDiscover delivers ConfigInfoBean directly.
     */
    void getShopConfigInfo(Context context, final GeneralCallback<ResponseResult<ConfigInfoBean>> callback);

    /**
     * page is an int but size is a String, unlike the int pairs used by most list calls.
     */
    void getTodayChoice(int page, String size, GeneralCallback<List<TodayChoiceBean>> callback);

    /**
     * Both operationType and pageNo are Strings here.
     */
    void getConcern(String operationType, String pageNo, GeneralCallback<ConcernBean> callback);

    void getDiscover(String chanId, String pageId, GeneralCallback<ConfigInfoBean> callback);

    /**
     * keyword comes after the int paging pair, not before it.
     */
    void getGiftBoxList(int pageNo, int pageSize, String keyword, GeneralCallback<GoodsListResult> callback);

    /**
     * The two ints come in the same order as in getGoodsList and getGiftBoxList: pageNo first and
     * pageSize second. Swapping them still compiles, so match this signature exactly.
     */
    void getFeedsEshop(int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    /**
     * pageNo is a String, following the same convention as getConcern and getConcernRecommend.
     */
    void getVirtualUserInfo(String userId, String pageNo, GeneralCallback<VirtualUserInfoBean> callback);

    /**
     * counts and dayCount are adjacent ints, so their order depends only on position.
     */
    void getTabConfig(String channelId, int counts, int dayCount, GeneralCallback<TabConfigBean> callback);

    void getShopInfo(String shopName, String shopId, GeneralCallback<ShopInfoBean> callback);

    /**
     * The page number is named pageNum, and the list comes wrapped in ResponseResult.
     */
    void getPurchaseUserList(int pageNum, int pageSize, GeneralCallback<ResponseResult<List<UserPurchaseBean>>> callback);

    void getConcernRecommend(String pageNo, GeneralCallback<ConcernRecommendBean> callback);

    void findUser(String userName, GeneralCallback<FindUserBean> callback);

    void getConcernArticle(String pageNo, GeneralCallback<ConcernArticleBean> callback);
    
    /**
     * This and searchUsersByKeyWords take identical arguments and differ only in their callback
     * type. After erasure both callbacks are plain GeneralCallback, so they cannot share one
     * overloaded name.
     */
    void getArticlesByKeyWords(int pageNo,int pageSize,
                               String searchType, String keyword, GeneralCallback<SearchArticleResultBean> callback);

    void searchUsersByKeyWords(int pageNo,int pageSize,
                               String searchType, String keyword, GeneralCallback<SearchUserResultBean> callback);

    void getArticleDetail(String articleId, GeneralCallback<ArticleDetailBean> callback);

    /**
     * page is a String. The items come as a list of the nested ArticleDetailBean.ItemsBean type,
     * not the full detail bean.
     */
    void getArticleItems(String articleId, String page, GeneralCallback<List<ArticleDetailBean.ItemsBean>> callback);

    /**
     * Delivers the same EarnBuyTaskBean type as getEarnAndBuyTaskList, so one handler can serve
     * both.
     */
    void getEarnAndBuyConfig(GeneralCallback<EarnBuyTaskBean> callback);

    void getEarnAndBuyTaskList(GeneralCallback<EarnBuyTaskBean> callback);

    /**
     * size comes before page, the reverse of the pageNo-then-pageSize order used elsewhere. labels
     * is a single String.
     */
    void getGuessLike(String labels, int size, int page, GeneralCallback<List<GetGuessLikeBean>> callback);

    /**
     * typeId is an int here, while token and opType are Strings.
     */
    void addTljAccount(String token, String opType, int typeId, GeneralCallback callback);

    /**
     * perFace is a String and pidType an int, in that order after goodsId.
     */
    void createTaoLiJinForNewUser(String goodsId, String perFace, int pidType, GeneralCallback<GoodsDetailBean> callback);

    void createTlj(String goodsId, GeneralCallback<TljBean> callback);

    void addTljCount(GeneralCallback callback);

    /**
     * amount is an int.
     */
    void receiveNewUserReward(int amount, GeneralCallback callback);

    void checkIsExistCode(String ownerShareCode, GeneralCallback callback);

    void createTKL(String goodsId, GeneralCallback callback);

    void getRelationIdByUserId(GeneralCallback<RelationshipBean> callback);

    void getMasterInviteCode(GeneralCallback<InviteCodeBean> callback);

    void getMessageUnReadCount(GeneralCallback<MessageReadBean> callback);

    void checkIsBindFollowers(GeneralCallback callback);

    void checkIsShowNetEarnPop(GeneralCallback callback);

    void setZeroPopUpState(GeneralCallback callback);

    /**
     * The value arrives as a boxed Integer through the callback.
     */
    void getNewUserRewardPop(GeneralCallback<Integer> callback);

    void finishNewUserTaskByType(int taskType, GeneralCallback callback);

    void getPriceComparsionOpen(GeneralCallback<PriceComparsionCheckBean> callback);

    /**
     * commissionRate and actualPrice are passed as Strings, not numbers, so any formatting is up
     * to the caller.
     */
    void getPriceComparsionList(String goodsId, String commissionRate, String actualPrice, GeneralCallback<List<PlatformPriceBean>> callback);

    void getSeckillPushData(GeneralCallback<SeckillPushBean> callback);

    /**
     * gender comes before guid, and both are Strings.
     */
    void updateGender(String gender, String guid, GeneralCallback callback);

    void bindMasterAndStudent(String code, GeneralCallback<MasterInfoBean> callback);

    void addGold(String guid, GeneralCallback callback);

    /**
     * Yields the same SaveOrderBean type as saveOrder.
     */
    void getCashbackOrder(GeneralCallback<SaveOrderBean> callback);

    void getAppLockVideo(GeneralCallback<AppLockInfoBean> callback);

    void finishDailyTask(String taskCode, GeneralCallback callback);

    /**
     * Both this and analysisTklOrTitle turn one String into a GoodsDetailBean.
     */
    void getGoodsDetailByTkl(String url, GeneralCallback<GoodsDetailBean> callback);

    /**
     * operationType is a String and pageNo an int, unlike getConcern, where pageNo is a String.
     */
    void getByGuid(String operationType, int pageNo, GeneralCallback<GetByGuidBean> callback);

    void saveOrder(String orderId, GeneralCallback<SaveOrderBean> callback);

    void analysisTklOrTitle(String cashbackTklContent, GeneralCallback<GoodsDetailBean> callback);

    void getIsMember(GeneralCallback<EshopMemberInfo> callback);

    /**
     * The channel, category and channel-name variants all take what to list first, then sortName
     * and sortType, and end with pageNo and pageSize. Only the channel-name variant adds param
     * before the paging.
     */
    void getGoodsListByChannelId(String categoryId, String sortName, String sortType, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    /**
     * Returns the category list that supplies ids for getGoodsListByCategoryId.
     */
    void getCategoryListByChannelId(String categoryInfoId, GeneralCallback<List<CategoryBean>> callback);

    void getGoodsListByCategoryId(String categorySubId, String sortName, String sortType, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    void getGoodsListByChannelName(String channelName, String sortName, String sortType, String param, int pageNo, int pageSize, GeneralCallback<GoodsListResult> callback);

    /**
     * type is a String, and the result is a GoodsShareInfoBean.
     */
    void getGoodsShareInfo(String type, GeneralCallback<GoodsShareInfoBean> callback);
}
