/*
 * Event object that carries an int type code and an optional payload. Each constructor fills a
 * different subset of fields, and setters fill the rest. Receivers branch on getEventType() and
 * read only the fields that make sense for that code. The type codes run from 1 to 45, and no
 * constant uses 8.
 */
package com.melbelio.event;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.LabelInfo;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.lockscreen.SystemApp;

import java.util.ArrayList;

public class MessageEvent
{
	/**
	 * Receivers compare getEventType() against these values, so each code must stay distinct from
	 * the others.
	 */
	public static final int EVENT_BBS_DETAIL_REWARD_LISTEN = 1; //bbs详情页面奖励
	public static final int EVENT_BBS_LIST_REWARD_LISTEN = 2; //bbs列表页面奖励
	public static final int EVENT_BBS_CHOICE_TOPIC = 3; //选择圈子

	public static final int EVENT_QUERY_RECENT_APP_LIST = 4; //查询最近使用过的app列表

	public static final int EVENT_UPDATE_AD_DATA = 5; // 更新悬浮弹窗广告
	public static final int EVENT_PRODUCE_AD_DATA = 6; // 生产悬浮弹窗广告
	public static final int EVENT_CONSUME_AD_DATA = 7; // 消费悬浮弹窗广告
	/**
	 * The numbering skips 8, so no event type has that value.
	 */
	public static final int EVENT_SMS_SECURITY_RISK_CLICK = 9; // 点击消息提醒风险警告
	public static final int EVENT_CONTACTS_SELECT = 10; // 联系人选择
	public static final int EVENT_SMS_NOTIFICATION_PERMISSION_DIALOG_CLOSE = 11; // 取消消息提醒权限

	public static final int EVENT_SHOW_MAIN_LOCK_PERMISSION_DIALOG = 12; // 展示打开程序后的锁屏请求弹窗
	public static final int EVENT_LOCK_SECURITY_RISK_CLICK = 13; // 点击锁屏风险警告
	public static final int EVENT_SMS_RISK_WARNING_DIALOG_DISMISS = 14; // 消息提醒风险警告弹窗关闭

	public static final int EVENT_START_CLEAN_FILE = 15; //开始清理文件
	public static final int EVENT_UPDATE_SPECIAL_ACTS_INFO = 16; //更新首页特殊活动入口信息
	public static final int EVENT_HIDE_FIRST_ORDER_VIEW = 17; //隐藏用户奖励金气泡
	public static final int EVENT_CHANGE_TAB_SAVE_MONET = 18; //切换到省钱tab
	public static final int EVENT_SHOW_HOME_ACT_POP = 19; //开始显示弹窗
	public static final int EVENT_SHOW_HOME_SAVE_MONEY_FLOAT = 20; // 显示首页省钱浮窗
	public static final int EVENT_CLOSE_HOME_SAVE_MONEY_FLOAT = 21; // 关闭首页省钱浮窗
	public static final int EVENT_OPEN_FLOAT = 22; // 打开悬浮窗
	public static final int EVENT_REFRESH_SAVE_MONEY_STATE = 23; // 刷新赚赚网购省钱状态

	public static final int EVENT_UPDATE_GOODS_COUPON_LINK = 24; // 更新省钱商品券链接

	public static final int EVENT_CHANGE_PDD_GUIDE_TAB = 25; // 切到拼多多tab
	public static final int EVENT_CHANGE_JD_GUIDE_TAB = 26; // 切到京东tab


	public static final int EVENT_TOURIST_BIND_PHONE_SUCCESS = 27; //游客绑定手机号成功
	public static final int EVENT_TOURIST_SKIP_LOGINBIND = 28; //跳过登录绑定页面
	public static final int EVENT_TOURIST_HAVE_BIND_MASTER = 29; //游客处于主身份绑定中
	public static final int EVENT_TOURIST_HAVE_LOGIN = 30; //游客已登录

	public static final int EVENT_INDEX_NETEARN_GUIDE = 31; //互联网赚钱引导

	public static final int EVENT_CHANGE_REDPACKET_TAB = 32; //切换到红包tab


	public static final int EVENT_UPDATE_TKL = 33; //更新首页tkl优惠券
	public static final int EVENT_CREATE_TKL_FAILED = 34; //生成首页tkl优惠券失败
	public static final int EVENT_UPDATE_VIP_CASHBACK = 35; //更新vip返利信息
	public static final int EVENT_UPDATE_QRCODE = 36; //更新二维码优惠券
	public static final int EVENT_CREATE_QRCODE_FAILED = 37; //生成二维码优惠券失败
	public static final int EVENT_CONCERN_CANCEL = 38; //取消关注左上角x显示隐藏，和dialog消失原因
	public static final int EVENT_CONCERN_CONFIRM = 39; //关注左上角x
	public static final int EVENT_CONCERN_DIALOG = 40; //展示关注彈窗
	public static final int EVENT_CONCERN_DIALOG_CLOSE = 41; // 關注彈窗關閉
	public static final int EVENT_DISLIKE = 42; // 不喜歡
	public static final int EVENT_NOT_COLLECT = 43; // 未收藏
	public static final int EVENT_REFRESH_CONCERN = 44; // 刷新关注状态
	public static final int EVENT_REQUEST_SIGNED = 45; // 需要登陸

	private int eventType;
	/**
	 * -1 marks "no position" for every event not built with the (int, int, String) constructor or
	 * setPosition.
	 */
	private int position = -1;
	/**
	 * Stays null unless setMsg is called, since no constructor takes a message.
	 */
	private String msg;
	private ContentInfo contentInfo;
	/**
	 * Set only through setCoin; it is 0 otherwise.
	 */
	private int coin;
	private LabelInfo labelInfo;
	/**
	 * Null unless setSystemApps is called, so readers must handle a missing list.
	 */
	private ArrayList<SystemApp> systemApps;
	private FeedsListItemBean feedsListItemBean;
	/**
	 * Defaults to "", and the single-argument constructor also passes "", so getId returns null
	 * only if null was passed in explicitly.
	 */
	private String id = "";
	private boolean focus;
	/**
	 * Used for list-related events that need both a row position and an id.
	 */
	public MessageEvent(int eventType, int position, String id){
		this.eventType = eventType;
		this.position = position;
		this.id = id;
	}


	/**
	 * Leaves id at "" and position at -1; only the content payload is filled.
	 */
	public MessageEvent(int eventType, ContentInfo contentInfo) {
		this.eventType = eventType;
		this.contentInfo = contentInfo;
	}

	/**
	 * Keeps position at -1 and focus false.
	 */
	public MessageEvent(int eventType, String id){
		this.eventType = eventType;
		this.id = id;
	}

	/**
	 * Carries a boolean alongside the id, readable through isFocus.
	 */
	public MessageEvent(int eventType, String id, boolean focus){
		this.eventType = eventType;
		this.id = id;
		this.focus = focus;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Delegates to the (int, String) constructor with "", so the id is empty rather than null.
	 */
	public MessageEvent(int eventType) {
		this(eventType,"");
	}

	public int getEventType() {
		return eventType;
	}

	/**
	 * The type can be changed after construction, so one instance can be reused for another code.
	 */
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public ContentInfo getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(ContentInfo contentInfo) {
		this.contentInfo = contentInfo;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public LabelInfo getLabelInfo() {
		return labelInfo;
	}

	public void setLabelInfo(LabelInfo labelInfo) {
		this.labelInfo = labelInfo;
	}

	public ArrayList<SystemApp> getSystemApps() {
		return systemApps;
	}

	/**
	 * Stores the given list reference directly, so later changes by the caller show through
	 * getSystemApps.
	 */
	public void setSystemApps(ArrayList<SystemApp> systemApps) {
		this.systemApps = systemApps;
	}

	public FeedsListItemBean getFeedsListItemBean() {
		return feedsListItemBean;
	}

	public void setFeedsListItemBean(FeedsListItemBean feedsListItemBean) {
		this.feedsListItemBean = feedsListItemBean;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
