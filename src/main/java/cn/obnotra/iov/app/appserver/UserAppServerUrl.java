/*
 * Lists the endpoints for accounts, friends, contacts, settings, parking, teams and verification
 * codes. Most are built from the app server URL, but the parking lookups use the car port URL, so
 * hostAppCarPort must also be set before this class first initializes. The version suffixes on the
 * login, registration and code paths choose which server handler answers.
 */
package cn.obnotra.iov.app.appserver;

public class UserAppServerUrl extends BaseAppServerUrl {
	
	// user
    public static final String REPORT_APP_INFO = getAppServerUrl() + "/use_app";
	/**
	 * Fetching user info uses the v32 handler, while editing uses edit_userinfo, which has no
	 * suffix.
	 */
	public static final String GET_USER_INFO_V32 = getAppServerUrl() + "/self_userinfo_v32";
    public static final String UPDATE_USER_INFO = getAppServerUrl() + "/edit_userinfo";
    public static final String UPDATE_KARTOR_NO = getAppServerUrl() + "/edit_kartor";
    public static final String BIND_MOBILE_NO = getAppServerUrl() + "/bind_mobile";
	/**
	 * Password login uses the v331 handler and code-based login further down uses v420. Both
	 * constants exist side by side.
	 */
	public static final String LOGIN = getAppServerUrl() + "/user_login_v331";
	public static final String LOGOUT = getAppServerUrl() + "/user_logout";
	/**
	 * These paths are sent exactly as written, so changing their spelling changes which server
	 * handler is reached.
	 */
	public static final String RESET_LOGIN_PWD = getAppServerUrl() + "/pasword_reset";
	public static final String RESET_PAY_PWD = getAppServerUrl() + "/pay_pasword_reset";
	public static final String GET_FRIENDS_LIST = getAppServerUrl() + "/friends_list";
	public static final String GET_FRIENDS = getAppServerUrl() + "/friends_find";
    public static final String GET_OTHER_USER_INFO = getAppServerUrl() + "/other_userinfo";
    public static final String ADD_FRIEND = getAppServerUrl() + "/friend_add";
    /**
     * Accepting a friend request goes to friend_add_agree, which follows the friend_add request
     * above.
     */
    public static final String VARIFY_FRIEND = getAppServerUrl() + "/friend_add_agree";
	public static final String DELETE_FRIEND = getAppServerUrl() + "/defriend";
    /**
     * Contacts are sent up through contact_upload and fetched back through contact_download.
     */
    public static final String CONTACT_SYNCHRONIZATION = getAppServerUrl() + "/contact_upload";
    public static final String GET_CONTACT_LIST = getAppServerUrl() + "/contact_download";
    public static final String FRIEND_REMARK = getAppServerUrl() + "/friend_remark";
    public static final String SET_PRIVACY_SWITCH = getAppServerUrl() + "/set_privacy_switch";
    public static final String SET_PUSH_TYPE = getAppServerUrl() + "/set_push_type";
    public static final String SET_AUTHORIZE_SWITCH = getAppServerUrl() + "/set_authorize_switch"; //用戶Kartor號碼授權開關
    public static final String GET_SERVICE_CATEGORY = getAppServerUrl() + "/service_category";
    /**
     * These are the password and mobile verification paths. The mobile one uses the v420 handler,
     * matching the code-based login and registration paths.
     */
    public static final String VERIFY_PASSWORD = getAppServerUrl() + "/pasword_verify";
    public static final String VERIFY_VERIFY_V420 = getAppServerUrl() + "/mobile_verify_v420";
    public static final String CUSTOMER_REGISTER = getAppServerUrl() + "/customer_register";
    /**
     * The parking lookups switch to the car port service, so with host c, GET_VICINITY_PARKING
     * becomes c/appcarport/get_parking_region.
     */
    public static final String GET_VICINITY_PARKING = getAppCarPortUrl() + "/get_parking_region";
    public static final String GET_PARKING_BY_COORDINATE = getAppCarPortUrl() + "/get_nearest_parking";
    public static final String GET_PARKING_BY_REGION = getAppCarPortUrl() + "/get_region_parking"; //根據行政區域編號獲取下屬停車場
    public static final String UPDATE_PARKING_INFO = getAppCarPortUrl() + "/get_parking"; //根據停車場ID獲取停車場信息
    public static final String CREATE_TEAM_CIRCLE = getAppServerUrl() + "/create_group_team"; //创建加入车队的圈子，并返回群组信息
    public static final String CREATE_TEAM = getAppServerUrl() + "/create_team"; //创建车队(已存在的圈子)
    public static final String ADD_MEMBER_IN_TEAM = getAppServerUrl() + "/join_team"; //添加成员到车队
    public static final String GET_SOMETIME_TRACK = getAppServerUrl() + "/journey_specific"; //可选择时间段获取实时轨迹点
    //验证码登陆
    public static final String GET_VALIDATION_CODE = getAppServerUrl() + "/mobile_authorize_v420"; //服务器获取注册或者重置获取验证码
    public static final String LOGIN_BY_VALIDATION_CODE = getAppServerUrl() + "/user_login_v420"; //服务器登陆,使用手机号码和验证码
    public static final String ACCESS_KARTOR = getAppServerUrl() + "/access_kartor"; //上传kartor信息
    //注册
    public static final String REGISTER_BY_VALIDATION_CODE = getAppServerUrl() + "/mobile_register_v420"; //服务器注册,使用手机号码和验证码
    //验证码更新
    public static final String GET_VALIDATION_SMS_CODE = getAppServerUrl() + "/get_sms_authorize"; //从服务器获取短信验证码
    // 获取手机当前礼包分
    public static final String GET_LIBAO_SCORE = getAppServerUrl() + "/libao_score"; //从服务器获取手机当前礼包分
    // 是否可以领取礼包分
    public static final String IS_RECEIVE_POINT = getAppServerUrl() + "/is_receive_points"; //从服务器查询是否可以领取礼包分
    // 查询是否是深圳版本
    public static final String IS_SHENZHEN_USER = getAppServerUrl() + "/shenzhen_user"; //查询是否是深圳版本

}
