/*
 * Builds and sends the app's user-account, friend, contact, parking, team and score requests to
 * the app server through one process-wide instance. Each public method follows the same path: it
 * fills a task's QueryParams, usually with the current user id and session id, fills a BodyJO when
 * the request is a POST, and hands both to the app server task manager with the caller's callback.
 * The shared state is the singleton instance and the session values read from the base class at
 * call time. init must run before getInstance, and each request uses whatever user id and session
 * id are current when it is built, not when it is sent.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;
import android.os.Build;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.ShenzhenUserCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateKartorNumTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoByGuideTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.AddTeamMemberTask;
import cn.obnotra.iov.app.webapi.task.ContactSynchronizationTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamCircleTask;
import cn.obnotra.iov.app.webapi.task.CreateTeamTask;
import cn.obnotra.iov.app.webapi.task.DeleteFriendTask;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetLibaoScoreTask;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.GetMyScoreTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByCoordinateTask;
import cn.obnotra.iov.app.webapi.task.GetParkingByRegionTask;
import cn.obnotra.iov.app.webapi.task.GetServiceTypeTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.app.webapi.task.LogoutTask;
import cn.obnotra.iov.app.webapi.task.ReportAppInfoTask;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.task.SetMessagePushTypeTask;
import cn.obnotra.iov.app.webapi.task.SetPublicMessageTask;
import cn.obnotra.iov.app.webapi.task.ShenzhenUserTask;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.obnotra.iov.app.webapi.task.UpdateKartorNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoByGuideTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UpdateParkingInfoTask;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.ArrayList;

/**
 * Final singleton facade; every request method reads the user id and session id fresh on each
 * call, so a request built after logout or re-login carries the new values.
 */
public final class UserWebService extends WebService {
    /**
     * Set only by init; it stays null until then, and getInstance checks it. Nothing synchronizes
     * access, so init should run once, early, before other threads call getInstance.
     */
    private static UserWebService sInstance;

    /**
     * Calling init again replaces the instance. The application context is stored rather than the
     * caller's context, so passing an Activity does not keep that Activity alive through the
     * singleton.
     */
    public static void init(Context context) {
        sInstance = new UserWebService(context.getApplicationContext());
    }

    public static UserWebService getInstance() {
        // Throws a RuntimeException instead of returning null, so a missing init call fails
        // immediately at the first lookup.
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }

        return sInstance;
    }

    /**
     * Private so that init is the only way to create the instance.
     */
    private UserWebService(Context context) {
        super(context);
    }

    /**
     * Reports the installed app and device to the server as a POST. The body combines the package
     * name, app release version, OS release and device name with the mobile and kartor numbers
     * from the cached profile of the current user.
     */
    public HttpTaskHandle reportAppInfo(boolean sync, MyAppServerTaskCallback callback) {
        ReportAppInfoTask.QueryParams queryParams = new ReportAppInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AppHelper helper = AppHelper.getInstance();
        // The profile is looked up under the same user id that goes into the query params, so both
        // describe one account.
        UserInfo userInfo = helper.getUserInfoData().getMyInfo(getUserId());
        ReportAppInfoTask.BodyJO bodyJO = new ReportAppInfoTask.BodyJO();
        bodyJO.appid = getContext().getPackageName();
        bodyJO.os = 2;
        bodyJO.ver = helper.getReleaseVersionName();
        bodyJO.osver = Build.VERSION.RELEASE;
        // Brand and model are joined with one space, for example a brand "Acme" and model "X1"
        // give "Acme X1".
        bodyJO.model = Build.BRAND + " " + Build.MODEL;
        bodyJO.mobile = userInfo.getMobileNum();
        bodyJO.kartor = userInfo.getKartorNum();

        // Returns the handle from the task manager; whether the request runs on the calling thread
        // depends on sync.
        return getAppServerTaskManager().executePostTask(
                sync,
                ReportAppInfoTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * Unlike most methods here, the task is built directly and run through VolleyRequestManager
     * rather than the app server task manager, so there is no handle to return and the method is
     * void.
     */
    public void Logout(boolean sync, AppServerGetTaskCallback<LogoutTask.QueryParams, AppServerResJO> callback) {
        LogoutTask.QueryParams queryParams = new LogoutTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        LogoutTask task = new LogoutTask(queryParams, callback);
        // The third argument is null here, while getFriendsList and isShenzhenUser pass the task
        // itself in that position.
        VolleyRequestManager.getInstance().execute(sync, task, null);

    }

    /**
     * Sends a friend request as a POST; the friend id and the verification message go in the body
     * as friendid and valimsg, and the session values go in the query.
     */
    public HttpTaskHandle addFriend(
            boolean sync, String friendId, String varifyMsg,
            AppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> callback) {
        AddFriendTask.QueryParams queryParams = new AddFriendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddFriendTask.BodyJO bodyJO = new AddFriendTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.valimsg = varifyMsg;

        return getAppServerTaskManager().executePostTask(
                sync,
                AddFriendTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * POSTs the friend id to remove; only friendid is set in the body.
     */
    public HttpTaskHandle deleteFriend(
            boolean sync, String friendId,
            AppServerTaskCallback<DeleteFriendTask.QueryParams, DeleteFriendTask.BodyJO, AppServerResJO> callback) {
        DeleteFriendTask.QueryParams queryParams = new DeleteFriendTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        DeleteFriendTask.BodyJO bodyJO = new DeleteFriendTask.BodyJO();
        bodyJO.friendid = friendId;

        return getAppServerTaskManager().executePostTask(
                sync,
                DeleteFriendTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * Searches for users by condition as a GET, one page at a time, with the page number supplied
     * by the caller.
     */
    public HttpTaskHandle getFriendSearchList(
            boolean sync, String condition, int page,
            AppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO> callback) {
        GetFriendSearchListTask.QueryParams queryParams = new GetFriendSearchListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        queryParams.condition = condition;
        queryParams.page = page;
        // Page size is fixed at 15, so a caller paging through results must request page, page + 1
        // and so on and treat a shorter page as the end.
        queryParams.size = 15;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetFriendSearchListTask.class,
                queryParams,
                callback);
    }

    /**
     * Resets the login password as a POST using the phone number, the verification code and the
     * new password. The password goes into the body as given; no encryption step is applied here,
     * unlike VerifyPassword.
     */
    public HttpTaskHandle resetLoginPassword(
            boolean sync, String phone, String code, String newPassword,
            AppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO> callback) {
        ResetLoginPwdTask.QueryParams queryParams = new ResetLoginPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ResetLoginPwdTask.BodyJO bodyJO = new ResetLoginPwdTask.BodyJO();
        bodyJO.mobile = phone;
        bodyJO.verify = code;
        bodyJO.password = newPassword;

        return getAppServerTaskManager().executePostTask(
                sync,
                ResetLoginPwdTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * Same shape as resetLoginPassword, with the same three body fields, but sent through
     * ResetPayPwdTask.
     */
    public HttpTaskHandle resetPayPassword(
            boolean sync, String phone, String code, String newPassword,
            AppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO> callback) {
        ResetPayPwdTask.QueryParams queryParams = new ResetPayPwdTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ResetPayPwdTask.BodyJO bodyJO = new ResetPayPwdTask.BodyJO();
        bodyJO.mobile = phone;
        bodyJO.verify = code;
        bodyJO.password = newPassword;

        return getAppServerTaskManager().executePostTask(
                sync,
                ResetPayPwdTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * POSTs the new mobile number together with its verification code; the typed
     * UpdateMobileNumTaskCallback receives the result.
     */
    public HttpTaskHandle updateMobileNum(
            boolean sync, String mobileNum, String code, UpdateMobileNumTaskCallback callback) {
        UpdateMobileNumTask.QueryParams queryParams = new UpdateMobileNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateMobileNumTask.BodyJO bodyJO = new UpdateMobileNumTask.BodyJO();
        bodyJO.mobile = mobileNum;
        bodyJO.verify = code;

        return getAppServerTaskManager().executePostTask(
                sync,
                UpdateMobileNumTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * POSTs a new kartor number for the current user.
     */
    public HttpTaskHandle updateKartorNum(
            boolean sync, String kartorNum, UpdateKartorNumTaskCallback callback) {
        UpdateKartorNumTask.QueryParams queryParams = new UpdateKartorNumTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateKartorNumTask.BodyJO bodyJO = new UpdateKartorNumTask.BodyJO();
        // The kartor number is sent in the body field username, so server-side it is treated as
        // the account's username value.
        bodyJO.username = kartorNum;

        return getAppServerTaskManager().executePostTask(
                sync,
                UpdateKartorNumTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * POSTs only the nickname through UpdateMyInfoByGuideTask.
     */
    public HttpTaskHandle updateMyInfoByGuide(
            boolean sync, String nickname, UpdateMyInfoByGuideTaskCallback callback) {
        UpdateMyInfoByGuideTask.QueryParams queryParams = new UpdateMyInfoByGuideTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        UpdateMyInfoByGuideTask.BodyJO bodyJO = new UpdateMyInfoByGuideTask.BodyJO();
        bodyJO.nickname = nickname;

        return getAppServerTaskManager().executePostTask(
                sync,
                UpdateMyInfoByGuideTask.class,
                queryParams,
                bodyJO,
                callback);
    }

    /**
     * Updates an arbitrary set of profile fields. The caller's builder supplies both the request
     * body and a ContentValues set, so only the fields the builder holds are sent.
     */
    public HttpTaskHandle updateMyInfo(
            boolean sync, UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder,
            UpdateMyInfoDynamicFieldTaskCallback callback) {
        UpdateMyInfoDynamicFieldTask.QueryParams queryParams = new UpdateMyInfoDynamicFieldTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The ContentValues from the builder travel in the query params, so the task and its
        // callback can see which fields were changed along with the body built from the same
        // builder.
        queryParams.contentValues = bodyJOBuilder.getContentValues();

        return getAppServerTaskManager().executePostTask(
                sync,
                UpdateMyInfoDynamicFieldTask.class,
                queryParams,
                bodyJOBuilder.getBodyJO(),
                callback);
    }

    /**
     * Fetches the current user's own profile as a GET; only the session values are sent.
     */
    public HttpTaskHandle getMyInfo_V32(boolean sync, GetMyInfoTaskCallback_V32 callback) {
        GetMyInfoTask_V32.QueryParams queryParams = new GetMyInfoTask_V32.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetMyInfoTask_V32.class,
                queryParams,
                callback);

    }

    /**
     * Fetches the whole friend list in one request instead of paging; like Logout it runs through
     * VolleyRequestManager and returns nothing.
     */
    public void getFriendsList(boolean sync, GetFriendsListTaskCallback callback) {
        GetFriendsListTask.QueryParams queryParams = new GetFriendsListTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // Page 1 with size 10000 asks for everything in a single page; a list longer than 10000
        // entries would be cut at that size.
        queryParams.page = 1;
        queryParams.size = 10000;

        GetFriendsListTask task = new GetFriendsListTask(queryParams, callback);
        // The task is passed twice, as the request and again as the third argument, as
        // isShenzhenUser does.
        VolleyRequestManager.getInstance().execute(sync, task, task);
    }

    /**
     * GETs the profile of one friend identified by friendId.
     */
    public HttpTaskHandle getFriendInfo(
            boolean sync, String friendId,
            GetFriendInfoTaskCallback callback) {
        GetFriendInfoTask.QueryParams queryParams = new GetFriendInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.friendId = friendId;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetFriendInfoTask.class,
                queryParams,
                callback);
    }

	/**
	 * POSTs a new remark for a friend; the body carries friendid and remark.
	 */
	public HttpTaskHandle updateFriendRemark(
			boolean sync, String friendId, String remark,
			AppServerTaskCallback<UpdateFriendRemarkTask.QueryParams, UpdateFriendRemarkTask.BodyJO, AppServerResJO> callback) {
		UpdateFriendRemarkTask.QueryParams queryParams = new UpdateFriendRemarkTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		UpdateFriendRemarkTask.BodyJO bodyJO = new UpdateFriendRemarkTask.BodyJO();
		bodyJO.friendid = friendId;
		bodyJO.remark = remark;

		return getAppServerTaskManager().executePostTask(
				sync,
				UpdateFriendRemarkTask.class,
				queryParams,
				bodyJO,
				callback);
	}    
	
	/**
	 * Uploads the caller's contact list as a POST.
	 */
	public HttpTaskHandle synchronizationContact(
			boolean sync, ArrayList<ContactSynchronizationTask.BodyJO.Contact> members,
			AppServerTaskCallback<ContactSynchronizationTask.QueryParams, ContactSynchronizationTask.BodyJO, AppServerResJO> callback) {
		ContactSynchronizationTask.QueryParams queryParams = new ContactSynchronizationTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		ContactSynchronizationTask.BodyJO bodyJO = new ContactSynchronizationTask.BodyJO();
		// The caller's list object is placed in the body as is, so it should not be changed until
		// the request has been sent.
		bodyJO.members = members;

		return getAppServerTaskManager().executePostTask(
				sync,
				ContactSynchronizationTask.class,
				queryParams,
				bodyJO,
				callback);
	}

	/**
	 * GETs the contacts list for the current user; only the session values are sent.
	 */
	public HttpTaskHandle getContactsList(boolean sync, AppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO> callback) {
		GetContactsListTask.QueryParams queryParams = new GetContactsListTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		return getAppServerTaskManager().executeGetTask(
				sync,
				GetContactsListTask.class,
				queryParams,
				callback);
	}  
	
	/**
	 * POSTs the privacy setting string unchanged as the body field privacy.
	 */
	public HttpTaskHandle setPublicMessage(boolean sync, String mPrivacy, AppServerTaskCallback<SetPublicMessageTask.QueryParams, SetPublicMessageTask.BodyJO, AppServerResJO> callback) {
		SetPublicMessageTask.QueryParams queryParams = new SetPublicMessageTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		SetPublicMessageTask.BodyJO bodyJO = new SetPublicMessageTask.BodyJO();
		bodyJO.privacy = mPrivacy;
		
		return getAppServerTaskManager().executePostTask(
				sync,
				SetPublicMessageTask.class,
				queryParams,
				bodyJO,
				callback);
	}	
	
	/**
	 * POSTs the push type string unchanged as the body field pushtype.
	 */
	public HttpTaskHandle setMessagePushType(boolean sync, String pushType, AppServerTaskCallback<SetMessagePushTypeTask.QueryParams, SetMessagePushTypeTask.BodyJO, AppServerResJO> callback) {
		SetMessagePushTypeTask.QueryParams queryParams = new SetMessagePushTypeTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		SetMessagePushTypeTask.BodyJO bodyJO = new SetMessagePushTypeTask.BodyJO();
		bodyJO.pushtype = pushType;
		
		return getAppServerTaskManager().executePostTask(
				sync,
				SetMessagePushTypeTask.class,
				queryParams,
				bodyJO,
				callback);
	}	
	
	/**
	 * POSTs the friend-verification setting; it is sent as an int, not a string like the two
	 * settings above.
	 */
	public HttpTaskHandle setFriendVerityAuthorize(boolean sync, int mAuthorize, AppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams, SetFriendVerityAuthorizeTask.BodyJO, AppServerResJO> callback) {
		SetFriendVerityAuthorizeTask.QueryParams queryParams = new SetFriendVerityAuthorizeTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		SetFriendVerityAuthorizeTask.BodyJO bodyJO = new SetFriendVerityAuthorizeTask.BodyJO();
		bodyJO.authorize = mAuthorize;
		
		return getAppServerTaskManager().executePostTask(
				sync,
				SetFriendVerityAuthorizeTask.class,
				queryParams,
				bodyJO,
				callback);
	}
	
	/**
	 * POSTs a friend id through SetFriendRequestVerityTask; the body carries only friendid.
	 */
	public HttpTaskHandle setFriendRequestVerity(boolean sync, String friendId, AppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO> callback) {
		SetFriendRequestVerityTask.QueryParams queryParams = new SetFriendRequestVerityTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

		SetFriendRequestVerityTask.BodyJO bodyJO = new SetFriendRequestVerityTask.BodyJO();
		bodyJO.friendid = friendId;
		
		return getAppServerTaskManager().executePostTask(
				sync,
				SetFriendRequestVerityTask.class,
				queryParams,
				bodyJO,
				callback);
	}

    /**
     * GETs service types for a merchant filtered by type.
     */
    public HttpTaskHandle getServiceType(
            boolean sync, String serverid, String type,
            MyAppServerGetTaskCallback<GetServiceTypeTask.QueryParams, GetServiceTypeTask.ResJO> callback) {
        GetServiceTypeTask.QueryParams queryParams = new GetServiceTypeTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The serverid argument is sent under the name merchantid.
        queryParams.merchantid = serverid;
        queryParams.type = type;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetServiceTypeTask.class,
                queryParams,
                callback);
    }
    

    /**
     * Checks the user's password with the server as a GET.
     */
    public HttpTaskHandle VerifyPassword(boolean sync, String password, MyAppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO> callback) {
        VerifyPasswordTask.QueryParams queryParams = new VerifyPasswordTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        // The password is passed through AppUtils.encryptPassword before it is placed in the
        // query, so the raw text is not sent as given.
        queryParams.password = AppUtils.encryptPassword(password);

        return getAppServerTaskManager().executeGetTask(
                sync,
                VerifyPasswordTask.class,
                queryParams,
                callback);
    }
    
    /**
     * Checks a verification code for a mobile number as a GET.
     */
    public HttpTaskHandle VerifyVerifyV420(boolean sync, String mMobile, String verify ,int reqtype, MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO> callback) {
    	VerifyVerifyV420Task.QueryParams queryParams = new VerifyVerifyV420Task.QueryParams();
    	// No user id or session id is set, so this call does not depend on a logged-in session;
    	// getValidationCode and getValidationSMSCode are built the same way.
    	queryParams.mobile = mMobile;
    	queryParams.verify = verify;
    	queryParams.reqtype = reqtype;
    	
    	return getAppServerTaskManager().executeGetTask(
    			sync,
    			VerifyVerifyV420Task.class,
    			queryParams,
    			callback);
    }

	/**
	 * GETs up to num parking entries around one coordinate; a second coordinate pair, latNow and
	 * lngNow, is sent alongside it.
	 */
	public HttpTaskHandle getParkingByCoordinate(
			boolean sync, double lat, double lng, double latNow,
			double lngNow, int num,
			AppServerGetTaskCallback<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> callback) {
		GetParkingByCoordinateTask.QueryParams queryParams = new GetParkingByCoordinateTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.latNow = latNow;
        queryParams.lngNow = lngNow;
        queryParams.num = num;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetParkingByCoordinateTask.class,
                queryParams,
                callback);
	}
	
	/**
	 * GETs parking entries for a region; the coordinate and count are sent with the region id.
	 */
	public HttpTaskHandle getParkingByRegion(
			boolean sync, String regionId, double lat, double lng,
			int num,
			AppServerGetTaskCallback<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> callback) {
		GetParkingByRegionTask.QueryParams queryParams = new GetParkingByRegionTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        queryParams.num = num;
        // The regionId argument is sent as regid.
        queryParams.regid = regionId;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetParkingByRegionTask.class,
                queryParams,
                callback);
	}
	/**
	 * GETs refreshed data for the parking ids in parkIds, one string, together with the coordinate
	 * given as freshLat and freshLng.
	 */
	public HttpTaskHandle updateParkingData(
			boolean sync, String parkIds, double freshLat, double freshLng,
			AppServerGetTaskCallback<UpdateParkingInfoTask.QueryParams, UpdateParkingInfoTask.ResJO> callback) {
		UpdateParkingInfoTask.QueryParams queryParams = new UpdateParkingInfoTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
        queryParams.freshLat = freshLat;
        queryParams.freshLng = freshLng;
        queryParams.parkIds = parkIds;

        return getAppServerTaskManager().executeGetTask(
                sync,
                UpdateParkingInfoTask.class,
                queryParams,
                callback);
	}

    /**
     * Creates a team circle as a POST; the result type is CreateTeamCircleTask.ResJO, not the
     * plain AppServerResJO.
     */
    public HttpTaskHandle createTeamCircle(
            boolean sync, long time, ArrayList<TeamCreateRequest> request,
            AppServerTaskCallback<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.BodyJO, CreateTeamCircleTask.ResJO> callback) {
        CreateTeamCircleTask.QueryParams queryParams = new CreateTeamCircleTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        CreateTeamCircleTask.BodyJO bodyJO = new CreateTeamCircleTask.BodyJO();
        // The time argument is sent as duration, and the member list is placed in the body as is.
        bodyJO.duration = time;
        bodyJO.members = request;

        return getAppServerTaskManager().executePostTask(
                sync,
                CreateTeamCircleTask.class,
                queryParams,
                bodyJO,
                callback);

    }

    /**
     * Creates a team inside an existing circle as a POST.
     */
    public HttpTaskHandle createTeam(
            boolean sync, String circleId,
            String cid, long time,
            AppServerTaskCallback<CreateTeamTask.QueryParams, CreateTeamTask.BodyJO, CreateTeamTask.ResJO> callback) {
        CreateTeamTask.QueryParams queryParams = new CreateTeamTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        CreateTeamTask.BodyJO bodyJO = new CreateTeamTask.BodyJO();
        // The circleId argument is sent as gid; cid and the duration are set next to it.
        bodyJO.gid = circleId;
        bodyJO.cid = cid;
        bodyJO.duration = time;

        return getAppServerTaskManager().executePostTask(
                sync,
                CreateTeamTask.class,
                queryParams,
                bodyJO,
                callback);

    }

    /**
     * Adds a member to a team as a POST, with the same gid and cid body fields as createTeam but
     * without a duration.
     */
    public HttpTaskHandle addTeamMember(
            boolean sync, String circleId,
            String cid,
            AppServerTaskCallback<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO> callback) {
        AddTeamMemberTask.QueryParams queryParams = new AddTeamMemberTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        AddTeamMemberTask.BodyJO bodyJO = new AddTeamMemberTask.BodyJO();
        bodyJO.gid = circleId;
        bodyJO.cid = cid;

        return getAppServerTaskManager().executePostTask(
                sync,
                AddTeamMemberTask.class,
                queryParams,
                bodyJO,
                callback);

    }

    /**
     * Requests a validation code for a mobile number as a GET; reqtype is passed through
     * unchanged.
     */
    public HttpTaskHandle getValidationCode(
            boolean sync, String mobile, int reqtype,
            AppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> callback) {
        GetInvalidationTask.QueryParams queryParams = new GetInvalidationTask.QueryParams();
        queryParams.mobile = mobile;
        queryParams.reqtype = reqtype;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetInvalidationTask.class,
                queryParams,
                callback);
    }

    /**
     * Requests an SMS validation code for a mobile number as a GET, with no reqtype and no session
     * values.
     */
    public HttpTaskHandle getValidationSMSCode(
            boolean sync, String mobile,
            AppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO> callback) {
        GetvalidationSMSTask.QueryParams queryParams = new GetvalidationSMSTask.QueryParams();
        queryParams.mobile = mobile;

        return getAppServerTaskManager().executeGetTask(
                sync,
                GetvalidationSMSTask.class,
                queryParams,
                callback);
    }

	/**
	 * GETs the Libao score for the current user; only the session values are sent.
	 */
	public HttpTaskHandle getLibaoScore(boolean sync, AppServerGetTaskCallback<GetLibaoScoreTask.QueryParams, GetLibaoScoreTask.ResJO> callback) {
		GetLibaoScoreTask.QueryParams queryParams = new GetLibaoScoreTask.QueryParams();
		queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();
		
		return getAppServerTaskManager().executeGetTask(
				sync,
				GetLibaoScoreTask.class,
				queryParams,
				callback);
	}

    /**
     * Fetches the user's score through VolleyRequestManager instead of the app server task
     * manager, so no handle is returned.
     */
    public void getMyScore(boolean sync, MyAppServerGetTaskCallback<GetMyScoreTask.QueryParams, GetMyScoreTask.ResJO> callback) {
        GetMyScoreTask.QueryParams queryParams = new GetMyScoreTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        GetMyScoreTask task = new GetMyScoreTask(queryParams, callback);
        // As in Logout, the third argument to execute is null.
        VolleyRequestManager.getInstance().execute(sync, task, null);
    }

    /**
     * Asks the server whether the current user is a Shenzhen user and passes the answer to
     * ShenzhenUserCallback; the method returns nothing.
     */
    public void isShenzhenUser(boolean async, ShenzhenUserCallback callback) {
        ShenzhenUserTask.QueryParams queryParams = new ShenzhenUserTask.QueryParams();
        queryParams.userId = getUserId();
        queryParams.sessionId = getSessionId();

        ShenzhenUserTask task = new ShenzhenUserTask(queryParams, callback);
        // The boolean is forwarded unchanged as the first argument of execute, the slot the other
        // methods fill with sync, and the task is also passed as the third argument.
        VolleyRequestManager.getInstance().execute(async, task, task);
    }

}
