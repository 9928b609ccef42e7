/*
 * Turns the integer request ids that callers pass into the endpoint and the service method name
 * for each request. getUrl gives the same address for every id, while getMethod picks the method
 * string through a switch over the ID constants, so a new request needs an ID constant, a METHOD
 * constant and a case that joins them. Several ids share one method name, so callers can tell
 * apart requests that the server receives as the same call. An id with no case yields a null
 * method name.
 */
package com.garremex.xiaobao.util;

import com.cl.util.common.CLBaseURLUtil;

/**
 * Supplies the two overrides of CLBaseURLUtil below; its fields are all static final constants, so
 * an instance carries no state of its own.
 */
public class URLUtil extends CLBaseURLUtil{

    /**
     * Built once when the class loads: the xiaobao.server system property if it is set, otherwise
     * the built-in default, with /customer/service appended, so a server value S gives S +
     * "/customer/service". Setting the property after the class has loaded changes nothing here.
     */
    private static final String BASE_URL   = System.getProperty("xiaobao.server", "https://www.app-server.example") + "/customer/service";
    /**
     * 1000 sits just below the first request id, 1001, and has no case in getMethod, so
     * getMethod(1000) returns null.
     */
    private static final int    POST_METHOD = 1000;
    
    // 请求编号
    public static final int ID_GET_REGIONS                   = 1001;
    /**
     * Ids 1001 to 1022 run without gaps. Each ID constant must differ from every other one, since
     * they are switch case labels and a repeated value would not compile.
     */
    public static final int ID_GET_LIST                      = 1002;
    public static final int ID_GET_DETAIL                    = 1003;
    public static final int ID_GET_NEWS_LIST                 = 1004;
    public static final int ID_GET_NEWS_DETAIL               = 1005;
    public static final int ID_GET_CUSTOMER_LIST             = 1006;
    public static final int ID_GET_ENROLL                    = 1007;
    public static final int ID_GET_ENROLL_DETAIL             = 1008;
    public static final int ID_GET_SIGN_IN                   = 1009;
    public static final int ID_GET_SIGN_OUT                  = 1010;
    public static final int ID_GET_CUSTOMER_ID               = 1011;
    public static final int ID_GET_CUSTOMER_ALERT            = 1012;
    public static final int ID_GET_VCODE                     = 1013;
    public static final int ID_GET_EDITION_LIST              = 1014;
    public static final int ID_GET_EDITION_DETAIL            = 1015;
    public static final int ID_GET_EDITION_TOPIC_DETAIL      = 1016;
    /**
     * Ids 1017 and 1018 sit in the first block although their methods are under
     * customer.teamSpace, like the team-space calls in the 1100 block, so the block an id sits in
     * says nothing about its method prefix.
     */
    public static final int ID_GET_TEAM_SPACE_PHOTO          = 1017;
    public static final int ID_DELETE_TEAM_SPACE_PHOTO       = 1018;
    public static final int ID_PUBLISH_EDITION_TOPIC         = 1019;
    /**
     * ID_DELETE_TOPIC (1020) maps to deleteEditionTopic, while ID_GET_DELETE_TEAM_SPACE_TOPIC
     * (1114) maps to deleteTeamSpaceTopic, so the two delete ids are not interchangeable.
     */
    public static final int ID_DELETE_TOPIC                  = 1020;
    public static final int ID_GET_TAG                       = 1021;
    public static final int ID_GET_TOPIC_SHARE               = 1022;
    /**
     * A second block starts at 1100 and leaves 1023 to 1099 free; a new id placed anywhere needs
     * its own case in getMethod, or it resolves to null.
     */
    public static final int ID_GET_TEAM_SPACE_DETAIL         = 1100;
    public static final int ID_GET_CUSTOMER_INFO             = 1101;
    public static final int ID_GET_TEAM_SPACE_MEMBERS        = 1102;
    /**
     * This id and ID_GET_UPDATE_AVATAR both resolve to the one updateCustomer method, so a name
     * change and an avatar change differ only in the id the caller passes, not in the method
     * string.
     */
    public static final int ID_GET_UPDATE_CUSTOMER_NAME      = 1103;
    public static final int ID_GET_UPDATE_AVATAR             = 1104;
    public static final int ID_GET_TEAM_SPACE_DIARIES        = 1105;
    public static final int ID_GET_CUSTOMER_MESSAGE_LIST     = 1106;
    public static final int ID_GET_CUSTOMER_TOPIC_LIST       = 1107;
    /**
     * The three publish ids 1108, 1109 and 1110 all map to publishTeamSpaceTopic; what sets them
     * apart lives only in the id, never in the method name.
     */
    public static final int ID_GET_PUBLISH_TOPIC_ALL         = 1108;
    public static final int ID_GET_PUBLISH_TOPIC_PIC_ONLY    = 1109;
    public static final int ID_GET_PUBLISH_TOPIC_REPLY_TOPIC = 1110;
    public static final int ID_GET_MESSAGE_LIST              = 1111;
    /**
     * Alerts for logged-in and not-logged-in users use two different method names, customerAlert
     * and messageAlert, and both differ from getCustomerAlert, which ID_GET_CUSTOMER_ALERT (1012)
     * uses.
     */
    public static final int ID_GET_CUSTOMER_ALERT_LOGINED    = 1112;
    public static final int ID_GET_CUSTOMER_ALERT_UNLOGINED  = 1113;
    public static final int ID_GET_DELETE_TEAM_SPACE_TOPIC   = 1114;
    /**
     * Share data comes from two methods: 1022 for community topics and 1115 for space diaries.
     */
    public static final int ID_GET_SPACE_DIARY_SHARE_DATA    = 1115;
    public static final int ID_GET_CUSTOMER_DEVICE_TOKEN     = 1116;
    /**
     * 1117 is the highest id in use, so the next id in this block would be 1118.
     */
    public static final int ID_GET_SPACE_TOPIC_DETAIL        = 1117;
    
    // 所有用户可有。//请求类型
    /** 获取自己地区地址 **/
    private static final String METHOD_GET_REGIONS         = "customer.common.getRegions";
    /** 优师课堂列表 **/
    private static final String METHOD_GET_LIST            = "customer.activity.list";
    /** 优师课堂详情 **/
    private static final String METHOD_GET_DETAIL          = "customer.activity.detail";
    /** 课堂资讯列表 **/
    private static final String METHOD_GET_NEWS_LIST       = "customer.news.list";
    /** 课堂资讯详情 **/
    private static final String METHOD_GET_NEWS_DETAIL     = "customer.news.detail";
    /** 获取用户版块列表 **/
    private static final String METHOD_GET_EDITION_LIST    = "customer.community.editionList";
    /** 获取手机验证码 **/
    private static final String METHOD_GET_VCODE           = "customer.customer.getVcode";
    /** 删除栏目帖子(家长会发帖用) **/
    private static final String METHOD_DELETE_TOPIC        = "customer.community.deleteEditionTopic";
    /** 获取(该版块：活动刷新列表，其他列表刷新社区列表) **/
    private static final String METHOD_GET_CUSTOMER_TOPIC_LIST        = "customer.community.customerTopicList";
    /** 获取标签名字列表(根据team id) **/
    private static final String METHOD_GET_TAG        = "customer.common.getTags";
  /** 获取社区和活动Topic**/
    private static final String METHOD_GET_TOPIC_SHARE = "customer.community.editionTopicShareData";
    
    
    // 游客能使用的功能
    /** 获取用户id **/
    private static final String METHOD_GET_CUSTOMER_ID      = "customer.customer.getCustomerId";
    /** 获取用户提醒 **/
    private static final String METHOD_GET_CUSTOMER_ALERT   = "customer.customer.getCustomerAlert";
    /** 获取用户活动列表 **/
    private static final String METHOD_GET_CUSTOMER_LIST    = "customer.activity.customerActivityList";
    /**报名参加活动**/
    private static final String METHOD_GET_ENROLL=      "customer.customer.enroll";
    /**获取家长对某活动报名情况**/
    private static final String METHOD_GET_ENROLL_DETAIL=      "customer.activity.getEnrollDetail";
    
    
    // 注册用户登录后可以使用的功能
    /**用户登录**/
    private static final String METHOD_GET_SIGN_IN =      "customer.customer.signIn";
    /**用户登出**/
    private static final String METHOD_GET_SIGN_OUT =      "customer.customer.signOut";
    
    
    // 注册用户可以使用的查看个人信息和团队空间
    /**获取个人信息**/
    private static final String METHOD_GET_CUSTOMER_INFO =      "customer.customer.getCustomerInfo";
    /**获取团队详细信息**/
    private static final String METHOD_GET_TEAM_SPACE_DETAIL =      "customer.teamSpace.teamSpaceDetail";
    /**获取团队成员信息**/
    private static final String METHOD_GET_TEAM_SPACE_MEMBERS =      "customer.teamSpace.teamSpaceMembers";
    /**修改个人信息**/
    private static final String METHOD_GET_UPDATE_CUSTOMER =      "customer.customer.updateCustomer";
    /**获取个人日记列表**/
    private static final String METHOD_GET_TEAM_SPACE_DIARIES = 	"customer.teamSpace.teamSpaceDiaries";
    /**获取个人信息列表**/
    private static final String METHOD_GET_CUSTOMER_MESSAGE_LIST = 	"customer.customer.customerMessageList";
    /**获取消息列表**/
    private static final String METHOD_GET_MESSAGE_LIST = "customer.customer.messageList";
    /**获取团队相册**/
    private static final String  METHOD_GET_TEAM_SPACE_PHOTO = "customer.teamSpace.teamSpaceAlbum";
    /**删除团队相册照片**/
    private static final String  METHOD_DELETE_TEAM_SPACE_PHOTO = "customer.teamSpace.deleteTeamSpacePhoto";
    /**发布栏目帖子(家长会发帖用)**/
    private static final String  METHOD_PUBLISH_EDITION_TOPIC = "customer.community.publishEditionTopic";
    /**发布栏目主题带图帖子**/
    private static final String  METHOD_GET_PUBLICH_TEAM_SPACE_TOPIC = "customer.teamSpace.publishTeamSpaceTopic";
    /**获取用户版块-详情**/
    private static final String  METHOD_GET_EDITION_DETAIL = "customer.community.editionDetail";
    /**删除栏目主题帖子**/
    private static final String  METHOD_GET_DELETE_TEAM_SPACE_TOPIC = "customer.teamSpace.deleteTeamSpaceTopic";
    /**获取栏目主题帖子的详情**/
    private static final String  METHOD_GET_EDITION_TOPIC_DETAIL = "customer.community.editionTopicDetail";
    /**修改用户能否推送**/
    private static final String  METHOD_GET_CUSTOMER_DEVICE_TOKEN = "customer.customer.customerDeviceToken";
    
    /**点赞和回复后可以获取提醒**/
    private static final String  METHOD_GET_CUSTOMER_ALERT_LOGINED = "customer.customer.customerAlert";
    
    /**游客模式获取用户信息**/
    private static final String  METHOD_GET_CUSTOMER_ALERT_UNLOGINED = "customer.customer.messageAlert";
    /** 获取空间日记分享数据 **/
    private static final String  METHOD_GET_SPACE_DIARY_SHARE_DATA = "customer.teamSpace.spaceDiaryShareData";
    /** 获取空间日记的帖子详情 **/
    private static final String  METHOD_GET_SPACE_TOPIC_DETAIL = "customer.teamSpace.spaceTopicDetail";
    
    /**
     * Ignores requestMethodId: every request, known id or not, goes to BASE_URL, and only
     * getMethod uses the id.
     */
    @Override
    public String getUrl(int requestMethodId) {
        return BASE_URL;
    }

    /**
     * Returns the service method name for an id. For example, ID_GET_SIGN_IN (1009) gives
     * customer.customer.signIn, while 9999 falls to default and gives null.
     */
    @Override
    public String getMethod(int requestMethodId) {
        String method = null;
        // Each of the 40 ID constants above has a case here. The cases are not in numeric order,
        // so search by constant name when adding or changing one.
        switch (requestMethodId) {
        case ID_GET_REGIONS:
            method = METHOD_GET_REGIONS;
            break;
        case ID_GET_LIST:
            method = METHOD_GET_LIST;
            break;
        case ID_GET_DETAIL:
            method = METHOD_GET_DETAIL;
            break;
        case ID_GET_NEWS_LIST:
            method = METHOD_GET_NEWS_LIST;
            break;
        case ID_GET_NEWS_DETAIL:
            method = METHOD_GET_NEWS_DETAIL;
            break;
        case ID_GET_CUSTOMER_LIST:
            method=METHOD_GET_CUSTOMER_LIST;
            break;
        case ID_GET_EDITION_LIST:
            method=METHOD_GET_EDITION_LIST;
            break;
        case ID_GET_EDITION_DETAIL:
            method = METHOD_GET_EDITION_DETAIL;
            break;
        case ID_GET_VCODE:
            method = METHOD_GET_VCODE;
            break;
        case ID_GET_CUSTOMER_ID:
            method = METHOD_GET_CUSTOMER_ID;
            break;
        case ID_GET_ENROLL:
            method = METHOD_GET_ENROLL;
            break;
        case ID_GET_ENROLL_DETAIL:
            method = METHOD_GET_ENROLL_DETAIL;
            break;
        case ID_GET_SIGN_IN:
            method = METHOD_GET_SIGN_IN;
            break;
        case ID_GET_SIGN_OUT:
            method = METHOD_GET_SIGN_OUT;
            break;
        case ID_GET_CUSTOMER_INFO:
            method = METHOD_GET_CUSTOMER_INFO;
            break;
        case ID_GET_TEAM_SPACE_DETAIL:
            method = METHOD_GET_TEAM_SPACE_DETAIL;
            break;
        case ID_GET_TEAM_SPACE_MEMBERS:
            method = METHOD_GET_TEAM_SPACE_MEMBERS;
            break;
        case  ID_GET_UPDATE_AVATAR:
        	method = METHOD_GET_UPDATE_CUSTOMER;
        	break;
        case ID_GET_UPDATE_CUSTOMER_NAME:
        	method = METHOD_GET_UPDATE_CUSTOMER;
        	break;
        case ID_GET_TEAM_SPACE_DIARIES:
        	method = METHOD_GET_TEAM_SPACE_DIARIES;
        	break;
        case ID_GET_CUSTOMER_MESSAGE_LIST:
        	method = METHOD_GET_CUSTOMER_MESSAGE_LIST;
        	break;
        case ID_GET_CUSTOMER_TOPIC_LIST:
        	method = METHOD_GET_CUSTOMER_TOPIC_LIST;
        	break;
        case ID_GET_CUSTOMER_ALERT:
            method = METHOD_GET_CUSTOMER_ALERT;
            break;
        case ID_GET_TEAM_SPACE_PHOTO:
        	method = METHOD_GET_TEAM_SPACE_PHOTO;
        	break;
        case ID_PUBLISH_EDITION_TOPIC:
        	method = METHOD_PUBLISH_EDITION_TOPIC;
        	break;
        case ID_DELETE_TEAM_SPACE_PHOTO:
        	method = METHOD_DELETE_TEAM_SPACE_PHOTO;
        	break;
        // The three publish ids reach the same method through separate cases, each ending in its
        // own break, so no case falls through into the next.
        case ID_GET_PUBLISH_TOPIC_ALL:
        	method = METHOD_GET_PUBLICH_TEAM_SPACE_TOPIC;
        	break;
        case ID_GET_PUBLISH_TOPIC_PIC_ONLY:
        	method = METHOD_GET_PUBLICH_TEAM_SPACE_TOPIC;
        	break;
        case ID_GET_PUBLISH_TOPIC_REPLY_TOPIC:
        	method = METHOD_GET_PUBLICH_TEAM_SPACE_TOPIC;
        	break;
        case ID_GET_DELETE_TEAM_SPACE_TOPIC:
        	method = METHOD_GET_DELETE_TEAM_SPACE_TOPIC;
        	break;
        case ID_GET_EDITION_TOPIC_DETAIL:
        	method = METHOD_GET_EDITION_TOPIC_DETAIL;
        	break;
        case ID_DELETE_TOPIC:
        	method = METHOD_DELETE_TOPIC;
        	break;
        case ID_GET_CUSTOMER_DEVICE_TOKEN:
        	method = METHOD_GET_CUSTOMER_DEVICE_TOKEN;
        	break;
        case ID_GET_CUSTOMER_ALERT_LOGINED:
        	method = METHOD_GET_CUSTOMER_ALERT_LOGINED;
        	break;
        case ID_GET_MESSAGE_LIST:
        	method = METHOD_GET_MESSAGE_LIST;
        	break;
        case ID_GET_CUSTOMER_ALERT_UNLOGINED:
            method = METHOD_GET_CUSTOMER_ALERT_UNLOGINED;
            break;
        case ID_GET_TAG:
            method=METHOD_GET_TAG;
            break;
        case ID_GET_TOPIC_SHARE:
            method=METHOD_GET_TOPIC_SHARE;
            break;
        case ID_GET_SPACE_DIARY_SHARE_DATA:
            method = METHOD_GET_SPACE_DIARY_SHARE_DATA;
            break;
        case ID_GET_SPACE_TOPIC_DETAIL:
            method = METHOD_GET_SPACE_TOPIC_DETAIL;
            break;
        // Any id without a case, such as POST_METHOD's 1000, returns null rather than throwing, so
        // callers must check the result themselves.
        default:
            method = null;
            break;
        }

        return method;
    }
 
}
