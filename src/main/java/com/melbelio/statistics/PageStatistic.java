/*
 * Reports a page-view event. Callers fill a Builder, build a PageStatistic and call sendStatistic.
 * That method runs the inherited sendStatistic first. It then turns every null or empty field into
 * "", writes the six fields plus a fixed type of "page" into the inherited sCommonParams, and
 * passes that to send. The PAGE_TYPE_ constants are predefined strings for the page type.
 */
package com.melbelio.statistics;

import android.text.TextUtils;

public class PageStatistic extends AbstractStatistic {

  /**
   * Predefined strings for setPType. sendStatistic sends the chosen string unchanged under the
   * pType key, so the value, not the constant name, is what the receiver sees, and changing a
   * value changes the reported data.
   */
  public static final String PAGE_TYPE_SPLASH = "splash";
  public static final String PAGE_TYPE_MAIN = "main";
  public static final String PAGE_TYPE_WEB = "web";
  /**
   * The eshop_ prefixed values group store pages, but pType is a plain string with no check
   * against this list.
   */
  public static final String PAGE_TYPE_HOME = "eshop_home";
  public static final String PAGE_TYPE_TKL_SEARCH = "eshop_tkl_search";
  public static final String PAGE_TYPE_NEWUSER_BIND = "eshop_new_user_bind";
  public static final String PAGE_TYPE_TAO_LI_JIN = "ehsop_tao_li_jin";
  public static final String PAGE_TYPE_NEW_USER_PRUCHASE = "eshop_new_user_purchase";
  public static final String PAGE_TYPE_NEW_USER_TLJ_ACCOUNT = "eshop_new_user_tlj_account";
  public static final String PAGE_TYPE_NEW_USER_TLJ_ZERO = "eshop_new_user_tlj_zero";
  public static final String PAGE_TYPE_PUSH = "eshop_push";
  public static final String PAGE_TYPE_RECOMMEND = "eshop_recommend";
  public static final String PAGE_TYPE_RECOMMEND_YOU_LIKE = "eshop_recommend_you_like";
  public static final String PAGE_TYPE_ESHOP_SECKILL = "eshop_seckill";
  public static final String PAGE_TYPE_ESHOP_NORMAL = "eshop_normal";
  public static final String PAGE_TYPE_ESHOP_ZERO = "eshop_zero";
  public static final String PAGE_TYPE_ESHOP_H5 = "eshop_h5";
  public static final String PAGE_TYPE_ESHOP_SEARCH = "eshop_search";
  public static final String PAGE_TYPE_ESHOP_RECOMMEND_GOODSDETAIL = "eshop_recommend_from_goodsdetail";
  public static final String PAGE_TYPE_ESHOP_GUESS_YOU_LIKE = "eshop_guess_you_like";
  public static final String PAGE_TYPE_ESHOP_PUSH = "eshop_push";
  public static final String PAGE_TYPE_ESHOP_HOOK_TAOBAO = "eshop_hook";
  public static final String PAGE_TYPE_MINE = "eshop_mine";
  public static final String PAGE_TYPE_USER_PRIVATE_KEY = "user_private_key";
  public static final String PAGE_TYPE_BIND_PHONE = "bind_phone";
  public static final String PAGE_TYPE_LOGIN = "login";
  public static final String PAGE_TYPE_LOGIN_EXIST_ACCOUNT = "login_exist_account";
  public static final String PAGE_TYPE_SMS_CODE_VERIFY_BIND_PHONE = "enter_sms_code_bind_phone";
  public static final String PAGE_TYPE_SMS_CODE_VERIFY_LOGIN_EXIST_ACCOUNT = "enter_sms_code_login_exist_account";
  public static final String PAGE_TYPE_SMS_CODE_VERIFY_LOGIN = "enter_sms_code";
  public static final String PAGE_TYPE_REWARD_LIST = "reward_list";
  public static final String PAGE_TYPE_NOTIFICATION_CLEAN = "notification_clean";
  public static final String PAGE_TYPE_PDGL = "pdgl";
  public static final String PAGE_TYPE_CLEAN_MEMORY = "cleanmemory";
  public static final String PAGE_TYPE_CLEAN_RESULT = "cleanresult";
  public static final String PAGE_TYPE_WASTE_CLEAN = "wasteclean";
  public static final String PAGE_TYPE_WASTE_CLEAN_SCAN_FINISH = "wasteclean_scanfinish";
  public static final String PAGE_TYPE_WASTE_CLEAN_COMPLETE = "wasteclean_complete";
  public static final String PAGE_TYPE_COOL_CPU = "coolcpu";
  public static final String PAGE_TYPE_LOCK_SCREEN = "lock_screen";
  public static final String PAGE_TYPE_LOCK_SCREEN_GUIDE = "lock_screen_guide";
  public static final String PAGE_TYPE_LOCK_SCREEN_PREVIEW = "lock_screen_preview";
  public static final String PAGE_TYPE_LOCK_SCREEN_VIDEO_GUIDE = "lock_screen_video_guide";
  public static final String PAGE_TYPE_SETTINGS = "settings";
  public static final String PAGE_TYPE_SMS_LIST = "sms_list";
  public static final String PAGE_TYPE_SMS_CONVERSATION = "sms_conversation";
  public static final String PAGE_TYPE_SMS_NEW_CONVERSATION = "sms_new_conversation";
  public static final String PAGE_TYPE_SMS_PERMISSION_GUIDE = "sms_permission_guide";
  public static final String PAGE_TYPE_SMS_PERMISSION_GUIDE_MAIN_TAB = "sms_permission_guide_main_tab";
  public static final String PAGE_TYPE_NOTIFY_TOOLS = "notify_tools";
  public static final String PAGE_TYPE_SEARCH = "search";
  public static final String PAGE_TYPE_CHANGE_LOCK_BACKGROUND = "change_lock_bg";
  public static final String PAGE_TYPE_ACCESSIBILITY_PERMISSION = "accessibility_permission";
  public static final String PAGE_TYPE_ACCESSIBILITY_PERMISSION_TIPS = "accessibility_permission_tips";
  public static final String PAGE_TYPE_RED_PACKAGE_TAB = "red_package_tab";
  public static final String PAGE_TYPE_SHAKE_TO_SHAKE = "shaketoshake";

  public static final String PAGE_TYPE_USER_INTEREST_AGE = "user_interest_age";
  public static final String PAGE_TYPE_USER_INTEREST_GENDER = "user_interest_gender";
  public static final String PAGE_TYPE_USER_INTEREST_PROFESSION = "user_interest_profession";
  public static final String PAGE_TYPE_USER_INTEREST_TOPIC = "user_interest_topic";

  public static final String PAGE_TYPE_AD_WEB = "adweb";

  public static final String PAGE_TYPE_FEED_AD_LIST = "ad_feed_list";

  public static final String PAGE_PIC_GALLERY = "pic_gallery";

  public static final String PAGE_TYPE_NEWS_DETAIL = "news_detail";
  public static final String PAGE_TYPE_NEWS_FEED_LIST = "news_feed_list";

  public static final String PAGE_TYPE_LABEL_DETAIL_LIST = "label_detail_list";

  public static final String PAGE_TYPE_VIDEO_DETAIL = "video_detail";

  public static final String PAGE_TYPE_BBS_ALL_FOLLOW_TOPIC_LIST = "bbs_all_follow_topic_list";
  public static final String PAGE_TYPE_BBS_REPORT = "bbs_report";
  public static final String PAGE_TYPE_COMMENT_DETAIL = "comment_detail";
  public static final String PAGE_TYPE_MESSAGE_SYSTEM_LIST = "message_system_list";
  public static final String PAGE_TYPE_MESSAGE_REWARD_LIST = "message_reward_list";
  public static final String PAGE_TYPE_MESSAGE_PRAISE_LIST = "message_praise_list";
  public static final String PAGE_TYPE_MESSAGE_COMMENT_LIST = "message_comment_list";
  public static final String PAGE_TYPE_BBS_USER_CENTER = "bbs_user_center";
  public static final String PAGE_TYPE_BBS_USER_PUBLISH_CONTENT = "bbs_user_publish_content";
  public static final String PAGE_TYPE_BBS_ATTENTIONS_LIST = "bbs_attentions_list";
  public static final String PAGE_TYPE_BBS_FANS_LIST = "bbs_fans_list";
  public static final String PAGE_TYPE_BBS_DETAIL = "bbs_detail";

  public static final String PAGE_TYPE_BBS_PIC_DETAIL = "bbs_pic_detail";
  public static final String PAGE_TYPE_BBS_VIDEO_DETAIL = "bbs_video_detail";
  public static final String PAGE_TYPE_BBS_LINK_DETAIL = "bbs_link_detail";
  public static final String PAGE_TYPE_BBS_GIF_DETAIL = "bbs_gif_detail";
  public static final String PAGE_TYPE_BBS_AUDIO_DETAIL = "bbs_audio_detail";

  public static final String PAGE_TYPE_BBS_SEARCH = "bbs_search";
  public static final String PAGE_TYPE_BBS_SEARCH_POST = "bbs_search_post";
  public static final String PAGE_TYPE_BBS_SEARCH_TOPIC = "bbs_search_topic";
  public static final String PAGE_TYPE_BBS_SEARCH_USER = "bbs_search_user";

  public static final String PAGE_TYPE_BBS_PUBLISH = "bbs_publish";
  public static final String PAGE_TYPE_BBS_PUBLISH_PIC = "bbs_publish_pic";
  public static final String PAGE_TYPE_BBS_PUBLISH_VIDEO = "bbs_publish_video";
  public static final String PAGE_TYPE_BBS_PUBLISH_GIF = "bbs_publish_gif";
  public static final String PAGE_TYPE_BBS_PUBLISH_AUDIO = "bbs_publish_audio";

  public static final String PAGE_TYPE_BBS_TAB_RECOMMEND_LIST = "bbs_tab_recommend_list";
  public static final String PAGE_TYPE_BBS_TAB_HOT_COMMENT_LIST = "bbs_tab_hot_comment_list";
  public static final String PAGE_TYPE_BBS_TAB_LATEST_LIST = "bbs_tab_latest_list";
  public static final String PAGE_TYPE_BBS_TAB_OWN_LIST = "bbs_tab_own_list";
  public static final String PAGE_TYPE_BBS_TAB_ATTENTION_LIST = "bbs_tab_attention_list";
  public static final String PAGE_TYPE_BBS_TAB_SAME_CITY_LIST = "bbs_tab_same_city_list";
  public static final String PAGE_TYPE_BBS_TAB_JINGXUAN_LIST = "bbs_tab_jingxuan_list";
  public static final String PAGE_TYPE_BBS_LABEL_DETAIL_LIST = "bbs_label_detail_list";
  public static final String PAGE_TYPE_USER_INFO_EDIT = "user_info_edit";
  public static final String PAGE_TYPE_USER_NAME_EDIT = "user_name_edit";
  /**
   * The constant name and its value differ here; reports carry bbs_tab_auction_square_list, the
   * value.
   */
  public static final String PAGE_TYPE_BBS_TAB_TOPIC_AUCTION = "bbs_tab_auction_square_list";
  public static final String PAGE_TYPE_SHORT_VIDEO_DETAIL = "short_video_detail";
  public static final String PAGE_TYPE_SHORT_VIDEO_COMMENT_DETAIL = "short_video_comment_detail";
  public static final String PAGE_TYPE_NEWS_CHANNEL_BBS_LIST = "news_channel_bbs_list";
  public static final String PAGE_TYPE_BBS_TOPIC_SQUARE_LIST = "bbs_topic_square_list";

  public static final String PAGE_TYPE_ACTIVITY_H5 = "activity_h5";

  public static final String PAGE_TYPE_BBS_TOPIC_LIST = "bbs_topic_list";
  public static final String PAGE_TYPE_BBS_LOC_LIST = "bbs_loc_list";
  public static final String PAGE_TYPE_BBS_AUDIO_MATERIAL_LIST = "bbs_audio_material_list";

  /**
   * Copied from the Builder and null when never set; sendStatistic replaces null or empty values
   * with "" in place.
   */
  private String pType;
  private String newsId;
  private String ref;
  private String channelId;
  private String tag;

  /**
   * Takes any string, sent under the ext key with the same empty handling as the other fields.
   */
  private String ext;

  /**
   * Copies each Builder field, so later setter calls on the same Builder do not change an instance
   * already built.
   */
  public PageStatistic(Builder builder){
    pType = builder.pType;
    newsId = builder.newsId;
    ref = builder.ref;
    channelId = builder.channelId;
    tag = builder.tag;
    ext = builder.ext;
  }

  /**
   * Synchronized on this instance only, so two threads calling sendStatistic on one object cannot
   * interleave the normalize and put steps; no other lock is taken.
   */
  @Override
  public synchronized void sendStatistic() {
    super.sendStatistic();
    // TextUtils.isEmpty is true for null and for "", so each field ends as a non-null string. For
    // example, a Builder with only setPType(PAGE_TYPE_MAIN) sends pType "main" and "" for newsId,
    // ref, channelId, tag and ext. Because the fields themselves are overwritten, a second call
    // sends the same values.
    if (TextUtils.isEmpty(pType)){
      pType = "";
    }
    if (TextUtils.isEmpty(newsId)){
      newsId = "";
    }
    if (TextUtils.isEmpty(ref)){
      ref = "";
    }
    if (TextUtils.isEmpty(channelId)){
      channelId = "";
    }
    if (TextUtils.isEmpty(tag)){
      tag = "";
    }
    if (TextUtils.isEmpty(ext)){
      ext = "";
    }
    // These puts come after normalization, so null is never passed; the key names are what the
    // receiver reads.
    sCommonParams.put("pType", pType);
    sCommonParams.put("newsId", newsId);
    sCommonParams.put("ref", ref);
    sCommonParams.put("channelId", channelId);
    sCommonParams.put("tag", tag);
    // A constant, so every event from this class is tagged as a page event whatever pType was set.
    sCommonParams.put("type", "page");
    sCommonParams.put("ext", ext);

    // Sends sCommonParams in the state left by the inherited step and the puts above.
    send(sCommonParams);
  }

  /**
   * Fluent builder: each setter stores its argument as given and returns this so calls can chain.
   * Any field never set stays null until sendStatistic turns it into "".
   */
  public static class Builder{

    private String pType;
    private String newsId;
    private String ref;
    private String channelId;
    private String tag;
    private String ext;

    /**
     * Takes any string; the PAGE_TYPE_ constants are the predefined choices, and null or "" are
     * both sent as "".
     */
    public Builder setPType(String pType){
      this.pType = pType;
      return this;
    }
    /**
     * Like the other setters, does no validation; a later call replaces the earlier value.
     */
    public Builder setNewsId(String newsId){
      this.newsId = newsId;
      return this;
    }
    public Builder setRef(String ref){
      this.ref = ref;
      return this;
    }
    public Builder setChannelId(String channelId){
      this.channelId = channelId;
      return this;
    }
    public Builder setTag(String tag){
      this.tag = tag;
      return this;
    }
    public Builder setExt(String ext){
      this.ext = ext;
      return this;
    }

    /**
     * Each call creates a new PageStatistic from the current Builder values, so one Builder can
     * produce several events.
     */
    public PageStatistic build(){
      return new PageStatistic(this);
    }
  }
}
