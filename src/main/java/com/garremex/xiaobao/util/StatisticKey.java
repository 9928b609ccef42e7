/*
 * Holds the string keys for the events that are counted, grouped by screen under the existing
 * headings. The class has no methods; it only provides these values.
 */
package com.garremex.xiaobao.util;

/**
 * 定义需要统计的ID
 *
 */
public class StatisticKey {

	//主页
	public static String EVENT_TAB_RESERVE = "btntab_reserve";
	/**
	 * Each value is lowercase and starts with its screen's prefix, so new keys in a group follow
	 * the same pattern.
	 */
	public static String EVENT_TAB_NEWS = "btntab_news";
	public static String EVENT_TAB_MINE = "btntab_mine";

	//城市
	public static String EVENT_CITYSELECT_LIST = "cityselect_list";
	/**
	 * Each city has its own constant, so a new city needs a new key here.
	 */
	public static String EVENT_CITYSELECT_SHANGHAI = "cityselect_shanghai";
	public static String EVENT_CITYSELECT_BEIJING = "cityselect_beijing";
	public static String EVENT_CITYSELECT_SHENZHEN = "cityselect_shenzhen";
	public static String EVENT_CITYSELECT_HANGZHOU = "cityselect_hangzhou";

	//过滤
	public static String EVENT_FILTER_LIST = "filter_list";
	public static String EVENT_FILTER_DISTRICT = "filter_district";
	public static String EVENT_FILTER_DATE = "filter_date";
	public static String EVENT_FILTER_ORDERS = "filer_orders";

	//预定页面
	public static String EVENT_RESERVE_PRODUCT = "reserve_product";
	public static String EVENT_RESERVE_DROPDOWN = "reserve_dropdown";
	public static String EVENT_RESERVE_PULLUP = "reserve_pullup";

	//活动详情
	public static String EVENT_PRODUCT_PREORDER = "product_preorder";
	public static String EVENT_PRODUCT_SHARE = "product_share";
	public static String EVENT_PRODUCT_SHARE_ORDERS = "product_share_orders";
	public static String EVENT_PRODUCT_CANCEL = "product_cancel";

	//预定
	public static String EVENT_PREORDER_SEX_FEMALE = "preorder_sex_female";
	public static String EVENT_PREORDER_SEX_MALE = "preorder_sex_male";
	public static String EVENT_PREORDER_VERIFY_GETNO = "preorder_verify_getno";
	public static String EVENT_PREORDER_VERIFY_TRYAGAIN = "preorder_verify_tryagain";
	public static String EVENT_PREORDER_RESERVE = "preorder_reserve";
	public static String EVENT_PREORDER_CANCEL = "preorder_cancel";

	//微信、支付宝支付
	public static String EVENT_PAYMENT_WECHAT = "payment_wechat";
	public static String EVENT_PAYMENT_ALIPAY = "payment_alipay";
	public static String EVENT_PAYMENT_SUCCESS = "payment_success";
	public static String EVENT_PAYMENT_FAILURE = "payment_failure";
	public static String EVENT_PAYMENT_CLOSE = "payment_close";

	//我的
	public static String EVENT_MINE_LOGIN_BTN = "mine_login_btn";
	public static String EVENT_MINE_LOGIN_VERIFY_GETNO = "mine_login_verify_getno";
	public static String EVENT_MINE_LOGIN_VERIFY_TRYAGAIN = "mine_login_verify_tryagain";
	public static String EVENT_MINE_ORDERS = "mine_orders";
	public static String EVENT_MINE_ORDERS_SERVICE = "mine_orders_service";
	public static String EVENT_MINE_ORDERS_CANCEL = "mine_orders_cancel";
	public static String EVENT_MINE_MEMCACHE = "mine_memcache";
	public static String EVENT_MINE_ABOUTUS = "mine_aboutus";
	public static String EVENT_MINE_UPDATE = "mine_update";

	//消息
	public static String EVENT_NEWS_CONTENT = "news_content";
	public static String EVENT_NEWS_DROPDOWN = "news_dropdown";
	public static String EVENT_NEWS_PULLUP = "news_pullup";
	public static String EVENT_NEWS_DETAIL = "\tnews_detail";
	
	//板块列表
	public static String EDITIONLIST_CLICK = "editionlist_click";
	/**
	 * From this group on, the constant names drop the EVENT_ prefix, but the values keep the
	 * screen prefix.
	 */
	public static String EDITIONLIST_PULLDOWN = "editionlist_pulldown";
	public static String EDITIONLIST_PULLUP = "editionlist_pullup";
	
	//帖子列表
	public static String TOPICLIST_CLICK = "topiclist_click";
	public static String TOPICLIST_PULLDOWN = "topiclist_pulldown";
	public static String TOPICLIST_PULLUP = "topiclist_pullup";
	public static String TOPICLIST_NEW = "topiclist_new";
	public static String TOPICLIST_BACK = "topiclist_back";

	//发起帖子
	public static String NEWTOPIC_TAKEPHOTO = "newtopic_takephoto";
	public static String NEWTOPIC_UPLOAD = "newtopic_upload";
	public static String NEWTOPIC_ICON = "newtopic_icon";
	public static String NEWTOPIC_SEND = "newtopic_send";
	public static String NEWTOPIC_BACK = "newtopic_back";
	
	//帖子详情
	public static String TOPICDETAIL_PULLDOWN = "topicdetail_pulldown";
	public static String TOPICDETAIL_PULLUP = "topicdetail_pullup";
	public static String TOPICDETAIL_POSTREPLY = "topicdetail_postreply";
	public static String TOPICDETAIL_POSTDEL = "topicdetail_postdel";
	public static String TOPICDETAIL_COMMENTREPLY = "topicdetail_commentreply";
	public static String TOPICDETAIL_COMMENTDEL = "topicdetail_commentdel";
	public static String TOPICDETAIL_COMMENTORDER = "topicdetail_commentorder";
	public static String TOPICDETAIL_SHARE = "topicdetail_share";
	public static String TOPICDETAIL_IMGPREVIEW = "topicdetail_imgpreview";
	
	//个人主页
	public static String MINE_AVATAREDIT = "mine_avataredit";
	public static String MINE_NAMEEDIT = "mine_nameedit";
	public static String MINE_MYTOPIC = "mine_mytopic";
	public static String MINE_MYBOOKING = "mine_mybooking";
	public static String MINE_SPACECLICK = "mine_spaceclick";
	public static String MINE_PULLDOWN = "mine_pulldown";
	public static String MINE_SETUP = "mine_setup";
	
	//我的帖子
	public static String MYTOPIC_CLICK = "mytopic_click";
	/**
	 * The fields are static but not final, so they are not compile-time constants: they cannot
	 * serve as switch case labels, and any assignment changes them for every reader.
	 */
	public static String MYTOPIC_PULLDOWN = "mytopic_pulldown";
	
	//咖聊空间
	public static String SPACE_NEW = "space_new";
	public static String SPACE_DIARY = "space_diary";
	public static String SPACE_ALBUM = "space_album";
	public static String SPACE_MEMBER = "space_member";
	public static String SPACE_TOPICDEL = "space_topicdel";
	public static String SPACE_TOPICREPLY = "space_topicreply";
	public static String SPACE_COMMENTREPLY = "space_commentreply";
	public static String SPACE_ALBUM_NEWPIC = "space_album_newpic";
	public static String SPACE_ALBUM_UPLOAD = "space_album_upload";
	public static String SPACE_ALBUM_TAKEPHOTO = "space_album_takephoto";
	public static String SPACE_ALBUM_PICDEL = "space_album_picdel";
	public static String SPACE_NEWTOPIC_TAKEPHOTO = "space_newtopic_takephoto";
	public static String SPACE_NEWTOPIC_UPLOAD = "space_newtopic_upload";
	public static String SPACE_NEWTOPIC_ICON = "space_newtopic_icon";
	public static String SPACE_NEWTOPIC_BACK = "space_newtopic_back";
	public static String SPACE_NEWTOPIC_SEND = "space_newtopic_send";

}
