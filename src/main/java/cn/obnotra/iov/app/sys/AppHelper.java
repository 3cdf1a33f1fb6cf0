/*
 * Process-wide holder that builds the app's data stores and message controllers and hands them
 * out, together with helpers for screen and app state, version info, storage state and the
 * background network services. init must run once with any context before getInstance, which
 * throws otherwise. Some stores are created in the constructor and held in fields, while other
 * getters fetch their store's own getInstance on each call. Login and logout are delegated to
 * AccountData, and login always logs out first.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.data.content.PointMessages;
import cn.obnotra.iov.app.messages.controller.MessageController;
import cn.obnotra.iov.app.messages.controller.PopupMessageController;
import cn.obnotra.iov.app.messages.controller.PublicHelperMessageController;
import cn.obnotra.iov.app.sys.data.AddFriendsMsgData;
import cn.obnotra.iov.app.sys.data.GroupChatData;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

/**
 * 全局助手类，上下文类，不要按照普通方式作为单例使用
 */
public final class AppHelper {

    private static final String TAG = AppHelper.class.getSimpleName();

    private final Context mContext;

    /**
     * Built once in the constructor and held for the life of the process; getters return these
     * same objects.
     */
    private final UserInfoData mUserInfoData;
    private final AccountData mAccountData;
    private final CarData mCarData;
    private final ContactData mContactData;
    private final GroupData mGroupData;

    /**
     * Created with new rather than fetched as singletons, so this holder owns the only instances
     * handed out through its getters.
     */
    private final MessageController mMessageController;
    private final PublicHelperMessageController mPublicHelperMessageController;
    private final PopupMessageController mPopupMessageController;
    private final CityData mCityData;
    private final PointMessages mPointMessages;
    private final MerchantData mMerchantData;
    private final GroupChatData mGroupChatData;
    private final AddFriendsMsgData mAddFriendsMsgData;

    /**
     * Defaults to true, so a SecurityException from the power service is treated as screen on.
     */
    public boolean isDeviceInteractive() {
        boolean result = true;
        try {
            PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            result = powerManager.isScreenOn();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True while one of the app's screens is started (visible).
     */
    public boolean isAppOnTop() {
        return KartorApplication.getInstance().hasStartedActivity();
    }

    /**
     * Background means no screen of the app is visible or the screen is off; a refused power
     * service counts as screen on.
     */
    public boolean isAppInBackground() {
        return !isAppOnTop() || !isDeviceInteractive();
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * Any failure of the package lookup leaves the result as "unknown".
     */
    public String getVersionName() {
        String versonName = "unknown";
        try {
            versonName = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS)
                    .versionName;
        } catch (Exception ignor) {
        }
        return versonName;
    }

    /**
     * Drops the last dot-separated part, so "3.2.15" becomes "3.2". A name without a dot, such as
     * "unknown", is returned unchanged, and null passes through.
     */
    public String getReleaseVersionName() {
        String versonName = getVersionName();
        if (versonName != null && versonName.contains(".")) {
            versonName = versonName.substring(0, versonName.lastIndexOf("."));
        }
        return versonName;
    }

    /**
     * Returns -1 when the package lookup fails.
     */
    public int getVersionCode() {
        int versonCode = -1;
        try {
            versonCode = getContext().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS)
                    .versionCode;
        } catch (Exception ignor) {
        }
        return versonCode;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Reschedules nothing while offline. The services receive the application context so they do
     * not hold on to the caller.
     */
    public void startNetworkServices(Context context) {
        if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            context = context.getApplicationContext();

            CmdChannelWatchService.actionReschedule(context);
            PullNewChatMsgService.actionReschedule(context);
            PullNewPopupMsgService.actionReschedule(context);
        }
    }

    /**
     * Cancels the services whatever the network state is.
     */
    public void stopNetworkServices(Context context) {
        context = context.getApplicationContext();

        CmdChannelWatchService.actionCancel(context);
        PullNewChatMsgService.actionCancel(context);
        PullNewPopupMsgService.actionCancel(context);
    }

    /**
     * Only the network services are kept alive, and only while the network is connected.
     */
    public void keepAllServices(Context context) {
        context = context.getApplicationContext();

        keepNetworkServices(context);
    }

    private void keepNetworkServices(Context context) {
        if (AppHelper.getInstance().getNetworkManager().isNetworkConnected()) {
            CmdChannelWatchService.keepAlive(context);
            PullNewChatMsgService.keepAlive(context);
            PullNewPopupMsgService.keepAlive(context);
        }
    }

    public String getUserId() {
        return mAccountData.getUserId();
    }

    /**
     * False for a null id and whenever nobody is logged in, because getUserId then returns null.
     */
    public boolean isMyself(final String userId) {
        return userId != null && userId.equals(getUserId());
    }

    public boolean existLoggedInAccount() {
        return mAccountData.existLoggedInAccount();
    }

    /**
     * Logging out first marks every stored account logged out before the new one is saved. The
     * logout result is ignored, and only the login outcome is returned.
     */
    public boolean login(Account account) {
        logout();

        return mAccountData.login(account);
    }

    public boolean logout() {
        return mAccountData.logout();
    }


    public AccountData getAccountData() {
        return mAccountData;
    }

    public UserInfoData getUserInfoData() {
        return mUserInfoData;
    }

    public MerchantData getMerchantData() {
        return mMerchantData;
    }

    public CityData getCityData() {
        return mCityData;
    }

    public CarData getCarData() {
        return mCarData;
    }

    public ContactData getContactData() {
        return mContactData;
    }

    public GroupData getGroupData() {
        return mGroupData;
    }

    /**
     * Each of these getters asks the store's getInstance on every call instead of caching it in a
     * field.
     */
    public MessageData getMessageData() {
        return MessageData.getInstance(mContext);
    }

    public PopupMsgData getPopupMsgData() {
        return PopupMsgData.getInstance(mContext);
    }

    public CircleTeamData getCircleTeamData() {
        return CircleTeamData.getInstance(mContext);
    }

    public PublicData getPublicData() {
        return PublicData.getInstance(mContext);
    }

    public PublicHelperMessageData getPublicHelperMessageData() {
        return PublicHelperMessageData.getInstance(mContext);
    }

    public CircleAvatarData getCircleAvatarData() {
        return CircleAvatarData.getInstance(mContext);
    }

    public CarReportData getCarReportData() {
        return CarReportData.getInstance(mContext);
    }

    public MessageController getMessageController() {
        return mMessageController;
    }

    public PublicHelperMessageController getPublicHelperMessageController() {
        return mPublicHelperMessageController;
    }

    public PopupMessageController getPopupMessageController() {
        return mPopupMessageController;
    }

    public NetworkManager getNetworkManager() {
        return NetworkManager.getInstance(mContext);
    }

    public NotificationController getNotificationController() {
        return NotificationController.getInstance(mContext);
    }

    public GroupChatData groupChatData() {
        return mGroupChatData;
    }

    public AddFriendsMsgData addFriendsMsgData() { return mAddFriendsMsgData; }

    /**
     * True only when the package name exactly equals this fixed id.
     */
    public boolean isLiBaoAppUser() {
        return "cn.cstonline.libao.kartor3".equals(getPackageName());
    }

    public Context getContext() {
        return mContext;
    }

    public PointMessages getPointMessages() {
        return mPointMessages;
    }

    private static volatile AppHelper sInstance;

    /**
     * Later calls do nothing, so the first context supplied is the one kept.
     */
    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new AppHelper(context.getApplicationContext());
        }
    }

    /**
     * Throws a RuntimeException if init has not run yet.
     */
    public static synchronized AppHelper getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("必须先调用init方法");
        }
        return sInstance;
    }

    /**
     * Builds every held store eagerly. sInstance is assigned only after this constructor returns,
     * so any store whose construction calls AppHelper.getInstance would throw.
     */
    private AppHelper(Context context) {
        mContext = context.getApplicationContext();

        mUserInfoData = UserInfoData.getInstance(mContext);
        mAccountData = AccountData.getInstance(mContext);
        mCarData = CarData.getInstance(mContext);
        mContactData = ContactData.getInstance(mContext);
        mGroupData = GroupData.getInstance(mContext);
        mMessageController = new MessageController(mContext);
        mPublicHelperMessageController = new PublicHelperMessageController(mContext);
        mPopupMessageController = new PopupMessageController(mContext);
        mCityData = CityData.getInstance(mContext);
        mPointMessages = PointMessages.getInstance(mContext);
        mMerchantData = MerchantData.getInstance(mContext);
        mGroupChatData = new GroupChatData(mContext);
        mAddFriendsMsgData = new AddFriendsMsgData(mContext);
    }

}
