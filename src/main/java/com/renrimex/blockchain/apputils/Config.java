package com.renrimex.blockchain.apputils;

/**
 * App-wide settings: the identity of this build (filled in by the Application at start), state
 * flags shared between screens, fixed ids, and the server addresses ({@link SERVER_URLS}).
 */
public class Config {

    /**
     * The package of the shop app; code compares {@link #appPackage} with it to turn on the
     * shop-only parts.
     */
    public static final String SHOP_NAME = "com.ixvoro.apps";

    /*
     * Channel (publish) ids that get special treatment.
     */
    /** Channel whose users without a phone are asked to bind one (the pull-red-packet channel). */
    public static final String PULL_RED_PID = "1250";
    /** Channel that opens the save-money guide instead of the new-user route. */
    public static final String SAVE_MONEY_GUIDE = "1251";
    /** Promotion channels whose logged-in users without a phone go straight to phone binding. */
    public static final String ESHOP_SPEAD_PROMOTE_1 = "1252";
    public static final String ESHOP_SPEAD_PROMOTE_2 = "1253";

    /*
     * Ids given to the trade and share SDKs.
     */
    public static final String TAOKE_PID = "YOUR_TAOKE_PID";
    public static final String TAOKE_SUB_PID = "YOUR_TAOKE_SUB_PID";
    public static final String TAOKE_APP_KEY = "YOUR_TAOKE_APP_KEY";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** Secret of the WeChat app, sent with a login code to get the user's access token. */
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /** The "from" value of a page opened from a push. */
    public static final String sFromPush = "push";

    /*
     * Identity of this build and device, set by the Application before the first request.
     */
    /** Channel (publish) id of this build. */
    public static String publishId = "";
    /** Version name of this build. */
    public static String appVersion = "";
    /** Package name of this app. */
    public static String appPackage = "";
    /** App type, appended to the protocol and privacy page addresses. */
    public static String appType = "";
    /** Device id from the digit-union SDK; null until it has answered. */
    public static String digitUnionId;
    /** Device id from the Tongdun SDK; null until it has answered. */
    public static String tongdunId;

    /*
     * State shared between screens for the life of the process.
     */
    /** The splash screen is stopped (in the background); it does not jump on while this holds. */
    public static boolean sSplashPause = false;
    /** The splash has run its start-up work, so the main screen exists. */
    public static boolean splashInited = false;
    public static boolean showSms = false;
    public static boolean showNotification = false;
    public static boolean showSmsGuidePre = false;
    /** The notification listener holds notifications the cleaner can remove. */
    public static boolean isNeedCleanNotification = false;
    /** The save-money tab is on, so the shop product guard shows. */
    public static boolean showShopProtect = false;

    /**
     * System property holding the base URL of the server, e.g. {@code http://127.0.0.1:8080/}.
     */
    public static final String SERVER_BASE_URL_PROPERTY = "server.base.url";

    /**
     * Base URL used when the system property is not set: the server on this machine.
     */
    public static final String DEFAULT_SERVER_BASE_URL = "http://127.0.0.1:8080/";

    /**
     * The server base URL from the system property {@value #SERVER_BASE_URL_PROPERTY}, or
     * {@value #DEFAULT_SERVER_BASE_URL} when it is not set; always ends with '/'.
     */
    public static String getServerBaseUrl() {
        return withSlash(System.getProperty(SERVER_BASE_URL_PROPERTY, DEFAULT_SERVER_BASE_URL));
    }

    /**
     * Points every server group at the base URL read by {@link #getServerBaseUrl()}.
     */
    public static void setServerBaseUrl() {
        setServerBaseUrl(getServerBaseUrl());
    }

    /**
     * Points every server group at one server: the group's base URL becomes
     * {@code serverBaseUrl + group path}, e.g. {@code http://127.0.0.1:8080/eshop/}.
     */
    public static void setServerBaseUrl(String serverBaseUrl) {
        String base = withSlash(serverBaseUrl);
        for (ServerGroup group : ServerGroup.values()) {
            setServerBaseUrl(group, base + group.path);
        }
    }

    /**
     * Sets the base URL of every endpoint in one group, and so their full {@code url}.
     */
    public static void setServerBaseUrl(ServerGroup group, String groupBaseUrl) {
        String base = withSlash(groupBaseUrl);
        for (SERVER_URLS entry : SERVER_URLS.values()) {
            if (entry.group == group) {
                entry.baseUrl = base;
                entry.url = base + entry.suffix;
            }
        }
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The servers the app talks to. Each group shares one base URL; its default path under the
     * server base URL is {@link #path}.
     */
    public enum ServerGroup {
        /** Shop: goods, orders, search, seckill, share, the shop's community. */
        ESHOP("eshop/"),
        /** User centre: login, account, coins, wallet, tasks. */
        USER("user/"),
        /** App config: tabs, splash, upgrade, push reports, dialogs. */
        APP("app/"),
        /** News feeds and videos. */
        FEEDS("feeds/"),
        /** Community (BBS). */
        BBS("bbs/"),
        /** The app's own ad server. */
        AD("ad/"),
        /** Web (H5) pages opened in the app. */
        H5("h5/"),
        /** WeChat's open API (login with WeChat). */
        WEIXIN("weixin/");

        public final String path;

        ServerGroup(String path) {
            this.path = path;
        }
    }

    /**
     * Every server endpoint and web page: its group, its path under the group's base URL
     * ({@code suffix}), the group's base URL ({@code baseUrl}) and the full address
     * ({@code url} = baseUrl + suffix, also given by toString()).
     * <p>
     * Paths are made from the constant's name: lower case, the resource first and the action
     * after it, '/' between the parts, and a "by ..." qualifier kept as one camel-case part
     * (GET_GOODS_LIST_BY_MATERIAL -> goods/list/byMaterial, SAVE_ORDER -> order/save). The group
     * prefix of the name (ESHOP_) is not repeated in the path.
     */
    public enum SERVER_URLS {
        // ----- shop -----
        ADD_GOLD(ServerGroup.ESHOP, "user/gold/add"),
        BIND_TAOBAO_TOKEN(ServerGroup.ESHOP, "taobao/token/bind"),
        CONCERN_ARTICLE(ServerGroup.ESHOP, "concern/article/list"),
        CONCERN_RECOMMEND(ServerGroup.ESHOP, "concern/recommend/list"),
        DISCOVER(ServerGroup.ESHOP, "discover"),
        DISCOVER_TODAY_CHOICE(ServerGroup.ESHOP, "discover/todayChoice"),
        EHSOP_PRICE_COMPARISON_LIST(ServerGroup.ESHOP, "priceComparison/list"),
        EHSOP_PRICE_COMPARISON_OPEN(ServerGroup.ESHOP, "priceComparison/open"),
        ESHOP_ADD_LUCK_CHANGE_BY_SEARCH_GOODS(ServerGroup.ESHOP, "luck/chance/add/bySearchGoods"),
        ESHOP_ADD_LUCK_CHANGFE_BY_SHARE(ServerGroup.ESHOP, "luck/chance/add/byShare"),
        ESHOP_ADD_TLJ_COUNT(ServerGroup.ESHOP, "tlj/count/add"),
        ESHOP_ANALYSIS_TKL_OR_TITLE(ServerGroup.ESHOP, "tklOrTitle/analysis"),
        ESHOP_BAG_LUCKY_DRAW(ServerGroup.ESHOP, "luckyDraw/bag"),
        ESHOP_BIND_MASTER_STUDENT(ServerGroup.ESHOP, "master/student/bind"),
        ESHOP_CRATE_TAO_LI_JIN_FOR_NEW_USER(ServerGroup.ESHOP, "taoLiJin/create/forNewUser"),
        ESHOP_CREATE_QRCODE_AND_TKL(ServerGroup.ESHOP, "qrcodeAndTkl/create"),
        ESHOP_CREATE_QRCODE_BY_TKL(ServerGroup.ESHOP, "qrcode/create/byTkl"),
        ESHOP_CREATE_SHARE_TKL(ServerGroup.ESHOP, "share/tkl/create"),
        ESHOP_CREATE_SIMPLE_SHARE_TKL(ServerGroup.ESHOP, "share/tkl/simple/create"),
        ESHOP_CREATE_TAO_LI_JIN_LINK(ServerGroup.ESHOP, "taoLiJin/link/create"),
        ESHOP_CREATE_TLJ(ServerGroup.ESHOP, "tlj/create"),
        ESHOP_DO_STAR_LIGHT_ACTION(ServerGroup.ESHOP, "starLight/action/do"),
        ESHOP_FEEDS_ESHOP(ServerGroup.ESHOP, "feeds/goods"),
        ESHOP_FIND_USER(ServerGroup.ESHOP, "user/find"),
        ESHOP_FINISH_DAILY_TASK(ServerGroup.ESHOP, "task/daily/finish"),
        ESHOP_FINISH_NEW_USER_TASK(ServerGroup.ESHOP, "task/newUser/finish"),
        ESHOP_GETGUESS_LIKE(ServerGroup.ESHOP, "article/guessLike"),
        ESHOP_GET_APP_LOCK_VIDEO(ServerGroup.ESHOP, "appLock/video"),
        ESHOP_GET_ARTICLE_DETAIL(ServerGroup.ESHOP, "article/detail"),
        ESHOP_GET_ARTICLE_ITEMS(ServerGroup.ESHOP, "article/items"),
        ESHOP_GET_CARDS_COUNT(ServerGroup.ESHOP, "cards/count"),
        ESHOP_GET_CASHBACK_ORDER(ServerGroup.ESHOP, "order/cashback"),
        ESHOP_GET_CATEGORY_LIST_BY_CHANNEL_ID(ServerGroup.ESHOP, "category/list/byChannelId"),
        ESHOP_GET_COUPON_URL_BY_ID(ServerGroup.ESHOP, "coupon/url/byId"),
        ESHOP_GET_EARN_AND_BUY_CONFIG(ServerGroup.ESHOP, "earnAndBuy/config"),
        ESHOP_GET_EARN_AND_BUY_TASK_LIST(ServerGroup.ESHOP, "earnAndBuy/task/list"),
        ESHOP_GET_EARN_AND_POP_RESULT(ServerGroup.ESHOP, "earnAndBuy/pop/result"),
        ESHOP_GET_FRIENDS_NUM(ServerGroup.ESHOP, "friends/num"),
        ESHOP_GET_GIFT_ACCOUNT(ServerGroup.ESHOP, "gift/account"),
        ESHOP_GET_GIFT_BOX(ServerGroup.ESHOP, "gift/box"),
        ESHOP_GET_GOODS_BANNER(ServerGroup.ESHOP, "goods/banner"),
        ESHOP_GET_GOODS_COMMENTS(ServerGroup.ESHOP, "goods/comments"),
        ESHOP_GET_GOODS_DETAIL_BY_JD(ServerGroup.ESHOP, "goods/detail/byJd"),
        ESHOP_GET_GOODS_DETAIL_BY_PDD(ServerGroup.ESHOP, "goods/detail/byPdd"),
        ESHOP_GET_GOODS_DETAIL_BY_TKL(ServerGroup.ESHOP, "goods/detail/byTkl"),
        ESHOP_GET_GOODS_LIST(ServerGroup.ESHOP, "goods/list"),
        ESHOP_GET_GOODS_LIST_BY_CHAHNNEL_NAME(ServerGroup.ESHOP, "goods/list/byChannelName"),
        ESHOP_GET_GOODS_LIST_BY_CHANNEL_ID(ServerGroup.ESHOP, "goods/list/byChannelId"),
        ESHOP_GET_GOODS_LSIT_BY_CATEGORY_ID(ServerGroup.ESHOP, "goods/list/byCategoryId"),
        ESHOP_GET_GOODS_SHARE_INFO(ServerGroup.ESHOP, "goods/shareInfo"),
        ESHOP_GET_IS_MEMBER(ServerGroup.ESHOP, "member/isMember"),
        ESHOP_GET_LUCK_PRIZE_LIST(ServerGroup.ESHOP, "luck/prize/list"),
        ESHOP_GET_MESSAGE_COUNT(ServerGroup.ESHOP, "message/count"),
        ESHOP_GET_NEW_USER_REWARD_POP(ServerGroup.ESHOP, "newUser/reward/pop"),
        ESHOP_GET_RECOMMEND_GOODS_LIST_BY_ID(ServerGroup.ESHOP, "goods/recommend/list/byId"),
        ESHOP_GET_RECOMMEND_PEOPLE(ServerGroup.ESHOP, "people/recommend"),
        ESHOP_GET_SECKILL_PUSH_DATA(ServerGroup.ESHOP, "seckill/push/data"),
        ESHOP_GET_SHARE_GOODSLIST(ServerGroup.ESHOP, "share/goods/list"),
        ESHOP_GET_SHOP_INFO(ServerGroup.ESHOP, "shop/info"),
        ESHOP_GET_STAR_LIGHT_ACCOUNT(ServerGroup.ESHOP, "starLight/account"),
        ESHOP_GET_TAB_CONFIG(ServerGroup.ESHOP, "tab/config"),
        ESHOP_GET_TIME_LIMIT(ServerGroup.ESHOP, "goods/detail/timeLimit"),
        ESHOP_GET_YOU_LIKE(ServerGroup.ESHOP, "goods/youLike"),
        ESHOP_IS_BIND_MASTER_AND_STUDENT(ServerGroup.ESHOP, "master/student/isBind"),
        ESHOP_IS_DOUBLE_REWARDS(ServerGroup.ESHOP, "rewards/isDouble"),
        ESHOP_IS_EXIST_CODE(ServerGroup.ESHOP, "inviteCode/isExist"),
        ESHOP_MASTER_INVITE_CODE(ServerGroup.ESHOP, "master/inviteCode"),
        ESHOP_RECEIVE_NEW_USER_REWARD(ServerGroup.ESHOP, "newUser/reward/receive"),
        ESHOP_SEARCH_LOWEST_PRICE(ServerGroup.ESHOP, "search/lowestPrice"),
        ESHOP_SEARCH_ORDER(ServerGroup.ESHOP, "order/search"),
        ESHOP_SEARCH_PDD_GOODS_INFO(ServerGroup.ESHOP, "search/pdd/goodsInfo"),
        ESHOP_SEND_OLD_AMOY(ServerGroup.ESHOP, "gift/oldAmoy/send"),
        ESHOP_SET_POPUP_STATE(ServerGroup.ESHOP, "popup/state/set"),
        ESHOP_SHARE_EARN_BANNER(ServerGroup.ESHOP, "shareEarn/banner"),
        ESHOP_UPDATE_GIFT_WALLET_INFO(ServerGroup.ESHOP, "gift/wallet/update"),
        ESHOP_ZERO_SECKILL_ORDER(ServerGroup.ESHOP, "seckill/zero/order"),
        GET_CATEGORY_TYPE(ServerGroup.ESHOP, "category/type"),
        GET_CLEARANCE_GOODS(ServerGroup.ESHOP, "goods/clearance"),
        GET_GOODS_DETAIL(ServerGroup.ESHOP, "goods/detail"),
        GET_GOODS_DETAILS_IMGS(ServerGroup.ESHOP, "goods/detail/imgs"),
        GET_GOODS_LIST_BY_FAVORITE(ServerGroup.ESHOP, "goods/list/byFavorite"),
        GET_GOODS_LIST_BY_MATERIAL(ServerGroup.ESHOP, "goods/list/byMaterial"),
        GET_INDEX_SECKILL_GOODS(ServerGroup.ESHOP, "seckill/index/goods"),
        GET_ORDER(ServerGroup.ESHOP, "order/list"),
        GET_PURCHASE_UER_LIST(ServerGroup.ESHOP, "purchase/user/list"),
        GET_RECOMMEND_GOODS(ServerGroup.ESHOP, "goods/recommend"),
        GET_RELATION_ID(ServerGroup.ESHOP, "taobao/relationId"),
        GET_SECKILL_GOODS(ServerGroup.ESHOP, "seckill/goods"),
        GET_ZERO_PURCHASE_GOODS(ServerGroup.ESHOP, "goods/zeroPurchase"),
        IS_FIRST_ORDER(ServerGroup.ESHOP, "order/isFirst"),
        IS_HAVE_BIND_PHONE(ServerGroup.ESHOP, "user/phone/isBind"),
        IS_NEW_USER(ServerGroup.ESHOP, "user/isNew"),
        SAVE_ORDER(ServerGroup.ESHOP, "order/save"),
        SEARCH_ASSOCIATIONAL_LIST(ServerGroup.ESHOP, "search/associational/list"),
        SEARCH_DEL_HISTORY(ServerGroup.ESHOP, "search/history/delete"),
        SEARCH_HISTORY_LIST(ServerGroup.ESHOP, "search/history/list"),
        SEARCH_HOT_LIST(ServerGroup.ESHOP, "search/hot/list"),
        SEARCH_RESULT_ARTICLE_OR_USER_LIST(ServerGroup.ESHOP, "search/result/articleOrUser/list"),
        SEARCH_RESULT_LIST(ServerGroup.ESHOP, "search/result/list"),
        SET_SEC_KILL_PUSH(ServerGroup.ESHOP, "seckill/push/set"),
        UPDATE_GENDER(ServerGroup.ESHOP, "user/gender/update"),
        USER_ACTION(ServerGroup.ESHOP, "user/action"),
        USER_FOCUS(ServerGroup.ESHOP, "user/focus"),
        USER_PAGE(ServerGroup.ESHOP, "user/page"),
        USER_PAGE_ACTION(ServerGroup.ESHOP, "user/page/action"),

        // ----- user centre -----
        USER_INFO_UPLOAD(ServerGroup.USER, "info/upload"),
        USER_INFO_BY_GUID(ServerGroup.USER, "info/byGuid"),
        USER_INFO_UPDATE(ServerGroup.USER, "info/update"),
        USER_HEAD_ICON_UPLOAD(ServerGroup.USER, "headIcon/upload"),
        USER_LOGOUT(ServerGroup.USER, "logout"),
        USER_TAOBAO_BIND(ServerGroup.USER, "taobao/bind"),
        USER_TAOBAO_DIRECT_LOGIN(ServerGroup.USER, "taobao/directLogin"),
        USER_SMS_CODE(ServerGroup.USER, "smsCode/send"),
        USER_PIC_CODE_VALIDATE(ServerGroup.USER, "picCode/validate"),
        USER_LOGIN_BY_SMS_CODE(ServerGroup.USER, "login/bySmsCode"),
        USER_LOGIN_BY_LOCAL_PHONE(ServerGroup.USER, "login/byLocalPhone"),
        USER_TOURIST_LOGIN(ServerGroup.USER, "login/tourist"),
        USER_TOURIST_BIND_PHONE(ServerGroup.USER, "tourist/phone/bind"),
        USER_LOGIN_VALIDATE(ServerGroup.USER, "login/validate"),
        USER_TIME_RED_PACK(ServerGroup.USER, "redPack/time"),
        USER_SIGN_IN_STATE(ServerGroup.USER, "signIn/state"),
        USER_SIGN_IN(ServerGroup.USER, "signIn"),
        USER_SIGN_IN_NEW(ServerGroup.USER, "signIn/new"),
        USER_ADD_WATER(ServerGroup.USER, "water/add"),
        USER_INVITE_COIN(ServerGroup.USER, "invite/coin"),
        USER_FOLLOW_MASTER(ServerGroup.USER, "master/follow"),
        USER_WALLET_INFO(ServerGroup.USER, "wallet/info"),
        USER_SHARE_INCOME(ServerGroup.USER, "share/income"),
        USER_SHARE_INCOME_REQUEST(ServerGroup.USER, "share/income/request"),
        USER_LEVEL_CHECK(ServerGroup.USER, "level/check"),
        USER_LEVEL_UPGRADE(ServerGroup.USER, "level/upgrade"),
        USER_COIN_UPDATE(ServerGroup.USER, "coin/update"),
        USER_COIN_UPDATE_GENERAL(ServerGroup.USER, "coin/update/general"),
        USER_COIN_LIGHTNING_CLEAN(ServerGroup.USER, "coin/update/lightningClean"),
        USER_COIN_LIMIT(ServerGroup.USER, "coin/limit"),
        USER_WITHDRAW_LIST(ServerGroup.USER, "withdraw/list"),
        USER_TASK_LIST(ServerGroup.USER, "task/list"),
        USER_NEW_STATE(ServerGroup.USER, "new/state"),
        USER_NEW_FIRST_CHECK_IN(ServerGroup.USER, "new/firstCheckIn"),
        USER_NEW_TASK_REWARD(ServerGroup.USER, "new/task/reward"),
        USER_REPORT_APP_INFOS(ServerGroup.USER, "report/appInfos"),
        USER_REPORT_CONTACT_INFOS(ServerGroup.USER, "report/contactInfos"),

        // ----- app config -----
        APP_MAIN_TAB_CONFIG(ServerGroup.APP, "mainTab/config"),
        APP_SPLASH(ServerGroup.APP, "splash"),
        APP_SPLASH_IP(ServerGroup.APP, "splash/ip"),
        APP_CHECK_UPGRADE(ServerGroup.APP, "upgrade/check"),
        APP_EXIT_DATA(ServerGroup.APP, "exit/data"),
        APP_COMMON_DIALOG(ServerGroup.APP, "dialog/common"),
        APP_LOCK_SCREEN_MATERIAL(ServerGroup.APP, "lockScreen/material"),
        APP_MINI_CODE(ServerGroup.APP, "miniCode/generate"),
        APP_PUSH_CHANNEL_REPORT(ServerGroup.APP, "push/channel/report"),
        APP_PUSH_DIALOG_STATE(ServerGroup.APP, "push/dialog/state"),
        APP_PUSH_STATE_REPORT(ServerGroup.APP, "push/state/report"),

        // ----- feeds and videos -----
        FEEDS_CHANNEL_CONFIG(ServerGroup.FEEDS, "channel/config"),
        FEEDS_CHANNEL_ORDER_UPDATE(ServerGroup.FEEDS, "channel/order/update"),
        FEEDS_CHANNEL_LIST(ServerGroup.FEEDS, "channel/list"),
        FEEDS_PUSH_LIST(ServerGroup.FEEDS, "push/list"),
        FEEDS_REMIND_MESSAGE(ServerGroup.FEEDS, "remind/message"),
        FEEDS_VIDEO_DETAIL(ServerGroup.FEEDS, "video/detail"),
        FEEDS_VIDEO_RELATIVE(ServerGroup.FEEDS, "video/relative"),
        FEEDS_DETAIL_AD_SDK_CONFIG(ServerGroup.FEEDS, "detail/adSdkConfig"),
        FEEDS_SEARCH_HOT_WORDS(ServerGroup.FEEDS, "search/hotWords"),
        FEEDS_SEARCH_COIN(ServerGroup.FEEDS, "search/coin"),

        // ----- community -----
        BBS_CHANNEL_CONFIG(ServerGroup.BBS, "channel/config"),
        BBS_PRESET_COMMENT(ServerGroup.BBS, "comment/preset"),
        BBS_TOPIC_SUBSCRIBE(ServerGroup.BBS, "topic/subscribe"),
        BBS_USER_INTEREST(ServerGroup.BBS, "user/interest"),
        BBS_USER_POINT(ServerGroup.BBS, "user/point"),
        BBS_ADMIN_INFO(ServerGroup.BBS, "admin/info"),

        // ----- ads -----
        AD_BORING(ServerGroup.AD, "boring"),

        // ----- WeChat open API -----
        WEIXIN_ACCESS_TOKEN(ServerGroup.WEIXIN, "sns/oauth2/access_token"),
        WEIXIN_USER_INFO(ServerGroup.WEIXIN, "sns/userinfo"),

        // ----- web pages -----
        ESHOP_ARTICLE_SHARE_H5(ServerGroup.H5, "eshop/article/share"),
        ESHOP_BOX_LUCKY_DRAW_H5(ServerGroup.H5, "eshop/luckyDraw/box"),
        ESHOP_MEMBER_RECHARGE_H5(ServerGroup.H5, "eshop/member/recharge"),
        ESHOP_MESSAGE_CENTER_H5(ServerGroup.H5, "eshop/message/center"),
        ESHOP_MY_CARDS_H5(ServerGroup.H5, "eshop/cards"),
        ESHOP_NEW_USER_WX_SEC_KILL(ServerGroup.H5, "eshop/newUser/wxSeckill"),
        ESHOP_PICK_GIFT_H5(ServerGroup.H5, "eshop/gift/pick"),
        ESHOP_SAVE_MONEY(ServerGroup.H5, "eshop/saveMoney"),
        ESHOP_SEARCH_HISTORY_PRICE_H5(ServerGroup.H5, "eshop/search/historyPrice"),
        ESHOP_SECKILL_H5(ServerGroup.H5, "eshop/seckill"),
        ESHOP_SECKILL_LIST_H5(ServerGroup.H5, "eshop/seckill/list"),
        ESHOP_TAO_LI_JIN_ACCOUNT_H5(ServerGroup.H5, "eshop/taoLiJin/account"),
        ESHOP_USER_GUIDE_H5(ServerGroup.H5, "eshop/user/guide"),
        H5_ORDER(ServerGroup.H5, "order"),
        MAIN_TAB_HALL_URL(ServerGroup.H5, "tab/hall"),
        MAIN_TAB_REDPACK_URL(ServerGroup.H5, "tab/redPack"),
        MAIN_TAB_TASK_URL(ServerGroup.H5, "tab/task"),
        NEWS_SHARE_RECORD(ServerGroup.H5, "news/share/record"),
        /** Followed by the app type and the privacy parameters. */
        PRIVATE_POLICY(ServerGroup.H5, "policy/privacy/"),
        /** Followed by the app type and the privacy parameters. */
        USER_PROTOCOL(ServerGroup.H5, "policy/user/"),
        USER_FOLLOWER_INFO_H5(ServerGroup.H5, "user/follower/info"),
        USER_GOLD_INFO_H5(ServerGroup.H5, "user/gold/info"),
        USER_LEVEL_DETAIL_URL(ServerGroup.H5, "user/level/detail"),
        USER_MASTER_FOLLOWER_CHECK_H5(ServerGroup.H5, "user/master/follower/check"),
        USER_MASTER_FOLLOWER_H5(ServerGroup.H5, "user/master/follower"),
        USER_MONEY_WITHDRAW_H5(ServerGroup.H5, "user/money/withdraw"),
        USER_REGISTER_PRIVACY_URL(ServerGroup.H5, "user/register/privacy"),
        USER_REGISTER_PROTOCAL_URL(ServerGroup.H5, "user/register/protocol"),
        USER_WALLET_INFO_H5(ServerGroup.H5, "user/wallet/info");

        /*
         * Every address starts pointed at the server named by the system property, whichever of
         * Config and this enum is used first; the Application may point them elsewhere later.
         */
        static {
            setServerBaseUrl();
        }

        public final ServerGroup group;
        /** Path under the group's base URL. */
        public final String suffix;
        /** Base URL of the group, ending with '/'. */
        public String baseUrl;
        /** baseUrl + suffix. */
        public String url;

        SERVER_URLS(ServerGroup group, String suffix) {
            this.group = group;
            this.suffix = suffix;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
