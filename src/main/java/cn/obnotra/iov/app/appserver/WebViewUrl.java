/*
 * Builds the absolute addresses of server-hosted web pages, most of them signed with the current
 * login. Most getters follow the same path: read the user id and session id from the AppHelper
 * singleton, add a timestamp and page-specific values through a QueryParamBuilder, pass the map
 * through AppServerUtils.processQueryParamsWithChecksum, then let HttpClientUtils append it as a
 * query string to one of the page base addresses held in the constants. No mutable state is
 * shared; every call reads the login, and for some pages the saved location, at the moment it
 * runs.
 */
package cn.obnotra.iov.app.appserver;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.cstonline.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeocodingAddressDO;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class WebViewUrl extends BaseAppServerUrl {

	public static final String CAS_URL_FUNCTION_ID_KARTOR_BBS = "kartor_bbs";
	public static final String CAS_URL_FUNCTION_ID_MY_ORDER = "my_order";
	public static final String CAS_URL_FUNCTION_ID_MY_FAVOR = "my_favor";
	public static final String CAS_URL_FUNCTION_ID_MY_SCORE = "my_points";
	public static final String CAS_URL_FUNCTION_ID_MY_COMMON_INFO = "common_info";// 常用信息
	/** 官网地址 */
	public static final String OFFICIAL_WEBSITE = "http://www.vendor.example/";
	/** 版权信息地址 */
	public static final String COPY_RIGHT = getAppViewUrl() + "/copy_right?appid=@appid&ver=@ver";
	/**
	 * These constants are evaluated once, when the class is initialised, so they hold whatever
	 * getAppViewUrl returned then; only getServicePlazaUrl and getCommonMenuUrl read a base
	 * address at call time.
	 */
	private static final String SERVICE_FIND = getAppViewUrl() + "/service_find";
	/** 服务广场-寻求帮助地址 */
	private static final String ASK_HELP = getAppViewUrl() + "/ask_help";
	/** 服务广场-活动列表 */
	private static final String NEWS_ACTIVITY_LIST = getAppViewUrl() + "/news_activity_list";
	/** 服务广场-获取商家信息 */
	private static final String MERCHANT_HOME = getAppViewUrl() + "/merchant_home";
	/** 服务广场-全部服务列表 */
	private static final String SERVICE_HISTORY = getAppViewUrl() + "/service_history";

	/** IOV：则 名片升级 **/
	private static final String CARD_DETAIL = getAppViewUrl() + "/card_detail_v41";
	/** iov：则 获取报价 **/
	private static final String INSURE_HOME = getAppViewUrl() + "/get_compare_price";
	/** iov：则 报价记录 **/
	private static final String INSURE_COMPARE_RECORD = getAppViewUrl() + "/list_insurance_order";
	public static final String INSURE_DECLARATION = getAppViewUrl() + "/insurance_declaration";
	/** iov：则 车况月报 **/
	private static final String CAR_REPORT_MONTH = getAppViewUrl() + "/car_report_month";
	private static final String CAR_REPORT_YEAR = getAppViewUrl() + "/car_report_year";
	private static final String FAULT_DETAIL = getAppViewUrl() + "/fault_detail";
	/** 静止超时页面 */
	private static final String DEVICE_NOTONLINE = getAppViewUrl() + "/device_notonline";
	public static final String VIOLATION_FAQ = getAppViewUrl() + "/violation_faq";
	/** 配送地址 */
	private static final String CN_CSTONLINE_LIBAO_KARTOR3_INSURANCE_ADDRESS = getAppServerUrl()
			+ "/get_customer_path";
	/** 单个菜单的CAS跳转地址 */
	private static final String CUSTOM_SINGLE_MENU_WEB_URL = getAppSignature() + "/get_cas_url";
	/** 未绑定页面的车管家介绍页 */
	private static final String BIND_DEVICE_INTRODUCE_PAGE_URL = getAppViewUrl()
			+ "/introduce_page";

	/**
	 * Returns a fresh map each call, with both values in Java's default double text form, for
	 * example lat 31.2 and lng 121.0 become "31.2" and "121.0".
	 */
	public static Map<String, String> getLatLngHeader(double lat, double lng) {
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("lat", String.valueOf(lat));
		headerMap.put("lng", String.valueOf(lng));
		return headerMap;
	}

	public static String getServicePlazaUrl(String cityName, String pkName, double lat,
			double lng, Context context) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("cityname", cityName).put("appname", pkName)
				.put("latitude", lat).put("longitude", lng).build();
		// The page path comes from a string resource, so the Context is needed only to resolve it.
		String httpUrl = getAppViewUrl()
				+ context.getString(R.string.menu_left_service_square_address);
		// If the builder yields null or an empty map, the bare page address is returned with no
		// query and no checksum.
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			// The checksum step runs after all parameters are added, so any value put afterwards
			// would not be covered by it.
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			// The first argument is passed as true in every call in this class.
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Same signed pattern as the service plaza page, with merchantid, type and form on top of the
	 * token and timestamp.
	 */
	public static String getNewsActivityListUrl(String merchantId, String type, String form) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("merchantid", merchantId).put("type", type).put("form", form)
				.build();
		String httpUrl = NEWS_ACTIVITY_LIST;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Adds merchantid and type to the token and timestamp; the page address is the MERCHANT_HOME
	 * constant.
	 */
	public static String getMerchantHomeUrl(String merchantId, String type) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("merchantid", merchantId).put("type", type).build();
		String httpUrl = MERCHANT_HOME;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * @param from
	 *            ：1 为商家 0 为车友
	 */
	public static String getNewCardUrl(String id, int from) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap;
		// Only uid, cardid and cardfrom are sent here; there is no session id, timestamp or
		// checksum step, so the query is appended as built.
		queryParamsMap = QueryParamBuilder.create().put("uid", mAppHelper.getUserId())
				.put("cardid", id).put("cardfrom", from).build();
		String httpUrl = CARD_DETAIL;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}

		return httpUrl;
	}

	/** iov：则 获取报价 */
	public static String getInsureUrl(String cid) {
		// Signs the token, timestamp and cid against INSURE_HOME.
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("cid", cid).build();
		String httpUrl = INSURE_HOME;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * start is a long, sent as given; the month and year report builders are identical apart from
	 * the target constant.
	 */
	public static String getCarReportMonth(String cid, long start) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("cid", cid).put("start", start).build();
		String httpUrl = CAR_REPORT_MONTH;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Mirrors getCarReportMonth but targets CAR_REPORT_YEAR.
	 */
	public static String getCarReportYear(String cid, long start) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().put("cid", cid).put("start", start).build();
		String httpUrl = CAR_REPORT_YEAR;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Asks the server for the address of one menu function; functionid is one of the
	 * CAS_URL_FUNCTION_ID constants or another id the caller chooses.
	 */
	public static String getSingleMenuUrl(Context context, String functionid) {
		AppHelper mAppHelper = AppHelper.getInstance();
		cn.obnotra.iov.app.httpclient.util.QueryParamBuilder mQueryParamBuilder = QueryParamBuilder
				.create().putTokenData(mAppHelper.getUserId(),
						mAppHelper.getAccountData().getSessionId());
		mQueryParamBuilder = mQueryParamBuilder.putTimestamp().put("functionid", functionid);
		// When no location has been saved, the three kar_ parameters are left out entirely rather
		// than sent empty.
		GeocodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(context);
		if (addressDO != null) {
			mQueryParamBuilder.put("kar_lng", addressDO.lng);
			mQueryParamBuilder.put("kar_lat", addressDO.lat);
			mQueryParamBuilder.put("kar_city", addressDO.addressCity);
		}
		Map<String, String> queryParamsMap = mQueryParamBuilder.build();
		// No null or size guard here: the map always holds at least the token and timestamp, and
		// it is signed unconditionally.
		queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
		String httpUrl = HttpClientUtils.getUrlWithQueryString(true, CUSTOM_SINGLE_MENU_WEB_URL,
				new RequestParams(queryParamsMap));
		return httpUrl;
	}

	/**
	 * Carries only the token and timestamp, signed without the guard used elsewhere.
	 */
	public static String getBindDeviceIntroducePageUrl() {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().build();
		queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
		String httpUrl = HttpClientUtils.getUrlWithQueryString(true,
				BIND_DEVICE_INTRODUCE_PAGE_URL, new RequestParams(queryParamsMap));
		return httpUrl;
	}

	/**
	 * Reads the path from a resource and joins it to getAppServerUrl, not to the view base.
	 */
	public static String getCommonMenuUrl(Context mContext) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().build();
		// The base is fetched at call time rather than taken from a constant.
		String httpUrl = getAppServerUrl()
				+ mContext.getString(R.string.main_common_url_address);
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Reads AppHelper.getInstance twice instead of caching it; the target comes from
	 * PublicAppServerUrl.REQ_SERVER_URL.
	 */
	public static String getRequestServerUrl(String serviceid, String merchantid, String servicetype) {
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder
				.create()
				.putTokenData(AppHelper.getInstance().getUserId(),
						AppHelper.getInstance().getAccountData().getSessionId()).putTimestamp()
				.put("serviceid", serviceid).put("servicetype", servicetype)
				.put("merchantid", merchantid).build();
		// If the built map is null or empty, REQ_SERVER_URL is returned unchanged.
		String httpUrl = PublicAppServerUrl.REQ_SERVER_URL;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}

		return httpUrl;
	}

	/**
	 * Adds cid and data, then the saved location if one exists.
	 */
	public static String getCarDetectFaultUrl(Context context, String cid, String data) {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		cn.obnotra.iov.app.httpclient.util.QueryParamBuilder mQueryParamBuilder = QueryParamBuilder
				.create().putTokenData(mAppHelper.getUserId(),
						mAppHelper.getAccountData().getSessionId());
		// 因动态检测时要将自身位置作为参数传入接口，故在此添加地理位置信息，若无定位数据，则不添加地理位置相关参数。
		mQueryParamBuilder = mQueryParamBuilder.putTimestamp().put("cid", cid).put("data", data);
		GeocodingAddressDO addressDO = SharedPreferencesUtils.getLocationData(context);
		if (addressDO != null) {
			mQueryParamBuilder.put("kar_lng", addressDO.lng);
			mQueryParamBuilder.put("kar_lat", addressDO.lat);
			mQueryParamBuilder.put("kar_city", addressDO.addressCity);
		}
		queryParamsMap = mQueryParamBuilder.build();
		String httpUrl = FAULT_DETAIL;
		if (queryParamsMap != null && queryParamsMap.size() >= 1) {
			// This is the only call that passes an extra argument, data, to the checksum step
			// alongside the map.
			queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap, data);
			httpUrl = HttpClientUtils.getUrlWithQueryString(true, httpUrl, new RequestParams(
					queryParamsMap));
		}
		return httpUrl;
	}

	/**
	 * Same unguarded signing as getBindDeviceIntroducePageUrl, aimed at DEVICE_NOTONLINE.
	 */
	public static String getDeviceNotOnlinePageUrl() {
		AppHelper mAppHelper = AppHelper.getInstance();
		Map<String, String> queryParamsMap = null;
		queryParamsMap = QueryParamBuilder.create()
				.putTokenData(mAppHelper.getUserId(), mAppHelper.getAccountData().getSessionId())
				.putTimestamp().build();
		queryParamsMap = AppServerUtils.processQueryParamsWithChecksum(queryParamsMap);
		String httpUrl = HttpClientUtils.getUrlWithQueryString(true, DEVICE_NOTONLINE,
				new RequestParams(queryParamsMap));
		return httpUrl;
	}
}
