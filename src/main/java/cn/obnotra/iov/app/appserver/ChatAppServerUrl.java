/*
 * Collects the endpoints for circles, members, messaging and location sharing, each built from the
 * app server URL when this class first initializes. REQUEST_ORDER is the only one built from the
 * app view URL.
 */
package cn.obnotra.iov.app.appserver;

public class ChatAppServerUrl extends BaseAppServerUrl {
	// chat
	public static final String GET_FOCUS_CIRCLES = getAppServerUrl() + "/group_focused";
    public static final String CIRCLE_FOCUS = getAppServerUrl() + "/group_focus"; //增加关注的圈子
    public static final String CREATE_CIRCLE = getAppServerUrl() + "/group_create";
	/**
	 * GET_CIRCLE_DETAIL maps to the members list path, so circle details are fetched as a member
	 * listing.
	 */
	public static final String GET_CIRCLE_DETAIL = getAppServerUrl() + "/members_list";
	public static final String ADD_CIRCLE_MEMBER = getAppServerUrl() + "/members_add";
    public static final String MODITY_CIRCLE_NAME = getAppServerUrl() + "/group_rename";
	public static final String QUIT_CIRCLE = getAppServerUrl() + "/group_retreat";
	public static final String DEL_CIRCLE_MEMBER = getAppServerUrl() + "/members_kick";
	public static final String SET_CIRCLE_MSG_REMIND = getAppServerUrl() + "/set_new_message_config";
	public static final String SHARE_CAR_TRACK = getAppServerUrl() + "/journey_share";
    public static final String GET_CIRCLE_CAR_LIST = getAppServerUrl() + "/group_cars_status";
    /**
     * Sending, fetching and acknowledging messages use three separate paths. PublicAppServerUrl
     * has its own CONFIRM_MESSAGE_RECEIVED with a different path.
     */
    public static final String SEND_MESSAGE = getAppServerUrl() + "/friend_chat";
    public static final String MESSAGES_GET = getAppServerUrl() + "/messages_get";
    public static final String CONFIRM_MESSAGE_RECEIVED = getAppServerUrl() + "/message_got";
    public static final String SET_CAR_LOCATION_SHARE_TIME = getAppServerUrl() + "/gps_share_time";
    /**
     * This value is built from hostAppView, so if that host is still empty when the class first
     * initializes, it stays /appview/request_order.
     */
    public static final String REQUEST_ORDER = getAppViewUrl() + "/request_order";
    public static final String GET_SHARE_TO_WEIXIN_URL = getAppServerUrl() + "/real_journey_share";
    public static final String GET_CAR_DYNAMIC_SHARE_URL_ID = getAppServerUrl() + "/car_dynamic_share";
    public static final String UPDATE_UNREAD_MESSAGE_COUNT = getAppServerUrl() + "/messages_unread"; //通知服务器未读消息
}
