/*
 * Keeps mall configuration and user state for the whole app, mostly in static fields, and
 * refreshes it from the server. The constructor seeds config and user info from the local object
 * store. requestConfigInfo, requestIsNewUser and requestIsMember then overwrite the fields, save
 * fresh config and user info back to the store, and post EventBus events. Getters return whatever
 * has been loaded so far, which can be null before the first successful response. Instance() gives
 * one lazily built object, but the constructor is public and every new object reloads the static
 * fields from storage.
 */
package com.melbelio.mall.shop;

import android.text.TextUtils;
import android.util.Log;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.CategoryTypeBean;
import com.renrimex.blockchain.model.bean.mall.ConfigInfoBean;
import com.renrimex.blockchain.model.bean.mall.EshopMemberInfo;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.IndexSecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsResult;
import com.renrimex.blockchain.model.bean.mall.UserInfoBean;
import com.renrimex.blockchain.model.bean.mall.UserOrderInfoBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.arch.http.callback.ACallback;
import com.google.gson.Gson;
import com.melbelio.MyApplication;
import com.melbelio.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConfigInfoManager {

    private static final String KEY_CONFIG_INFO = "KEY_CONFIG_INFO";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    /**
     * Marked volatile so that a thread which sees instance as non-null outside the lock also sees
     * a fully built object.
     */
    private static volatile ConfigInfoManager instance;
    private static ConfigInfoBean configInfoBean;
    /**
     * Static and shared by all instances, like zeroCategoryList; empty rather than null until a
     * config supplies a list.
     */
    private static List<CategoryTypeBean> categoryTypeList = new ArrayList<>();
    private static BannerInfoBean bannerInfo;
    private static BannerInfoBean ceramicChipInfo;
    private static BannerInfoBean homePopUp;
    private static List<ConfigInfoBean.ZeroCategoryListBean> zeroCategoryList = new ArrayList<>();

    /**
     * Unlike most fields, the two seckill lists belong to each instance and are filled only by
     * their setters, so an object built apart from Instance() does not see them.
     */
    private List<IndexSecKillGoodsResult.DataBean> indexSecKillList; // 首页展示的秒杀商品列表

    private List<SecKillGoodsResult.DataBean> secKillList;
    private static List<GoodsDetailBean> recommendList;

    private static UserInfoBean userInfo;
    private static EshopMemberInfo.MemberInfo memberInfo;//VIP会员信息

    private static BannerInfoBean courseInfo;//课程信息
    private static BannerInfoBean shareEarnInfo;//分享赚
    private static boolean zeroPopUp;//0元购开屏弹框开关
    private static boolean newUser = false;

    /**
     * The outer null check skips the lock once the object exists. The inner check keeps two
     * threads that both saw null from building two objects.
     */
    public static ConfigInfoManager Instance() {
        //确保ConfigInfoManager只单例出来
        if (null == instance) {
            synchronized (ConfigInfoManager.class) {
                if (null == instance) {
                    instance = new ConfigInfoManager();
                }
            }
        }
        return instance;
    }


    public ConfigInfoManager() {
        // When these reads give null, the lists keep their earlier values and newUser is left as
        // it was.
        configInfoBean = LocalObjectManager.get(KEY_CONFIG_INFO, ConfigInfoBean.class);
        userInfo = LocalObjectManager.get(KEY_USER_INFO,UserInfoBean.class);
        if (configInfoBean != null) {
            if (configInfoBean.getNew_category_type() != null) {
                categoryTypeList = configInfoBean.getNew_category_type();
            }
            if (configInfoBean.getZeroCategoryList() != null) {
                zeroCategoryList = configInfoBean.getZeroCategoryList();
                Log.i("lln", "构造方法里==" + zeroCategoryList.toString());
            }
        }

        if(userInfo != null){
            // newUser changes only when user info exists; otherwise it keeps its previous value,
            // which is false at class load.
            newUser = userInfo.isNewUser();
        }
    }

    public ConfigInfoBean getConfigInfoBean() {
        return configInfoBean;
    }

    public List<CategoryTypeBean> getCategoryTypeList() {
        return categoryTypeList;
    }

    public BannerInfoBean getBannerInfo() {
        return bannerInfo;
    }

    public List<ConfigInfoBean.ZeroCategoryListBean> getNewUserTypeList() {
        return zeroCategoryList;
    }

    public List<IndexSecKillGoodsResult.DataBean> getmIndexSeckillList() {
        return indexSecKillList;
    }

    public void setmIndexSeckillList(List<IndexSecKillGoodsResult.DataBean> mIndexSeckillList) {
        this.indexSecKillList = mIndexSeckillList;
    }

    public List<SecKillGoodsResult.DataBean> getSecKillList() {
        return secKillList;
    }

    public void setSecKillList(List<SecKillGoodsResult.DataBean> secKillList) {
        this.secKillList = secKillList;
    }

    public List<GoodsDetailBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<GoodsDetailBean> recommendList) {
        ConfigInfoManager.recommendList = recommendList;
    }

    public void requestConfigInfo() {
        MallListDataRepository.getInstance().getShopConfigInfo(MyApplication.getInstance(), new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                // The repository callback is untyped, so the result is cast here to the config
                // response type.
                handleConfigResponse((ResponseResult<ConfigInfoBean>) response);
            }

            public void handleConfigResponse(ResponseResult<ConfigInfoBean> response) {
                // A response without data leaves configInfoBean, the saved cache
                // and the other fields as they were.
                if (response.getData() == null) {
                    return;
                }
                configInfoBean = response.getData();
                if (configInfoBean != null) {

                    // shareEarnInfo, courseInfo and zeroPopUp take the response values as they
                    // are, null or false included, unlike the two lists below.
                    shareEarnInfo = configInfoBean.getShareEarn();
                    courseInfo = configInfoBean.getCourse();
                    zeroPopUp = configInfoBean.isZeroPopUp();
                    // Saving here means the next construction of the manager starts from this
                    // config before any network call.
                    LocalObjectManager.save(KEY_CONFIG_INFO, configInfoBean);
                    // Lists missing from the response keep their previous values, as in the
                    // constructor.
                    if (configInfoBean.getZeroCategoryList() != null) {
                        zeroCategoryList = configInfoBean.getZeroCategoryList();
                    }
                    if (configInfoBean.getNew_category_type() != null) {
                        categoryTypeList = configInfoBean.getNew_category_type();
                    }
                    // This bean carries no data of its own; the updated list is available through
                    // getCategoryTypeList.
                    EventBus.getDefault().post(new CategoryTypeBean());
                    bannerInfo = configInfoBean.getBannerInfo();
                    EventBus.getDefault().post(bannerInfo);

                    ceramicChipInfo = configInfoBean.getCeramic_chip_info();
                    MessageEvent ceramictipEvent = new MessageEvent(MessageEvent.EVENT_UPDATE_SPECIAL_ACTS_INFO);
                    // The chip and popup info travel as Gson JSON in the event's message, so a
                    // subscriber gets a bean back by parsing the message as BannerInfoBean.
                    ceramictipEvent.setMsg(new Gson().toJson(ceramicChipInfo));
                    EventBus.getDefault().post(ceramictipEvent);

                    homePopUp = configInfoBean.getHomePopUp();
                    MessageEvent homePopUpEvent = new MessageEvent(MessageEvent.EVENT_SHOW_HOME_ACT_POP);
                    homePopUpEvent.setMsg(new Gson().toJson(homePopUp));
                    EventBus.getDefault().post(homePopUpEvent);

                }
            }

            // A failure leaves every field and the saved config unchanged.
            @Override
            public void onFail(int code, String message) {
            }
        });
    }

    public void requestIsNewUser() {
        // With no guid, neither this request nor the first-order request is sent.
        if(TextUtils.isEmpty(CommonSource.getGuid())){
            return;
        }
        HttpRequestManager.GET(Config.SERVER_URLS.IS_NEW_USER.suffix)
                .baseUrl(Config.SERVER_URLS.IS_NEW_USER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserInfoBean>>() {
                            @Override
                            public void onPreSuccess(ResponseResult<UserInfoBean> response) {
                                handleUserInfoPreSuccess(response);
                            }
                            @Override
                            public void onSuccess(ResponseResult<UserInfoBean> response) {
                                handleUserInfoResponse(response);
                            }

                            public void handleUserInfoPreSuccess(ResponseResult<UserInfoBean> response) {

                            }

                            // Saving the user info lets the next constructor restore userInfo and
                            // newUser; the bean itself is also posted on EventBus.
                            public void handleUserInfoResponse(ResponseResult<UserInfoBean> response) {
                                if (response != null && response.getData() != null) {
                                    LocalObjectManager.save(KEY_USER_INFO, response.getData());
                                    userInfo = response.getData();
                                    newUser = response.getData().isNewUser();
                                    EventBus.getDefault().post(response.getData());
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                            }
                        }
                );

        // This is called after the request is issued, not from its callback, so it runs whatever
        // the new-user result turns out to be.
        this.requestIsFirstOrder();
    }

    /**
     * Sends the same request as requestIsNewUser but gives the result only to the caller's
     * callback. No field, cache or event is updated here, and no first-order request follows.
     */
    public void requestIsNewUserWithCallBack(ACallback callback) {
        if(TextUtils.isEmpty(CommonSource.getGuid())){
            return;
        }

        HttpRequestManager.GET(Config.SERVER_URLS.IS_NEW_USER.suffix)
                .baseUrl(Config.SERVER_URLS.IS_NEW_USER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(callback);
    }

    /**
     * The result is not stored; subscribers receive the UserOrderInfoBean through EventBus only
     * when the response has data.
     */
    public void requestIsFirstOrder(){

        HttpRequestManager.GET(Config.SERVER_URLS.IS_FIRST_ORDER.suffix)
                .baseUrl(Config.SERVER_URLS.IS_FIRST_ORDER.baseUrl)
                .addParam("guid", CommonSource.getGuid())
                .setHttpCache(false)
                .request(new ACallback<ResponseResult<UserOrderInfoBean>>() {
                            @Override
                            public void onPreSuccess(ResponseResult<UserOrderInfoBean> response) {
                                handleFirstOrderPreSuccess(response);
                            }
                            @Override
                            public void onSuccess(ResponseResult<UserOrderInfoBean> response) {
                                handleFirstOrderResponse(response);
                            }

                            public void handleFirstOrderPreSuccess(ResponseResult<UserOrderInfoBean> response) {

                            }

                            public void handleFirstOrderResponse(ResponseResult<UserOrderInfoBean> response) {
                                if (response != null && response.getData() != null) {
                                    EventBus.getDefault().post(response.getData());
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                            }
                        }
                );
    }

    /**
     * 是否为VIP会员
     */
    public void requestIsMember() {
        MallListDataRepository.getInstance().getIsMember(new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                handleMemberInfo((EshopMemberInfo) response);
            }

            public void handleMemberInfo(EshopMemberInfo response) {
                // A null response or missing data leaves memberInfo as it was, while onFail clears
                // it to null.
                if (response == null || null == response.getData()) {
                    return;
                }
                memberInfo = response.getData();

                // The event carries no member data; getMemberInfo holds it.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_UPDATE_VIP_CASHBACK));
            }

            @Override
            public void onFail(int code, String message) {
                memberInfo = null;
            }
        });
    }

    /**
     * 返回 会员信息
     */
    public EshopMemberInfo.MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(EshopMemberInfo.MemberInfo memberInfo) {
        ConfigInfoManager.memberInfo = memberInfo;
    }

    /**
     * Static, so it can be read without Instance(). Its value comes from cached user info in the
     * constructor or from requestIsNewUser.
     */
    public static boolean isIsNewUser() {
        return newUser;
    }

    public BannerInfoBean getCourseInfo() {
        return courseInfo;
    }

    public BannerInfoBean getShareEarnInfo() {
        return shareEarnInfo;
    }

    public boolean isIsZeroPopUp() {
        return zeroPopUp;
    }

    //获取 是否是赚钱频道
    public boolean isEarnChannel() {
        // Each link is null-checked before the next call, so a missing config, chanId or earn
        // entry gives false. For example, chanId present with earn null returns false without
        // reaching isOpen.
        return ConfigInfoManager.Instance().getConfigInfoBean() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getChanId().getEarn().isOpen();
    }

    //是否开启师徒关系页面
    public boolean isMasterStudentChannel() {
        // Same chain for follow: true only when the config and follow exist and follow is open.
        return ConfigInfoManager.Instance().getConfigInfoBean() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getFollow() != null &&
                ConfigInfoManager.Instance().getConfigInfoBean().getFollow().isOpen();
    }

}
