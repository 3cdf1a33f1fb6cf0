/*
 * Gathers shared endpoints from four hosts: a resource upload, app server calls for version checks
 * and setup, JSON data files on the view host, and a log upload to the stats service.
 */
package cn.obnotra.iov.app.appserver;

public class CommonDataServerUrl extends BaseAppServerUrl {
	// resource
	public static final String UPLOAD_FILE = getResourceHost() + "/resource/upfile";

	public static final String CHECK_VERSION_UPDATE = getAppServerUrl() + "/version_update";
	public static final String GET_APP_INIT_DATA = getAppServerUrl() + "/initialize_data";
	/**
	 * The emotion, car habit and medal data are static JSON files under the app view URL, not app
	 * server calls.
	 */
	public static final String GET_KARTOR_EMOTION_DATA = CommonDataServerUrl.getAppViewUrl() + "/images/phiz/dynamic-phiz.json";
    public static final String GET_KARTOR_CAR_ACTION_DATA = CommonDataServerUrl.getAppViewUrl() + "/images/car_habit/car_habit.json";
    public static final String GET_KARTOR_CAR_MEDAL_DATA = CommonDataServerUrl.getAppViewUrl() + "/json/data_initialize.json";
	/**
	 * The log upload goes to the stats service, so with hostKartorStats set to s it becomes
	 * s/appstatistics/upfile.
	 */
	public static final String KARTOR_STATS_UPLOAD_LOG = CommonDataServerUrl.getKartorStatsUrl() + "/upfile";
    public static final String GET_OFFLINE_NOTICE = getAppServerUrl() + "/offsite_notice";
    public static final String UPDATE_APP_TOKEN = getAppServerUrl() + "/token_update"; //更新推送token
}
