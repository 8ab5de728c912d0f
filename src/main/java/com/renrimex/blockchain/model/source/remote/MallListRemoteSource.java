/*
 * Implements MallListDataSource by turning each call into a single HTTP GET or POST, built with
 * the static GET/POST builders from a SERVER_URLS entry's suffix and baseUrl, always with
 * setHttpCache(false). The class holds no fields. Requests usually carry the current user's guid
 * from CommonSource.getGuid(). Two config calls instead take the guid from UserCenterRepository
 * login info and add the last known device location. The typical ACallback leaves onPreSuccess
 * empty. Its onSuccess forwards either the parsed body or its getData() to the caller's
 * GeneralCallback when the code equals Results.CODE_SUCCESS. Otherwise it calls onFail with the
 * server code and msg, or with Results.CODE_EMPTY or 99 when the body is null. Reward and gift
 * calls either RSA-encrypt a JSON map or send a JSON param signed with an uppercase MD5 digest.
 */
package com.renrimex.blockchain.model.source.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config.SERVER_URLS;
import com.renrimex.blockchain.apputils.RSAClientUtil;
import com.renrimex.blockchain.apputils.RequestParamsManager;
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
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.DataSourceManager;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataSource;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.http.callback.ACallback;
import com.renrimex.common.arch.http.request.GetRequest;
import com.renrimex.common.tools.assist.LocationUtils;
import com.renrimex.common.tools.assist.LocationWrapper;
import com.renrimex.common.tools.cipher.MD5;
import com.renrimex.common.tools.convert.JSONUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.renrimex.common.arch.http.HttpRequestManager.GET;
import static com.renrimex.common.arch.http.HttpRequestManager.POST;

/**
 * 爱淘宝商城页面中数据
 *
 */
public class MallListRemoteSource implements MallListDataSource {

    /**
     * Sends materialId, sort, sortType, pageNo and pageSize as query parameters, turning the ints
     * into decimal strings (pageNo 2 becomes "2"). On success the caller receives the whole
     * GoodsListResult, not an unwrapped data field. The result object therefore carries code and
     * msg alongside the goods.
     */
    @Override
    public void getMallList(int materialId, final String sort, String sortType, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        // GET(suffix) starts the request and baseUrl(...) sets the host, so both halves of the
        // same SERVER_URLS entry are needed to form the full URL.
        GET(SERVER_URLS.GET_GOODS_LIST_BY_MATERIAL.suffix).baseUrl(SERVER_URLS.GET_GOODS_LIST_BY_MATERIAL.baseUrl)
                .addParam("materialId", String.valueOf(materialId))
                .addParam("sort", sort)
                .addParam("sortType", sortType)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    // Nothing runs before onSuccess; results reach the caller only through
                    // onSuccess or onFail below.
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    // Maps the parsed response onto the caller's two-way callback, giving exactly
                    // one onSuccess or onFail call when callback is non-null.
                    @Override
                    public void onSuccess(GoodsListResult result) {
                        // With a null callback the response is parsed and then dropped, so
                        // fire-and-forget callers may pass null here.
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                // For example, a body whose code equals Results.CODE_SUCCESS goes
                                // to onSuccess. A body with any other code, such as a server-side
                                // error code, reaches onFail with that same code and the server's
                                // msg unchanged.
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                // A null parsed body is reported with Results.CODE_EMPTY and the
                                // fixed message "数据异常", so callers can tell it apart from server
                                // error codes.
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    // Failures raised by the request layer itself arrive here with their own code
                    // and message, which are forwarded as received.
                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Fetches a goods list for one favorites group. The id goes out under the snake-case key
     * favorites_id, next to type and the two paging values. The response is checked the same way
     * as getMallList, and the whole GoodsListResult is delivered on success.
     */
    @Override
    public void getGoodsListByType(String favoritesId, String type, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        GET(SERVER_URLS.GET_GOODS_LIST_BY_FAVORITE.suffix).baseUrl(SERVER_URLS.GET_GOODS_LIST_BY_FAVORITE.baseUrl)
                .addParam("favorites_id", favoritesId)
                .addParam("type", type)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The whole result object is passed on, so paging information
                                    // in GoodsListResult stays available to the caller.
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                });
    }

    /**
     * Builds a config request whose guid comes from UserCenterRepository's stored login info
     * rather than CommonSource. It also attaches the device's last known coordinates when there
     * are any. The caller receives the whole ResponseResult<ConfigInfoBean>, with the config
     * inside its data. The context argument is not read; the location helper is built from
     * DataSourceManager.getsApplication() instead.
     */
    @Override
    public void getShopConfigInfo(Context context, final GeneralCallback<ResponseResult<ConfigInfoBean>> callback) {

        // Login info is read at call time, so a sign-in that happens later does not change a
        // request already sent.
        UserCenterRepository userCenter = UserCenterRepository.getsInstance();
        UserLoginInfo loginInfo = userCenter.getUserLoginInfo();

        LocationUtils locationUtil = LocationUtils.getInstance(DataSourceManager.getsApplication());
        // getLastKnowLocation may return null, for example before any fix exists; the null check
        // below handles that.
        LocationWrapper location = locationUtil.getLastKnowLocation();
        // Both strings start empty, and that emptiness is what the TextUtils.isEmpty checks below
        // test to leave out lat and lon.
        String longitude = "";
        String latitude = "";
        if (location != null) {
            // Concatenating with "" turns each coordinate into its string form, so a longitude of
            // 120.15 becomes "120.15".
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
        }

        // The guid falls back to "" when no login info is stored, so the request is still sent for
        // signed-out users, only with an empty guid.
        GetRequest request = GET(SERVER_URLS.GET_CATEGORY_TYPE.suffix).baseUrl(SERVER_URLS.GET_CATEGORY_TYPE.baseUrl)
                .addParam("guid", loginInfo != null ? loginInfo.getGuid() : "");

        // latitude and longitude are always set together, so lat and lon are either both present
        // or both absent from the query.
        if (!TextUtils.isEmpty(latitude)) {
            request.addParam("lat", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            request.addParam("lon", longitude);
        }

        // The builder kept in request is finished here; setHttpCache returns the builder, so
        // request(...) can be chained onto it.
        request.setHttpCache(false)
                .request(new ACallback<ResponseResult<ConfigInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ConfigInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ConfigInfoBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The full ResponseResult is handed on, so the caller unwraps
                                    // getData() itself.
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Guards the null callback on the failure path too, so a null callback
                        // never receives any call.
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Requests one page of recommended goods using only pageNo and pageSize; no guid or location
     * is sent. Responses are checked as in getMallList, and the whole GoodsListResult is delivered
     * on success.
     */
    @Override
    public void getRecommendGoods(int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        GET(SERVER_URLS.GET_RECOMMEND_GOODS.suffix).baseUrl(SERVER_URLS.GET_RECOMMEND_GOODS.baseUrl)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {
                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // Success delivers the whole GoodsListResult, matching the
                                    // other goods-list calls in this class.
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }


    /**
     * Requests a page of clearance goods for the current user. It adds the guid from
     * CommonSource.getGuid() to the paging values, then applies the usual code check and delivers
     * the whole GoodsListResult.
     */
    @Override
    public void getClearanceGoods(int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        GET(SERVER_URLS.GET_CLEARANCE_GOODS.suffix).baseUrl(SERVER_URLS.GET_CLEARANCE_GOODS.baseUrl)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }
                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }


    /**
     * Fetches purchasing users page by page. The page number goes out under the key pageNum, not
     * pageNo as in the goods lists. The caller gets the full
     * ResponseResult<List<UserPurchaseBean>> and unwraps the list itself.
     */
    @Override
    public void getPurchaseUserList(int pageNum, int pageSize, final GeneralCallback<ResponseResult<List<UserPurchaseBean>>> callback) {
        // The SERVER_URLS constant name is used exactly as declared.
        GET(SERVER_URLS.GET_PURCHASE_UER_LIST.suffix).baseUrl(SERVER_URLS.GET_PURCHASE_UER_LIST.baseUrl)
                .addParam("pageNum", String.valueOf(pageNum))
                .addParam("pageSize", String.valueOf(pageSize))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<UserPurchaseBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<UserPurchaseBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<UserPurchaseBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                });

    }


    /**
     * Loads a favorites group's zero-purchase goods. Unlike most list calls here, it sets
     * connectTimeOut(120) on this request before adding favoritesId and the paging values. The
     * caller receives the whole GoodsListResult when the code matches Results.CODE_SUCCESS.
     */
    @Override
    public void getZeroPurchaseGoods(String favoritesId, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        GET(SERVER_URLS.GET_ZERO_PURCHASE_GOODS.suffix).baseUrl(SERVER_URLS.GET_ZERO_PURCHASE_GOODS.baseUrl)
                .connectTimeOut(120)
                .addParam("favoritesId", favoritesId)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * Fetches flash-sale goods for the current guid. The body is parsed straight into
     * SecKillGoodsResult, which carries code and msg itself. The whole object reaches onSuccess
     * when the code matches.
     */
    @Override
    public void getSecKillGoods(final GeneralCallback<SecKillGoodsResult> callback) {
        GET(SERVER_URLS.GET_SECKILL_GOODS.suffix).baseUrl(SERVER_URLS.GET_SECKILL_GOODS.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<SecKillGoodsResult>() {
                    @Override
                    public void onPreSuccess(SecKillGoodsResult result) {

                    }

                    @Override
                    public void onSuccess(SecKillGoodsResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The SecKillGoodsResult is delivered as parsed, with its own
                                    // getCode and getMsg still available to the caller.
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Fetches the detail images of one item by num_iid. Unlike the list calls above, it unwraps
     * the ResponseResult, so the caller's callback is typed on the List<GoodsDetailsImgsBean>
     * itself.
     */
    @Override
    public void getGoodsDetailsImgs(String numIid, final GeneralCallback<List<GoodsDetailsImgsBean>> callback) {
        GET(SERVER_URLS.GET_GOODS_DETAILS_IMGS.suffix).baseUrl(SERVER_URLS.GET_GOODS_DETAILS_IMGS.baseUrl)
                .addParam("num_iid", numIid)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<GoodsDetailsImgsBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<GoodsDetailsImgsBean>> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<List<GoodsDetailsImgsBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // Only getData() is forwarded, so a success response without
                                    // data reaches the caller as onSuccess(null) rather than as a
                                    // failure.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                });

    }

    /**
     * Requests the current user's orders. The guid query value is taken from
     * CommonSource.getGuid(), and the response's data list is what the caller receives on success.
     */
    @Override
    public void getOrderList(String guid, final GeneralCallback<List<OrderListBean>> callback) {
        GET(SERVER_URLS.GET_ORDER.suffix).baseUrl(SERVER_URLS.GET_ORDER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<OrderListBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<OrderListBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<OrderListBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The list is unwrapped here, so the caller never sees the
                                    // response code on the success path.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });


    }

    /**
     * Registers a flash-sale reminder with a POST form containing guid and the caller's time
     * string. The whole ResponseResult<Object> is delivered on success, since the payload has no
     * fixed type.
     */
    @Override
    public void setSecKillPush(final String time, final GeneralCallback<ResponseResult<Object>> callback) {
        // addForm puts guid and time in the POST body rather than the query string.
        POST(SERVER_URLS.SET_SEC_KILL_PUSH.suffix).baseUrl(SERVER_URLS.SET_SEC_KILL_PUSH.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("time", time)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Object>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Object> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Object> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Submits the given orderNos for the current guid in a POST form, with connectTimeOut(120)
     * chained after setHttpCache. On success the caller receives the unwrapped SaveOrderBean. A
     * request-layer failure is logged before being forwarded.
     */
    @Override
    public void saveOrder(String orderNos, final GeneralCallback<SaveOrderBean> callback) {
        POST(SERVER_URLS.SAVE_ORDER.suffix).baseUrl(SERVER_URLS.SAVE_ORDER.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("orderNos", orderNos)
                .setHttpCache(false).connectTimeOut(120)
                .request(new ACallback<ResponseResult<SaveOrderBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SaveOrderBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<SaveOrderBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // Only the data part reaches the caller, so code and msg are
                                    // available only on the failure path.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The message is logged before the null check, so failures show up in
                        // logcat even when no callback is registered.
                        Log.i("qmz", "保存订单失败" + msg);
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * Loads the current user's search history and unwraps the list of SearchHistoryBean for the
     * caller. delSearchHistory clears this same history through a different endpoint.
     */
    @Override
    public void getHistoryList(final GeneralCallback<List<SearchHistoryBean>> callback) {
        GET(SERVER_URLS.SEARCH_HISTORY_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_HISTORY_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<SearchHistoryBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<SearchHistoryBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<SearchHistoryBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Loads the hot search list with no parameters at all, not even a guid, and returns the
     * unwrapped List<AssociationalBean>.
     */
    @Override
    public void getHotList(final GeneralCallback<List<AssociationalBean>> callback) {
        GET(SERVER_URLS.SEARCH_HOT_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_HOT_LIST.baseUrl)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<AssociationalBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<AssociationalBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<AssociationalBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Sends the typed wordName to fetch associated search suggestions. It reuses
     * AssociationalBean, so the suggestions have the same shape as getHotList results.
     */
    @Override
    public void getAssociationalList(String wordName, final GeneralCallback<List<AssociationalBean>> callback) {
        GET(SERVER_URLS.SEARCH_ASSOCIATIONAL_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_ASSOCIATIONAL_LIST.baseUrl)
                .addParam("wordName", wordName)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<AssociationalBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<AssociationalBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<AssociationalBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Runs a goods search with the caller's whole parameter map. The guid is appended after the
     * map, and on success the unwrapped List<GoodsDetailBean> is delivered.
     */
    @Override
    public void getSearchResultList(Map<String, String> params, final GeneralCallback<List<GoodsDetailBean>> callback) {
        GET(SERVER_URLS.SEARCH_RESULT_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_RESULT_LIST.baseUrl)
                .addParams(params)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<GoodsDetailBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<GoodsDetailBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<GoodsDetailBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                });


    }

    /**
     * Deletes the current user's search history with a POST that carries only guid. The raw
     * callback type lets the whole untyped ResponseResult be passed back on success.
     */
    @Override
    public void delSearchHistory(final GeneralCallback callback) {
        POST(SERVER_URLS.SEARCH_DEL_HISTORY.suffix).baseUrl(SERVER_URLS.SEARCH_DEL_HISTORY.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * Updates the user's gender with a POST form. The guid here is the caller's argument rather
     * than CommonSource's, so the caller picks which account is updated. The whole response is
     * returned on success.
     */
    @Override
    public void updateGender(String gender, String guid, final GeneralCallback callback) {
        POST(SERVER_URLS.UPDATE_GENDER.suffix).baseUrl(SERVER_URLS.UPDATE_GENDER.baseUrl)
                .addForm("guid", guid)
                .addForm("gender", gender)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });


    }


    /**
     * Reports a gold reward. guid and a timestamp go into a map, the map becomes JSON, and the
     * JSON is RSA-encrypted with RSAClientUtil's public key. The ciphertext is sent as blackParams
     * together with the OS name from RequestParamsManager.
     */
    @Override
    public void addGold(String guid, final GeneralCallback callback) {

        // 用map 封装参数
        Map<String, Object> map = new HashMap<>();
        // Only the caller's guid and the timestamp are put into the map; CommonSource is not
        // consulted here.
        map.put("guid", guid);
        // ts is the decimal string of System.currentTimeMillis() at call time, so every call
        // encrypts a different payload even for the same guid.
        map.put("ts", String.valueOf(System.currentTimeMillis()));

        // The map must be serialized before encryption because encryptByPublicKey takes the JSON
        // string, not the map.
        String json = JSONUtil.mapToJsonString(map);
        try {
            // json is overwritten with the ciphertext, so only the encrypted form is sent.
            json = RSAClientUtil.encryptByPublicKey(json);
            // The POST sends platform and blackParams through addParam rather than addForm, the
            // same pattern as finishNewUserTaskByType and finishDailyTask.
            POST(SERVER_URLS.ADD_GOLD.suffix).baseUrl(SERVER_URLS.ADD_GOLD.baseUrl)
                    .addParam("platform", RequestParamsManager.getOS())
                    .addParam("blackParams", json)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult>() {
                        @Override
                        public void onPreSuccess(ResponseResult result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result);
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }
                        @Override
                        public void onFail(int code, String msg) {
                            callback.onFail(code, msg);
                        }
                    });

        } catch (Exception e) {
            // Any exception from encryption or request setup ends up here and is only printed, so
            // in that case the callback receives neither onSuccess nor onFail.
            e.printStackTrace();
        }

    }

    /**
     * Unlike addGold, this expects the caller to supply an already prepared platform and
     * blackParams and sends them unchanged as POST form fields. On success only getData() is
     * passed on.
     */
    @Override
    public void pullRed(String platform, String blackParams, final GeneralCallback callback) {
        POST(SERVER_URLS.IS_HAVE_BIND_PHONE.suffix).baseUrl(SERVER_URLS.IS_HAVE_BIND_PHONE.baseUrl)
                .addForm("platform", platform)
                .addForm("blackParams", blackParams)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The data is untyped because the raw ResponseResult is parsed
                                    // without a type argument.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * Sends the current guid and the caller's sessionKey in a POST form and forwards the unwrapped
     * data on success. It is the write side of the relation that getRelationIdByUserId reads back.
     */
    @Override
    public void bindTaobaoRelationId(String sessionKey, final GeneralCallback callback) {
        POST(SERVER_URLS.BIND_TAOBAO_TOKEN.suffix).baseUrl(SERVER_URLS.BIND_TAOBAO_TOKEN.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("sessionKey", sessionKey)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * Reads the current user's RelationshipBean and unwraps it on success. A failure without data
     * is reported with a fixed code instead of the server's code.
     */
    @Override
    public void getRelationIdByUserId(final GeneralCallback<RelationshipBean> callback) {
        GET(SERVER_URLS.GET_RELATION_ID.suffix).baseUrl(SERVER_URLS.GET_RELATION_ID.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<RelationshipBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<RelationshipBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<RelationshipBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    // The 99 code depends on the data field, not on the server
                                    // code. For example, code 500 with null data reaches the
                                    // caller as onFail(99, "数据为空"), while code 500 with data
                                    // present is forwarded as onFail(500, msg).
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * Loads one item's detail by itemId together with type, pidType and the current guid. An
     * optional searchType is added only when non-null. The caller receives the unwrapped
     * GoodsDesBean.
     */
    @Override
    public void getGoodsDetailById(String itemId, int type, int pidType, String searchType, final GeneralCallback<GoodsDesBean> callback) {
        GetRequest request = GET(SERVER_URLS.GET_GOODS_DETAIL.suffix).baseUrl(SERVER_URLS.GET_GOODS_DETAIL.baseUrl)
                .addParam("itemId", itemId)
                .addParam("type", "" + type)
                .addParam("pidType", "" + pidType)
                .addParam("guid", CommonSource.getGuid());
        // A null searchType leaves the parameter out entirely rather than sending an empty value;
        // an empty string is still sent.
        if (searchType != null) {
            request.addParam("searchType", searchType);
        }
        // The request is finished on the kept builder after the optional parameter, which is why
        // the chain is split here.
        request.setHttpCache(false)
                .request(new ACallback<ResponseResult<GoodsDesBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GoodsDesBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GoodsDesBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }

    /**
     * Requests the category list under one channel by categoryInfoId and unwraps the
     * List<CategoryBean> for the caller. getGoodsListByCategoryId then loads goods for one of
     * those categories.
     */
    @Override
    public void getCategoryListByChannelId(String categoryInfoId, final GeneralCallback<List<CategoryBean>> callback) {
        GET(SERVER_URLS.ESHOP_GET_CATEGORY_LIST_BY_CHANNEL_ID.suffix).baseUrl(SERVER_URLS.ESHOP_GET_CATEGORY_LIST_BY_CHANNEL_ID.baseUrl)
                .addParam("categoryInfoId", categoryInfoId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<CategoryBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<CategoryBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<CategoryBean>> result) {


                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // An empty list from the server arrives as onSuccess with that
                                    // empty list; only a non-success code becomes onFail.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * @param categoryId 商品分类ID
     * @param sortName   排序类型
     * @param sortType   排序方式
     * @param pageNo     当前页数
     * @param pageSize   每页数量
     * @param callback   结果回调
     */
    @Override
    public void getGoodsListByChannelId(String categoryId, String sortName, String sortType, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        // Logs the base URL at error level on every call, before the request is built.
        Log.e("Tavi", "URL==" + SERVER_URLS.ESHOP_GET_GOODS_LIST_BY_CHANNEL_ID.baseUrl);
        // Sends guid, categoryId, both paging values, sortName and sortType as query parameters.
        // Responses are checked like the other goods lists, and the whole GoodsListResult is
        // delivered on success.
        GET(SERVER_URLS.ESHOP_GET_GOODS_LIST_BY_CHANNEL_ID.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_LIST_BY_CHANNEL_ID.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("categoryId", categoryId)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("sortName", sortName)
                .addParam("sortType", sortType)
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }

    /**
     * @param query    关键词（可以在此参数传过来要筛选的关键词，比如：耳机）
     * @param sortName 排序类型
     * @param sortType 排序方式
     * @param param    选填参数
     * @param pageNo   当前页数
     * @param pageSize 每页数量
     * @param callback 结果回调
     */
    @Override
    public void getGoodsListByChannelName(String query, String sortName, String sortType, String param, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        // Posts the keyword q with paging, the optional param and sortName as form fields, plus
        // the current guid. The request is checked and delivered like the other goods lists,
        // returning the whole GoodsListResult.
        POST(SERVER_URLS.ESHOP_GET_GOODS_LIST_BY_CHAHNNEL_NAME.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_LIST_BY_CHAHNNEL_NAME.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("q", query)
                .addForm("pageNo", "" + pageNo)
                .addForm("pageSize", "" + pageSize)
                .addForm("param", param)
                .addForm("sortName", sortName)
                .addParam("sortType", sortType)
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }



    /**
     * Fetches goods for one sub-category using categorySubId, paging and sort fields, without a
     * guid. The whole GoodsListResult is delivered on success.
     */
    @Override
    public void getGoodsListByCategoryId(String categorySubId, String sortName, String sortType, int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        GET(SERVER_URLS.ESHOP_GET_GOODS_LSIT_BY_CATEGORY_ID.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_LSIT_BY_CATEGORY_ID.baseUrl)
                .addParam("categorySubId", categorySubId)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("sortName", sortName)
                .addParam("sortType", sortType)
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }


    /**
     * 获取另外推荐的商品
     *
     * @param goodsId  商品的ID
     * @param callback
     */
    @Override
    public void getRecommendGoodsListByid(String goodsId, final GeneralCallback<List<GoodsDetailBean>> callback) {
        // Requests goods related to one goodsId and unwraps the List<GoodsDetailBean>, so callers
        // get plain items without paging metadata.
        GET(SERVER_URLS.ESHOP_GET_RECOMMEND_GOODS_LIST_BY_ID.suffix).baseUrl(SERVER_URLS.ESHOP_GET_RECOMMEND_GOODS_LIST_BY_ID.baseUrl)
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<GoodsDetailBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<GoodsDetailBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<GoodsDetailBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }

    /**
     * 领券次数
     *
     * @param callback
     */
    @Override
    public void addTljCount(final GeneralCallback callback) {
        // Posts only the current guid to bump a counter on the server. The untyped data of the
        // ResponseResult<Object> is forwarded on success.
        POST(SERVER_URLS.ESHOP_ADD_TLJ_COUNT.suffix).baseUrl(SERVER_URLS.ESHOP_ADD_TLJ_COUNT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Object>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Object> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Object> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });
    }


    /**
     * Resolves a caller-supplied para for the current user into a GoodsDetailBean. Unlike the
     * calls above, onSuccess applies no code or null check and forwards whatever the request layer
     * parsed, null included.
     */
    @Override
    public void getGoodsDetailByTkl(String para, final GeneralCallback<GoodsDetailBean> callback) {
        GET(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_TKL.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_TKL.baseUrl)
                .addParam("para", para)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<GoodsDetailBean>() {
                    @Override
                    public void onPreSuccess(GoodsDetailBean result) {
                    }

                    @Override
                    public void onSuccess(GoodsDetailBean result) {
                        // The parsed bean goes through directly, so any code or message handling
                        // is left to the caller.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });
    }

    /**
     * 按任务类型完成新人红包任务，参数经RSA加密后提交
     *
     * @param taskType
     * @param callback
     */
    @Override
    public void finishNewUserTaskByType(int taskType, final GeneralCallback callback) {
        // The map holds guid, taskType and ts. It is serialized to JSON and RSA-encrypted like
        // addGold, then posted as blackParams with the OS name.
        Map<String, Object> map = new HashMap<>();
        map.put("guid", CommonSource.getGuid());
        // taskType becomes a string through concatenation, so 3 is sent inside the JSON as "3".
        map.put("taskType", taskType + "");
        // The timestamp makes each encrypted payload unique for a given user and task.
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        String json = JSONUtil.mapToJsonString(map);
        try {
            json = RSAClientUtil.encryptByPublicKey(json);
            POST(SERVER_URLS.ESHOP_FINISH_NEW_USER_TASK.suffix).baseUrl(SERVER_URLS.ESHOP_FINISH_NEW_USER_TASK.baseUrl)
                    .addParam("platform", RequestParamsManager.getOS())
                    .addParam("blackParams", json)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<Object>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<Object> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<Object> result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        // Success forwards only the untyped data; callers that
                                        // need the code must rely on onFail.
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.onFail(code, msg);

                        }
                    });

        } catch (Exception e) {
            // An encryption or setup exception stops the call here: the stack trace is printed and
            // the callback is not invoked.
            e.printStackTrace();
        }


    }

    /**
     * 获取返利订单
     *
     * @param callback
     */
    @Override
    public void getCashbackOrder(final GeneralCallback<SaveOrderBean> callback) {


        // Reads the current user's cashback order as a SaveOrderBean, the same type saveOrder
        // returns. A failure without data is reported as 99.
        GET(SERVER_URLS.ESHOP_GET_CASHBACK_ORDER.suffix).baseUrl(SERVER_URLS.ESHOP_GET_CASHBACK_ORDER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SaveOrderBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SaveOrderBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<SaveOrderBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    // For example, a non-success code with null data yields
                                    // onFail(99, "数据为空"), while a non-success code with data
                                    // forwards the server code and msg.
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });


    }

    /**
     * 获取feeds流商品列表
     *
     * @param pageNo   当前页数
     * @param pageSize 每页数量
     * @param callback
     */
    @Override
    public void getFeedsEshop(int pageNo, int pageSize, final GeneralCallback<GoodsListResult> callback) {
        // Loads one page of the feed goods list. The page size is sent under the key limit rather
        // than pageSize, and the guid is included. The whole GoodsListResult is delivered when the
        // code is 0.
        GET(SERVER_URLS.ESHOP_FEEDS_ESHOP.suffix).baseUrl(SERVER_URLS.ESHOP_FEEDS_ESHOP.baseUrl)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("limit", String.valueOf(pageSize))
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                // Success is tested against the literal 0 rather than
                                // Results.CODE_SUCCESS, so only code 0 reaches onSuccess.
                                if (code == 0) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);

                    }
                });

    }

    /**
     * 查询订单，结果不回调
     *
     * @param callback
     */
    @Override
    public void searchOrder(final GeneralCallback callback) {
        // Sends a bare GET with no parameters and ignores the outcome. Both handlers are empty, so
        // the callback argument is never invoked, whatever the server returns.
        GET(SERVER_URLS.ESHOP_SEARCH_ORDER.suffix).baseUrl(SERVER_URLS.ESHOP_SEARCH_ORDER.baseUrl)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Object>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Object> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Object> result) {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
    }

    @Override
    public void getCouponUrlById(String itemId, int pidType, final GeneralCallback<String> callback) {
        // Looks up a coupon URL string for itemId and pidType. pidType is stringified by
        // concatenation, for example 2 becomes "2". The unwrapped String data is delivered on
        // success.
        GET(SERVER_URLS.ESHOP_GET_COUPON_URL_BY_ID.suffix).baseUrl(SERVER_URLS.ESHOP_GET_COUPON_URL_BY_ID.baseUrl)
                .addParam("itemId", itemId)
                .addParam("pidType", "" + pidType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<String>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<String> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    // A failure without data becomes code 99 with "数据为空". A
                                    // failure that carries data keeps the server's own code and
                                    // message.
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }

                    }
                });

    }

    /**
     * 获取分享面板上面的数据
     *
     * @param type
     * @param callback
     */
    @Override
    public void getGoodsShareInfo(String type, final GeneralCallback<GoodsShareInfoBean> callback) {
        // Loads share-panel data for a type. Success here needs both a success code and non-null
        // data, a stricter rule than the list calls.
        GET(SERVER_URLS.ESHOP_GET_GOODS_SHARE_INFO.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_SHARE_INFO.baseUrl)
                .addParam("type", type)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GoodsShareInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GoodsShareInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GoodsShareInfoBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                // For example, a success code with null data does not reach
                                // onSuccess: the caller gets onFail with the success code itself
                                // and the server msg.
                                if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(result.getCode(), result.getMsg());
                                }
                            } else {
                                // A null body is reported as 99 with the English message "data is
                                // null" rather than Results.CODE_EMPTY.
                                callback.onFail(99, "data is null");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取Tab和商品列表数据
     *
     * @param channelId    分类id
     * @param counts       分类数量
     * @param dayCount     每天刷新数量
     * @param callback
     */
    @Override
    public void getTabConfig(String channelId, int counts, int dayCount, final GeneralCallback<TabConfigBean> callback) {
        // Fetches tab configuration for channelId, sending counts and dayCount as strings.
        // Connect, read and write timeouts are each set to 3000 on this request alone. Data is
        // delivered only when the code matches and data is non-null.
        GET(SERVER_URLS.ESHOP_GET_TAB_CONFIG.suffix).baseUrl(SERVER_URLS.ESHOP_GET_TAB_CONFIG.baseUrl)
                .connectTimeOut(3000)
                .readTimeOut(3000)
                .writeTimeOut(3000)
                .addParam("channelId", channelId)
                .addParam("counts", counts + "")
                .addParam("dayCount", dayCount + "")
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<TabConfigBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<TabConfigBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<TabConfigBean> result) {
                        if (result != null) {
                            // Both conditions must hold; otherwise the server code and msg go to
                            // onFail even when the code was a success.
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 创建淘礼金
     *
     * @param goodsId  商品id
     * @param callback
     */
    @Override
    public void createTlj(String goodsId, final GeneralCallback<TljBean> callback) {
        // Sends goodsId and delivers a TljBean only when the code matches and data is present. A
        // null body becomes onFail(99, "data is null").
        GET(SERVER_URLS.ESHOP_CREATE_TLJ.suffix).baseUrl(SERVER_URLS.ESHOP_GET_TAB_CONFIG.baseUrl)
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<TljBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<TljBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<TljBean> result) {
                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }


                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 查询最低价
     *
     * @param goodsId  商品id
     * @param callback
     */
    @Override
    public void searchLowestPrice(String goodsId, final GeneralCallback<LowestPriceBean> callback) {
        // Queries the lowest price of goodsId for the current guid. It uses the same strict
        // success rule as getGoodsShareInfo and returns the LowestPriceBean data.
        GET(SERVER_URLS.ESHOP_SEARCH_LOWEST_PRICE.suffix).baseUrl(SERVER_URLS.ESHOP_SEARCH_LOWEST_PRICE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<LowestPriceBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<LowestPriceBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<LowestPriceBean> result) {
                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {

                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 获取你的好友数
     *
     * @param callback
     */
    @Override
    public void getMineFriendsNum(final GeneralCallback callback) {
        // Reads the current user's friend count as an Integer inside ResponseResult and forwards
        // the number on success. A failure without data maps to 99.
        GET(SERVER_URLS.ESHOP_GET_FRIENDS_NUM.suffix).baseUrl(SERVER_URLS.ESHOP_GET_FRIENDS_NUM.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Integer>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Integer> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Integer> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // The Integer may be null when the server sends success
                                    // without data, so callers should not unbox it blindly.
                                    callback.onSuccess(result.getData());
                                } else {
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 绑定师徒关系
     *
     * @param followCode 邀请码
     * @param callback
     */

    @Override
    public void bindMasterAndStudent(final String followCode, final GeneralCallback<MasterInfoBean> callback) {

        // Binds the current guid to a master through followCode in a POST form. The body is parsed
        // directly into MasterInfoBean, which carries its own code, msg and data. The whole bean
        // goes to the caller on success.
        POST(SERVER_URLS.ESHOP_BIND_MASTER_STUDENT.suffix).baseUrl(SERVER_URLS.ESHOP_BIND_MASTER_STUDENT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .addForm("followCode", followCode)
                .setHttpCache(false)
                .request(new ACallback<MasterInfoBean>() {
                    @Override
                    public void onPreSuccess(MasterInfoBean result) {

                    }

                    @Override
                    public void onSuccess(MasterInfoBean result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    // For a failed bind without data the caller gets 99; with data
                                    // present, the server's code and message are kept.
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 获取详情页评论
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    @Override
    public void getCommentsOfGoods(String goodsId, final GeneralCallback<CommentsBean> callback) {
        // Fetches comments for goodsId. The body is parsed directly into CommentsBean, and the
        // whole bean is delivered on success. A failure without data is mapped to 99, as in
        // bindMasterAndStudent.
        GET(SERVER_URLS.ESHOP_GET_GOODS_COMMENTS.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_COMMENTS.baseUrl)
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<CommentsBean>() {
                    @Override
                    public void onPreSuccess(CommentsBean result) {

                    }

                    @Override
                    public void onSuccess(CommentsBean result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    if (result.getData() == null) {
                                        callback.onFail(99, "数据为空");
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取店铺信息
     *
     * @param shopName 店铺名称
     * @param shopId   店铺Id
     * @param callback 回调
     */
    @Override
    public void getShopInfo(String shopName, String shopId, final GeneralCallback<ShopInfoBean> callback) {
        // Looks up shop information by both shopName and shopId. ShopInfoBean is parsed directly
        // and delivered whole when its code matches.
        GET(SERVER_URLS.ESHOP_GET_SHOP_INFO.suffix).baseUrl(SERVER_URLS.ESHOP_GET_SHOP_INFO.baseUrl)
                .addParam("shopName", shopName)
                .addParam("shopId", shopId)
                .setHttpCache(false)
                .request(new ACallback<ShopInfoBean>() {
                    @Override
                    public void onPreSuccess(ShopInfoBean result) {

                    }

                    @Override
                    public void onSuccess(ShopInfoBean result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * @param goodsId  商品id
     * @param pageNo   页码
     * @param limit    数量
     * @param callback 回调
     */
    @Override
    public void getSimilarGoods(String goodsId, int pageNo, int limit, final GeneralCallback<GoodsListResult> callback) {
        // Loads similar goods for goodsId, paging with pageNo and limit plus the current guid.
        // Like getFeedsEshop, it accepts only code 0 as success and delivers the whole
        // GoodsListResult.
        GET(SERVER_URLS.ESHOP_GET_YOU_LIKE.suffix).baseUrl(SERVER_URLS.ESHOP_GET_YOU_LIKE.baseUrl)
                .addParam("goodsId", goodsId)
                .addParam("pageNo", pageNo + "")
                .addParam("limit", limit + "")
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {

                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                // The literal 0 is the success test here, as in getFeedsEshop.
                                if (code == 0) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取礼金账户
     *
     * @param callback
     */
    @Override
    public void getGiftAccount(final GeneralCallback<GiftAccountBean> callback) {
        // Reads the current user's gift account and delivers the GiftAccountBean data only when
        // the code matches and data is present. A null body is reported as 99.
        GET(SERVER_URLS.ESHOP_GET_GIFT_ACCOUNT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GIFT_ACCOUNT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GiftAccountBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GiftAccountBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GiftAccountBean> result) {

                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取礼金商品列表
     *
     * @param pageNo   页数
     * @param pageSize 每页长度
     * @param q        关键字
     * @param callback 回调
     */
    @Override
    public void getGiftBoxList(int pageNo, int pageSize, String q, final GeneralCallback<GoodsListResult> callback) {
        // Loads gift-box goods for the current guid with paging and the keyword q. The check
        // requires non-null getData() but then passes the whole GoodsListResult, so the caller
        // still reads paging and code.
        GET(SERVER_URLS.ESHOP_GET_GIFT_BOX.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GIFT_BOX.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("pageNo", pageNo + "")
                .addParam("pageSize", pageSize + "")
                .addParam("q", q)
                .setHttpCache(false)
                .request(new ACallback<GoodsListResult>() {
                    @Override
                    public void onPreSuccess(GoodsListResult result) {
                    }

                    @Override
                    public void onSuccess(GoodsListResult result) {
                        if (result != null) {
                            // The data check only gates success; what is delivered is result, not
                            // result.getData().
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 发放礼金
     *
     * @param callback 回调
     */
    @Override
    public void sendGift(final GeneralCallback callback) {
        // Builds a JSON param with guid, a fixed amount of 1000, a description, type 1 and a
        // millisecond timeStamp. It signs the param with an uppercase MD5 digest over the app key,
        // secret and param, then posts param, sign and appKey as form fields.
        JSONObject json = new JSONObject();
        try {
            json.put("guid", CommonSource.getGuid());
            // The amount and type are sent exactly as written; the caller cannot change them.
            json.put("amount", 1000);
            json.put("description", "老用户赠送10元礼金");
            json.put("type", 1);
            json.put("timeStamp", System.currentTimeMillis());

            String paramKey = "param";
            // param is the exact JSON text that is both signed and sent, so signing and sending
            // must use this one string.
            String param = json.toString();
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            // With app key K, secret S and param P, this first part is "appKey" K "param" P. The
            // next step wraps it as K S "appKey" K "param" P K S before hashing.
            String signString = "appKey" + appKey + paramKey + param;
            //secret在前后加
            signString = appKey + appSecret + signString + appKey + appSecret;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            // The digest is uppercased only when it is non-empty; an empty or null digest is sent
            // as returned.
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            // The appKey travels in clear next to the sign, while appSecret only feeds the hash
            // and is never sent.
            POST(SERVER_URLS.ESHOP_SEND_OLD_AMOY.suffix).baseUrl(SERVER_URLS.ESHOP_SEND_OLD_AMOY.baseUrl)
                    .addForm("param", param)
                    .addForm("sign", sign)
                    .addForm("appKey", appKey)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<Object>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<Object> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<Object> result) {

                            // Success is judged on the code alone, and the whole response is
                            // delivered rather than its data.
                            if (result.getCode() == Results.CODE_SUCCESS) {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFail(result.getCode(), result.getMsg());
                                }

                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only JSONException from json.put is caught; when it happens no request is sent and
            // the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * 搜索拼多多商品
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    @Override
    public void searchPddGoodsInfo(String goodsId, final GeneralCallback<GoodsDetailBean> callback) {
        // Looks up item info by goodsId for the current guid and delivers GoodsDetailBean data
        // only when the code matches and data is present. Every call to the callback is
        // null-guarded.
        GET(SERVER_URLS.ESHOP_SEARCH_PDD_GOODS_INFO.suffix).baseUrl(SERVER_URLS.ESHOP_SEARCH_PDD_GOODS_INFO.baseUrl)
                .addParam("goodsId", goodsId)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GoodsDetailBean> result) {

                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                if (callback != null) {
                                    callback.onSuccess(result.getData());
                                }

                            } else {
                                if (callback != null) {
                                    callback.onFail(result.getCode(), result.getMsg());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail(99, "data is null");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }


    /**
     * 创建返利链接
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    @Override
    public void createTaoLiJinLink(String goodsId, String name, String perFace, final GeneralCallback<GoodsDetailBean> callback) {
        // An empty or null perFace makes the method return at once, without a request and without
        // calling the callback.
        if (TextUtils.isEmpty(perFace)) {
            return;
        }
        // perFace is a decimal string scaled by 100 and truncated to an int. For example "12.5"
        // becomes 1250.0 and then 1250, and "9.999" becomes 999.9 and then 999. A non-numeric
        // string makes parseDouble throw NumberFormatException, which the JSONException catch
        // below does not handle.
        int perFaceFen = (int) (Double.parseDouble(perFace) * 100);
        // The JSON carries goodsId, name, the scaled perFace, guid and timeStamp, and its text is
        // both signed and sent.
        JSONObject json = new JSONObject();
        try {
            json.put("goodsId", goodsId);
            json.put("name", name);
            json.put("perFace", perFaceFen);
            json.put("guid", CommonSource.getGuid());
            json.put("timeStamp", System.currentTimeMillis());

            String paramKey = "param";
            String param = json.toString();
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            // The signature is built the same way as in sendGift: "appKey" + key + "param" +
            // param, wrapped in key + secret on both sides before MD5.
            String signString = "appKey" + appKey + paramKey + param;
            //secret在前后加
            signString = appKey + appSecret + signString + appKey + appSecret;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            // Posts param, sign and appKey. On success it delivers GoodsDetailBean data only when
            // the code matches and data is present.
            POST(SERVER_URLS.ESHOP_CREATE_TAO_LI_JIN_LINK.suffix).baseUrl(SERVER_URLS.ESHOP_CREATE_TAO_LI_JIN_LINK.baseUrl)
                    .addForm("param", param)
                    .addForm("sign", sign)
                    .addForm("appKey", appKey)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<GoodsDetailBean> result) {

                            if (callback != null) {
                                if (result != null) {
                                    if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(result.getCode(), result.getMsg());
                                    }
                                } else {
                                    callback.onFail(99, "data is null");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {

                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新手送礼金，创建淘礼金
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    @Override
    public void createTaoLiJinForNewUser(String goodsId, String perFace, int pidType, final GeneralCallback<GoodsDetailBean> callback) {
        // As in createTaoLiJinLink, an empty perFace returns silently, but here perFace is put
        // into the JSON as the original string, unscaled.
        if (TextUtils.isEmpty(perFace)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("goodsId", goodsId);
            json.put("perFace", perFace);
            json.put("pidType", pidType);
            json.put("guid", CommonSource.getGuid());

            // The signed text is the JSON string exactly as sent, so the two must not be built
            // separately.
            String param = json.toString();
            // This method signs with its own key instead of the app key and secret pair.
            String signKey = "YOUR_NEW_USER_MD5_KEY";
            //secret在前后加
            String signString = signKey + param + signKey;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            // The digest is uppercased when non-empty and posted under the form key enc rather
            // than sign.
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            // Only param and enc are sent; there is no appKey field, unlike the app-key-signed
            // calls.
            POST(SERVER_URLS.ESHOP_CRATE_TAO_LI_JIN_FOR_NEW_USER.suffix).baseUrl(SERVER_URLS.ESHOP_CRATE_TAO_LI_JIN_FOR_NEW_USER.baseUrl)
                    .addForm("param", param)
                    .addForm("enc", sign)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<GoodsDetailBean> result) {

                            if (callback != null) {
                                if (result != null) {
                                    if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(result.getCode(), result.getMsg());
                                    }
                                } else {
                                    callback.onFail(99, "data is null");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {

                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 匹配淘口令
     *
     * @param para     口令/商品标题
     * @param callback 回调
     */
    @Override
    public void analysisTklOrTitle(String para, final GeneralCallback<GoodsDetailBean> callback) {
        // Sends para with the current guid to match it to an item, and delivers GoodsDetailBean
        // data only when the code matches and data is present. A null body becomes 99 "data is
        // null".
        GET(SERVER_URLS.ESHOP_ANALYSIS_TKL_OR_TITLE.suffix).baseUrl(SERVER_URLS.ESHOP_ANALYSIS_TKL_OR_TITLE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("para", para)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GoodsDetailBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(result.getCode(), result.getMsg());
                                }
                            } else {
                                callback.onFail(99, "data is null");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }


    /**
     * 获取详情页优惠时间限制
     *
     * @param callback
     */
    @Override
    public void getGoodsDetailTimeLimit(GeneralCallback callback) {
        // Reads time-limit data for the current guid and forwards the unwrapped TimeLimitbean on
        // success.
        GET(SERVER_URLS.ESHOP_GET_TIME_LIMIT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_TIME_LIMIT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<TimeLimitbean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<TimeLimitbean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<TimeLimitbean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }


                    }

                    // This handler is empty, so request-layer failures are not reported to the
                    // callback; only server responses reach it.
                    @Override
                    public void onFail(int code, String msg) {


                    }
                });

    }

    /**
     * 获取是否是会员
     *
     * @param callback
     */
    @Override
    public void getIsMember(GeneralCallback callback) {
        // Checks membership for the current guid. The body is parsed directly into
        // EshopMemberInfo, whose own code decides between onSuccess with the whole info and onFail
        // with its msg.
        GET(SERVER_URLS.ESHOP_GET_IS_MEMBER.suffix).baseUrl(SERVER_URLS.ESHOP_GET_IS_MEMBER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<EshopMemberInfo>() {
                    @Override
                    public void onPreSuccess(EshopMemberInfo info) {

                    }

                    @Override
                    public void onSuccess(EshopMemberInfo info) {
                        if (callback != null) {
                            if (info != null) {
                                int code = info.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(info);
                                } else {
                                    callback.onFail(code, info.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 为商城首页feed流提供秒杀商品列表
     *
     * @param callback
     */
    @Override
    public void getIndexSecKillGoods(final GeneralCallback<IndexSecKillGoodsResult> callback) {
        // Loads the flash-sale goods used on the home feed. IndexSecKillGoodsResult is parsed
        // directly and delivered whole when its code matches.
        GET(SERVER_URLS.GET_INDEX_SECKILL_GOODS.suffix).baseUrl(SERVER_URLS.GET_INDEX_SECKILL_GOODS.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<IndexSecKillGoodsResult>() {
                    @Override
                    public void onPreSuccess(IndexSecKillGoodsResult result) {

                    }

                    @Override
                    public void onSuccess(IndexSecKillGoodsResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                });
    }

    /**
     * 判断邀请码是否存在
     *
     * @param followCode
     * @param callback
     */

    @Override
    public void checkIsExistCode(String followCode, final GeneralCallback callback) {
        // Checks whether followCode exists, sending it with the current guid. The Boolean data is
        // forwarded unwrapped, so a success without data arrives as null rather than false.
        GET(SERVER_URLS.ESHOP_IS_EXIST_CODE.suffix).baseUrl(SERVER_URLS.ESHOP_IS_EXIST_CODE.baseUrl)
                .addParam("followCode", followCode)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Boolean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Boolean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Boolean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }
                });

    }

    /**
     * 判断用户，是否绑定了学生或者师傅
     *
     * @param callback
     */
    @Override
    public void checkIsBindFollowers(final GeneralCallback callback) {
        // Asks whether the current guid already has a master or student bound and forwards the
        // Boolean data. bindMasterAndStudent creates that binding.
        GET(SERVER_URLS.ESHOP_IS_BIND_MASTER_AND_STUDENT.suffix).baseUrl(SERVER_URLS.ESHOP_IS_BIND_MASTER_AND_STUDENT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Boolean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Boolean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Boolean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * URL-encodes param as UTF-8 before adding it, then fetches item detail for the current guid
     * and forwards GoodsDetailBean data on success.
     */
    @Override
    public void getGoodsDetailByPdd(String param, final GeneralCallback<GoodsDetailBean> callback) {
        try {
            // The argument is reassigned to its encoded form, for example "a b&c" becomes
            // "a+b%26c". The encoded value is what goes into the query.
            param = URLEncoder.encode(param, "utf-8");
            GET(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_PDD.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_PDD.baseUrl)
                    .addParam("guid", CommonSource.getGuid())
                    .addParam("param", param)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<GoodsDetailBean> result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException can only come from encode; the call then ends without a
            // request or callback.
            e.printStackTrace();
        }

    }

    /**
     * Same flow as getGoodsDetailByPdd, but against its own endpoint: param is UTF-8 URL-encoded,
     * sent with guid, and the GoodsDetailBean data is forwarded on success.
     */
    @Override
    public void getGoodsDetailByJd(String param, final GeneralCallback<GoodsDetailBean> callback) {
        try {
            // The encoded value replaces the parameter, so the raw string is never sent.
            param = URLEncoder.encode(param, "utf-8");
            GET(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_JD.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_DETAIL_BY_JD.baseUrl)
                    .addParam("guid", CommonSource.getGuid())
                    .addParam("param", param)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<GoodsDetailBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<GoodsDetailBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<GoodsDetailBean> result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the earn-and-buy task list for the current guid and unwraps it into EarnBuyTaskBean.
     * getEarnAndBuyConfig returns the same bean type from a config endpoint.
     */
    @Override
    public void getEarnAndBuyTaskList(GeneralCallback<EarnBuyTaskBean> callback) {
        GET(SERVER_URLS.ESHOP_GET_EARN_AND_BUY_TASK_LIST.suffix).baseUrl(SERVER_URLS.ESHOP_GET_EARN_AND_BUY_TASK_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<EarnBuyTaskBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<EarnBuyTaskBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<EarnBuyTaskBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取任务banner，人数，弹窗banner等配置参数
     *
     * @param callback
     */
    @Override
    public void getEarnAndBuyConfig(GeneralCallback<EarnBuyTaskBean> callback) {
        // Like getShopConfigInfo, the guid comes from UserCenterRepository login info with "" as
        // fallback, and lat and lon are added only when a last known location exists. Here the
        // unwrapped EarnBuyTaskBean is delivered instead of the whole response.
        UserCenterRepository userCenter = UserCenterRepository.getsInstance();
        UserLoginInfo loginInfo = userCenter.getUserLoginInfo();

        LocationUtils locationUtil = LocationUtils.getInstance(DataSourceManager.getsApplication());
        LocationWrapper location = locationUtil.getLastKnowLocation();
        // Empty defaults keep both coordinates off the query when no location fix is available.
        String longitude = "";
        String latitude = "";
        if (location != null) {
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
        }

        GetRequest request = GET(SERVER_URLS.ESHOP_GET_EARN_AND_BUY_CONFIG.suffix).baseUrl(SERVER_URLS.ESHOP_GET_EARN_AND_BUY_CONFIG.baseUrl)
                .addParam("guid", loginInfo != null ? loginInfo.getGuid() : "");

        // Each coordinate is added only if its string is non-empty, and both come from the same
        // location object.
        if (!TextUtils.isEmpty(latitude)) {
            request.addParam("lat", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            request.addParam("lon", longitude);
        }

        request
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<EarnBuyTaskBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<EarnBuyTaskBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<EarnBuyTaskBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 判断是否弹窗
     *
     * @param callback
     */
    @Override
    public void checkIsShowNetEarnPop(GeneralCallback callback) {
        // Posts the current guid to ask whether a popup should show, and forwards the Boolean
        // data, which may be null on a data-less success.
        POST(SERVER_URLS.ESHOP_GET_EARN_AND_POP_RESULT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_EARN_AND_POP_RESULT.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Boolean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Boolean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Boolean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取零秒购订单数据
     *
     * @param typeId
     * @param callback
     */

    @Override
    public void getZeroSecKillOrder(int typeId, GeneralCallback<ZeroSecKillOrderBean> callback) {
        // Loads zero-second order data for typeId, stringified by concatenation so 1 becomes "1".
        // The current guid is sent and the ZeroSecKillOrderBean data is returned.
        GET(SERVER_URLS.ESHOP_ZERO_SECKILL_ORDER.suffix).baseUrl(SERVER_URLS.ESHOP_ZERO_SECKILL_ORDER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("typeId", typeId + "")
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ZeroSecKillOrderBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ZeroSecKillOrderBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ZeroSecKillOrderBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 提交单号信息到服务端，参数经RSA加密；加密失败时不提交
     *
     * @param token    单号
     * @param opType   金额操作类型
     * @param typeId   套餐类型
     * @param callback
     */
    @Override
    public void addTljAccount(String token, String opType, int typeId, final GeneralCallback callback) {
        // 用map 封装参数
        Map<String, Object> map = new HashMap<>();
        // The map holds guid, token, opType, the int typeId and ts; its JSON is encrypted as a
        // whole.
        map.put("guid", CommonSource.getGuid());
        map.put("token", token);
        map.put("opType", opType);
        // typeId is stored as an Integer, unlike the string values around it, so how it appears in
        // the JSON depends on mapToJsonString.
        map.put("typeId", typeId);
        map.put("ts", String.valueOf(System.currentTimeMillis()));

        String json = JSONUtil.mapToJsonString(map);
        try {
            // Encryption happens before the request is built, so a failure here can abort without
            // sending anything.
            json = RSAClientUtil.encryptByPublicKey(json);
        } catch (Exception e) {
            e.printStackTrace();
            // After printing the exception the method returns, so a failed encryption sends no
            // request and the callback is not called.
            return;
        }

        // The ciphertext goes in the POST body under secureParams, a different field name from the
        // blackParams calls.
        POST(SERVER_URLS.ESHOP_UPDATE_GIFT_WALLET_INFO.suffix).baseUrl(SERVER_URLS.ESHOP_UPDATE_GIFT_WALLET_INFO.baseUrl)
                .addForm("secureParams", json)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    // On success the untyped data of the raw response is
                                    // forwarded.
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }


    /**
     * 获取APP弹窗广告
     *
     * @param callback
     */
    @Override
    public void getAppLockVideo(GeneralCallback<AppLockInfoBean> callback) {
        // Fetches the app popup advert with no parameters and unwraps the AppLockInfoBean for the
        // caller.
        GET(SERVER_URLS.ESHOP_GET_APP_LOCK_VIDEO.suffix).baseUrl(SERVER_URLS.ESHOP_GET_APP_LOCK_VIDEO.baseUrl)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<AppLockInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<AppLockInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<AppLockInfoBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 是否是双倍补贴
     *
     * @param callback
     */
    @Override
    public void isDoubleRewards(GeneralCallback<Boolean> callback) {
        // Asks whether double rewards apply to the current guid and forwards the Boolean data,
        // which is null when the server omits it.
        GET(SERVER_URLS.ESHOP_IS_DOUBLE_REWARDS.suffix).baseUrl(SERVER_URLS.ESHOP_IS_DOUBLE_REWARDS.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Boolean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Boolean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Boolean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 完成每日任务
     *
     * @param callback
     */
    @Override
    public void finishDailyTask(String taskKey, GeneralCallback callback) {
        // The map holds guid, taskKey and ts and is RSA-encrypted into blackParams, the same
        // pattern as finishNewUserTaskByType.
        Map<String, Object> map = new HashMap<>();
        map.put("guid", CommonSource.getGuid());
        map.put("taskKey", taskKey);
        map.put("ts", String.valueOf(System.currentTimeMillis()));

        String json = JSONUtil.mapToJsonString(map);
        try {
            json = RSAClientUtil.encryptByPublicKey(json);


            // platform and blackParams go through addParam on this POST, matching addGold.
            POST(SERVER_URLS.ESHOP_FINISH_DAILY_TASK.suffix).baseUrl(SERVER_URLS.ESHOP_FINISH_DAILY_TASK.baseUrl)
                    .addParam("platform", RequestParamsManager.getOS())
                    .addParam("blackParams", json)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult>() {
                        @Override
                        public void onPreSuccess(ResponseResult result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });


        } catch (Exception e) {
            // An encryption or setup exception is printed and ends the call with no callback.
            e.printStackTrace();
        }


    }

    /**
     * 关闭或者不想在界面上看到零秒购
     *
     * @param callback
     */
    @Override
    public void setZeroPopUpState(GeneralCallback callback) {
        // Posts only the current guid to record the popup state and forwards the untyped data on
        // success.
        POST(SERVER_URLS.ESHOP_SET_POPUP_STATE.suffix).baseUrl(SERVER_URLS.ESHOP_SET_POPUP_STATE.baseUrl)
                .addForm("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 是否有新用户现金红包，是否弹窗
     *
     * @param callback
     */
    @Override
    public void getNewUserRewardPop(GeneralCallback<Integer> callback) {
        // Asks whether the current guid has a new-user reward popup pending. The Integer data is
        // forwarded unwrapped and may be null.
        GET(SERVER_URLS.ESHOP_GET_NEW_USER_REWARD_POP.suffix).baseUrl(SERVER_URLS.ESHOP_GET_NEW_USER_REWARD_POP.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<Integer>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<Integer> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<Integer> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 分享赚钱列表
     *
     * @param pageNo
     * @param pageSize
     * @param callback
     */
    @Override
    public void getShareGoodsList(int pageNo, int pageSize, GeneralCallback<ShareEarnBean> callback) {
        // Loads a page of share-to-earn goods with pageNo, pageSize and guid, and delivers the
        // ShareEarnBean data.
        GET(SERVER_URLS.ESHOP_GET_SHARE_GOODSLIST.suffix).baseUrl(SERVER_URLS.ESHOP_GET_SHARE_GOODSLIST.baseUrl)
                .addParam("pageNo", pageNo + "")
                .addParam("pageSize", pageSize + "")
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ShareEarnBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ShareEarnBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ShareEarnBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });


    }

    /**
     * 领取新用户红包
     *
     * @param amount   领取金额
     * @param callback
     */
    @Override
    public void receiveNewUserReward(int amount, GeneralCallback callback) {
        // Builds a map of guid, amount and ts and RSA-encrypts its JSON. Unlike the POST-based
        // encrypted calls, it sends the ciphertext as a GET query parameter named secureParam.
        Map<String, Object> map = new HashMap<>();
        map.put("guid", CommonSource.getGuid());
        // amount is stored as an Integer object, so its JSON form depends on mapToJsonString.
        map.put("amount", amount);
        map.put("ts", String.valueOf(System.currentTimeMillis()));

        String json = JSONUtil.mapToJsonString(map);
        try {
            json = RSAClientUtil.encryptByPublicKey(json);

            // Because this is a GET, the ciphertext travels in the URL query rather than a request
            // body.
            GET(SERVER_URLS.ESHOP_RECEIVE_NEW_USER_REWARD.suffix).baseUrl(SERVER_URLS.ESHOP_RECEIVE_NEW_USER_REWARD.baseUrl)
                    .addParam("secureParam", json)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult>() {
                        @Override
                        public void onPreSuccess(ResponseResult result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult result) {
                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });

        } catch (Exception e) {
            // Encryption or setup failures are printed and the callback is not invoked.
            e.printStackTrace();
        }


    }

    /**
     * 增加幸运币，搜索商品
     *
     * @param callback
     */
    @Override
    public void addLuckChangeBySearchGoods(GeneralCallback callback) {

        // Builds a JSON param of guid and timeStamp, signs it exactly as in sendGift, and posts
        // param, sign and appKey. The untyped data is forwarded on success.
        JSONObject json = new JSONObject();
        try {
            json.put("guid", CommonSource.getGuid());
            json.put("timeStamp", System.currentTimeMillis());

            String paramKey = "param";
            String param = json.toString();
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            // The unhashed text is "appKey" + key + "param" + param, which the next step wraps in
            // key + secret on both sides.
            String signString = "appKey" + appKey + paramKey + param;
            //secret在前后加
            signString = appKey + appSecret + signString + appKey + appSecret;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            // As in the other signed calls, an empty digest is sent without uppercasing.
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            POST(SERVER_URLS.ESHOP_ADD_LUCK_CHANGE_BY_SEARCH_GOODS.suffix).baseUrl(SERVER_URLS.ESHOP_ADD_LUCK_CHANGE_BY_SEARCH_GOODS.baseUrl)
                    .addForm("param", param)
                    .addForm("sign", sign)
                    .addForm("appKey", appKey)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult>() {
                        @Override
                        public void onPreSuccess(ResponseResult result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult result) {

                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });


        } catch (JSONException e) {
            // Only JSONException is caught; when it fires no request is sent.
            e.printStackTrace();
        }


    }

    /**
     * 增加幸运币，分享
     *
     * @param callback
     */
    @Override
    public void addLuckChangeByShare(GeneralCallback callback) {
        // Same signed flow as addLuckChangeBySearchGoods, sending guid and timeStamp, but posted
        // to its own endpoint.
        JSONObject json = new JSONObject();
        try {
            json.put("guid", CommonSource.getGuid());
            json.put("timeStamp", System.currentTimeMillis());

            String paramKey = "param";
            String param = json.toString();
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            // The sign input has the same layout as the other app-key calls, so a change to that
            // scheme must be made in every signed method of this class.
            String signString = "appKey" + appKey + paramKey + param;
            //secret在前后加
            signString = appKey + appSecret + signString + appKey + appSecret;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            POST(SERVER_URLS.ESHOP_ADD_LUCK_CHANGFE_BY_SHARE.suffix).baseUrl(SERVER_URLS.ESHOP_ADD_LUCK_CHANGFE_BY_SHARE.baseUrl)
                    .addForm("param", param)
                    .addForm("sign", sign)
                    .addForm("appKey", appKey)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult>() {
                        @Override
                        public void onPreSuccess(ResponseResult result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult result) {

                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a share code for goodsId and the current guid, and forwards the untyped data of the
     * raw response on success.
     */
    @Override
    public void createTKL(String goodsId, GeneralCallback callback) {
        GET(SERVER_URLS.ESHOP_CREATE_SHARE_TKL.suffix).baseUrl(SERVER_URLS.ESHOP_CREATE_SHARE_TKL.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Same as createTKL, but calls a separate endpoint for the simpler share code; parameters and
     * response handling match.
     */
    @Override
    public void createSimpleTKL(String goodsId, GeneralCallback callback) {
        GET(SERVER_URLS.ESHOP_CREATE_SIMPLE_SHARE_TKL.suffix).baseUrl(SERVER_URLS.ESHOP_CREATE_SIMPLE_SHARE_TKL.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult>() {
                    @Override
                    public void onPreSuccess(ResponseResult result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 分享赚钱banner广告
     *
     * @param pageId
     * @param callback
     */

    @Override
    public void getShareEarnBanner(String pageId, GeneralCallback<BannerInfoBean> callback) {
        // Fetches the banner for pageId and unwraps BannerInfoBean. No guid is sent.
        GET(SERVER_URLS.ESHOP_SHARE_EARN_BANNER.suffix).baseUrl(SERVER_URLS.ESHOP_SHARE_EARN_BANNER.baseUrl)
                .addParam("pageId", pageId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<BannerInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<BannerInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<BannerInfoBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * Creates a QR code and share code for goodsId in one call, delivering ShareEarnSelectedBean.
     * createQrCodeByTkl returns the same type from an existing code.
     */
    @Override
    public void createQrcodeAndTkl(String goodsId, GeneralCallback<ShareEarnSelectedBean> callback) {
        GET(SERVER_URLS.ESHOP_CREATE_QRCODE_AND_TKL.suffix).baseUrl(SERVER_URLS.ESHOP_CREATE_QRCODE_AND_TKL.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("goodsId", goodsId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ShareEarnSelectedBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ShareEarnSelectedBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ShareEarnSelectedBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches the flash-sale push data with no parameters and unwraps the SeckillPushBean.
     */
    @Override
    public void getSeckillPushData(GeneralCallback<SeckillPushBean> callback) {
        GET(SERVER_URLS.ESHOP_GET_SECKILL_PUSH_DATA.suffix).baseUrl(SERVER_URLS.ESHOP_GET_SECKILL_PUSH_DATA.baseUrl)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SeckillPushBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SeckillPushBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<SeckillPushBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 幸运福袋
     *
     * @param callback
     */

    @Override
    public void getLuckDrawBags(GeneralCallback<LuckDrawBean> callback) {
        // Signs a JSON of guid and timeStamp like the other app-key calls and posts it. It
        // delivers the LuckDrawBean data when the code matches.
        JSONObject json = new JSONObject();
        try {
            json.put("guid", CommonSource.getGuid());
            json.put("timeStamp", System.currentTimeMillis());

            String paramKey = "param";
            String param = json.toString();
            String appKey = "YOUR_APP_KEY";
            String appSecret = "YOUR_APP_SECRET";
            // The sign input follows the same "appKey" + key + "param" + param layout, wrapped in
            // key + secret before MD5.
            String signString = "appKey" + appKey + paramKey + param;
            //secret在前后加
            signString = appKey + appSecret + signString + appKey + appSecret;
            //MD5加密
            String sign = MD5.getMessageDigest(signString.getBytes());
            if (!TextUtils.isEmpty(sign)) {
                sign = sign.toUpperCase();
            }

            POST(SERVER_URLS.ESHOP_BAG_LUCKY_DRAW.suffix).baseUrl(SERVER_URLS.ESHOP_BAG_LUCKY_DRAW.baseUrl)
                    .addForm("param", param)
                    .addForm("sign", sign)
                    .addForm("appKey", appKey)
                    .setHttpCache(false)
                    .request(new ACallback<ResponseResult<LuckDrawBean>>() {
                        @Override
                        public void onPreSuccess(ResponseResult<LuckDrawBean> result) {

                        }

                        @Override
                        public void onSuccess(ResponseResult<LuckDrawBean> result) {

                            if (callback != null) {
                                if (result != null) {
                                    int code = result.getCode();
                                    if (code == Results.CODE_SUCCESS) {
                                        callback.onSuccess(result.getData());
                                    } else {
                                        callback.onFail(code, result.getMsg());
                                    }
                                } else {
                                    callback.onFail(Results.CODE_EMPTY, "数据异常");
                                }
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    });


        } catch (Exception e) {
            // The catch covers any Exception, unlike the JSONException-only catches elsewhere, so
            // any failure before the request ends the call without a callback.
            e.printStackTrace();
        }
    }

    /**
     * 幸运奖品列表
     *
     * @param callback
     */

    @Override
    public void getLucPrizekList(GeneralCallback<List<LuckPrizeBean>> callback) {
        // Loads the prize list for the current guid and unwraps the List<LuckPrizeBean>.
        GET(SERVER_URLS.ESHOP_GET_LUCK_PRIZE_LIST.suffix).baseUrl(SERVER_URLS.ESHOP_GET_LUCK_PRIZE_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<LuckPrizeBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<LuckPrizeBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<LuckPrizeBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取消息未读数量接口
     *
     * @param callback
     */
    @Override
    public void getMessageUnReadCount(GeneralCallback<MessageReadBean> callback) {
        // Reads unread message counts for the current guid into a MessageReadBean.
        GET(SERVER_URLS.ESHOP_GET_MESSAGE_COUNT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_MESSAGE_COUNT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<MessageReadBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<MessageReadBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<MessageReadBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Reads the current user's card counts into a MyCardsBean.
     */
    @Override
    public void getMyCardsCount(GeneralCallback<MyCardsBean> callback) {
        GET(SERVER_URLS.ESHOP_GET_CARDS_COUNT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_CARDS_COUNT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<MyCardsBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<MyCardsBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<MyCardsBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Sends goodsId, actualPrice and commissionRate, all strings from the caller, and unwraps the
     * list of PlatformPriceBean. No guid is sent.
     */
    @Override
    public void getPriceComparsionList(String goodsId, String commissionRate, String actualPrice, GeneralCallback<List<PlatformPriceBean>> callback) {
        GET(SERVER_URLS.EHSOP_PRICE_COMPARISON_LIST.suffix).baseUrl(SERVER_URLS.EHSOP_PRICE_COMPARISON_LIST.baseUrl)
                .addParam("goodsId", goodsId)
                .addParam("actualPrice", actualPrice)
                .addParam("commissionRate", commissionRate)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<PlatformPriceBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<PlatformPriceBean>> result) {


                    }

                    @Override
                    public void onSuccess(ResponseResult<List<PlatformPriceBean>> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Checks whether price comparison is enabled for the current guid and returns the
     * PriceComparsionCheckBean.
     */
    @Override
    public void getPriceComparsionOpen(GeneralCallback<PriceComparsionCheckBean> callback) {
        GET(SERVER_URLS.EHSOP_PRICE_COMPARISON_OPEN.suffix).baseUrl(SERVER_URLS.EHSOP_PRICE_COMPARISON_OPEN.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<PriceComparsionCheckBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<PriceComparsionCheckBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<PriceComparsionCheckBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Fetches the invite code for the current guid as an InviteCodeBean, the code that
     * checkIsExistCode and bindMasterAndStudent take as followCode.
     */
    @Override
    public void getMasterInviteCode(GeneralCallback<InviteCodeBean> callback) {
        GET(SERVER_URLS.ESHOP_MASTER_INVITE_CODE.suffix).baseUrl(SERVER_URLS.ESHOP_MASTER_INVITE_CODE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<InviteCodeBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<InviteCodeBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<InviteCodeBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    @Override
    public void createQrCodeByTkl(String tkl, GeneralCallback<ShareEarnSelectedBean> callback) {
        // Builds a QR code from an existing share code. tkl is URL-encoded with the
        // single-argument URLEncoder.encode, which uses the platform default charset. The result
        // is a ShareEarnSelectedBean, like createQrcodeAndTkl.
        GET(SERVER_URLS.ESHOP_CREATE_QRCODE_BY_TKL.suffix).baseUrl(SERVER_URLS.ESHOP_CREATE_QRCODE_BY_TKL.baseUrl)
                .addParam("tkl", URLEncoder.encode(tkl))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ShareEarnSelectedBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ShareEarnSelectedBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ShareEarnSelectedBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

//-------------------------------------------------------发现页接口-----------------------------------------------------------------------
    /**
     * 发现页获取基本信息和banner_url
     * @param chanId 频道ID
     * @param pageId 页面ID
     * @param callback
     */

    @Override
    public void getDiscover(String chanId, String pageId, GeneralCallback<ConfigInfoBean> callback) {
        // Fetches discover-page info for chanId and pageId and unwraps it into the same
        // ConfigInfoBean type used by getShopConfigInfo.
        GET(SERVER_URLS.DISCOVER.suffix).baseUrl(SERVER_URLS.DISCOVER.baseUrl)
                .addParam("chanId",chanId)
                .addParam("pageId",pageId)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ConfigInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ConfigInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ConfigInfoBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 发现页获取今日推荐
     * @param page 当前页数
     * @param size  每页数量
     * @param callback
     */

    @Override
    public void getTodayChoice(int page, String size, GeneralCallback<List<TodayChoiceBean>> callback) {
        // Pages today's picks with guid, page as a decimal string and size as given, and unwraps
        // the List<TodayChoiceBean>.
        GET(SERVER_URLS.DISCOVER_TODAY_CHOICE.suffix).baseUrl(SERVER_URLS.DISCOVER_TODAY_CHOICE.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("page", String.valueOf(page))
                .addParam("size", size)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<TodayChoiceBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<TodayChoiceBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<TodayChoiceBean>> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    //----------------------------------------------------- 发现详情页接口start---------------------------------------------
    /**
     * 发现详情页 -获取基础信息和第一页账户体系数据
     * @param userId 用户ID
     * @param callback
     */

    @Override
    public void getVirtualUserInfo(String userId, String pageNo, GeneralCallback<VirtualUserInfoBean> callback) {
        // Loads one user's page data, passing pageNo through URLEncoder.encode and the current
        // guid encoded as well, and unwraps the VirtualUserInfoBean.
        GET(SERVER_URLS.USER_PAGE.suffix).baseUrl(SERVER_URLS.USER_PAGE.baseUrl)
                .addParam("guid", userId)
                .addParam("userId", URLEncoder.encode(CommonSource.getGuid()))
                .addParam("pageNo", URLEncoder.encode(pageNo))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<VirtualUserInfoBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<VirtualUserInfoBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<VirtualUserInfoBean> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 关注和取消关注
     * @param operationId 被关注人ID
     * @param operationType 是否是关注
     * @param callback
     */
    @Override
    public void userOperation(String operationId, String operationType, GeneralCallback<UserOperationBean> callback) {
        // Follows or unfollows by posting operationId, the encoded current guid and the encoded
        // operationType, and returns the UserOperationBean data.
        POST(SERVER_URLS.USER_ACTION.suffix).baseUrl(SERVER_URLS.USER_ACTION.baseUrl)
                .addForm("operationId", operationId)
                .addForm("guid", URLEncoder.encode(CommonSource.getGuid()))
                .addForm("operationType", URLEncoder.encode(operationType))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserOperationBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<UserOperationBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<UserOperationBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 获取关注和粉丝列表
     * @param operationType
     * @param pageNo
     * @param callback
     */
    @Override
    public void getConcern(String operationType, String pageNo, GeneralCallback<ConcernBean> callback) {
        // Loads a page of the follow or fan list chosen by operationType for the current guid,
        // unwrapping ConcernBean. pageNo is passed as a string from the caller.
        GET(SERVER_URLS.USER_FOCUS.suffix).baseUrl(SERVER_URLS.USER_FOCUS.baseUrl)
                .addParam("guid",CommonSource.getGuid())
                .addParam("pageNo", pageNo)
                .addParam("operationType",operationType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ConcernBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ConcernBean> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<ConcernBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });

    }

    /**
     * 获取文章标题
     * @param aid
     * @param callback
     */
    @Override
    public void getArticleDetail(String aid, GeneralCallback<ArticleDetailBean> callback) {
        // Fetches an article by aid with the URL-encoded current guid and unwraps
        // ArticleDetailBean. getArticleItems pages that article's items separately.
        GET(SERVER_URLS.ESHOP_GET_ARTICLE_DETAIL.suffix).baseUrl(SERVER_URLS.ESHOP_GET_ARTICLE_DETAIL.baseUrl)
                .addParam("aid",aid)
                .addParam("guid",URLEncoder.encode(CommonSource.getGuid()))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ArticleDetailBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ArticleDetailBean> result) {
                    }

                    @Override
                    public void onSuccess(ResponseResult<ArticleDetailBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });

    }

    /**
     * 获取我的动态 点赞记录、收藏
     * @param operationType
     * @param pageNo
     * @param callback
     */
    @Override
    public void getByGuid(String  operationType, int pageNo, GeneralCallback<GetByGuidBean>
            callback) {
        // Loads the current user's activity list for operationType. All three values are
        // URL-encoded, with pageNo stringified first, so 2 becomes "2". GetByGuidBean is returned.
        GET(SERVER_URLS.USER_PAGE_ACTION.suffix).baseUrl(SERVER_URLS.USER_PAGE_ACTION.baseUrl)
                .addParam("operationType",URLEncoder.encode(operationType))
                .addParam("guid",URLEncoder.encode(CommonSource.getGuid()))
                .addParam("pageNo",URLEncoder.encode(pageNo+""))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GetByGuidBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GetByGuidBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GetByGuidBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });

    }

    //--------------------关注页接口---------------------------------
    /**
     * 关注栏目 获取最近文章
     * @param pageNo
     * @param callback
     */
    @Override
    public void getConcernArticle(String pageNo, GeneralCallback<ConcernArticleBean> callback) {
        // Fetches recent articles from followed users, sending pageNo as given and the encoded
        // guid, and unwraps ConcernArticleBean.
        GET(SERVER_URLS.CONCERN_ARTICLE.suffix).baseUrl(SERVER_URLS.CONCERN_ARTICLE.baseUrl)
                .addParam("pageNo",pageNo)
                .addParam("guid",URLEncoder.encode(CommonSource.getGuid()))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ConcernArticleBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ConcernArticleBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ConcernArticleBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });

    }

    /**
     * 关注栏目推荐人物
     * @param pageNo
     * @param callback
     */
    @Override
    public void getConcernRecommend(String pageNo, GeneralCallback<ConcernRecommendBean> callback) {
        // Loads recommended people to follow, sending pageNo and the plain guid, and returns the
        // ConcernRecommendBean data.
        GET(SERVER_URLS.CONCERN_RECOMMEND.suffix).baseUrl(SERVER_URLS.CONCERN_RECOMMEND.baseUrl)
                .addParam("pageNo",pageNo)
                .addParam("guid",CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<ConcernRecommendBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<ConcernRecommendBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<ConcernRecommendBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Failures are logged at error level with a tag built from the code before
                        // being forwarded, so a code of 500 logs under tag ">>>>500".
                        Log.e(">>>>"+code,msg);
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });

    }

    //---發現首页推荐人物
    @Override
    public void getRecommendUser(int pageNo, GeneralCallback<RecommendUserBean> callback) {
        // Loads recommended users for the discover page with the encoded guid and the encoded
        // decimal pageNo, returning the RecommendUserBean data.
        GET(SERVER_URLS.ESHOP_GET_RECOMMEND_PEOPLE.suffix).baseUrl(SERVER_URLS.ESHOP_GET_RECOMMEND_PEOPLE.baseUrl)
                .addParam("guid",URLEncoder.encode(CommonSource.getGuid()))
                .addParam("pageNo",URLEncoder.encode(pageNo+""))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<RecommendUserBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<RecommendUserBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<RecommendUserBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }


    /**
     * 搜索用户名称
     *
     * @param userName 用户名
     * @param callback
     */
    @Override
    public void findUser(String userName, GeneralCallback<FindUserBean> callback) {
        // Searches users by name. The name is URL-encoded first, for example "a b" becomes "a+b".
        // The FindUserBean data is unwrapped. No guid is sent.
        GET(SERVER_URLS.ESHOP_FIND_USER.suffix).baseUrl(SERVER_URLS.ESHOP_FIND_USER.baseUrl)
                .addParam("userName", URLEncoder.encode(userName))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<FindUserBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<FindUserBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<FindUserBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * 猜你喜欢
     * @param labels 文章的标签
     * @param size 每页数量
     * @param page 页号
     * @param callback
     */

    @Override
    public void getGuessLike(String labels, int size, int page, GeneralCallback<List<GetGuessLikeBean>> callback) {
        // Fetches guess-you-like articles for the encoded labels and guid, with page and size
        // stringified by concatenation, and unwraps the List<GetGuessLikeBean>.
        GET(SERVER_URLS.ESHOP_GETGUESS_LIKE.suffix).baseUrl(SERVER_URLS.ESHOP_GETGUESS_LIKE.baseUrl)
                .addParam("guid",URLEncoder.encode(CommonSource.getGuid()))
                .addParam("labels",URLEncoder.encode(labels))
                .addParam("page",""+page)
                .addParam("size",""+size)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<GetGuessLikeBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<GetGuessLikeBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<GetGuessLikeBean>> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * Pages an article's items by aid and page, both URL-encoded, and returns them as
     * ArticleDetailBean.ItemsBean objects, the nested type of getArticleDetail's result.
     */
    @Override
    public void getArticleItems(String aid, String page, GeneralCallback<List<ArticleDetailBean.ItemsBean>> callback) {
        GET(SERVER_URLS.ESHOP_GET_ARTICLE_ITEMS.suffix).baseUrl(SERVER_URLS.ESHOP_GET_ARTICLE_ITEMS.baseUrl)
                .addParam("aid", URLEncoder.encode(aid))
                .addParam("page", URLEncoder.encode(page))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<List<ArticleDetailBean.ItemsBean>>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<List<ArticleDetailBean.ItemsBean>> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<List<ArticleDetailBean.ItemsBean>> result) {

                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 微光领红包任务
     *
     * @param callback
     */
    @Override
    public void getStarLightAccount(GeneralCallback<StarLightAccountBean> callback) {
        // Reads the current user's star-light account and delivers it only when the code matches
        // and data is non-null. A null body becomes onFail(99, "data is null").
        GET(SERVER_URLS.ESHOP_GET_STAR_LIGHT_ACCOUNT.suffix).baseUrl(SERVER_URLS.ESHOP_GET_STAR_LIGHT_ACCOUNT.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<StarLightAccountBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<StarLightAccountBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<StarLightAccountBean> result) {

                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });

    }

    /**
     * 执行微光任务动作
     *
     * @param callback
     */

    @Override
    public void doStartLightAction(int code, GeneralCallback<StarLightResultBean> callback) {
        // Posts the action code with the current guid through addParam and delivers
        // StarLightResultBean data under the same strict success rule.
        POST(SERVER_URLS.ESHOP_DO_STAR_LIGHT_ACTION.suffix).baseUrl(SERVER_URLS.ESHOP_DO_STAR_LIGHT_ACTION.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("code", String.valueOf(code))
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<StarLightResultBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<StarLightResultBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<StarLightResultBean> result) {

                        if (result != null) {
                            if (result.getCode() == Results.CODE_SUCCESS && result.getData() != null) {
                                callback.onSuccess(result.getData());
                            } else {
                                callback.onFail(result.getCode(), result.getMsg());
                            }
                        } else {
                            callback.onFail(99, "data is null");
                        }
                    }

                    // The failure parameter is named failCode so it stays distinct from the
                    // method's own code argument inside this anonymous class.
                    @Override
                    public void onFail(int failCode, String msg) {

                        if (callback != null) {
                            callback.onFail(failCode, msg);
                        }
                    }
                });

    }

    /**
     * Searches with keyWord under the key kewWord, with searchType, paging and guid, and unwraps
     * SearchArticleResultBean. searchUsersByKeyWords calls the same URL with the same parameters
     * and differs only in the response type.
     */
    @Override
    public void getArticlesByKeyWords(int pageNo, int pageSize, String searchType, String keyWord, GeneralCallback<SearchArticleResultBean> callback) {
        GET(SERVER_URLS.SEARCH_RESULT_ARTICLE_OR_USER_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_RESULT_ARTICLE_OR_USER_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("kewWord", keyWord)
                .addParam("searchType", searchType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SearchArticleResultBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SearchArticleResultBean> result) {
                    }
                    @Override
                    public void onSuccess(ResponseResult<SearchArticleResultBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });
    }

    /**
     * Sends the same query as getArticlesByKeyWords to the same endpoint, but parses the data as
     * SearchUserResultBean. The searchType value is what lets one URL serve both result kinds.
     */
    @Override
    public void searchUsersByKeyWords(int pageNo, int pageSize, String searchType, String keyWord, GeneralCallback<SearchUserResultBean> callback) {
        GET(SERVER_URLS.SEARCH_RESULT_ARTICLE_OR_USER_LIST.suffix).baseUrl(SERVER_URLS.SEARCH_RESULT_ARTICLE_OR_USER_LIST.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("kewWord", keyWord)
                .addParam("searchType", searchType)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SearchUserResultBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SearchUserResultBean> result) {
                    }
                    @Override
                    public void onSuccess(ResponseResult<SearchUserResultBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }

                });
    }

    /**
     * Loads a page of goods with pageNo and pageSize stringified by concatenation, without guid.
     * It unwraps the GoodsListParseBean instead of returning a GoodsListResult.
     */
    @Override
    public void getGoodsList(int pageNo, int pageSize, GeneralCallback<GoodsListParseBean> callback) {

        GET(SERVER_URLS.ESHOP_GET_GOODS_LIST.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_LIST.baseUrl)
                .addParam("pageNo", pageNo + "")
                .addParam("pageSize", pageSize + "")
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<GoodsListParseBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<GoodsListParseBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<GoodsListParseBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches the goods banner with no parameters and unwraps the SuperGoodsBannerParseBean for
     * the caller.
     */
    @Override
    public void getGoodsBanner(GeneralCallback<SuperGoodsBannerParseBean> callback) {
        GET(SERVER_URLS.ESHOP_GET_GOODS_BANNER.suffix).baseUrl(SERVER_URLS.ESHOP_GET_GOODS_BANNER.baseUrl)
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<SuperGoodsBannerParseBean>>() {
                    @Override
                    public void onPreSuccess(ResponseResult<SuperGoodsBannerParseBean> result) {

                    }

                    @Override
                    public void onSuccess(ResponseResult<SuperGoodsBannerParseBean> result) {
                        if (callback != null) {
                            if (result != null) {
                                int code = result.getCode();
                                if (code == Results.CODE_SUCCESS) {
                                    callback.onSuccess(result.getData());
                                } else {
                                    callback.onFail(code, result.getMsg());
                                }
                            } else {
                                callback.onFail(Results.CODE_EMPTY, "数据异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (callback != null) {
                            callback.onFail(code, msg);
                        }
                    }
                });
    }
}
