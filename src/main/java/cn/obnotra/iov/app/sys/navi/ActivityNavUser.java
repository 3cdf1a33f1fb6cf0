package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.home.FriendRequestActivity;
import cn.obnotra.iov.app.mainmenu.FocusCirclesActivity;
import cn.obnotra.iov.app.photogallery.PictureViewActivity;
import cn.obnotra.iov.app.setting.AboutActivity;
import cn.obnotra.iov.app.setting.AboutClauseActivity;
import cn.obnotra.iov.app.setting.NewsNotificationActivity;
import cn.obnotra.iov.app.setting.NewsNotificationOptionActivity;
import cn.obnotra.iov.app.setting.PrivacyActivity;
import cn.obnotra.iov.app.setting.SettingActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.FriendHomeActivity;
import cn.obnotra.iov.app.user.FriendSearchActivity;
import cn.obnotra.iov.app.user.FriendSearchListActivity;
import cn.obnotra.iov.app.user.FriendValidationActivity;
import cn.obnotra.iov.app.user.LoginByPasswordActivity;
import cn.obnotra.iov.app.user.MobileContactActivity;
import cn.obnotra.iov.app.user.MobileContactHomeActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.MyAccountActivity;
import cn.obnotra.iov.app.user.RegisterNavAddCarActivity;
import cn.obnotra.iov.app.user.UpdateDriverLicenseActivity;
import cn.obnotra.iov.app.user.UpdateFriendRemarkActivity;
import cn.obnotra.iov.app.user.UpdateKartorNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoActivity;
import cn.obnotra.iov.app.user.UpdateMobileNoBindActivity;
import cn.obnotra.iov.app.user.UpdateMoodActivity;
import cn.obnotra.iov.app.user.UpdateNickNameActivity;
import cn.obnotra.iov.app.user.UpdatePasswordActivity;
import cn.obnotra.iov.app.user.UserHomeActivity;
import cn.obnotra.iov.app.user.UserInfoActivity;
import cn.obnotra.iov.app.user.UserInfoPrefectActivity;
import cn.obnotra.iov.app.user.VerifyIdentityActivity;
import cn.obnotra.iov.app.user.WelcomeActivity;

/**
 * Navigation helpers for the account, login, settings and friend pages. Each method builds an
 * explicit Intent, attaches the caller's PageInfo through IntentExtra and starts the target.
 */
public class ActivityNavUser {
    private static ActivityNavUser ourInstance = new ActivityNavUser();

    public static ActivityNavUser getInstance() {
        return ourInstance;
    }

    private ActivityNavUser() {
    }

    private void start(Context context, Class<?> cls, PageInfo mPageInfo) {
        Intent intent = new Intent(context, cls);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    private void startClearTop(Context context, Class<?> cls, PageInfo mPageInfo) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 欢迎页（首次启动，看完进入登录页）
     */
    public void startWelcomeFirstLaunch(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra(WelcomeActivity.EXTRA_FIRST_LAUNCH, true);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 欢迎页（从关于页打开，看完返回）
     */
    public void startWelcome(Context context, PageInfo mPageInfo) {
        start(context, WelcomeActivity.class, mPageInfo);
    }

    /**
     * 登录
     */
    public void startLogin(Context context, PageInfo mPageInfo) {
        start(context, LoginActivity.class, mPageInfo);
    }

    /**
     * 登录（清空任务栈，登录页成为唯一的页面；可从非Activity的Context调用）
     */
    public void startLoginClearTask(Context context, PageInfo mPageInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 密码登录
     */
    public void startLoginByPassword(Context context, PageInfo mPageInfo) {
        start(context, LoginByPasswordActivity.class, mPageInfo);
    }

    /**
     * 注册：完善资料
     */
    public void startMobileRegisterCompleteInfoActivity(Context context, String mobile, String verify) {
        Intent intent = new Intent(context, MobileRegisterCompleteInfoActivity.class);
        IntentExtra.setMobileNo(intent, mobile);
        IntentExtra.setVerify(intent, verify);
        context.startActivity(intent);
    }

    /**
     * 注册后：绑定设备或添加车辆
     */
    public void startRegisterNavAddCarActivity(Context context) {
        context.startActivity(new Intent(context, RegisterNavAddCarActivity.class));
    }

    /**
     * 服务条款
     */
    public void startMoreAboutClause(Context context, PageInfo mPageInfo) {
        start(context, AboutClauseActivity.class, mPageInfo);
    }

    /**
     * 关于
     */
    public void starAbout(Context context, PageInfo mPageInfo) {
        start(context, AboutActivity.class, mPageInfo);
    }

    /**
     * 设置
     */
    public void startSetting(Context context, PageInfo mPageInfo) {
        start(context, SettingActivity.class, mPageInfo);
    }

    /**
     * 我的账号
     */
    public void startMyAccount(Context context, PageInfo mPageInfo) {
        start(context, MyAccountActivity.class, mPageInfo);
    }

    /**
     * 我的账号（关闭其上的页面）
     */
    public void startMyAccountClearTop(Context context, PageInfo mPageInfo) {
        startClearTop(context, MyAccountActivity.class, mPageInfo);
    }

    /**
     * 隐私
     */
    public void starPrivacy(Context context, PageInfo mPageInfo) {
        start(context, PrivacyActivity.class, mPageInfo);
    }

    /**
     * 隐私（关闭其上的页面）
     */
    public void starPrivacyClearTop(Context context, PageInfo mPageInfo) {
        startClearTop(context, PrivacyActivity.class, mPageInfo);
    }

    /**
     * 新消息通知
     */
    public void starNewsNotificationActivity(Context context, PageInfo mPageInfo) {
        start(context, NewsNotificationActivity.class, mPageInfo);
    }

    /**
     * 新消息通知方式选择，选中的方式作为结果返回
     */
    public void starNewsNotificationOption(Activity activity, String type, int requestCode, PageInfo mPageInfo) {
        Intent intent = new Intent(activity, NewsNotificationOptionActivity.class);
        IntentExtra.setValueNewMessagePushType(intent, type);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 个人信息编辑
     */
    public void startUserInfo(Context context, PageInfo mPageInfo) {
        start(context, UserInfoActivity.class, mPageInfo);
    }

    /**
     * 用户资料：自己打开个人主页，别人打开好友主页
     */
    public void startUserInfo(Context context, String userId, String nickName, boolean shouldGoHomeAfterDelFriend,
                              PageInfo mPageInfo) {
        if (userId != null && userId.equals(AppHelper.getInstance().getUserId())) {
            startUserHome(context, mPageInfo);
            return;
        }
        Intent intent = new Intent(context, FriendHomeActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setDisplayName(intent, nickName);
        IntentExtra.setShouldGoHomeAfterDelFriend(intent, shouldGoHomeAfterDelFriend);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 个人主页
     */
    public void startUserHome(Context context, PageInfo mPageInfo) {
        start(context, UserHomeActivity.class, mPageInfo);
    }

    /**
     * 修改昵称
     */
    public void startUpdateNickName(Context context, PageInfo mPageInfo) {
        start(context, UpdateNickNameActivity.class, mPageInfo);
    }

    /**
     * 修改心情
     */
    public void startUpdateMood(Context context, PageInfo mPageInfo) {
        start(context, UpdateMoodActivity.class, mPageInfo);
    }

    /**
     * 驾驶证信息
     */
    public void startUpdateDriverLicense(Context context, PageInfo mPageInfo) {
        start(context, UpdateDriverLicenseActivity.class, mPageInfo);
    }

    /**
     * 设置驾图号
     */
    public void startUpdateKartorNo(Context context, PageInfo mPageInfo) {
        start(context, UpdateKartorNoActivity.class, mPageInfo);
    }

    /**
     * 绑定/更换手机号
     * @param bindType UpdateMobileNoActivity.TYPE_SETTING_BIND 或 TYPE_LOGIN_BIND
     */
    public void startUpdateMobileNo(Context context, String title, int bindType, PageInfo mPageInfo) {
        Intent intent = new Intent(context, UpdateMobileNoActivity.class);
        IntentExtra.setTitle(intent, title);
        IntentExtra.setMobileBindType(intent, bindType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 已绑定的手机号
     */
    public void startBindMobileNoUpdate(Context context, PageInfo mPageInfo) {
        start(context, UpdateMobileNoBindActivity.class, mPageInfo);
    }

    /**
     * 已绑定的手机号（关闭其上的页面）
     */
    public void startBindMobileNoUpdateCleanTop(Context context, PageInfo mPageInfo) {
        startClearTop(context, UpdateMobileNoBindActivity.class, mPageInfo);
    }

    /**
     * 更换手机号前的身份验证，通过后进入更换手机号
     */
    public void startBindMobileVerifyIdentity(Context context, PageInfo mPageInfo) {
        startVerifyIdentity(context, VerifyIdentityActivity.NEXT_UPDATE_MOBILE,
                Constans.INVALIDATION_TYPE_UPDATE_BIND_MOBILE, mPageInfo);
    }

    /**
     * 修改登录密码前的身份验证，通过后进入修改密码
     */
    public void startUpdateLoginPawVerifyIdentity(Context context, PageInfo mPageInfo) {
        startVerifyIdentity(context, UpdatePasswordActivity.UPDATE_LOGIN_PAW,
                Constans.INVALIDATION_TYPE_UPDATE_LOGIN_PASSWORD, mPageInfo);
    }

    /**
     * 修改支付密码前的身份验证，通过后进入修改密码
     */
    public void startUpdatePayPawVerifyIdentity(Context context, PageInfo mPageInfo) {
        startVerifyIdentity(context, UpdatePasswordActivity.UPDATE_PAY_PAW,
                Constans.INVALIDATION_TYPE_UPDATE_PAY_PASSWORD, mPageInfo);
    }

    private void startVerifyIdentity(Context context, String next, int verifyType, PageInfo mPageInfo) {
        Intent intent = new Intent(context, VerifyIdentityActivity.class);
        IntentExtra.setRequestMsg(intent, next);
        intent.putExtra(VerifyIdentityActivity.EXTRA_VERIFY_TYPE, verifyType);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 添加好友
     */
    public void startAddFriend(Context context, PageInfo mPageInfo) {
        start(context, FriendSearchActivity.class, mPageInfo);
    }

    /**
     * 搜索用户结果
     */
    public void startFriendSearch(Context context, String searchContent, PageInfo mPageInfo) {
        Intent intent = new Intent(context, FriendSearchListActivity.class);
        IntentExtra.setSearchContent(intent, searchContent);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 新朋友
     */
    public void startFriendRequest(Context context, PageInfo mPageInfo) {
        start(context, FriendRequestActivity.class, mPageInfo);
    }

    /**
     * 手机通讯录
     */
    public void startMobileContact(Context context, PageInfo mPageInfo) {
        start(context, MobileContactActivity.class, mPageInfo);
    }

    /**
     * 通讯录联系人（非驾图用户）
     */
    public void startMobileContactHome(Context context, MobileContact contact, PageInfo mPageInfo) {
        Intent intent = new Intent(context, MobileContactHomeActivity.class);
        IntentExtra.setMobileContact(intent, contact);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    private Intent friendHomeIntent(Context context, String userId, String displayName, PageInfo mPageInfo) {
        Intent intent = new Intent(context, FriendHomeActivity.class);
        IntentExtra.setUserId(intent, userId);
        IntentExtra.setDisplayName(intent, displayName);
        IntentExtra.setPageInfo(intent, mPageInfo);
        return intent;
    }

    /**
     * 好友主页
     */
    public void startFriendHomeNotFromPublic(Context context, String userId, String displayName, PageInfo mPageInfo) {
        Intent intent = friendHomeIntent(context, userId, displayName, mPageInfo);
        IntentExtra.setIsFromPublic(intent, false);
        context.startActivity(intent);
    }

    /**
     * 好友主页（从公众号消息打开）
     */
    public void startFriendHomeFromPublic(Context context, String userId, String displayName, PageInfo mPageInfo) {
        Intent intent = friendHomeIntent(context, userId, displayName, mPageInfo);
        IntentExtra.setIsFromPublic(intent, true);
        context.startActivity(intent);
    }

    /**
     * 好友主页（从新朋友消息打开）
     */
    public void startFriendHomeFromNewFriend(Context context, String userId, String messageId, PageInfo mPageInfo) {
        Intent intent = friendHomeIntent(context, userId, null, mPageInfo);
        IntentExtra.setMessageId(intent, messageId);
        context.startActivity(intent);
    }

    /**
     * 好友主页，返回时带回是否已是好友
     */
    public void startFriendHomeForResult(Activity activity, String userId, String nickName, int requestCode,
                                         PageInfo mPageInfo) {
        activity.startActivityForResult(friendHomeIntent(activity, userId, nickName, mPageInfo), requestCode);
    }

    /**
     * 好友验证申请
     */
    public void startFriendValidation(Context context, String friendId, PageInfo mPageInfo) {
        Intent intent = new Intent(context, FriendValidationActivity.class);
        IntentExtra.setUserId(intent, friendId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 修改好友备注
     */
    public void startUpdateRemark(Context context, String friendId, String remark, PageInfo mPageInfo) {
        Intent intent = new Intent(context, UpdateFriendRemarkActivity.class);
        IntentExtra.setUserId(intent, friendId);
        IntentExtra.setFriendRemark(intent, remark);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }

    /**
     * 关注的圈子
     */
    public void startFocusCircles(Context context, PageInfo mPageInfo) {
        start(context, FocusCirclesActivity.class, mPageInfo);
    }

    /**
     * 完善昵称
     */
    public void startUserInfoPrefect(Context context, PageInfo mPageInfo) {
        start(context, UserInfoPrefectActivity.class, mPageInfo);
    }

    /**
     * 查看头像大图
     * @param isUser 用户头像为true，车辆头像为false
     */
    public void startAvatarView(Context context, String avatarPath, boolean isUser, PageInfo mPageInfo) {
        Intent intent = new Intent(context, PictureViewActivity.class);
        IntentExtra.setPictureShowUrls(intent, avatarPath);
        IntentExtra.setPageInfo(intent, mPageInfo);
        context.startActivity(intent);
    }
}
