/*
 * String keys used across the app, plus one server address for the protocol page built at startup.
 * Every key value here is a distinct string.
 */
package com.garremex.xiaobao.util;

public class Constant {
    /**
     * Code that reads these keys by literal must match the value, not the constant name; for
     * example, EXTRA_IMAGE_LIST is "imagelist" and IMAGE_MAX_COUNT is "maxSelect".
     */
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_AVATAR_URL = "customerAvatarUrl";
    public static final String ENROLL_NUM = "enrollNum";
    public static final String CUSTOMER_TYPE = "customerType";
    public static final String CUSTOMER_ID = "customerId";
    public static final String SESSION_ID = "sessionId";
    public static final String EDITION_ID = "editionId";
    /**
     * Unlike the literal keys, this is computed at class load from the xiaobao.server system
     * property, falling back to a fixed default, so it is not inlined into callers at compile
     * time.
     */
    public static final String PROTOCOL_URL = System.getProperty("xiaobao.server", "http://203.0.113.10:8080") + "/customer/nav?action=protocol";
    /**
     * The red-flag keys use snake_case values, unlike the camelCase keys around them.
     */
    public static final String ORDER_RED_FLAG = "order_red_flag";
    public static final String UPDATE_RED_FLAG = "update_red_flag";
    public static final String MESSAGE_RED_FLAG = "message_red_flag";
    public static final String CLUB_ACT = "clubAct";
    public static final String CLUB_INFO = "clubInfo";
    public static final String HOT_LOCATION = "hotLocation";
    public static final String OTHER_LOCATION = "otherLocation";
    public static final String LOCATION = "location";
    public static final String ACT_LIST = "actList";
    public static final String ACT_STATUS = "actStatus";
    public static final String VCODE_STOP_TIME = "vcodeStopTime";
    public static final String VCODE_TIME = "vcodeTime";
    public static final String PHONE_NUMBER = "phonenumber";
    public static final String INFO_LIST = "infoList";
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    public static final String EXTRA_IMAGE_COUNT = "imageSelectCount";
    public static final String EXTRA_IMAGE_POSITION = "imageSelectPosition";
    public static final String REGION = "region";
    public static final String STATUS = "status";
    public static final String IMAGE_MAX_COUNT = "maxSelect";
    public static final String IMAGE_PREVIEW_TYPE = "imagePreviewType";
    public static final String QUERY_DATE = "queryDate";
    public static final String TAG_ZERO = "tagZero";
    public static final String TAG_ONE = "tagOne";
    public static final String TAG_ONE_FILTER = "tagOneFilter";
    public static final String TAG_ZERO_FILTER = "tagZeroFilter";

    public static final String SEND_TYPE = "sendType";

    /**
     * Literal keys are compile-time constants copied into calling classes, so changing a value
     * requires recompiling those callers.
     */
    public static final String TOPIC_RED_FLAG = "topic_red_flag";
    public static final String CIRCLE_TOPIC = "circleTopic";
    public static final String TOPIC = "topic";
    public static final String SPACE_ID = "spaceId";
}
