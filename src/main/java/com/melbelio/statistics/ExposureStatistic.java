/*
 * Builds and sends one exposure event. Callers fill a Builder through chained setters, build()
 * copies those values into a new ExposureStatistic, and sendStatistic() writes them as key-value
 * pairs into the inherited sCommonParams map before passing that map to send(). The string
 * constants are exposure identifiers grouped by value prefix, such as sms_, eshop_ and
 * file_clean_, plus short dialog tags. sendStatistic first calls the parent's sendStatistic, then
 * turns each null or empty field into "" before writing it, so each of the sixteen field keys is
 * always put with a non-null value. The type key is the exception: it is written only when type
 * equals "inview".
 */
package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * 曝光统计类
 * 1.创建: ExposureStatistic statistic = new ExposureStatistic.Builder()....build();
 * 2.发送: statistic.sendStatistic();
 */
public class ExposureStatistic extends AbstractStatistic {
    /**
     * Plain public string constants. Nothing in this class checks that a value given to a Builder
     * setter matches one of them, so any string is accepted and sent.
     */
    public static final String EXPOSURE_TYPE_SMS_LIST = "sms_list";
    public static final String EXPOSURE_TYPE_SMS_LIST_ITEM = "sms_list_item";
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED = "sms_list_feed";
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED_ITEM = "sms_list_feed_item";
    public static final String EXPOSURE_TYPE_SMS_LIST_FEED_MORE = "sms_list_feed_more";
    public static final String EXPOSURE_TYPE_SMS_NEW_CONVERSATION = "sms_new_conversation";
    public static final String EXPOSURE_TYPE_SMS_CONVERSATION = "sms_conversation";
    public static final String EXPOSURE_TYPE_SMS_CONVERSATION_LONG_CLICK_DIALOG = "sms_conversation_long_click_dialog";
    public static final String EXPOSURE_SMS_PERMISSION_GUIDE = "sms_permission_guide";
    public static final String EXPOSURE_SMS_PERMISSION_GUIDE_MAIN_TAB = "sms_permission_guide_main_tab";
    public static final String EXPOSURE_TYPE_SMS_RECEIVED = "sms_received";
    public static final String EXPOSURE_TYPE_ESHOP_TAB = "eshop_tab";
    public static final String EXPOSURE_TYPE_ESHOP_GOODS_ITEM = "eshop_goods_item";
    public static final String EXPOSURE_TYPE_ESHOP_GOODS_ITEM_SHARE_EARN = "eshop_goods_item_share_earn";
    public static final String EXPOSURE_TYPE_ESHOP_DETAIL = "eshop_detail";
    public static final String EXPOSURE_TYPE_ESHOP_MINE = "eshop_mine";
    public static final String EXPOSURE_TYPE_ESHOP_SEARCH = "eshop_search";
    public static final String EXPOSURE_TYPE_ESHOP_SEARCH_HISTORY = "eshop_search_history";
    public static final String EXPOSURE_TYPE_ESHOP_TAB_NUM = "eshop_tab_num";
    public static final String EXPOSURE_TYPE_ESHOP_SEARCH_NUM = "eshop_search_num";
    public static final String EXPOSURE_TYPE_ESHOP_HAOWU = "eshop_haowu";
    public static final String EXPOSURE_TYPE_ESHOP_TLJ_GOODS = "eshop_tlj_goods";
    public static final String EXPOSURE_TYPE_ESHOP_ORDERE_SUCCESS = "eshop_order";
    public static final String EXPOSURE_TYPE_ESHOP_SAVEMONEY = "eshop_savemoney";
    public static final String EXPOSURE_TYPE_ESHOP_TLJ_LESS = "eshop_tlj_less";
    public static final String EXPOSURE_TYPE_ESHOP_TLJ_JOY = "eshop_tlj_joy";
    public static final String EXPOSURE_TYPE_ESHOP_TLJ_COST = "eshop_tlj_cost";
    public static final String EXPOSURE_TYPE_ESHOP_TLJ_DOUBLETLJ = "eshop_tlj_double";
    public static final String EXPOSURE_TYPE_ESHOP_RED_ENVELOPES = "eshop_red_envelopes";

    public static final String EXPOSURE_TYPE_ESHOP_CREATE_TLJ_SELECTED = "eshop_create_tlj_selected";

    public static final String EXPOSURE_TYPE_ESHOP_SEARCH_RESULT_HAOWEN_TAB = "eshop_search_result_haowen_tab";
    public static final String EXPOSURE_TYPE_ESHOP_SEARCH_RESULT_TAOBAO_TAB = "eshop_search_result_taobao_tab";
    public static final String EXPOSURE_TYPE_ESHOP_SEARCH_RESULT_YONGHU_TAB = "eshop_search_result_yonghu_tab";
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN_SETTING = "notification_clean_setting";
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN = "notification_clean";
    public static final String EXPOSURE_TYPE_NOTIFICATION_CLEAN_GUIDE = "notification_clean_guide";
    public static final String EXPOSURE_TYPE_ESHP_MEMBER_RECHARGE = "eshop_member_recharge";


    /**
     * Unlike the groups above, these values have no sms_ or eshop_ prefix, and some join words
     * without underscores, e.g. "lockscreenremind".
     */
    public static final String EXPOSURE_TYPE_LOCKSCREEN_REMIND = "lockscreenremind";
    public static final String EXPOSURE_TYPE_LONG_REMIND_PUSH = "longremindpush";
    public static final String EXPOSURE_TYPE_COMMUNITY = "community";
    public static final String EXPOSURE_TYPE_BBS_GUIDE = "bbs_guide";
    public static final String EXPOSURE_TYPE_SHORT_VIDEO = "shortvideo";
    public static final String EXPOSURE_TYPE_LEVEL_NOTIFY = "level_notify";
    public static final String EXPOSURE_TYPE_LEVEL_UPGRADE = "level_upgrade";


    // 积分统计相关
    public static final String EXPOSURE_TYPE_TOP_BANNER = "topbanner";
    public static final String EXPOSURE_TYPE_BOTTOM_BANNER = "bottombanner";
    public static final String EXPOSURE_TYPE_ADD_LINK = "add_link";
    public static final String EXPOSURE_TYPE_LOCKSCREEN = "lockscreen";
    public static final String EXPOSURE_TYPE_LOCKSCREEN_BANNER = "lockscreen_banner";
    public static final String EXPOSURE_TYPE_BANNER = "banner";
    public static final String EXPOSURE_TYPE_DIALOG_LOGIN_GUIDE = "dlyd"; //登录引导弹窗(只有一个)
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN = "signin"; //签到弹窗(签到按钮曝光)
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_BOX = "signin_box";
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_BOX_CONTENT = "signin_box_content";
    public static final String EXPOSURE_TYPE_DIALOG_REWARD = "reward"; //奖励提示弹窗(只有一个)
    public static final String EXPOSURE_TYPE_DIALOG_SIGNIN_SUCCESS = "signin_ok";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_RATIO_SINGLE = "coin_ratio_single";
    public static final String EXPOSURE_TYPE_DIALOG_COIN_RATIO_TOTAL = "coin_ratio_total";

    public static final String EXPOSURE_TYPE_DIALOG_REWARD_VIDEO = "dialog_reward_video";
    public static final String EXPOSURE_TYPE_DIALOG_REWARD_LISTEN_TIP = "reward_listen_tip";

    public static final String EXPOSURE_TYPE_DIALOG_WEB_TASK_COMPLETE = "web_task_complete";
    /**
     * 小说事件奖励弹框
     */
    public static final String EXPOSURE_TYPE_DIALOG_TASK_REWARD = "xsrwjl";
    /**
     * 时更红包
     */
    public static final String EXPOSURE_TYPE_DIALOG_TIME_RED_PACK = "dialog_time_red_pack";
    /**
     * 新用户首次领取阅读金币
     */
    public static final String EXPOSURE_TYPE_DIALOG_NEW_USER_GIFT_PACKAGE = "xrlb";
    public static final String EXPOSURE_TYPE_DIALOG_NEW_GUEST_SUCCESS = "ykdl";
    /**
     * 新闻列表，用户滑动到底部提示
     */
    public static final String EXPOSURE_TYPE_USER_TASK_GUIDE = "kdyd";
    public static final String EXPOSURE_TYPE_USER_INTEREST = "user_interest";
    /**
     * 登录
     */
    public static final String EXPOSURE_TYPE_LOGIN = "login";
    public static final String EXPOSURE_TYPE_LOGIN_GUEST = "login_guest";
    public static final String EXPOSURE_TYPE_DIALOG_AUDIO_COMMENT = "audio_comment";
    public static final String EXPOSURE_TYPE_SHAKE_TO_SHAKE = "yao";
    public static final String EXPOSURE_TYPE_SEARCH = "search";
    public static final String EXPOSURE_TYPE_LONGPUSH = "longpush";
    public static final String EXPOSURE_TYPE_SLIDE_CAPTCHA = "hkyzm";
    public static final String EXPOSURE_TYPE_RIGHTCORNER = "rightcorner";

    public static final String EXPOSURE_TYPE_ESHOP_NEW_PERSON_PAGE_FIRST = "eshop_new_person_page_first";
    public static final String EXPOSURE_TYPE_ESHOP_NEW_PERSON_PAGE_SEC = "eshop_new_person_page_sec";
    public static final String EXPOSURE_TYPE_ESHOP_NEW_PERSON_PAGE_THIRD = "eshop_new_person_page_third";

    public static final String EXPOSURE_TYPE_ESHOP_NETEARN_INDEX_GUIDE = "eshop_netearn_index_guide";

    /**
     * 赚钱页引导开启托管
     */
    public static final String EXPOSURE_TYPE_ESHOP_NETEARN_HOOKTB_GUIDE = "eshop_netearn_hooktb_guide";
    /**
     * 赚钱页开启托管成功
     */
    public static final String EXPOSURE_TYPE_ESHOP_NETEARN_HOOKTB_SUCCESS = "eshop_netearn_hooktb_success";

    /**
     * 弹框：淘宝交易复制标题引导弹框
     */
    public static final String EXPOSURE_TYPE_ESHOP_COPY_TITLE_TIPS_DIALOG = "eshop_copy_title_tips_dialog";
    /**
     * 弹框：淘宝复制口令引导弹框
     */
    public static final String EXPOSURE_TYPE_ESHOP_COPY_TKL_GUIDE = "eshop_copy_tkl_guide";
    /**
     * 弹框:绑定手机
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_BIND_PHONE_POP = "eshop_user_bind_phone_pop";
    /**
     * 弹框: 开启消息推送
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_OPEN_MSG_POP = "eshop_user_open_msg_pop";
    /**
     * 弹框: 阅读文章
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_READ_ARTICLE_POP = "eshop_user_read_article_pop";
    /**
     * 弹框: 分享朋友
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_SHARE_FRIEND_POP = "eshop_user_share_friend_pop";
    /**
     * 弹框: 搜索买单
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_SEARCH_ITEM_POP = "eshop_user_search_item_pop";
    /**
     * 弹框: 每日签到
     */
    public static final String EXPOSURE_TYPE_ESHOP_USER_SIGNED_POP = "eshop_user_signed_pop";

    /**
     * 提示弹框 : 淘宝交易信息
     */
    public static final String EXPOSURE_TYPE_ESHOP_ZERO_DIALOG = "eshop_zero_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_WX_SHARE_POP = "eshop_wx_share_pop";
    /**
     * tkl口令的商品未搜索到提示弹框
     */
    public static final String EXPOSURE_TYPE_ESHOP_TKL_GOODS_NOT_FIND_DIALOG = "eshop_tkl_goods_not_find_dialog";
    /**
     * Feeds接口点击淘口令商品获取数据
     */
    public static final String EXPOSURE_TYPE_ESHOP_TKL_GOODS_FIND_DIALOG = "eshop_tkl_goods_find_goods_dialog";

    /**
     * 提示弹框 : 搜索拼多多商品
     */
    public static final String EXPOSURE_TYPE_ESHOP_SERARCH_PDD_GOODS_URL = "eshop_serarch_pdd_goods_url";
    /**
     * 提示弹框 : 商品三连按钮
     */
    public static final String ExPOSURE_TYPE_ESHOP_CONTINUE_SHARE = "eshop_continue_share";
    /**
     * 提示弹框 : 淘宝商品创建淘礼金
     */
    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_CREATE_TLJ_SELECTED = "eshop_new_user_create_tlj_selected";

    /**
     * 弹框：交易成功 ： 无任务引导 或者 今天第一单提示 挂机
     */
    public static final String EXPOSURE_TYPE_ESHOP_DIALOG_FIRST_ORDER_REAWRD = "eshop_dialog_first_order_reaward";
    /**
     * 弹框：交易成功 ： 无任务引导 或者 今天非第一单提示 冲关
     */
    public static final String EXPOSURE_TYPE_ESHOP_DIALOG_NOT_FIRST_ORDER_REWARD = "eshop_dialog_not_first_order_reaward";
    /**
     * 弹框：完善个人信息 ： 选择性别
     */
    public static final String EXPOSURE_TYPE_ESHOP_DIALOG_SELECT_GENDER = "eshop_dialog_select_gender";
    /**
     * 弹框 : 绑定手机
     */
    public static final String EXPOSURE_TYPE_ESHOP_DIALOG_BIND_PHONE = "eshop_dialog_bind_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_DIALOG_NEW_USER_OPEN_PUSH = "eshop_new_user_open_push";

    public static final String EXPOSURE_TYPE_FILE_CLEAN_LOCK_RISK_DIALOG = "file_clean_lock_risk_dialog";

    /**
     * 文件清理 一元提示
     */
    public static final String EXPOSURE_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN = "file_clean_one_yuan";


    /**
     * 文件清理弹窗风险提示 -- 短信和锁屏
     */
    public static final String EXPOSURE_TYPE_FILE_CLEAN_SMS_AND_LOCK_RISK_DIALOG = "file_clean_sms_and_lock_risk_dialog";

    public static final String EXPOSURE_TYPE_MIUI_NOTIFY_SMS_PERMISSION = "miui_notify_sms_permission";

    /**
     * 文件清理弹窗风险提示 -- 短信
     */
    public static final String EXPOSURE_TYPE_FILE_CLEAN_SMS_RISK_DIALOG = "file_clean_sms_risk_dialog";


    /**
     * 淘宝托管成功事件
     */
    public static final String EXPOSURE_TYPE_ESHOP_HOOK_TAOBAO_PERM_OPEN_SUCCESS = "eshop_hook_taobao_perm_open_success";

    /**
     * 淘宝免密托管失败打开引导
     */
    public static final String EXPOSURE_TYPE_ESHOP_HOOK_TAOBAO_PERM_OPEN_FAILED = "eshop_hook_taobao_perm_open_failed";

    /**
     * 一元省钱 从淘宝App内部启动
     */
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_TAOBAO_LAUNCHER = "eshop_save_money_taobao_launcher";

    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_TAOBAO_EXIT = "eshop_save_money_taobao_exit";

    /**
     * 文件清理弹窗风险提示 -- 通知栏权限
     */
    public static final String EXPOSURE_TYPE_FILE_CLEAN_NOTIFICATION_USING_PERMISSION_RISK_DIALOG = "file_clean_notification_using_permission_risk_dialog";

    public static final String EXPOSURE_TYPE_HOME_LOCK_DIALOG = "home_lock_permission_lock";

    public static final String EXPOSURE_TYPE_FILE_CLEAN_FINISH = "file_clean_finish";
    /**
     * 文件清理弹窗 跳转Feeds顶部提示
     */
    public static final String EXPOSURE_TYPE_JUMP_TO_FEEDS = "jump_to_feeds";


    /**
     * 一元省钱操作
     */
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_WAITING_OPEN = "eshop_save_money_waiting_open";
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_OPENED = "eshop_save_money_opened";
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_NOT_OPEN = "eshop_save_money_not_open";
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_TAOBAO_OPEN_PERM_FROM_H5 = "eshop_save_money_taobao_open_perm_from_h5";
    public static final String EXPOSURE_TYPE_ESHOP_SAVE_MONEY_TAOBAO_OPEN_PERM_FROM_ZERO = "eshop_save_money_taobao_open_perm_from_zero";

    public static final String EXPOSURE_TYPE_ESHOP_HOOK_TAOBAO_PERM_DIALOG = "eshop_hook_taobao_perm_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_HOOK_TAOBAO_PERM = "eshop_hook_taobao_perm";


    public static final String EXPOSURE_TYPE_ESHOP_LOWEST_PRICE = "eshop_lowest_price";
    public static final String EXPOSURE_TYPE_ESHOP_ONE_KEY_LOGIN_AUTHORIZATION = "eshop_one_key_login";
    public static final String EXPOSURE_TYPE_ESHOP_SECURITY_MODEL_DIALOG = "eshop_security_model_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_TRADITIONAL_MODEL_DIALOG = "eshop_traditional_model_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_HOME_ACT_POP_DIALOG = "eshop_home_act_pop_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_HOME_ACT_POP_DIALOG_OLD = "eshop_home_act_pop_dialog_old";
    public static final String EXPOSURE_TYPE_ESHOP_HOME_ACT_POP_DIALOG_NEW = "eshop_home_act_pop_dialog_new";
    public static final String EXPOSURE_TYPE_ESHOP_HOOK_TAOBAO_TKL_GOODS_FLOAT = "eshop_hook_taobao_tkl_goods_float";
    public static final String EXPOSURE_TYPE_ESHOP_ZERO_PURCHASE = "eshop_zero_purchase";
    public static final String EXPOSURE_TYPE_ESHOP_ZERO_PURCHASE_NUM = "eshop_zero_purchase_num";

    /**
     * These two values carry the text "exposure_type_" inside the string itself, unlike the other
     * eshop constants, so the sent value differs in form from its neighbours.
     */
    public static final String EXPOSURE_TYPE_ESHOP_SUPER_SALE_BANNER = "exposure_type_eshop_super_sale_banner";
    public static final String EXPOSURE_TYPE_ESHOP_SUPER_SALE_PAGE = "exposure_type_eshop_super_sale_page";

    public static final String EXPOSURE_TYPE_ESHOP_HOOK_FLOAT_WINDOW = "eshop_hook_float_window";


    public static final String EXPOSURE_TYPE_SEARCH_COIN_TIPS = "search_coin_tips";


    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_REDPACKET = "eshop_new_user_redpacket_dialog";
    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_BIND_SUCCESS = "eshop_new_user_bind_success";

    public static final String EXPOSURE_TYPE_ESHOP_GOODS_TOO_HOT = "ehsop_goods_too_hot";

    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_LOGIN_ERROR_ACCOUNT = "eshop_new_user_login_error_account";

    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_LOGIN_ERROR_MACHINE = "eshop_new_user_login_error_machine";

    public static final String EXPOSURE_TYPE_ESHOP_GIFT_DIALOG = "eshop_gift_dialog";

    /**
     * 一分钱服务资源弹窗
     */
    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_SEC_KILL_DIALOG = "eshop_new_user_sec_kill_dialog";

    /**
     * Holds the same string as the constant on the next line, so an event tagged with either name
     * reaches send() with an identical value and cannot be told apart.
     */
    public static final String EXPOSURE_TYPE_ESHOP_NEW_USER_REDPACKET_RECEIVE_SUCCESS = "eshop_new_user_redpacket_receive_success";
    public static final String ExPOSURE_TYPE_ESHOP_NEW_USER_REDPACKET_RECEIVE_SUCCESS = "eshop_new_user_redpacket_receive_success";

    /**
     * 绑定徒弟弹窗
     */
    public static final String EXPOSURE_TYPE_ESHOP_HOME_BIND_MATSER_STUDENT = "ehsop_home_master_followers_dialog";

    /**
     * 视屏播放完毕商品图漂浮展示
     */
    public static final String EXPOSURE_TYPE_ESHOP_VIDEO_PLAY_COMPLETED = "eshop_video_play_completed";

    public static final String EXPOSURE_TYPE_DIALOG_PUSH_GUIDE = "push_guide";
    /**
     * Per-event copies of the Builder's values, assigned once in the constructor. sendStatistic
     * later overwrites any null or empty one with "" in place, so after the first send these
     * fields hold "" rather than null.
     */
    private String newsId;
    private String eType;
    private String newsType;
    /**
     * Set only through the Builder's constructors, since the Builder has no setter for it. It is
     * fixed once the Builder exists.
     */
    private String type;
    private String source;
    private String content;
    private String fromLoc;
    private String ldp;
    private String num;
    private String pageId;
    private String tag;
    private String ext;
    private String channelId;
    private String channelName;
    private String cateId;
    private String cateName;
    private String activityId;

    /**
     * Copies every Builder field by reference. Strings are immutable and later setter calls
     * replace only the Builder's own fields, so changing the Builder after build() does not affect
     * this object. A null builder throws NullPointerException on the first field read.
     */
    public ExposureStatistic(Builder builder) {
        newsId = builder.newsId;
        eType = builder.eType;
        newsType = builder.newsType;
        type = builder.type;
        source = builder.source;
        content = builder.content;
        fromLoc = builder.fromLoc;
        ldp = builder.ldp;
        num = builder.num;
        pageId = builder.pageId;
        tag = builder.tag;
        ext = builder.ext;
        channelId = builder.channelId;
        channelName = builder.channelName;
        cateId = builder.cateId;
        cateName = builder.cateName;
        activityId = builder.activityId;

    }

    /**
     * Synchronized on this instance, so two threads calling sendStatistic on the same object
     * cannot interleave the normalization and the puts. It holds only this object's lock, not a
     * lock on the map itself.
     */
    @Override
    public synchronized void sendStatistic() {
        // Runs before any put below. For a key that both the parent and this method write, the
        // value put here is the one that reaches send().
        super.sendStatistic();
        // TextUtils.isEmpty is true for both null and a zero-length string, so each of these lines
        // turns an unset field into "". Example: if setNum was never called, num is null, becomes
        // "", and the map gets num -> "". A non-empty string such as " " (one space) is kept
        // unchanged.
        if (TextUtils.isEmpty(newsId)) newsId = "";
        if (TextUtils.isEmpty(eType)) eType = "";
        if (TextUtils.isEmpty(newsType)) newsType = "";
        if (TextUtils.isEmpty(source)) source = "";
        if (TextUtils.isEmpty(content)) content = "";
        if (TextUtils.isEmpty(fromLoc)) fromLoc = "";
        if (TextUtils.isEmpty(ldp)) ldp = "";
        if (TextUtils.isEmpty(num)) num = "";
        if (TextUtils.isEmpty(pageId)) pageId = "";
        if (TextUtils.isEmpty(tag)) tag = "";
        if (TextUtils.isEmpty(ext)) ext = "";
        if (TextUtils.isEmpty(channelId)) channelId = "";
        if (TextUtils.isEmpty(channelName)) channelName = "";
        if (TextUtils.isEmpty(cateId)) cateId = "";
        if (TextUtils.isEmpty(cateName)) cateName = "";
        // type is left out of this list, so it keeps a null or "" value. The check below handles
        // both cases without calling equals on null.
        if (TextUtils.isEmpty(activityId)) activityId = "";


        // isEmpty is evaluated first, so equals is never reached with a null type. Example: new
        // Builder() gives type "inview" and writes type -> "inview". new Builder("click") or new
        // Builder(null) writes no type entry here. The comparison is case-sensitive, so "InView"
        // is skipped too.
        if (!TextUtils.isEmpty(type)&&type.equals("inview")){
            sCommonParams.put("type", type);
        }
        // All sixteen puts use values already normalized above, so none of them passes null to the
        // map.
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("newsType", newsType);
        // The eType field is written under the key "iType", not "eType". Code that reads the map
        // or the sent data must use "iType".
        sCommonParams.put("iType", eType);
        sCommonParams.put("content", content);
        sCommonParams.put("fromLoc", fromLoc);
        sCommonParams.put("ldp", ldp);
        sCommonParams.put("num", num);
        sCommonParams.put("pageId", pageId);
        sCommonParams.put("tag", tag);
        sCommonParams.put("source", source);
        sCommonParams.put("ext", ext);
        sCommonParams.put("channelId", channelId);
        sCommonParams.put("channelName", channelName);
        sCommonParams.put("cateId", cateId);
        sCommonParams.put("cateName", cateName);
        sCommonParams.put("activityId", activityId);
        // send receives the same sCommonParams object that was just filled, and only after every
        // put. Calling it earlier would send the map without this event's values.
        send(sCommonParams);
    }


    /**
     * Collects values before build(). Every field starts null except type, and each setter only
     * stores its argument and returns this. Calls can therefore be chained in any order, and a
     * repeated setter call keeps the last value. No setter checks its input.
     */
    public static class Builder {
        private String newsId;
        private String eType;
        private String newsType;
        private String type;
        private String source;
        private String content;
        private String fromLoc;
        private String ldp;
        private String num;
        private String pageId;
        private String tag;
        private String ext;
        private String channelId;
        private String channelName;
        private String cateId;
        private String cateName;
        private String activityId;

        /**
         * Stores type as given, without any check. Only "inview" makes sendStatistic write a type
         * entry, so any other value here, including null, leaves the type key out.
         */
        public Builder(String type) {
            this.type=type;
        }

        /**
         * Delegates to the one-argument constructor with "inview", the only type value that
         * sendStatistic writes.
         */
        public Builder() {
            this("inview");
        }

        /**
         * For this and every setter below, null and "" behave the same: both reach the map as ""
         * once sendStatistic normalizes them.
         */
        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setEType(String eType) {
            this.eType = eType;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        public Builder setFromLoc(String fromLoc) {
            this.fromLoc = fromLoc;
            return this;
        }


        public Builder setLdp(String ldp) {
            this.ldp = ldp;
            return this;
        }


        /**
         * num is kept as a String, so nothing parses it or checks its range. For example, "3" and
         * "03" are sent as different values.
         */
        public Builder setNum(String num) {
            this.num = num;
            return this;
        }


        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }


        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        /**
         * channelId and channelName are stored independently, as are cateId and cateName. Setting
         * one of a pair without the other sends the other as "".
         */
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        public Builder setCateName(String cateName) {
            this.cateName = cateName;
            return this;
        }

        public Builder setActivityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        /**
         * Each call creates a new, independent ExposureStatistic from the Builder's current
         * values. One Builder can therefore produce several events, each reflecting the setters
         * called before that build().
         */
        public ExposureStatistic build() {
            return new ExposureStatistic(this);
        }
    }
}
