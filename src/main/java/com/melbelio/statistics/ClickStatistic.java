/*
 * Collects the parameters of one click or view event through a chained Builder and sends them in
 * one call. A caller creates a Builder, optionally with an event type that defaults to "click",
 * sets any of 21 string fields and calls build(); the constructor copies all 22 builder values
 * into the new instance. sendStatistic() first runs the inherited sendStatistic(), then replaces
 * each null or empty field with "", writes every value under a fixed key into the inherited
 * sCommonParams and passes that to send(). The long list of public string constants holds values
 * callers can hand to the Builder; the class itself reads none of them.
 */
package com.melbelio.statistics;

import android.text.TextUtils;

/**
 * Holds one event's values in 22 private fields, set only from a Builder. After construction they
 * change only inside sendStatistic, where null or empty ones other than type become "". The actual
 * delivery depends on the base class through its sendStatistic, sCommonParams and send.
 */
public class ClickStatistic extends AbstractStatistic {
    /**
     * Nothing in this class reads these constants: sendStatistic sends only what the Builder held,
     * so a constant has effect only when a caller passes its value to a setter or to
     * Builder(String). The string value is what gets sent, not the constant's name, so renaming a
     * constant changes nothing in the output, while editing its value changes the recorded data.
     */
    public static final String SEARCH_OP_CLEAR = "clear";
    public static final String SEARCH_OP_NORMAL = "normal";
    public static final String SEARCH_OP_CHANGE = "change";

    /**
     * SEARCH_FROM_LOC_NORMAL holds "normal", the same string as SEARCH_OP_NORMAL; the two can only
     * be told apart by the parameter a caller stores them under.
     */
    public static final String SEARCH_FROM_LOC_HISTORY = "history";
    public static final String SEARCH_FROM_LOC_NORMAL = "normal";
    public static final String SEARCH_FROM_LOC_HOT = "hot";

    /**
     * SHAKE_TO_SHAKE_OP_YAO holds the same "yao" as CLICK_TYPE_SHAKE_TO_SHAKE further down, and
     * SHAKE_TO_SHAKE_OP_HISTORY matches SEARCH_FROM_LOC_HISTORY. Within each pair, either constant
     * yields exactly the same sent string.
     */
    public static final String SHAKE_TO_SHAKE_OP_YAO = "yao";
    public static final String SHAKE_TO_SHAKE_OP_GET_PACKAGE = "getpackage";
    public static final String SHAKE_TO_SHAKE_OP_SHARE_PACKAGE = "sharepackage";
    public static final String SHAKE_TO_SHAKE_OP_RULE = "rule";
    public static final String SHAKE_TO_SHAKE_OP_HISTORY = "history";
    public static final String SHAKE_TO_SHAKE_OP_SHARE_LEVEL_PACKAGE = "sharelevelpackage";


    /**
     * Most constants from here on are named CLICK_TYPE_*, but no Builder field is tied to that
     * prefix. sendStatistic never checks that a value belongs to any list here, so any string,
     * listed or not, is sent as given.
     */
    public static final String CLICK_TYPE_TAB = "tab";
    public static final String CLICK_TYPE_ATTENTION = "attention";
    public static final String CLICK_TYPE_CHANNEL = "channel";

    /**
     * These values are lowercase words joined with no separator, unlike the snake_case values
     * further down. The receiver gets exactly these characters, so case and spelling must be kept
     * wherever a value is matched.
     */
    public static final String CLICK_TYPE_OWN_LIST = "ownlist";
    public static final String CLICK_TYPE_FOLLOW_MASTER = "followmaster";
    public static final String CLICK_TYPE_OWN_BANNER = "ownbanner";
    public static final String CLICK_TYPE_COMMUNITY_BANNER = "communitybanner";
    public static final String CLICK_TYPE_BOTTOM_BANNER = "bottombanner";
    public static final String CLICK_TYPE_LEFT_TOP_CORNER = "lefttopcorner";
    public static final String CLICK_TYPE_RIGHT_TOP_CORNER = "righttopcorner";
    public static final String CLICK_TYPE_BANNER = "banner";
    public static final String CLICK_TYPE_TOP_BANNER = "topbanner";
    public static final String CLICK_TYPE_ADWEB = "adweb";

    /**
     * CLICK_TYPE_FANS_LIST is stored as "fs_list", which does not spell out its name. Anything
     * matching this event in the sent data must use the value, not a word built from the constant
     * name.
     */
    public static final String CLICK_TYPE_FANS_LIST = "fs_list";
    public static final String CLICK_TYPE_CLOSE = "close";

    /**
     * The bbs_ values follow one pattern: "bbs_" plus an action, optionally followed by a kind.
     * For example, "bbs_add" pairs with "bbs_add_pic", and "bbs_enter_" and "bbs_publish_" are
     * followed by audio, gif, pic or video, with "bbs_enter_link" as one more enter form.
     */
    public static final String CLICK_TYPE_GUEST_BIND = "guestbind";
    public static final String CLICK_TYPE_LOGIN = "login";
    public static final String CLICK_TYPE_BBS_PUBLISH = "bbs_publish";
    public static final String CLICK_TYPE_BBS_ADD = "bbs_add";
    public static final String CLICK_TYPE_BBS_ADD_GIF = "bbs_add_gif";
    public static final String CLICK_TYPE_BBS_ADD_LINK = "bbs_add_link";
    public static final String CLICK_TYPE_BBS_DELETE_LINK = "bbs_delete_link";
    public static final String CLICK_TYPE_BBS_ADD_PIC = "bbs_add_pic";
    public static final String CLICK_TYPE_BBS_DELETE_PIC = "bbs_delete_pic";
    public static final String CLICK_TYPE_BBS_ADD_VIDEO = "bbs_add_video";
    public static final String CLICK_TYPE_BBS_LIST = "bbs_list";
    public static final String CLICK_TYPE_BBS_LINK = "bbs_link";
    public static final String CLICK_TYPE_BBS_ENTER_AUDIO = "bbs_enter_audio";
    public static final String CLICK_TYPE_BBS_ENTER_GIF = "bbs_enter_gif";
    public static final String CLICK_TYPE_BBS_ENTER_LINK = "bbs_enter_link";
    public static final String CLICK_TYPE_BBS_ENTER_PIC = "bbs_enter_pic";
    public static final String CLICK_TYPE_BBS_ENTER_VIDEO = "bbs_enter_video";
    public static final String CLICK_TYPE_BBS_PUBLISH_GIF = "bbs_publish_gif";
    public static final String CLICK_TYPE_BBS_PUBLISH_PIC = "bbs_publish_pic";
    public static final String CLICK_TYPE_BBS_PUBLISH_AUDIO = "bbs_publish_audio";
    public static final String CLICK_TYPE_BBS_PUBLISH_VIDEO = "bbs_publish_video";

    /**
     * All six values start with "bbs_audio_", and no other constant here does, so a prefix match
     * on it catches exactly this group. The three record values differ only in their last word:
     * start, stop or delete.
     */
    public static final String CLICK_TYPE_BBS_AUDIO_START_CREATE = "bbs_audio_start_create";
    public static final String CLICK_TYPE_BBS_AUDIO_MATERIAL_SCENE = "bbs_audio_material_scene";
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_START = "bbs_audio_record_start";
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_STOP = "bbs_audio_record_stop";
    public static final String CLICK_TYPE_BBS_AUDIO_RECORD_DELETE = "bbs_audio_record_delete";
    public static final String CLICK_TYPE_BBS_AUDIO_PLAY_START = "bbs_audio_play_start";

    /**
     * The location values build on the base "xzwz". Each media variant puts two letters in front
     * of it: "tw" for PIC, "dt" for GIF, "sp" for VIDEO and "yp" for AUDIO, so "twxzwz" is the PIC
     * form. The topic group below reuses the same four prefixes on "xzht".
     */
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION = "xzwz";
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_PIC = "twxzwz";
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_GIF = "dtxzwz";
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_VIDEO = "spxzwz";
    public static final String CLICK_TYPE_BBS_CHOICE_LOCATION_AUDIO = "ypxzwz";

    /**
     * Topic values mirror the location pattern with base "xzht": "twxzht", "dtxzht", "spxzht" and
     * "ypxzht" for PIC, GIF, VIDEO and AUDIO. Keeping the two groups in step means adding any new
     * prefix to both.
     */
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC = "xzht";
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_PIC = "twxzht";
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_GIF = "dtxzht";
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_VIDEO = "spxzht";
    public static final String CLICK_TYPE_BBS_CHOICE_TOPIC_AUDIO = "ypxzht";

    public static final String CLICK_TYPE_BBS_TAB_TOP = "bbs_tab_top";

    /**
     * These names drop TYPE_ (CLICK_BBS_*), but their values still follow the "bbs_" pattern. In
     * the sent data they look the same in form as the CLICK_TYPE_BBS_* values.
     */
    public static final String CLICK_BBS_AUCTION_SQUARE_LIST = "bbs_auction_square_list";
    public static final String CLICK_BBS_SEARCH_ENTRY = "bbs_search_entry";
    public static final String CLICK_BBS_SEARCH_HISTORY = "bbs_search_history";
    public static final String CLICK_BBS_SEARCH_KEYWORD = "bbs_search_keyword";
    public static final String CLICK_BBS_TOPIC_IMMEDIATELY_AUCTION = "bbs_topic_immediately_auction";
    public static final String CLICK_BBS_TOPIC_SQUARE = "bbs_topic_square";
    public static final String CLICK_BBS_TOPIC_START_AUCTION = "bbs_topic_start_auction";
    public static final String CLICK_BBS_TOPIC_SUBSCRIBE = "bbs_topic_subscribe";

    public static final String CLICK_TYPE_LISTEN_AUDIO_COMMENT = "listen_audio_comment";
    public static final String CLICK_TYPE_AUDIO_COMMENT_ENTER = "audio_comment_enter";

    /**
     * CLICK_TYPE_COMMENT holds "comment", the same string as CLICK_OP_COMMENT below. Only the
     * parameter a caller sets it under separates the two uses. CLICK_TYPE_ATTENTIONS_LIST is sent
     * as "gz_list", exactly as written.
     */
    public static final String CLICK_TYPE_REWARD = "reward";
    public static final String CLICK_TYPE_REPORT = "report";
    public static final String CLICK_TYPE_COMMENT = "comment";
    public static final String CLICK_TYPE_DELETE = "delete";
    public static final String CLICK_TYPE_PREVIEW = "preview";
    public static final String CLICK_TYPE_PRAISE_TREAD = "praise_tread";
    public static final String CLICK_TYPE_ATTENTIONS_LIST = "gz_list";
    public static final String CLICK_TYPE_SHORT_VIDEO = "shortvideo";
    public static final String CLICK_TYPE_POP_WINDOW_AD_CLOSE = "pop_window_ad_close";
    public static final String CLICK_TYPE_HOME_LOCK_PERMISSION_DIALOG = "home_lock_permission_lock";

    /**
     * CLICK_TYPE_TOTAL_PRAISE holds "hz_num", which does not repeat the words of its name. A
     * search of the sent data for this event has to look for "hz_num".
     */
    public static final String CLICK_TYPE_USER_AVATAR = "user_avatar";
    public static final String CLICK_TYPE_TOTAL_PRAISE = "hz_num";
    public static final String CLICK_TYPE_NOTIFICATION_MANAGEMENT = "notification_management";

    /**
     * CLICK_TYPE_PROTECT sends "protect_sms", and the two accessibility values share the prefix
     * "accessibility_". As everywhere in this class, the value string rather than the name is what
     * must be matched.
     */
    public static final String CLICK_TYPE_EHSOP_GOODS_IS_TOO_HOT = "ehsop_goods_is_too_hots";
    public static final String CLICK_TYPE_COOL_CPU = "cool_cpu";
    public static final String CLICK_TYPE_CLEAN_MEMORY = "clean_memory";
    public static final String CLICK_TYPE_CLEAN_WASTE_IMMEDIATELY = "clean_waste_immediately";
    public static final String CLICK_TYPE_WASTE_CLEAN = "waste_clean";
    public static final String CLICK_TYPE_ONE_KEY_RETRY = "one_key_retry";
    public static final String CLICK_TYPE_ONE_KEY_FIX = "one_key_fix";
    public static final String CLICK_TYPE_PROTECT = "protect_sms";
    public static final String CLICK_TYPE_ACCESSIBILITY_SYSTEM_KEYEVENT = "accessibility_system_keyevent";
    public static final String CLICK_TYPE_ACCESSIBILITY_TO_OPEN = "accessibility_permission_to_open";

    /**
     * "longpush" is also the start of "longpush_tool", so a prefix match on "longpush" catches
     * both. "longremindpush" matches neither of them.
     */
    public static final String CLICK_TYPE_LONGPUSH = "longpush";
    public static final String CLICK_TYPE_LONGPUSH_TOOL = "longpush_tool";
    public static final String CLICK_TYPE_LONG_REMIND_PUSH = "longremindpush";
    public static final String CLICK_TYPE_ABOUD_GOODS_MODULE = "eshop_about_good_module";
    public static final String CLICK_TYPE_ABOUT_GOOD = "eshop_click_about_good";

    /**
     * INVIEW_TYPE_* values travel exactly like the CLICK_ ones, since the prefix exists only in
     * the Java name. All four, like the surrounding eshop values, start with "eshop_".
     */
    public static final String INVIEW_TYPE_ARTICLE_DETAIL = "eshop_virtual_article_detail";
    public static final String INVIEW_TYPE_TODAY_RECOMMEND = "eshop_today_recommend";
    public static final String INVIEW_TYPE_ABOUT_GOODS = "eshop_about_goods";
    public static final String INVIEW_TYPE_SCROLL_TODAY_RECOMMEND = "eshop_scroll_today_recommend";
    public static final String CLICK_TYPE_GUESS_LIKE_ARTICLE = "eshop_guess_like_article";//猜你喜欢点击详情页

    /**
     * Discover and concern values share one shape: "eshop_discover" or "eshop_concern", optionally
     * followed by a suffix such as "_like", "_refresh", "_uper" or "_article". The bare forms
     * carry no suffix.
     */
    public static final String CLICK_DISCOVER = "eshop_discover";
    public static final String CLICK_DISCOVER_LIKE = "eshop_discover_like";
    public static final String CLICK_DISCOVER_ARTICLE = "eshop_discover_article";
    public static final String CLICK_DISCOVER_REFRESH = "eshop_discover_refresh";
    public static final String CLICK_DISCOVER_UPER = "eshop_discover_uper";
    public static final String CLICK_CONCERN = "eshop_concern";
    public static final String CLICK_CONCERN_LIKE = "eshop_concern_like";
    public static final String CLICK_CONCERN_REFRESH = "eshop_concern_refresh";
    public static final String CLICK_CONCERN_UPER = "eshop_concern_uper";
    public static final String CLICK_CONCERN_UPER_RECOMMEND = "eshop_concern_uper_recommend";
    public static final String CLICK_CONCERN_UPER_MORE = "eshop_concern_uper_more";
    public static final String CLICK_SEARCH_CONCERN_UPER_FOCUS = "eshop_search_concern_uper_focus";
    public static final String CLICK_CONCERN_UPER_FOCUS = "eshop_concern_uper_focus";
    public static final String CLICK_CONCERN_ARTICLE = "eshop_concern_article";
    public static final String CLICK_PERSON_COLLECT_UPER = "eshop_person_like_uper";
    public static final String CLICK_PERSON_COLLECT_ARTICLE = "eshop_person_like_article";
    public static final String CLICK_PERSON_LIKE_UPER = "eshop_person_like_uper";
    public static final String CLICK_PERSON_LIKE_ARTICLE = "eshop_person_like_article";
    /**
     * "xrlb", "ykdl" and "xsrwjl" are short codes sent exactly as written. Nothing in this class
     * maps them back to the constant names.
     */
    public static final String CLICK_TYPE_DIALOG_NEW_USER_GIFT_PACKAGE = "xrlb";
    public static final String CLICK_TYPE_DIALOG_NEW_GUEST_SUCCESS = "ykdl";
    public static final String CLICK_TYPE_DIALOG_TASK_REWARD = "xsrwjl";
    /**
     * The lockscreen values mix two forms. "lockscreen", "lockscreenguide", "lockscreenbackground"
     * and "lockscreenremind" have no separator, while banner, clean memory, cool cpu and recent
     * app use "lockscreen_". A match on "lockscreen_" therefore finds only those last four.
     */
    public static final String CLICK_TYPE_LOCKSCREEN = "lockscreen";
    public static final String CLICK_TYPE_LOCKSCREENGUIDE = "lockscreenguide";
    public static final String CLICK_TYPE_LOCKSCREEN_BAKCGROUND = "lockscreenbackground";
    public static final String CLICK_TYPE_LOCKSCREEN_REMIND = "lockscreenremind";
    public static final String CLICK_TYPE_LOCKSCREEN_BANNER = "lockscreen_banner";
    public static final String CLICK_TYPE_LOCKSCREEN_CLEAN_MEMORY = "lockscreen_clean_memory";
    public static final String CLICK_TYPE_LOCKSCREEN_COOL_CPU = "lockscreen_cool_cpu";
    public static final String CLICK_TYPE_LOCKSCREEN_RECENT_APP = "lockscreen_recent_app";
    /**
     * Conversation and list values start with "sms_conversation_" or "sms_list_". The exception is
     * CLICK_TYPE_SMS_CONVERSATION_ADD_CONTACT, whose value starts with "sms_new_conversation_" and
     * so does not share the "sms_conversation_" prefix.
     */
    public static final String CLICK_TYPE_SMS_CONVERSATION_BACK = "sms_conversation_back";
    public static final String CLICK_TYPE_SMS_CONVERSATION_DIAL = "sms_conversation_dial";
    public static final String CLICK_TYPE_SMS_CONVERSATION_SEND = "sms_conversation_send";
    public static final String CLICK_TYPE_SMS_CONVERSATION_INPUT = "sms_conversation_input";
    public static final String CLICK_TYPE_SMS_CONVERSATION_RETRY = "sms_conversation_retry";
    public static final String CLICK_TYPE_SMS_CONVERSATION_ADD_CONTACT = "sms_new_conversation_add_contact";
    public static final String CLICK_TYPE_SMS_SEND = "sms_send";
    public static final String CLICK_TYPE_SMS_LIST_ITEM = "sms_list_item";
    public static final String CLICK_TYPE_SMS_LIST_ITEM_LONG = "sms_list_item_long";
    public static final String CLICK_TYPE_SMS_LIST_NEW_SMS = "sms_list_new_sms";
    public static final String CLICK_TYPE_SMS_LIST_BACK = "sms_list_back";
    public static final String CLICK_TYPE_SMS_CONVERSATION_LONG_DIALOG_COPY = "sms_conversation_long_dialog_copy";
    public static final String CLICK_TYPE_SMS_CONVERSATION_LONG_DIALOG_DELETE = "sms_conversation_long_dialog_delete";
    public static final String CLICK_TYPE_SMS_LIST_BANNER = "sms_list_banner";

    /**
     * The authorization values form open and cancel pairs. Each has a variant that appends
     * "_main_tab" to the base, for example "authorization_sms_open" and
     * "authorization_sms_open_main_tab".
     */
    public static final String CLICK_TYPE_SMS_LIST_FEED_ITEM = "sms_list_feed_item";
    public static final String CLICK_TYPE_SMS_LIST_FEED_MORE = "sms_list_feed_more";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_OPEN = "authorization_sms_open";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_OPEN_MAIN_TAB= "authorization_sms_open_main_tab";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_CANCEL = "authorization_sms_cancel";
    public static final String CLICK_TYPE_SMS_AUTHORIZATION_CANCEL_MAIN_TAB = "authorization_sms_cancel_main_tab";
    public static final String CLICK_TYPE_SMS_NOTIFICATION = "sms_notification";
    public static final String CLICK_TYPE_MIUI_NOTIFY_SMS_PERMISSION = "miui_notify_sms_permission";
    public static final String CLICK_TYPE_SMS_SHORTCUT = "sms_shortcut";
    public static final String CLICK_TYPE_SMS_FILE_CLEAN_AUTHORIZATION_OPEN = "sms_file_clean_authorization_sms_open";
    public static final String CLICK_TYPE_LOCK_FILE_CLEAN_AUTHORIZATION_OPEN = "lock_file_clean_authorization_lock_open";

    /**
     * The file_clean values combine sms, lock or notification with "risk_dialog", and some have
     * "_two_" forms alongside the plain ones. The two open-notification values differ by "first_"
     * in front and "again" at the end.
     */
    public static final String CLICK_TYPE_JUMP_TO_FEEDS = "jump_to_feeds";
    public static final String CLICK_TYPE_FILE_CLEAN_NOT_OPEN_TWO_RISK_DIALOG = "file_clean_not_open_two_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_SMS_RISK_DIALOG = "file_clean_sms_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_LOCK_RISK_DIALOG = "file_clean_lock_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_SMS_TWO_RISK_DIALOG = "file_clean_sms_two_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_LOCK_TWO_RISK_DIALOG = "file_clean_lock_two_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_NOTIFICATION_USING_PERMISSION_RISK_DIALOG = "file_clean_notification_using_permission_risk_dialog";
    public static final String CLICK_TYPE_FILE_CLEAN_OPEN_NOTIFICATION_USING_PERMISSSION_AGAIN = "file_clean_open_notification_using_permission_again";
    public static final String CLICK_TYPE_FILE_CLEAN_FIRST_OPEN_NOTIFICATION_USING_PERMISSSION = "file_clean_first_open_notification_using_permission";

    /**
     * Each value extends "notification_clean_". The setting forms are the bare one, "_close" and
     * "_open", and the list forms end in "_close" or "_now".
     */
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING = "notification_clean_setting";
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_LIST_CLOSE = "notification_clean_list_close";
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_LIST_NOW = "notification_clean_list_now";
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING_CLOSE = "notification_clean_setting_close";
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_SETTING_OPEN = "notification_clean_setting_open";
    public static final String CLICK_TYPE_NOTIFICATION_CLEAN_GUIDE = "notification_clean_guide";

    /**
     * These dialog values are free strings like the rest. The two file_clean_one_yuan values
     * differ only in their final "click" or "close".
     */
    public static final String CLICK_TYPE_DIALOG_WEB_TASK_COMPLETE = "web_task_complete";
    public static final String CLICK_TYPE_DIALOG_COIN_RATIO_TOTAL = "coin_ratio_total";
    public static final String CLICK_TYPE_DIALOG_COIN_RATIO_SINGLE = "coin_ratio_single";
    public static final String CLICK_TYPE_DIALOG_REWARD_VIDEO = "dialog_reward_video";
    public static final String CLICK_TYPE_DIALOG_TIME_RED_PACK = "dialog_time_red_pack";
    public static final String CLICK_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN_CLICK = "file_clean_one_yuan_click";
    public static final String CLICK_TYPE_DIALOG_FILE_CLEAN_ONE_YUAN_CLOSE = "file_clean_one_yuan_close";
    public static final String CLICK_TYPE_DIALOG_LEVEL_NOTIFY_DETAIL = "level_notify_detail";
    public static final String CLICK_TYPE_DIALOG_REWARD_LISTEN_TIP = "reward_listen_tip";

    /**
     * "yao" here equals SHAKE_TO_SHAKE_OP_YAO above. CLICK_TYPE_SLIDE_CAPTCHA holds "hkyzm", which
     * is sent exactly as written.
     */
    public static final String CLICK_TYPE_SHAKE_TO_SHAKE = "yao";
    public static final String CLICK_TYPE_SLIDE_CAPTCHA = "hkyzm";
    /**
     * CLICK_OP_* values are operation words. "comment" is shared with CLICK_TYPE_COMMENT, while
     * "comment_cancel" and "comment_send" extend it.
     */
    public static final String CLICK_OP_COMMENT_CANCEL = "comment_cancel";
    public static final String CLICK_OP_COMMENT = "comment";
    public static final String CLICK_OP_COMMENT_SEND = "comment_send";
    public static final String CLICK_OP_PRAISE = "praise";
    public static final String CLICK_OP_PLAY = "play";

    /**
     * The filter values all extend "eshop_search_goods". The negated forms insert "n" before the
     * code, so "_by" pairs with "_nby" and "_hp" with "_nhp". The three price values differ only
     * by a trailing 1, 2 or 3.
     */
    public static final String CLICK_TYPE_ESHOP_SEARCH_GOODS = "eshop_search_goods";
    public static final String CLICK_TYPE_ESHOP_SEARCH_XL = "eshop_search_goods_xl";
    public static final String CLICK_TYPE_ESHOP_SEARCH_DESC = "eshop_search_goods_desc";
    public static final String CLICK_TYPE_ESHOP_SEARCH_ASCE = "eshop_search_goods_asce";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PRICE1 = "eshop_search_goods_price1";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PRICE2 = "eshop_search_goods_price2";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PRICE3 = "eshop_search_goods_price3";
    public static final String CLICK_TYPE_ESHOP_SEARCH_BY = "eshop_search_goods_by";
    public static final String CLICK_TYPE_ESHOP_SEARCH_NO_BY = "eshop_search_goods_nby";
    public static final String CLICK_TYPE_ESHOP_SEARCH_HP = "eshop_search_goods_hp";
    public static final String CLICK_TYPE_ESHOP_SEARCH_NO_HP = "eshop_search_goods_nhp";
    public static final String CLICK_TYPE_ESHOP_SEARCH_YHQ = "eshop_search_goods_yhq";

    /**
     * CLICK_TYPE_ESHOP_SELECT_MAN and CLICK_TYPE_ESHOP_SELECT_WOMAN send "eshop_select_men" and
     * "eshop_select_women". The plural forms are the strings to match.
     */
    public static final String CLICK_TYPE_ESHOP_SELECT_MAN = "eshop_select_men";
    public static final String CLICK_TYPE_ESHOP_SELECT_WOMAN = "eshop_select_women";
    public static final String CLICK_TYPE_ESHOP_SELECT_CLOSE = "eshop_select_close";
    public static final String CLICK_TYPE_ESHOP_MESSAGE_CENTER = "eshop_message_center_click";
    public static final String CLICK_TYPE_ESHOP_HOME_SEARCH = "eshop_home_search";
    public static final String CLICK_TYPE_ESHOP_HOME_BANNER = "eshop_home_banner";
    public static final String CLICK_TYPE_ESHOP_DETAIL = "eshop_detail";
    public static final String CLICK_TYPE_ESHOP_BUY = "eshop_buy";
    public static final String CLICK_TYPE_ESHOP_SEARCH = "eshop_search";
    public static final String CLICK_TYPE_ESHOP_SEARCH_HISTORY = "eshop_search_history";
    public static final String CLICK_TYPE_ESHOP_SEARCH_HOT = "eshop_search_hot";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PRICE = "eshop_search_price";
    public static final String CLICK_TYPE_ESHOP_SEARCH_MORE = "eshop_search_more";
    public static final String CLICK_TYPE_ESHOP_SEARCH_RESULT_HAOWEN = "eshop_search_result_haowen";
    public static final String CLICK_TYPE_ESHOP_SEARCH_RESULT_YONGHU = "eshop_search_result_yonghu";
    public static final String CLICK_TYPE_ESHOP_SEARCH_RESULT_TAOBAO = "eshop_search_result_taobao";
    public static final String CLICK_TYPE_ESHOP_SEARCH_LINK = "eshop_search_link";
    public static final String CLICK_TYPE_ESHOP_SEARCH_HAOWEN_DETAIL = "eshop_search_haowen_detail";
    public static final String CLICK_TYPE_ESHOP_SEARCH_HISTORY_PRICE = "ehsop_history_price";
    public static final String CLICK_TYPE_ESHOP_SEARCH_DIALOG_TAB_CLICK = "eshop_search_dialog_tab_click";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PDD_CLOSE = "eshop_search_pdd_close";
    public static final String CLICK_TYPE_ESHOP_SEARCH_PDD_REWARD = "eshop_search_pdd_reward";
    public static final String CLICK_TYPE_ESHOP_FIRST_ORDER_ACTIVE_REDPACKET = "eshop_first_order_active_redpacket";
    public static final String CLICK_TYPE_ESHOP_NOT_FIRST_ORDER_RECEIVE_REDPACKET = "eshop_not_first_order_receive_redpacket";

    /**
     * CLICK_TYPE_ESHOP_GIFT_WINDOW_CLICK sends "eshop_gift_dialog". The three feeds values share
     * "feeds_" followed by an icon action.
     */
    public static final String CLICK_TYPE_ESHOP_GIFT_WINDOW_CLICK = "eshop_gift_dialog";
    public static final String CLICK_TYPE_FEEDS_TOP_ICON = "feeds_top_icon";
    public static final String CLICK_TYPE_FEEDS_ICON_FOLD = "feeds_icon_fold";
    public static final String CLICK_TYPE_FEEDS_ICON_GO_TOP = "feeds_icon_go_top";

    /**
     * The sign-in values extend "signin" with "_ok" and "_box". "dlyd" is a short code kept as
     * written.
     */
    public static final String CLICK_TYPE_DIALOG_PUSH_GUIDE = "push_guide";
    public static final String CLICK_TYPE_DIALOG_LOGIN_GUIDE = "dlyd";
    public static final String CLICK_TYPE_DIALOG_SIGNIN = "signin";
    public static final String CLICK_TYPE_DIALOG_SIGNIN_SUCCESS = "signin_ok";
    public static final String CLICK_TYPE_DIALOG_SIGNIN_BOX = "signin_box";
    public static final String CLICK_TYPE_LABEL = "label";
    public static final String CLICK_TYPE_PUSHBUTTON = "pushbutton";
    public static final String CLICK_TYPE_RIGHTCORNER = "rightcorner";
    public static final String CLICK_TYPE_QUITSTOP = "quitstop";
    public static final String CLICK_TYPE_PENDANT = "eshop_pendant_click";
    public static final String CLICK_TYPE_TIME_RED_PACK = "time_red_pack";
    public static final String CLICK_TYPE_SEARCH = "search";
    public static final String CLICK_TYPE_SEARCH_COIN_TIPS = "search_coin_tips";
    public static final String CLICK_TYPE_ESHOP_MY_GIFT_ACCOUNT = "eshop_my_gift_account";
    public static final String CLICK_TYPE_ESHOP_FLOAT_PENDANT = "eshop_flaot_pendant";
    public static final String CLICK_TYPE_ESHOP_ZERO_DIALOG = "eshop_zero_dialog";
    public static final String CLICK_TYPE_ESHOP_SEC_KILL = "eshop_sec_kill";
    public static final String CLICK_TYPE_ESHOP_MY_CARDS = "eshop_my_cards_click";
    public static final String CLICK_TYPE_ESHOP_MINE_FRIEND = "eshop_mine_friend";
    public static final String CLICK_TYPE_ESHOP_MEMBER_RECHARGE = "eshop_member_recharge";
    public static final String CLICK_TYPE_ESHOP_DRAW_LUCK_BAG = "eshop_draw_luck_bag";
    public static final String CLICK_TYPE_ESHOP_RECEIVE_COUPON_1 = "eshop_receive_coupon_1";
    public static final String CLICK_TYPE_ESHOP_RECEIVE_COUPON_2 = "eshop_receive_coupon_2";
    public static final String CLICK_TYPE_SEARCH_ESHOP_DETAIL = "search_eshop_detail";
    public static final String CLICK_TYPE_ESHOP_COPY_TKL_GUIDE = "eshop_copy_tkl_guide";
    public static final String CLICK_TYPE_ESHOP_CLICK_HOOKTB_SUCCESS = "eshop_click_hooktb_success";
    public static final String CLICK_TYPE_ESHOP_CLICK_HOOKTB_GUIDE = "eshop_click_hooktb_guide";
    public static final String CLICK_TYPE_ESHOP_HOOK_FLOAT_WINDO = "ehsop_float_window";
    public static final String CLICK_TYPE_ESHOP_CLICK_DISCOVER = "eshop_click_discover";
    public static final String CLICK_TYPE_ESHOP_CLICK_SAVE_MONEY = "eshop_save_money";
    public static final String CLICK_TYPE_ESHOP_JUMP_DOWNLOAD_TAOBAO_CLICK = "eshop_jump_download_taobao_click";
    public static final String CLICK_TYPE_ESHOP_JUMP_INTO_ALIPAY_CLICK = "eshop_jump_into_alipay_click";
    //在淘宝模式中对于用户在翻单窗口点击特定的Tab的处理
    public static final String CLICK_TYPE_ESHOP_HOOK_WINDOW_TAB_CLICK = "eshop_hook_window_tab_click";
    //用户点击首页左下角浮窗
    public static final String CLICK_TYPE_ESHOP_HOOK_TAOBAO_TKL_GOODS_FLOAT = "eshop_hook_taobao_tkl_goods_float";
    //用户点击打开淘宝权限引导界面的确定按钮
    public static final String CLICK_TYPE_ESHOP_HOOK_TAOBAO_OPEN_PERM = "eshop_hook_taobao_open_perm";
    //用户点击打开淘宝权限引导界面的确定按钮，且跳转到淘宝界面之后，又返回了应用，说明用户没有开启，应用会再弹框提示
    public static final String CLICK_TYPE_ESHOP_HOOK_TAOBAO_CONTUINE_OPEN_PERM = "eshop_hook_taobao_contuine_open_perm";
    //用户自动打开淘辘霸了界面打开了无障碍权限，然后回到创淘宝那边通过网络请求自动打开了
    public static final String CLICK_TYPE_ESHOP_HOOK_TAOBAO_AUTO_OPEN_PERM = "eshop_hook_taobao_auto_open_perm";
    //无障碍权限打开引导界面的取消按钮
    public static final String CLICK_TYPE_ESHOP_HOOK_TAOBAO_OPEN_PERM_DIALOG = "eshop_hook_taobao_open_perm_dialog";

    /**
     * The goods detail values extend "eshop_goods_detail_". The share branch goes deeper: "share",
     * then "share_circle", "share_wx", "share_earn" and "share_earn_wx". A prefix match on the
     * "share" form therefore also catches all four longer ones.
     */
    public static final String CLICK_TYPE_ESHOP_PRICE_COMPARSION_CLICK = "eshop_price_comparsion_click";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_BOTTOM_SHOP="eshop_goods_detail_bottom_shop";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SHARE="eshop_goods_detail_share";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_MIDDLE_SHOP="eshop_goods_detail_middle_shop";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_BOTTOM_KEFU="eshop_goods_detail_bottom_kefu";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SHARE_CIRCLE="eshop_goods_detail_share_circle";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SHARE_WX="eshop_goods_detail_share_wx";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SHARE_EARN="eshop_goods_detail_share_earn";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SHARE_EARN_WX="eshop_goods_detail_share_earn_wx";
    public static final String CLICK_TYPE_ESHOP_GOODS_DETAIL_SVIP_CASH_BACK="eshop_goods_detail_svip_cash_back";
    public static final String CLICK_TYPE_ESHOP_COPY_TITLE_TIPS_DIALOG = "eshop_copy_title_tips_dialog";

    /**
     * The read-phone-state values form an agree and disagree pair that differs only in that last
     * word. The external storage and agreement pairs below follow the same rule.
     */
    public static final String CLICK_TYPE_ESHOP_SUPER_SALE_BANNER = "eshop_super_sale_banner";
    public static final String CLICK_TYPE_ESHOP_SUPER_SALE_SEARCH = "eshop_super_sale_search";
    public static final String CLICK_TYPE_ESHOP_SUPER_SALE_DETAIL = "eshop_super_sale_detail";
    public static final String CLICK_TYPE_ESHOP_BIND_PHONE = "eshop_bind_phone";
    public static final String CLICK_TYPE_ESHOP_READ_PHONE_STATE_AGREE = "eshop_read_phone_state_agree";
    public static final String CLICK_TYPE_ESHOP_READ_PHONE_STATE_DISAGREE = "eshop_read_phone_state_disagree";

    public static final String CLICK_TYPE_ESHOP_WRITE_EXTERNAL_STORAGE_AGREE = "eshop_write_external_storage_agree";
    public static final String CLICK_TYPE_ESHOP_WRITE_EXTERNAL_STORAGE_DISAGREE = "eshop_write_external_storage_disagree";
    public static final String CLICK_TYPE_ESHOP_AGREEMENT_AGREE = "eshop_agreement_agree";
    public static final String CLICK_TYPE_ESHOP_AGREEMENT_DISAGREE = "eshop_agreement_disagree";
    public static final String CLICK_TYPE_ESHOP_CHECK_VIP_CLICK = "eshop_check_vip";
    public static final String CLICK_TYPE_ESHOP_VIP_CLICK = "eshop_hook_click_vip";
    public static final String CLICK_TYPE_ESHOP_CLICK_NETEARN = "eshop_click_netearn";
    public static final String CLICK_TYPE_ESHOP_CLICK_NETEARN_INDEX = "eshop_click_netearn_index";
    public static final String CLICK_TYPE_ESHOP_TLJ_ENTRY = "eshop_tlj_entry";

    /**
     * The save-money values share "eshop_save_money_". The exit and close/open-perm ones add
     * "taobao_" after it, and the close/open pairs end in "_from_zero" or "_from_h5" to keep the
     * two variants apart.
     */
    public static final String CLICK_TYPE_ESHOP_VIDEO_GUIDE_OPEN_TAOBAO = "eshop_video_guide_open_taobao";
    public static final String CLICK_TYPE_ESHOP_VIDEO_GUIDE_OPEN_PERM = "eshop_video_guide_open_perm";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_EXIT_CONTUINE_EXIT = "eshop_save_money_taobao_exit_contuine_exit";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_EXIT_OPEN_PERM = "eshop_save_money_taobao_exit_open_perm";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_CLOSE_FROM_ZERO = "eshop_save_money_taobao_close_from_zero";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_OPEN_PERM_FROM_ZERO = "eshop_save_money_taobao_open_perm_from_zero";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_CLOSE_FROM_H5 = "eshop_save_money_taobao_close_from_h5";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_OPEN_PERM_FROM_H5 = "eshop_save_money_taobao_open_perm_from_h5";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_SEARCH = "eshop_save_money_search";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_VIDEO_OPENED_CLICK = "eshop_save_money_video_opened_click";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_VIDEO_WAITING_OPEN_CLICK = "eshop_save_money_video_waiting_open_click";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_VIDEO_NOT_OPEN_CLICK = "eshop_save_money_video_not_open_click";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_BTN_OPEN_PERM_CLICK = "eshop_save_money_open_perm_click";
    public static final String CLICK_TYPE_ESHOP_SAVE_MONEY_BTN_OPEN_TAOBAO_CLICK = "eshop_save_money_open_taobao_click";
    public static final String CLICK_TYPE_ESHOP_SECURITY_MODEL_CLICK = "eshop_security_model_click";
    public static final String CLICK_TYPE_ESHOP_TRADITIONAL_MODEL_CLICK = "eshop_traditional_model_click";

    //分享赚钱
    public static final String CLICK_TYPE_ESHOP_TKL_SHAREEARN = "eshop_share_earn_tkl";
    /**
     * These values begin "eshop_share_earn_" and end in share, wx_friends, wx_pyq, savepic,
     * banner, markqueen or goodsdetail. CLICK_TYPE_ESHOP_TKL_SHAREEARN above and
     * CLICK_TYPE_ESHOP_CONTINUE_SHAREEARN below share the same prefix.
     */
    public static final String CLICK_TYPE_ESHOP_SHARE_SHAREEARN = "eshop_share_earn_share";
    public static final String CLICK_TYPE_ESHOP_WXF_SHAREEARN = "eshop_share_earn_wx_friends";
    public static final String CLICK_TYPE_ESHOP_WXQ_SHAREEARN = "eshop_share_earn_wx_pyq";
    public static final String CLICK_TYPE_ESHOP_SAVE_PIC_SHAREEARN = "eshop_share_earn_savepic";
    public static final String CLICK_TYPE_ESHOP_SHAREEARN_BANNER = "eshop_share_earn_banner";
    public static final String CLICK_TYPE_ESHOP_MARKQUEEN_SHAREEARN = "eshop_share_earn_markqueen";
    public static final String CLICK_TYPE_ESHOP_GOOGSDETAIL_SHAREEARN = "eshop_share_earn_goodsdetail";

    /**
     * "kdyd" is a short code sent as written. It sits between share-earn constants but does not
     * share their prefix.
     */
    public static final String CLICK_TYPE_USER_TASK_GUIDE = "kdyd";
    public static final String CLICK_TYPE_ESHOP_CONTINUE_SHAREEARN = "eshop_share_earn_continue_pyq";

    /**
     * The tlj values end in "_click", except the two create values, which end in "_selected" and
     * differ only by "new_user_".
     */
    public static final String CLICK_TYPE_ESHOP_TLJ_COST = "eshop_tlj_cost_click";
    public static final String CLICK_TYPE_ESHOP_TLJ_JOY = "eshop_tlj_joy_click";
    public static final String CLICK_TYPE_ESHOP_TLJ_LESS = "eshop_tlj_less_click";
    public static final String CLICK_TYPE_ESHOP_TLJ_DOUBLE = "eshop_tlj_double_click";
    public static final String CLICK_TYPE_ESHOP_TLJ_GOODS = "eshop_tlj_goods_click";
    public static final String CLICK_TYPE_ESHOP_CTRATE_TLJ_SELCETED = "eshop_create_tlj_selected";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_CTRATE_TLJ_SELCETED = "eshop_new_user_create_tlj_selected";

    /**
     * The new-user values share "eshop_new_user_", apart from the first, which starts
     * "eshop_dialog_new_user_". The three share entries differ by "to_wx", "to_circle" or
     * "earn_to_circle".
     */
    public static final String CLICK_TYPE_ESHOP_DIALOG_NEW_USER_OPEN_PUSH = "eshop_dialog_new_user_open_push";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_REDPACKET_DIALOG_CLICK = "eshop_new_user_redpacket_dialog_click";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_REDPACKET_RECEIVE_SUCCESS = "eshop_new_user_redpacket_receive_success";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_BIND_RESULT = "eshop_new_user_bind_result";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_WX_SEC_KILL_CLICK = "eshop_new_user_wx_sec_kill_click";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_WX_SEC_KILL_SHARE_TO_WX_CLICK = "eshop_new_user_wx_sec_kill_share_to_wx_click";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_WX_SEC_KILL_SHARE_TO_CIRCLE_CLICK = "eshop_new_user_wx_sec_kill_share_to_circle_click";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_WX_SEC_KILL_SHARE_EARN_TO_CIRCLE_CLICK = "eshop_new_user_wx_sec_kill_share_earn_to_circle_click";

    /**
     * 首页地板点击
     */
    public static final String CLICK_TYPE_ESHOP_HOME_CONFIG_SCROLL = "eshop_home_config_scroll";
    /**
     * The value matches the constant name in lowercase, like most eshop constants here.
     */
    public static final String CLICK_TYPE_ESHOP_HOME_CERAMIC_POS = "eshop_home_ceramic_pos";

    /**
     * CLICK_TYPE_ESHOP_ONE_KEY_LOGIN__AUTHORIZATION_OK sends just "eshop_one_key_login", without
     * the authorization part of its name.
     */
    public static final String CLICK_TYPE_ESHOP_NEW_PERSON_EXP_CLICK = "eshop_new_person_exp_click";
    public static final String CLICK_TYPE_ESHOP_NEW_PERSON_LOOK_MORE_CLICK = "eshop_new_person_look_more_click";
    public static final String CLICK_TYPE_ESHOP_ONE_KEY_LOGIN__AUTHORIZATION_OK = "eshop_one_key_login";
    public static final String CLICK_TYPE_ESHOP_HOME_MASTER_FOLLOWER = "ehsop_home_master_followers";
    public static final String CLICK_TYPE_ESHOP_BIND_MASTER_FOLLOWER = "ehsop_home_master_followers";
    public static final String CLICK_TYPE_ESHOP_MINE_MASTER_FOLLOWER = "ehsop_mine_master_followers";
    public static final String CLICK_TYPE_ESHOP_MINE_MASTER_FOLLOWER_CHECK = "ehsop_mine_master_followers_check";
    public static final String CLICK_TYPE_ESHOP_HOME_ACT_POP_DIALOG_CLOSE = "eshop_home_act_pop_dialog_close";
    public static final String CLICK_TYPE_ESHOP_HOME_BOTTOM_OPEN_PUSH_FLOAT = "eshop_home_bottom_open_push_float";
    public static final String CLICK_TYPE_ESHOP_HOME_BOTTOM_FLOAT_RECEIVE_ZERO_GOODS_CLICK = "eshop_home_bottom_float_receive_zero_goods_click";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_BANNER = "eshop_new_user_banner";
    public static final String CLICK_TYPE_ESHOP_OLD_USER_BANNER = "eshop_old_user_banner";
    public static final String CLICK_TYPE_ESHOP_NEW_USER_LOGIN_SKIP = "eshop_new_user_login_skip";
    //新用户判断页的错误页面监控
    public static final String CLICK_TYPE_ESHOP_NEW_USER_LOGIN_ERROR_MACHINE = "eshop_new_user_login_error_machine";
    /**
     * The two error values share "eshop_new_user_login_error_" and differ only in the trailing
     * machine or account. CLICK_TYPE_ESHOP_NEW_USER_LOGIN_SKIP shares the shorter
     * "eshop_new_user_login_" part.
     */
    public static final String CLICK_TYPE_ESHOP_NEW_USER_LOGIN_ERROR_ACCOUNT = "eshop_new_user_login_error_account";

    /**
     * Each field takes the Builder field of the same name and is sent under that name as its key.
     * Any field other than type may be null until sendStatistic replaces null or empty with "".
     * After that it stays "" on this instance for later sends.
     */
    private String type;
    private String destId;
    private String destLoc;
    private String fromId;
    private String fromLoc;
    private String cType;
    private String op;
    private String step;
    private String source;
    private String state;
    private String pageId;
    private String channelList;
    private String newsId;
    private String newsType;
    private String tag;
    private String ldp;
    private String num;
    private String content;
    private String ext;
    private String channelId;
    private String cateId;
    private String iType;

    /**
     * Copies every Builder field as it stands when build() runs, so later setter calls on that
     * Builder do not reach this instance. The shared references are strings, which are immutable.
     * A null builder fails with NullPointerException on the first field read.
     */
    public ClickStatistic(Builder builder) {
        this.type = builder.type;
        this.destId = builder.destId;
        this.destLoc = builder.destLoc;
        this.fromId = builder.fromId;
        this.fromLoc = builder.fromLoc;
        this.cType = builder.cType;
        this.op = builder.op;
        this.step = builder.step;
        this.source = builder.source;
        this.state = builder.state;
        this.pageId = builder.pageId;
        this.channelList = builder.channelList;
        this.newsId = builder.newsId;
        this.newsType = builder.newsType;
        this.tag = builder.tag;
        this.ldp = builder.ldp;
        this.num = builder.num;
        this.content = builder.content;
        this.ext = builder.ext;
        this.channelId = builder.channelId;
        this.cateId = builder.cateId;
        this.iType = builder.iType;
    }

    /**
     * Synchronized on this instance because the method rewrites fields and fills sCommonParams
     * before sending, so two threads calling it on the same object run one after the other. The
     * steps always come in this order: the base sendStatistic, then empty-to-"" normalisation,
     * then the puts and send.
     */
    @Override
    public synchronized void sendStatistic() {
        // Runs before any event key is put. If the base call puts one of the keys written below,
        // the later put here replaces it, so the value from this object is the one send receives.
        super.sendStatistic();

        // TextUtils.isEmpty is true for null or a zero-length string, so null becomes "" and ""
        // stays "". A value of " " is kept as a space. For example, a Builder that never called
        // setDestId leaves destId null, and it is stored as "".
        if (TextUtils.isEmpty(destId)) {
            destId = "";
        }
        if (TextUtils.isEmpty(destLoc)) {
            destLoc = "";
        }
        if (TextUtils.isEmpty(fromId)) {
            fromId = "";
        }
        if (TextUtils.isEmpty(fromLoc)) {
            fromLoc = "";
        }
        if (TextUtils.isEmpty(cType)) {
            cType = "";
        }
        if (TextUtils.isEmpty(op)) {
            op = "";
        }
        if (TextUtils.isEmpty(step)) {
            step = "";
        }

        // The same rule covers every remaining field. Each change is written back into the
        // instance field, so a second sendStatistic call on this object finds "" instead of null
        // and sends the same values.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        if (TextUtils.isEmpty(state)) {
            state = "";
        }
        if (TextUtils.isEmpty(pageId)) {
            pageId = "";
        }
        if (TextUtils.isEmpty(channelList)) {
            channelList = "";
        }
        if (TextUtils.isEmpty(newsId)) {
            newsId = "";
        }
        if (TextUtils.isEmpty(newsType)) {
            newsType = "";
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        if (TextUtils.isEmpty(ldp)) {
            ldp = "";
        }
        if (TextUtils.isEmpty(num)) {
            num = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (TextUtils.isEmpty(ext)) {
            ext = "";
        }

        // channelId, cateId and iType follow the same rule. iType comes from setIType and is the
        // last key put below.
        if (TextUtils.isEmpty(channelId)) {
            channelId = "";
        }

        if (TextUtils.isEmpty(cateId)) {
            cateId = "";
        }

        if (TextUtils.isEmpty(iType)) {
            iType = "";
        }

        // The type parameter is the type chosen in the builder, or "click" when that is empty.
        sCommonParams.put("type", TextUtils.isEmpty(type) ? "click" : type);
        // Each key is a fixed literal equal to the field name, and all 22 keys are written on
        // every call. This replaces any value already under them in sCommonParams. For example, a
        // Builder given only setCType("tab") sends cType "tab" and "" for every other key except
        // type.
        sCommonParams.put("destId", destId);
        sCommonParams.put("destLoc", destLoc);
        sCommonParams.put("fromId", fromId);
        sCommonParams.put("fromLoc", fromLoc);
        sCommonParams.put("cType", cType);
        sCommonParams.put("op", op);
        sCommonParams.put("step", step);
        sCommonParams.put("source", source);
        sCommonParams.put("state", state);
        sCommonParams.put("pageId", pageId);
        sCommonParams.put("channelList", channelList);
        sCommonParams.put("newsId", newsId);
        sCommonParams.put("newsType", newsType);
        sCommonParams.put("ldp", ldp);
        sCommonParams.put("num", num);
        sCommonParams.put("content", content);
        sCommonParams.put("tag", tag);
        sCommonParams.put("ext", ext);
        sCommonParams.put("channelId", channelId);
        sCommonParams.put("cateId", cateId);
        sCommonParams.put("iType", iType);

        // The map is passed as it stands after the puts, holding the event keys together with
        // whatever the base call placed in it.
        send(sCommonParams);
    }

    /**
     * Gathers values through chained setters. Each setter stores its argument as given, null
     * included, and returns the same Builder, so calls chain and a repeated setter keeps its last
     * value. build() can be called more than once, and each call makes a new ClickStatistic from
     * the current values.
     */
    public static class Builder {
        /**
         * type is the only field set by a constructor. All others start as null and, if never set,
         * are sent as "".
         */
        private String type;
        private String destId;
        private String destLoc;
        private String fromId;
        private String fromLoc;
        private String cType;
        private String iType;
        private String op;
        private String step;
        private String source;
        private String state;
        private String pageId;
        private String channelList;
        private String newsId;
        private String newsType;
        private String tag;
        private String ldp;
        private String num;
        private String content;
        private String ext;
        private String channelId;
        private String cateId;

        /**
         * Delegates to Builder(String) with "click", the same value sendStatistic falls back to
         * when type is empty.
         */
        public Builder() {
            this("click");
        }

        /**
         * Stores type without checks: Builder(null) or Builder("") still sends "click", while any
         * other string, such as INVIEW_TYPE_ABOUT_GOODS, is sent unchanged as the type. No setter
         * changes type later, so it has to be chosen here.
         */
        public Builder(String type) {
            this.type = type;
        }

        /**
         * The setters only store their argument. Empty strings are not rejected because
         * sendStatistic turns null and empty alike into "".
         */
        public Builder setDestId(String destId) {
            this.destId = destId;
            return this;
        }

        public Builder setDestLoc(String destLoc) {
            this.destLoc = destLoc;
            return this;
        }

        public Builder setFromId(String fromId) {
            this.fromId = fromId;
            return this;
        }

        public Builder setFromLoc(String fromLoc) {
            this.fromLoc = fromLoc;
            return this;
        }

        /**
         * Stores the value as cType, which is sent under the key "cType".
         */
        public Builder setCType(String cType) {
            this.cType = cType;
            return this;
        }

        /**
         * iType is declared right after cType in the Builder but is the last key sendStatistic
         * writes. Declaration order has no effect on what is sent.
         */
        public Builder setIType(String iType) {
            this.iType = iType;
            return this;
        }

        public Builder setOp(String op) {
            this.op = op;
            return this;
        }

        public Builder setStep(String step) {
            this.step = step;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        /**
         * channelList is one plain string, and any list inside it must already be encoded by the
         * caller, because it is sent exactly as given.
         */
        public Builder setChannelList(String channelList) {
            this.channelList = channelList;
            return this;
        }


        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public Builder setNewsType(String newsType) {
            this.newsType = newsType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLdp(String ldp) {
            this.ldp = ldp;
            return this;
        }

        public Builder setNum(String num) {
            this.num = num;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }
        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        /**
         * Passes this Builder to the public constructor. The returned object sends nothing until
         * sendStatistic is called on it.
         */
        public ClickStatistic build() {
            return new ClickStatistic(this);
        }
    }
}
