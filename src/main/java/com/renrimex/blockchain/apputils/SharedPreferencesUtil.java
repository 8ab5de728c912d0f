package com.renrimex.blockchain.apputils;

/**
 * <p/>
 * 对于一些临时的数据和配置可以使用Preference存储在应用设置中，当然只能是少量的。
 */
public class SharedPreferencesUtil {


    /**
     * sp配置管理，为了查看方便调试，将固定的常量都在此统一描写
     */
    public static final String SP_UUID = "sp_uuid";//sp 的uuid
    /**
     * Every value here is a stored key or file name: changing a string, even its case or spelling,
     * leaves data saved under the old string unread. These are compile-time constants, so other
     * classes see a change only after they are recompiled. ParamsUtil.getIMEI stores only values
     * of 12 or more digits under this key.
     */
    public static final String SP_IMEI = "sp_imei";//sp 的imei
    /**
     * May hold an empty string when the system ANDROID_ID was absent or was the known invalid
     * value; ParamsUtil treats empty as not cached.
     */
    public static final String SP_ANDROID_ID = "sp_android_id";//sp 的android id
    /**
     * Once set, ParamsUtil.getAuthenticationID returns it unchanged; removing it makes the next
     * call pick a new id from the Android ID, the IMEI or a random UUID.
     */
    public static final String SP_AUTH_ID = "sp_auth_id";//sp的authid编号，优先级最高

    /*****************************************推送 association id******************************************/
    public static final String PUSH_NOTIFICATION_LAST_ID = "push_notification_last_id";

    /*****************************************从服务拿到数据的时间节点记录******************************************/
    public static final String ACTIVITY_POP_TIME = "activity_pop_time";
    public static final String REPORT_APP_INFOS_DATE = "report_app_infos_date";//上次上报数据时间

    public static final String ACCESSIBILITY_STATE_FILE = "accessibility_state_file";
    public static final String ACCESSIBILITY_STATE_KEY = "accessibility_state_key";
    public static final String ALL_PERM_HAS_OPENED = "all_perm_has_opened";
    public static final String APP_BEGIN_WORK_TIME = "";
    public static final String APP_FORGROUND_TIME_SINCE_BEGIN_WORK = "APP_FORGROUND_TIME_SINCE_BEGIN_WORK";
    public static final String APP_LOCK_FLOAT_DIALOG_NOT_SHOW_ANY_MORE = "app_lock_float_dialog_not_any_more";
    /**
     * These keys are package names with ".exist" appended; a new entry of this kind should follow
     * the same form.
     */
    public static final String APP_PACKAGE_IS_EXIST_CHAIN = "com.renrimex.blockchain.exist";
    public static final String APP_PACKAGE_IS_EXIST_CLEAN = "com.ixvoro.cleanmaster.exist";
    public static final String APP_PACKAGE_IS_EXIST_QQ = "com.tencent.mobileqq.exist";
    public static final String APP_PACKAGE_IS_EXIST_WB = "com.sina.weibo.exist";
    public static final String APP_PACKAGE_IS_EXIST_WX = "com.tencent.mm.exist";
    public static final String APP_STARTED_DAY = "APP_STARTED_DAY";
    public static final String APP_START_COUNT = "app_start_count";
    public static final String BBS_PUB_LABEL_LIST = "bbs.pub.label.list";
    public static final String BBS_PUB_LABEL_LIST_FILE = "bbs.pub.label.file";
    public static final String BBS_PUB_LABEL_LIST_IDS = "bbs.pub.label.list.ids";
    public static final String BBS_TOPIC_LAST_CONTENT_COUNT = "BBS_TOPIC_LAST_CONTENT_COUNT";
    public static final String BBS_USER_LAST_CONTENT_COUNT = "BBS_USER_LAST_CONTENT_COUNT";
    public static final String COPY_TITLE_NOT_PROMPT_ANY_MORE = "copy_title_not_prompt_any_more";
    public static final String DCNA = "dcna";
    public static final String ESHOP_MASTER_AND_STUDENT_BIND_SUCCESS = "eshop_master_and_student_bind_success";
    public static final String ESHOP_OPEN_PERM_SUCCESS_RECEIVE_REWARED = "eshop_open_perm_success_receive_rewards";
    public static final String ESHOP_USER_AGREE_PRIVACY_PRIVILEGES = "eshop_agree_privacy_privilegest";
    public static final String ESHOP_USER_ODDER = "eshop_user_order";
    public static final String FILE_APP_USAGE_INFO = "app_usage_info";
    public static final String FILE_BBS_TOPICS = "bbs_topics_info";
    public static final String FILE_BBS_USERS = "bbs_users_info";
    /**
     * This is the file name passed to getSharedPreferences; ParamsUtil keeps the auth id, Android
     * ID, IMEI, "sp_udif" and "sp_oaid" in it.
     */
    public static final String FILE_USER_INFO = "user_info";
    public static final String FIRST_LAUNCH_APP_TIME = "first_launch_app_time";
    public static final String GOODS_PARAM = "eshop_goods_param";
    public static final String HAS_AUTO_START_PERM_OPENED = "has_auto_start_perm_opened";
    public static final String HAS_BACKGROUND_START_PERM_OPENED = "has_background_start_perm_opened";
    public static final String HAS_SEND_GIFT_TO_USER = "has_send_gift_to_user";
    public static final String HAS_SHOW_AV_GUIDE_VIEW = "has_show_av_guide_view";
    public static final String HAS_SHOW_BIND_DIALOG = "has_show_bind_dialog";
    public static final String HAS_SHOW_MASTER_AND_STUDENT_BIND_DIALOG = "has_show_master_and_student_bind_dialog";
    public static final String HAS_SHOW_OPEN_PUSH_DIALOG = "has_show_open_push_dialog";
    public static final String HAS_SHOW_TITLE_BAR_GUIDE = "has_show_title_bar_guide";
    public static final String HAS_USER_SETTING_OPEN_SAVE_MONEY = "has_user_setting_open_save_money";
    public static final String HUAWEI_TOKEN = "huawei_token";
    public static final String IS_FIRST_SHOW_OPEN_NOTIFICATION_USING_PERMISSION = "is_first_show_open_notification_using_permission";
    public static final String IS_USER_BUY_ZERO_SECKILL_BUY_CLICK = "is_user_buy_zero_seckill_buy_click";
    public static final String IS_USER_CLICK_BUY_TAO_BAO = "is_user_last_click_buy_tao_bao_";
    /**
     * The stored strings here differ from those of SECOND_CLEANED_COUNT_KEY and
     * SECOND_CLEANED_TIME_KEY, so each pair keeps its own count and time.
     */
    public static final String LASTED_CLEANED_COUNT_KEY = "risk_warngin_cleaned_count";
    public static final String LASTED_CLEANED_TIME_KEY = "risk_warngin_cleaned_time";
    public static final String LASTED_LOCK_CLEANED_COUNT_KEY = "risk_lock_warning_cleaned_count";
    public static final String LASTED_LOCK_CLEANED_TIME_KEY = "risk_lock_warning_cleaned_time";
    public static final String LASTED_NOTIFICATION_CLEANED_COUNT_KEY = "risk_notification_warning_cleaned_count";
    public static final String LASTED_NOTIFICATION_CLEANED_TIME_KEY = "risk_notificaiton_warning_cleaned_time";
    public static final String LASTED_QUERY_CASHBACK_ORDER_TIME = "last_query_cashback_order_time";
    public static final String LASTED_QUERY_ZERO_SECKILL_ORDER_TIME = "last_query_zero_seckill_order_time";
    public static final String LAUNCHER_COUNT = "app_launcher_count";
    public static final String LICKSCREEN_REQUEST_TIME_FILE = "lockscreen_request_file";
    public static final String LICKSCREEN_REQUEST_TIME_KEY = "lockscreen_request_key";
    public static final String LICKSCREEN_SHOW_DURATION_KEY = "lockscreen_show_duration_key";
    public static final String LICKSCREEN_SHOW_TIME_FILE = "lockscreen_show_file";
    public static final String LICKSCREEN_SHOW_TIME_KEY = "lockscreen_show_key";
    public static final String LOCKSCREEN = "lock_screen";
    public static final String LOCKSCREEN_BACKGROUND = "lockscreen_background";
    public static final String LOCKSCREEN_BACKGROUND_FORMAT = "lockscreen_background_format";
    public static final String LOCKSCREEN_CAN_ALERT = "lockscreen_can_alert";
    public static final String LOCKSCREEN_DATA = "lock_screen_data";
    public static final String LOCKSCREEN_DELETE = "lockscreen_delete";
    public static final String LOCKSCREEN_GUIDE_TIPS = "lock_screen_guide_tips";
    public static final String LOCKSCREEN_GUIDE_TIPS_STATUS = "lock_screen_guide_tips_status";
    public static final String LOCKSCREEN_HAD_ALERT = "lockscreen_had_alert";
    public static final String LOCKSCREEN_OPEN = "open_lock_screen";
    public static final String LOGIN_GUIDE = "login_guide";
    public static final String LOGIN_GUIDE_DATE = "login_guide_date";
    public static final String LONGPUSH_DATA = "long_push_data";
    public static final String LONG_PUSH_NEWS = "long_push_news";
    public static final String LONG_PUSH_TOOLS = "long_push_tools";
    public static final String MAIN_LOCKED_PERMISSION_DIALOG_LAST_SHOW_TIME = "main_locked_permission_dialog_last_show_time";
    public static final String MAIN_SHOW_LOCKED_PERMISSION_DIALOG_COUNT = "main_show_locked_permission_dialog_count";
    public static final String MANUAL_REFRESH = "manual_refresh";
    public static final String MANUAL_REFRESH_DATE = "manual_refresh_date";
    public static final String NOTIFICATION_SELECTED_APP_PACKAGE = "notification_selected_app_package";
    public static final String OPHV = "ophv";
    public static final String OPPO_REGID = "oppo_regid";
    public static final String PUSH_CLICK_TIME = "push_click_time";
    public static final String PUSH_INFO = "yike_push_info";
    public static final String QSDF = "qsdf";
    public static final String REPORT_CONTACT_INFOS_DATE = "report_contact_infos_date";
    public static final String SECOND_CLEANED_COUNT_KEY = "risk_warning_cleaned_count";
    public static final String SECOND_CLEANED_TIME_KEY = "risk_warning_cleaned_time";
    public static final String SELECTED_SHORT_CUT_PERM_OPEN = "selected_short_cut_perm_open";
    public static final String SHOW_SHOP_PRODUCT = "show_shop_product";
    public static final String SMS_PERMISSION_GUIDE_HAS_SHOW = "sms_permission_guide_has_show";
    public static final String SPLASH_DATA = "splash_data";
    public static final String SPLASH_FILE = "splash_file";
    public static final String THE_COUNT_OF_FIRST_DAY_LAUNCHER = "the_count_of_first_day_launcher";
    public static final String THE_TIME_OF_FIRST_DAY_LAUNCHER = "the_time_of_first_day_launcher";
    public static final String TOTAL_CLEAN_COUNT = "NOTIFICATION_CLEAN_COUNT";
    public static final String USER_LAST_CLICK_BUY_TAO_BAO_COUNT = "user_last_click_buy_tao_bao_count";
    public static final String USER_LAST_QUERY_BUY_ZERO_SECKILL_COUNT = "user_query_click_buy_zero_seckill_count";
    public static final String USE_TEST_SERVER = "use_test_server";
    public static final String VIVO_REGID = "vivo_regid";
    public static final String XIAOMI_REGID = "xiaomi_regid";
    public static final String XINGE_TOKEN = "xinge_token";

}
