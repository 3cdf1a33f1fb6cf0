/*
 * Builds explicit intents for shared screens (QR capture, lock pattern create, compare and clear,
 * picture viewer, web view and share-platform chooser) and launches them from the caller's
 * Fragment, Activity or Context. Each method attaches its own extras through IntentExtra, then
 * adds the caller's PageInfo, so every target can read its PageInfo from the same key. The class
 * holds no state besides its eagerly built singleton, so the methods can be called in any order.
 * Methods that take a requestCode use startActivityForResult, and the result comes back to the
 * caller's onActivityResult. The others start the screen without asking for a result.
 */
package cn.obnotra.iov.app.sys.navi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.car.track.LockPatternActivity;
import cn.obnotra.iov.app.messages.BaseSendMessage;
import cn.obnotra.iov.app.photogallery.PictureViewActivity;
import cn.obnotra.iov.app.share.SelectSharingPlatformActivity;
import cn.obnotra.iov.app.sys.ActivityJump;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.user.ClearPatternActivity;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;

import com.google.zxing.client.android.CaptureCodeActivity;

public class ActivityNavCommon {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static ActivityNavCommon ourInstance = new ActivityNavCommon();

    public static ActivityNavCommon getInstance() {
        return ourInstance;
    }

    private ActivityNavCommon(){}

    /**
     * 扫描二维码页面
     */
    public void startCaptureCode(Fragment fragment, int requestCode, PageInfo mPageInfo) {
        // The intent is built from the host activity but launched through the fragment, so the
        // result goes to the fragment's onActivityResult with this requestCode. The fragment must
        // be attached, because getActivity() returns null once it is detached.
        Intent intent = new Intent(fragment.getActivity(), CaptureCodeActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        fragment.startActivityForResult(intent, requestCode);
    }
    /**
     * 创建手势密码
     */
    public void startCreatePattern(Activity activity,int requestCode,boolean settingMode, PageInfo mPageInfo) {
        // The intent carries both an action and an explicit class with a null data URI. The action
        // string is the only thing that tells this create request apart from the compare request
        // below, since both target LockPatternActivity.
        Intent svn = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                activity, LockPatternActivity.class);
        IntentExtra.setLockPatternSettingMode(svn, settingMode);
        IntentExtra.setPageInfo(svn, mPageInfo);
        // This is the only create overload that returns a result. The carId overloads below start
        // the screen without one.
        activity.startActivityForResult(svn, requestCode);
    }
    /**
     * 创建手势密码
     */
    public void startCreatePattern(Activity activity,String carId,boolean settingMode, PageInfo mPageInfo) {
        // Java picks this overload over the requestCode one because the second argument is a
        // String carId.
        Intent svn = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                activity, LockPatternActivity.class);
        IntentExtra.setCarId(svn, carId);
        IntentExtra.setLockPatternSettingMode(svn, settingMode);
        IntentExtra.setPageInfo(svn, mPageInfo);
        activity.startActivity(svn);
    }

    /**
     * 创建手势密码 (群隐私密码)
     * @param activity
     * @param carId
     * @param groupId
     * @param groupType
     * @param mPageInfo
     */
    public void startCreatePattern(Activity activity,String carId, String groupId, String groupType, PageInfo mPageInfo) {
        // The group-privacy variant adds a group id and group type but, unlike the other two
        // create overloads, sets no setting-mode extra.
        Intent svn = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
                activity, LockPatternActivity.class);
        IntentExtra.setCarId(svn, carId);
        IntentExtra.setGroupId(svn, groupId);
        IntentExtra.setGroupType(svn, groupType);
        IntentExtra.setPageInfo(svn, mPageInfo);
        activity.startActivity(svn);
    }
    /**
     * 对比手势密码
     */
    public void startComparePatternForSetting(Context activity,char[] savedPattern,boolean settingMode, PageInfo mPageInfo) {
        Intent comparePatternIntent = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                activity, LockPatternActivity.class);
        IntentExtra.setLockPatternSettingMode(comparePatternIntent, settingMode);
        // The saved pattern goes in as a char[] extra under LockPatternActivity's own key, so the
        // target reads it with that same constant.
        comparePatternIntent.putExtra(LockPatternActivity.EXTRA_PATTERN, savedPattern);
        IntentExtra.setPageInfo(comparePatternIntent, mPageInfo);
        // Only a Context is taken here, so this uses plain startActivity and no compare result
        // returns to the caller.
        activity.startActivity(comparePatternIntent);
    }
    /**
     * 清除手势密码
     */
    public void startClearPattern(Activity activity,int requestCode, PageInfo mPageInfo) {
        Intent svn = new Intent(activity,ClearPatternActivity.class);
        IntentExtra.setPageInfo(svn, mPageInfo);
        activity.startActivityForResult(svn, requestCode);
    }
    /**
     * 图片放大页面
     */
    public void startShowPicture(Activity activity,String imgUrls, PageInfo mPageInfo) {
        Intent intent = new Intent(activity,PictureViewActivity.class);
        // All image URLs travel as one String and are passed on unchanged.
        IntentExtra.setPictureShowUrls(intent, imgUrls);
        IntentExtra.setPageInfo(intent, mPageInfo);
        activity.startActivity(intent);
    }

    /**
     * 公共的WebView
     */
    public void startCommonWebView(Context activity, String webUrl, PageInfo mPageInfo){
        Intent data = new Intent(activity,CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(data, webUrl);
        IntentExtra.setPageInfo(data, mPageInfo);
        activity.startActivity(data);
    }
    /**
     * 公共的WebView(传自定义标题)
     */
    public void startCommonWebView(Context activity, String webUrl,
                                          PageInfo mPageInfo, CommonWebViewActivity.CommonWebviewHeaderController headerController){
        Intent data = new Intent(activity,CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(data, webUrl);
        IntentExtra.setPageInfo(data, mPageInfo);
        // This is the plain web-view launch plus a header-controller extra that carries a custom
        // title.
        IntentExtra.setHeaderController(data, headerController);
        activity.startActivity(data);
    }
    /**
     * 分享平台选择页面（带处理）
     */
    public void startSelectSharingPlatfrom(Context activity, BaseSendMessage baseSendMessage,
                                                  ActivityJump activityJump, Boolean isPicOrText, PageInfo mPageInfo){
        Intent data = new Intent(activity,SelectSharingPlatformActivity.class);
        // isPicOrText is a boxed Boolean and is passed to IntentExtra as it is.
        IntentExtra.setIsPicText(data, isPicOrText);
        IntentExtra.setBaseSendMessage(data, baseSendMessage);
        // The ActivityJump extra is the only difference from the overload below, which starts the
        // same chooser without one.
        IntentExtra.setActivityJump(data, activityJump);
        IntentExtra.setPageInfo(data, mPageInfo);
        activity.startActivity(data);
    }
    /**
     * 分享平台选择页面（不带处理）
     */
    public void startSelectSharingPlatfrom(Context activity, BaseSendMessage baseSendMessage,
                                                  Boolean isPicOrText, PageInfo mPageInfo){
        Intent data = new Intent(activity,SelectSharingPlatformActivity.class);
        IntentExtra.setIsPicText(data, isPicOrText);
        IntentExtra.setBaseSendMessage(data, baseSendMessage);
        IntentExtra.setPageInfo(data, mPageInfo);
        activity.startActivity(data);
    }
}
